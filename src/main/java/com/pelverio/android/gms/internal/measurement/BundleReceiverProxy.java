/*
 * Client side of IBundleReceiver: onBundle writes its bundle into a parcel and sends it with
 * transaction code 1. BundleReceiverStub reads that bundle back with Bundle.CREATOR before calling
 * its own onBundle.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BundleReceiverProxy
        extends BinderProxy implements IBundleReceiver {

    @Override
    public final void onBundle(Bundle param)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeParcelable(dataParcel, param);

        transact(1, dataParcel);
    }

    BundleReceiverProxy(IBinder binder) {
        super(binder, "com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
    }
}

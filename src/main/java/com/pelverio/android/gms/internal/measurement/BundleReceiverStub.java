/*
 * Service side of IBundleReceiver: dispatchTransaction accepts only code 1. It reads one bundle in
 * the layout BundleReceiverProxy writes, passes it to the subclass's onBundle and marks the reply
 * as successful. Any other code returns false without writing to the reply.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleReceiverStub extends BinderStub implements IBundleReceiver {

    @Override
    protected final boolean dispatchTransaction(int transactionCode, Parcel dataParcel, Parcel replyParcel, int flags)
            throws RemoteException {

        switch (transactionCode) {
            case 1: {
                onBundle(ParcelUtils.readParcelable(dataParcel, Bundle.CREATOR));
                break;
            }

            default:
                return false;
        }

        replyParcel.writeNoException();
        return true;
    }

    public BundleReceiverStub() {
        super("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
    }
}

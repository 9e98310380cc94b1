/*
 * A proxy subclass passes the remote binder and its descriptor once. Every call then runs
 * obtainParcel, writes its arguments, and hands the parcel to transact with its code.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side shared by the proxies of this package. obtainParcel writes the interface token, so a
 * proxy writes only its arguments, and transact reads the reply's exception header, so an
 * exception thrown by the implementation is thrown here again.
 */
public abstract class BinderProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainParcel() {
        Parcel dataParcel = Parcel.obtain();
        // The token goes first because enforceInterface on the receiving side reads it before any
        // argument.
        dataParcel.writeInterfaceToken(descriptor);
        return dataParcel;
    }

    /**
     * Sends the call and waits for it. Both parcels are recycled here.
     */
    protected final void transact(int transactionCode, Parcel dataParcel) throws RemoteException {
        Parcel replyParcel = Parcel.obtain();
        try {
            // Flags 0 makes a two-way call that blocks until the reply arrives.
            binder.transact(transactionCode, dataParcel, replyParcel, 0);
            replyParcel.readException();
        } finally {
            // This runs in finally, so both parcels go back to the pool even when transact or
            // readException throws; the caller must not touch dataParcel afterwards.
            dataParcel.recycle();
            replyParcel.recycle();
        }
    }
}

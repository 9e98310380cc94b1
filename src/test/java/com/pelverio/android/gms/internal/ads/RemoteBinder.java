/*
 * Makes a local binder act as if it were remote. queryLocalInterface always returns null, and
 * every transaction is handed straight to the target's transact with the same Parcels.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands for a binder of another process: it forwards each call to its target but offers no local
 * interface, so asInterface and the stubs build a proxy for it and every call crosses a Parcel.
 */
public final class RemoteBinder extends Binder {
  private final IBinder target;

  public RemoteBinder(IInterface target) {
    // The target's binder is taken once, and every forwarded transaction goes to it.
    this.target = target.asBinder();
  }

  @Override
  public IInterface queryLocalInterface(String descriptor) {
    // Returning null makes asInterface and the stubs build a proxy instead of returning the
    // target.
    return null;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // The target's result is passed back unchanged, so an unknown code still yields false. The
    // call runs on the caller's thread.
    return target.transact(code, data, reply, flags);
  }
}

/*
 * Gives stubs a common onTransact that checks the interface token of each ordinary call and then
 * hands the call to the subclass's dispatchTransaction.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side shared by the stubs of this package. The stub attaches itself under its
 * descriptor, so queryLocalInterface finds it in the same process. An incoming call must carry that
 * descriptor as its interface token before dispatchTransaction sees it.
 */
public abstract class BinderStubBase extends Binder implements IInterface {
  private final String descriptor;

  protected BinderStubBase(String descriptor) {
    this.descriptor = descriptor;
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  /** Returns false for a code it does not handle. */
  protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException;

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // System codes such as INTERFACE_TRANSACTION are answered by Binder itself.
    if (code > LAST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    // enforceInterface throws a SecurityException when the token differs, so dispatchTransaction
    // never runs for a call written under another descriptor.
    data.enforceInterface(descriptor);
    // A false result from dispatchTransaction is returned from onTransact, and the caller's
    // transact then returns false for that unknown code.
    return dispatchTransaction(code, data, reply, flags);
  }
}

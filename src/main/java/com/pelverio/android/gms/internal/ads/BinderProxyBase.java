/*
 * Gives proxies a three-step call. obtainAndWriteInterfaceToken starts a data parcel, the subclass
 * writes its arguments, and transactAndReadException sends the parcel and returns the reply. The
 * descriptor passed to the constructor must match the one the receiving stub enforces, or the call
 * is refused there.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side shared by the proxies of this package. Each call writes the descriptor as the
 * interface token, transacts and reads the exception header of the reply. The data parcel is
 * always recycled here, so callers never recycle it.
 */
public abstract class BinderProxyBase implements IInterface {
  private final IBinder remote;
  private final String descriptor;

  protected BinderProxyBase(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  protected final Parcel obtainAndWriteInterfaceToken() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   * Returns the reply positioned after its exception header; the caller reads the result and
   * recycles the reply. An exception written by the stub is thrown here instead.
   */
  protected final Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flags 0 makes this a blocking two-way call, so the reply has been filled in by the time
      // transact returns.
      remote.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException | RemoteException e) {
      // On failure the caller never receives the reply, so it is recycled here before the
      // exception is rethrown.
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  protected final void transactAndReadExceptionReturnVoid(int code, Parcel data)
      throws RemoteException {
    transactAndReadException(code, data).recycle();
  }
}

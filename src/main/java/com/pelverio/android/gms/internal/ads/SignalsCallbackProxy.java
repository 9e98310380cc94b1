/*
 * Each call gets a parcel with the token already written, appends one string, and sends it with
 * its code through transactAndReadExceptionReturnVoid.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends signal results to a remote ISignalsCallback: the signals with code 1, the error string
 * with code 2. Codes and field order must match SignalsCallbackStub.
 */
public final class SignalsCallbackProxy extends BinderProxyBase
    implements SignalsCallback {

  SignalsCallbackProxy(IBinder remote) {
    // The same descriptor string that SignalsCallbackStub gives its base.
    super(remote, "com.pelverio.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
  }

  @Override
  public final void onSignalsCollected(String signals) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    // writeString accepts null, and the stub's readString returns it as null.
    data.writeString(signals);
    transactAndReadExceptionReturnVoid(1, data);
  }

  @Override
  public final void onSignalsFailed(String error) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    data.writeString(error);
    transactAndReadExceptionReturnVoid(2, data);
  }
}

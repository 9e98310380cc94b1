/*
 * Client side of the interstitial callback: each call writes the interface token, plus the error
 * string where there is one, and sends it to the remote binder.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InterstitialCallbackProxy extends BinderProxyBase
    implements InterstitialCallback {

  InterstitialCallbackProxy(IBinder remote) {
    super(remote, "com.pelverio.android.gms.ads.internal.mediation.client.rtb.IInterstitialCallback");
  }

  @Override
  public final void onAdLoaded() throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    // Code 2 signals success and code 3 failure, so the receiving side has to use the same
    // numbers.
    transactAndReadExceptionReturnVoid(2, data);
  }

  @Override
  public final void onAdFailed(String error) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    data.writeString(error);
    transactAndReadExceptionReturnVoid(3, data);
  }
}

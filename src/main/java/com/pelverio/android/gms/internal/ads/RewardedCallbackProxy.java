/*
 * Client side of the rewarded callback: each call writes the interface token, plus the error
 * string where there is one, and sends it to the remote binder.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardedCallbackProxy extends BinderProxyBase
    implements RewardedCallback {

  RewardedCallbackProxy(IBinder remote) {
    super(remote, "com.pelverio.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback");
  }

  @Override
  public final void onRewardedAdLoaded() throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    // Code 2 signals success and code 3 failure, so the receiving side has to use the same
    // numbers.
    transactAndReadExceptionReturnVoid(2, data);
  }

  @Override
  public final void onRewardedAdFailed(String error) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    data.writeString(error);
    transactAndReadExceptionReturnVoid(3, data);
  }
}

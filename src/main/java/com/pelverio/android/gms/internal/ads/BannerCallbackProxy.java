/*
 * Client side of the banner callback: each call writes the interface token and its argument into a
 * parcel and sends it to the remote binder as a transaction.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

public final class BannerCallbackProxy extends BinderProxyBase
    implements BannerCallback {

  BannerCallbackProxy(IBinder remote) {
    super(remote, "com.pelverio.android.gms.ads.internal.mediation.client.rtb.IBannerCallback");
  }

  @Override
  public final void onAdViewLoaded(IObjectWrapper adView) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.writeStrongInterface(data, adView);
    // Code 1 pairs with onAdViewLoaded in BannerCallbackStub, and code 2 below pairs with
    // onAdLoadFailed.
    transactAndReadExceptionReturnVoid(1, data);
  }

  @Override
  public final void onAdLoadFailed(String error) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    data.writeString(error);
    transactAndReadExceptionReturnVoid(2, data);
  }
}

/*
 * Client side of the native callback: each call writes the interface token and its argument into a
 * parcel and sends it to the remote binder.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeCallbackProxy extends BinderProxyBase
    implements NativeCallback {

  NativeCallbackProxy(IBinder remote) {
    super(remote, "com.pelverio.android.gms.ads.internal.mediation.client.rtb.INativeCallback");
  }

  @Override
  public final void onNativeAdLoaded(NativeAdData nativeAdData) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.writeStrongInterface(data, nativeAdData);
    // Code 1 pairs with onNativeAdLoaded in NativeCallbackStub, and code 2 below pairs with
    // onNativeAdFailed.
    transactAndReadExceptionReturnVoid(1, data);
  }

  @Override
  public final void onNativeAdFailed(String error) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    data.writeString(error);
    transactAndReadExceptionReturnVoid(2, data);
  }
}

/*
 * Binder interface by which a native load reports the loaded ad data or a failure message.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface NativeCallback extends IInterface {
  void onNativeAdLoaded(NativeAdData nativeAdData) throws RemoteException;

  void onNativeAdFailed(String error) throws RemoteException;
}

/*
 * Binder interface by which an interstitial load reports success, or failure with a message.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface InterstitialCallback extends IInterface {
  void onAdLoaded() throws RemoteException;

  void onAdFailed(String error) throws RemoteException;
}

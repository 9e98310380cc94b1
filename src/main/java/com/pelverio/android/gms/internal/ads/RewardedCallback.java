/*
 * Binder interface by which a rewarded ad load reports success, or failure with a message.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface RewardedCallback extends IInterface {
  void onRewardedAdLoaded() throws RemoteException;

  void onRewardedAdFailed(String error) throws RemoteException;
}

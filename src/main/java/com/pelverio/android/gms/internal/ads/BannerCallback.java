/*
 * Binder interface by which a banner load reports either the wrapped loaded ad view or a failure
 * message.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

public interface BannerCallback extends IInterface {
  void onAdViewLoaded(IObjectWrapper adView) throws RemoteException;

  void onAdLoadFailed(String error) throws RemoteException;
}

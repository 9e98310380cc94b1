/*
 * Declares the remote adapter calls. These cover one-time setup and collecting signals. They load
 * banner, interstitial, rewarded and native ads, each with its own callback and a listener. They
 * check whether an interstitial or rewarded ad can be shown and read version info and the video
 * controller. RtbAdapterProxy sends these calls across a binder, and RtbAdapterStub receives them.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

public interface RtbAdapter extends IInterface {
  void initialize(
      String[] appId,
      Bundle[] generalParameters) throws RemoteException;

  void setContext(IObjectWrapper context) throws RemoteException;

  /**
   * Nothing is returned here; the outcome comes back through the SignalsCallback.
   */
  void collectSignals(IObjectWrapper context, String adNetwork,
      Bundle serverParameters, Bundle data,
      AdSizeParcel adSize, SignalsCallback callback) throws RemoteException;

  /**
   * Load results are not returned directly; they arrive through the format's own callback.
   */
  void loadBannerAd(String adNetwork, String signalData,
      AdRequestParcel adRequestParcel,
      IObjectWrapper context, BannerCallback callback,
      MediationAdListener listener, AdSizeParcel adSize) throws RemoteException;

  void loadInterstitialAd(String adNetwork, String signalData,
      AdRequestParcel adRequestParcel,
      IObjectWrapper context, InterstitialCallback callback,
      MediationAdListener listener) throws RemoteException;

  boolean canShowInterstitial(IObjectWrapper context) throws RemoteException;

  void loadRewardedAd(String adNetwork, String signalData,
      AdRequestParcel adRequestParcel,
      IObjectWrapper context, RewardedCallback callback,
      MediationAdListener listener) throws RemoteException;


  boolean canShowRewarded(IObjectWrapper context) throws RemoteException;

  void loadNativeAd(String adNetwork, String signalData,
      AdRequestParcel adRequestParcel,
      IObjectWrapper context, NativeCallback callback, MediationAdListener listener)
      throws RemoteException;

  VersionInfoParcel getSdkVersionInfo() throws RemoteException;

  VersionInfoParcel getVersionInfo() throws RemoteException;

  VideoController getVideoController() throws RemoteException;
}

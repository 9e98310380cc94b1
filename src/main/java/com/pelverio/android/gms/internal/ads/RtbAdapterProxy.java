/*
 * Client side of the adapter interface: each method writes the interface token and its arguments
 * into a parcel in a fixed order and sends a transaction with a fixed code to the remote binder.
 * Calls that return a value read it from the reply parcel and then recycle that reply. The write
 * order and codes here must match what RtbAdapterStub.dispatchTransaction reads, or arguments land
 * in the wrong parameters.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

public final class RtbAdapterProxy extends BinderProxyBase
    implements RtbAdapter {

  RtbAdapterProxy(IBinder remote) {
    super(remote, "com.pelverio.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
  }

  @Override
  public final void collectSignals(IObjectWrapper context, String adNetwork,
      Bundle serverParameters, Bundle data,
      AdSizeParcel adSize, SignalsCallback callback) throws RemoteException {
    // Writes context, network, two bundles, size and callback in that order; the stub reads them
    // back in the same order under code 1.
    Parcel parcel = obtainAndWriteInterfaceToken();
    ParcelUtils.writeStrongInterface(parcel, context);
    parcel.writeString(adNetwork);
    ParcelUtils.writeParcelable(parcel, serverParameters);
    ParcelUtils.writeParcelable(parcel, data);
    ParcelUtils.writeParcelable(parcel, adSize);
    ParcelUtils.writeStrongInterface(parcel, callback);
    transactAndReadExceptionReturnVoid(1, parcel);
  }

  @Override
  public final VersionInfoParcel getVersionInfo() throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    // The stub writes writeNoException before the result, so the reply is read past its exception
    // header and the version parcel comes next.
    Parcel reply = transactAndReadException(2, parcel);
    VersionInfoParcel result = ParcelUtils.createParcelable(reply, VersionInfoParcel.CREATOR);
    // Recycling returns the reply to Android's Parcel pool, so it must not be read after this.
    reply.recycle();
    return result;
  }

  @Override
  public final VersionInfoParcel getSdkVersionInfo() throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    // Same exchange as getVersionInfo, but under code 3.
    Parcel reply = transactAndReadException(3, parcel);
    VersionInfoParcel result = ParcelUtils.createParcelable(reply, VersionInfoParcel.CREATOR);
    reply.recycle();
    return result;
  }

  @Override
  public final VideoController getVideoController() throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    // Code 5 returns a binder, which VideoControllerFactory turns back into a VideoController.
    Parcel reply = transactAndReadException(5, parcel);
    VideoController result =
        VideoControllerFactory.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  @Override
  public final void setContext(IObjectWrapper context) throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    ParcelUtils.writeStrongInterface(parcel, context);
    // Under code 10 the stub unpacks the context and calls setContext.
    transactAndReadExceptionReturnVoid(10, parcel);
  }

  @Override
  public final void initialize(String[] appId, Bundle[] generalParameters) throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    // The app IDs and bundles go as two arrays, which the stub rebuilds with createStringArray and
    // createTypedArray(Bundle.CREATOR); the 0 passed to writeTypedArray is the parcelable flags
    // value.
    parcel.writeStringArray(appId);
    parcel.writeTypedArray(generalParameters, 0);
    transactAndReadExceptionReturnVoid(11, parcel);
  }

  @Override
  public final void loadBannerAd(String adNetwork, String signalData,
      AdRequestParcel adRequestParcel,
      IObjectWrapper context, BannerCallback callback,
      MediationAdListener listener, AdSizeParcel adSize) throws RemoteException {
    // The order is network, signal data, request, context, callback, listener, then ad size last.
    // The stub's code 13 reads the size after the listener, so reordering these writes would
    // misread it.
    Parcel parcel = obtainAndWriteInterfaceToken();
    parcel.writeString(adNetwork);
    parcel.writeString(signalData);
    ParcelUtils.writeParcelable(parcel, adRequestParcel);
    ParcelUtils.writeStrongInterface(parcel, context);
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeStrongInterface(parcel, listener);
    ParcelUtils.writeParcelable(parcel, adSize);
    transactAndReadExceptionReturnVoid(13, parcel);
  }

  @Override
  public final void loadInterstitialAd(String adNetwork, String signalData,
      AdRequestParcel adRequestParcel,
      IObjectWrapper context, InterstitialCallback callback,
      MediationAdListener listener) throws RemoteException {
    // Same layout as loadBannerAd without the ad size, under code 14.
    Parcel parcel = obtainAndWriteInterfaceToken();
    parcel.writeString(adNetwork);
    parcel.writeString(signalData);
    ParcelUtils.writeParcelable(parcel, adRequestParcel);
    ParcelUtils.writeStrongInterface(parcel, context);
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeStrongInterface(parcel, listener);
    transactAndReadExceptionReturnVoid(14, parcel);
  }

  @Override
  public final boolean canShowInterstitial(IObjectWrapper context) throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    ParcelUtils.writeStrongInterface(parcel, context);
    // The context goes out and a boolean comes back, read with ParcelUtils.readBoolean to match
    // the stub's writeBoolean.
    Parcel reply = transactAndReadException(15, parcel);
    boolean result = ParcelUtils.readBoolean(reply);
    reply.recycle();
    return result;
  }

  @Override
  public final void loadRewardedAd(String adNetwork, String signalData,
      AdRequestParcel adRequestParcel,
      IObjectWrapper context, RewardedCallback callback,
      MediationAdListener listener) throws RemoteException {
    // Same layout as loadInterstitialAd, under code 16.
    Parcel parcel = obtainAndWriteInterfaceToken();
    parcel.writeString(adNetwork);
    parcel.writeString(signalData);
    ParcelUtils.writeParcelable(parcel, adRequestParcel);
    ParcelUtils.writeStrongInterface(parcel, context);
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeStrongInterface(parcel, listener);
    transactAndReadExceptionReturnVoid(16, parcel);
  }

  @Override
  public final boolean canShowRewarded(IObjectWrapper context) throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    ParcelUtils.writeStrongInterface(parcel, context);
    // Same exchange as canShowInterstitial, under code 17.
    Parcel reply = transactAndReadException(17, parcel);
    boolean result = ParcelUtils.readBoolean(reply);
    reply.recycle();
    return result;
  }

  @Override
  public final void loadNativeAd(String adNetwork, String signalData,
      AdRequestParcel adRequestParcel,
      IObjectWrapper context, NativeCallback callback,
      MediationAdListener listener) throws RemoteException {
    // Same layout as loadInterstitialAd, under code 18, with the native callback sent as a binder.
    Parcel parcel = obtainAndWriteInterfaceToken();
    parcel.writeString(adNetwork);
    parcel.writeString(signalData);
    ParcelUtils.writeParcelable(parcel, adRequestParcel);
    ParcelUtils.writeStrongInterface(parcel, context);
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeStrongInterface(parcel, listener);
    transactAndReadExceptionReturnVoid(18, parcel);
  }
}

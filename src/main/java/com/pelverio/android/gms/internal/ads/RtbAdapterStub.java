/*
 * Receiving side of the adapter interface: a subclass implements the RtbAdapter methods, and
 * dispatchTransaction maps each incoming transaction code to one of them. It reads the arguments
 * from the data parcel in the order RtbAdapterProxy writes them. A callback binder becomes the
 * local object when it lives in this process and a proxy otherwise. After each call it writes
 * writeNoException and then any result into the reply. asInterface makes the same local-or-proxy
 * choice for the adapter itself.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

public abstract class RtbAdapterStub extends BinderStubBase
    implements RtbAdapter {

  public RtbAdapterStub() {
    super("com.pelverio.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
  }

  /**
   * Returns null for a null binder, the local RtbAdapter when queryLocalInterface finds one under
   * the descriptor, and an RtbAdapterProxy otherwise, so in-process calls skip parceling.
   */
  public static RtbAdapter asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface("com.pelverio.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
    if (iin instanceof RtbAdapter) {
      return (RtbAdapter) iin;
    }
    return new RtbAdapterProxy(binder);
  }

  @Override
  protected final boolean dispatchTransaction(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 1: {
        // Reads follow the proxy's write order: context, network, server parameters, extras, ad
        // size, then callback.
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        String adNetwork = data.readString();
        Bundle serverParameters = ParcelUtils.createParcelable(data, Bundle.CREATOR);
        Bundle extras = ParcelUtils.createParcelable(data, Bundle.CREATOR);
        AdSizeParcel adSize = ParcelUtils.createParcelable(data, AdSizeParcel.CREATOR);
        IBinder callbackBinder = data.readStrongBinder();
        // A null callback binder leaves this null, and collectSignals receives null.
        SignalsCallback callback = null;
        if (callbackBinder != null) {
          // queryLocalInterface gives the local object when the callback lives in this process;
          // otherwise a SignalsCallbackProxy forwards calls across the binder.
          IInterface iin = callbackBinder.queryLocalInterface("com.pelverio.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
          callback = iin instanceof SignalsCallback
              ? (SignalsCallback) iin : new SignalsCallbackProxy(callbackBinder);
        }
        collectSignals(context, adNetwork, serverParameters, extras, adSize, callback);
        reply.writeNoException();
        return true;
      }
      case 2: {
        VersionInfoParcel result = getVersionInfo();
        // writeNoException must come before the result, since the proxy reads the exception header
        // before the parcelable.
        reply.writeNoException();
        ParcelUtils.writeParcelableReturn(reply, result);
        return true;
      }
      case 3: {
        VersionInfoParcel result = getSdkVersionInfo();
        reply.writeNoException();
        ParcelUtils.writeParcelableReturn(reply, result);
        return true;
      }
      case 5: {
        VideoController result = getVideoController();
        reply.writeNoException();
        // The video controller goes back as a binder for the proxy to read with readStrongBinder.
        ParcelUtils.writeStrongInterface(reply, result);
        return true;
      }
      case 10: {
        setContext(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      case 11: {
        // The arrays are rebuilt in the order written: the string array first, then the Bundle
        // array.
        initialize(
            data.createStringArray(),
            data.createTypedArray(Bundle.CREATOR));
        reply.writeNoException();
        return true;
      }
      case 13: {
        String adNetwork = data.readString();
        String signalData = data.readString();
        AdRequestParcel adRequestParcel = ParcelUtils.createParcelable(data, AdRequestParcel.CREATOR);
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        // The callback binder is read right after the context; a null binder yields a null
        // callback.
        IBinder callbackBinder = data.readStrongBinder();
        BannerCallback callback = null;
        if (callbackBinder != null) {
          IInterface iin = callbackBinder.queryLocalInterface("com.pelverio.android.gms.ads.internal.mediation.client.rtb.IBannerCallback");
          callback = iin instanceof BannerCallback
              ? (BannerCallback) iin : new BannerCallbackProxy(callbackBinder);
        }
        loadBannerAd(
            adNetwork,
            signalData,
            adRequestParcel,
            context,
            callback,
            MediationListenerFactory.asInterface(data.readStrongBinder()),
            ParcelUtils.createParcelable(data, AdSizeParcel.CREATOR));
        reply.writeNoException();
        return true;
      }
      case 14: {
        String adNetwork = data.readString();
        String signalData = data.readString();
        AdRequestParcel adRequestParcel = ParcelUtils.createParcelable(data, AdRequestParcel.CREATOR);
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        IBinder callbackBinder = data.readStrongBinder();
        // Resolved like the banner case: null stays null, an in-process callback is used directly,
        // and otherwise an InterstitialCallbackProxy is used.
        InterstitialCallback callback = null;
        if (callbackBinder != null) {
          IInterface iin = callbackBinder.queryLocalInterface("com.pelverio.android.gms.ads.internal.mediation.client.rtb.IInterstitialCallback");
          callback = iin instanceof InterstitialCallback
              ? (InterstitialCallback) iin : new InterstitialCallbackProxy(callbackBinder);
        }
        loadInterstitialAd(
            adNetwork,
            signalData,
            adRequestParcel,
            context,
            callback,
            MediationListenerFactory.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      case 15: {
        boolean result = canShowInterstitial(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        // The result follows the no-exception header, which is where the proxy's readBoolean
        // expects it.
        ParcelUtils.writeBoolean(reply, result);
        return true;
      }
      case 16: {
        String adNetwork = data.readString();
        String signalData = data.readString();
        AdRequestParcel adRequestParcel = ParcelUtils.createParcelable(data, AdRequestParcel.CREATOR);
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        IBinder callbackBinder = data.readStrongBinder();
        // Resolved like the banner callback, with a RewardedCallbackProxy for a remote binder.
        RewardedCallback callback = null;
        if (callbackBinder != null) {
          IInterface iin = callbackBinder.queryLocalInterface("com.pelverio.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback");
          callback = iin instanceof RewardedCallback
              ? (RewardedCallback) iin : new RewardedCallbackProxy(callbackBinder);
        }
        loadRewardedAd(
            adNetwork,
            signalData,
            adRequestParcel,
            context,
            callback,
            MediationListenerFactory.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      case 17: {
        // Same pattern as code 15, for rewarded ads.
        boolean result = canShowRewarded(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        ParcelUtils.writeBoolean(reply, result);
        return true;
      }
      case 18: {
        String adNetwork = data.readString();
        String signalData = data.readString();
        AdRequestParcel adRequestParcel = ParcelUtils.createParcelable(data, AdRequestParcel.CREATOR);
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        IBinder callbackBinder = data.readStrongBinder();
        // Resolved like the banner callback, with a NativeCallbackProxy for a remote binder.
        NativeCallback callback = null;
        if (callbackBinder != null) {
          IInterface iin = callbackBinder.queryLocalInterface("com.pelverio.android.gms.ads.internal.mediation.client.rtb.INativeCallback");
          callback = iin instanceof NativeCallback
              ? (NativeCallback) iin : new NativeCallbackProxy(callbackBinder);
        }
        loadNativeAd(
            adNetwork,
            signalData,
            adRequestParcel,
            context,
            callback,
            MediationListenerFactory.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
    }
    // Unlisted codes, such as 4, 6 to 9 and 12, return false without touching the reply.
    return false;
  }
}

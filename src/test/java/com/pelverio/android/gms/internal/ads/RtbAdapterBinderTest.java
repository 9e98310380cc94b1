/*
 * Tests the RTB adapter's binder path from end to end. proxy sits over a RemoteBinder around
 * Recorder, so each call is marshalled by RtbAdapterProxy, unmarshalled by RtbAdapterStub, and
 * recorded as a single string in Recorder.last. names maps each callback's binder to a label, so
 * describe can still show a callback by name after it has crossed. The tests cover the transport
 * of arguments and results, reports coming back through callbacks, exceptions crossing, and the
 * refusal of a wrong token or code.
 */
package com.pelverio.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;
import com.pelverio.android.gms.dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtbAdapterBinderTest {
  /**
   * Keyed by identity because a callback that crosses arrives as a proxy whose asBinder is the
   * same Binder object, not an equal one.
   */
  private final Map<IBinder, String> names = new IdentityHashMap<>();
  /**
   * Filled by the receiver classes, in the order their reports arrive.
   */
  private final List<String> events = new ArrayList<>();
  private final Recorder adapter = new Recorder();
  /**
   * JUnit creates a new test instance for each method, so every test gets a fresh Recorder and
   * proxy.
   */
  private final RtbAdapter proxy = RtbAdapterStub.asInterface(new RemoteBinder(adapter));
  /**
   * Wraps the string "ctx", which describe unwraps and prints as is.
   */
  private final IObjectWrapper context = ObjectWrapper.wrap("ctx");

  @Test
  public void eachCallReachesTheAdapterIntactAndItsResultComesBack() throws RemoteException {
    assertTrue(proxy instanceof RtbAdapterProxy);
    Location location = new Location("gps");
    // Birthday 5 and gender 2, which describe renders as "5/2/[k1, k2]/gps".
    AdRequestParcel request = new AdRequestParcel(5L, 2, Arrays.asList("k1", "k2"), location);
    BannerCallback banner = named("banner", new BannerReceiver());
    InterstitialCallback interstitial = named("interstitial", new InterstitialReceiver());
    RewardedCallback rewarded = named("rewarded", new RewardedReceiver());
    NativeCallback nativeCallback = named("native", new NativeReceiver());
    SignalsCallback signals = named("signals", new SignalsReceiver());
    IBinder listenerBinder = new Binder();
    // The lambda supplies only asBinder; naming its binder lets the adapter side print "listener".
    MediationAdListener listener = named("listener", () -> listenerBinder);

    proxy.initialize(new String[] {"app1", "app2"},
        new Bundle[] {bundle("a", "1"), bundle("b", "2")});
    // Bundles are printed through a TreeMap, so keys appear sorted whatever order the Parcel gives
    // them in.
    assertEquals("initialize [app1, app2] [{a=1}, {b=2}]", adapter.last);
    proxy.setContext(context);
    assertEquals("setContext ctx", adapter.last);
    proxy.collectSignals(context, "netA", bundle("s", "1"), bundle("x", "2"),
        new AdSizeParcel(320, 50), signals);
    assertEquals("collectSignals ctx netA {s=1} {x=2} 320x50 signals", adapter.last);
    // Every argument can be null and arrives as null, which describe prints as "null".
    proxy.collectSignals(null, null, null, null, null, null);
    assertEquals("collectSignals null null null null null null", adapter.last);
    proxy.loadBannerAd("netA", "sigB", request, context, banner, listener,
        new AdSizeParcel(300, 250));
    assertEquals("loadBannerAd netA sigB 5/2/[k1, k2]/gps ctx banner listener 300x250",
        adapter.last);
    proxy.loadInterstitialAd("netC", "sigD", request, context, interstitial, listener);
    assertEquals("loadInterstitialAd netC sigD 5/2/[k1, k2]/gps ctx interstitial listener",
        adapter.last);
    // A null request fails every instanceof check in describe and is printed as "null".
    proxy.loadRewardedAd("netE", "sigF", null, context, rewarded, null);
    assertEquals("loadRewardedAd netE sigF null ctx rewarded null", adapter.last);
    proxy.loadNativeAd("netG", "sigH", request, null, nativeCallback, listener);
    assertEquals("loadNativeAd netG sigH 5/2/[k1, k2]/gps null native listener", adapter.last);

    // The Recorder's true and false return values come back through the reply Parcel.
    assertTrue(proxy.canShowInterstitial(context));
    assertEquals("canShowInterstitial ctx", adapter.last);
    assertFalse(proxy.canShowRewarded(null));
    assertEquals("canShowRewarded null", adapter.last);
    assertEquals("1.2.3", describe(proxy.getVersionInfo()));
    // getSdkVersionInfo does not call record, so last still shows the canShowRewarded call.
    assertEquals("4.5.6", describe(proxy.getSdkVersionInfo()));
    IBinder videoBinder = new Binder();
    // The adapter's answer comes back as a proxy whose asBinder is videoBinder; a null field comes
    // back as null.
    adapter.videoController = () -> videoBinder;
    assertEquals(videoBinder, proxy.getVideoController().asBinder());
    adapter.videoController = null;
    assertNull(proxy.getVideoController());
  }

  @Test
  public void resultsReachTheReceiversThroughTheCallbacksTheAdapterIsGiven()
      throws RemoteException {
    // Each callback given here is itself a proxy over a RemoteBinder, so a report from the adapter
    // crosses two Parcels before it reaches a receiver.
    proxy.collectSignals(null, "n", null, null, null,
        new SignalsCallbackProxy(new RemoteBinder(new SignalsReceiver())));
    proxy.loadBannerAd("n", "s", null, null,
        new BannerCallbackProxy(new RemoteBinder(new BannerReceiver())), null, null);
    proxy.loadInterstitialAd("n", "s", null, null,
        new InterstitialCallbackProxy(new RemoteBinder(new InterstitialReceiver())), null);
    proxy.loadRewardedAd("n", "s", null, null,
        new RewardedCallbackProxy(new RemoteBinder(new RewardedReceiver())), null);
    proxy.loadNativeAd("n", "s", null, null,
        new NativeCallbackProxy(new RemoteBinder(new NativeReceiver())), null);
    // The adapter holds proxies made by RtbAdapterStub, so each report crosses a Parcel again.
    assertTrue(adapter.signals instanceof SignalsCallbackProxy);
    assertTrue(adapter.banner instanceof BannerCallbackProxy);

    // Each call crosses to its receiver and returns before the next starts, so events keep the
    // order of these calls.
    adapter.signals.onSignalsCollected("sig");
    adapter.signals.onSignalsFailed("e0");
    adapter.banner.onAdViewLoaded(context);
    adapter.banner.onAdLoadFailed("e1");
    adapter.interstitial.onAdLoaded();
    adapter.interstitial.onAdFailed("e2");
    adapter.rewarded.onRewardedAdLoaded();
    adapter.rewarded.onRewardedAdFailed("e3");
    NativeAdMapper ad = new NativeAdMapperWrapper(
        new com.pelverio.android.gms.ads.mediation.UnifiedNativeAdMapper());
    adapter.nativeCallback.onNativeAdLoaded(ad);
    adapter.nativeCallback.onNativeAdFailed("e4");
    assertEquals(Arrays.asList("signals sig", "signals failed e0", "banner ctx", "banner failed e1",
        "interstitial loaded", "interstitial failed e2", "rewarded loaded", "rewarded failed e3",
        "native loaded", "native failed e4"), events);
    // The wrapper is sent without a RemoteBinder around it, so the receiver gets the same object
    // rather than a proxy.
    assertSame(ad, adapter.nativeAd);
  }

  @Test
  public void anAdapterFailureComesBackAndAWrongTokenOrCodeIsRefused() throws RemoteException {
    // With failure set, record throws before last is written. The exception crosses in the reply
    // and is rethrown on the proxy side with the same type and message.
    adapter.failure = new IllegalStateException("boom");
    assertEquals("boom",
        assertThrows(IllegalStateException.class, () -> proxy.getVersionInfo()).getMessage());
    adapter.failure = null;
    // A banner callback's token on the adapter's binder: its code 2 would be getVersionInfo.
    assertThrows(SecurityException.class,
        () -> new BannerCallbackProxy(adapter).onAdLoadFailed("x"));
    // Still null because the failed call threw before last was set, and the refused call never
    // reached record.
    assertNull(adapter.last);
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    data.writeInterfaceToken(
        "com.pelverio.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
    // Even with the right token, code 4 makes transact return false, so the stub has no method
    // under that code.
    assertFalse(adapter.transact(4, data, reply, 0));
  }

  /**
   * Registers the callback's binder under a label and returns the same value, so it can be used
   * inline.
   */
  private <T extends IInterface> T named(String name, T value) {
    names.put(value.asBinder(), name);
    return value;
  }

  private static Bundle bundle(String key, String value) {
    Bundle bundle = new Bundle();
    bundle.putString(key, value);
    return bundle;
  }

  private String describe(Object value) {
    // IObjectWrapper is tested first, so a wrapper is shown by its contents instead of being
    // looked up in names.
    if (value instanceof IObjectWrapper) {
      return String.valueOf(ObjectWrapper.unwrap((IObjectWrapper) value));
    } else if (value instanceof IInterface) {
      // A binder that was never named gives null, which is printed as "null".
      return names.get(((IInterface) value).asBinder());
    } else if (value instanceof Bundle) {
      Map<String, Object> map = new TreeMap<>();
      for (String key : ((Bundle) value).keySet()) {
        map.put(key, ((Bundle) value).get(key));
      }
      return map.toString();
    } else if (value instanceof Object[]) {
      List<String> items = new ArrayList<>();
      for (Object item : (Object[]) value) {
        items.add(describe(item));
      }
      return items.toString();
    } else if (value instanceof AdRequestParcel) {
      AdRequestParcel r = (AdRequestParcel) value;
      // Requires a non-null location, since getProvider is called on it directly.
      return r.birthday + "/" + r.gender + "/" + r.keywords + "/" + r.location.getProvider();
    } else if (value instanceof AdSizeParcel) {
      return ((AdSizeParcel) value).width + "x" + ((AdSizeParcel) value).height;
    } else if (value instanceof VersionInfoParcel) {
      VersionInfoParcel v = (VersionInfoParcel) value;
      return v.major + "." + v.minor + "." + v.micro;
    }
    return String.valueOf(value);
  }

  /**
   * Turns each call into a one-line string in last, and keeps each callback it receives so the
   * second test can send reports through it.
   */
  private final class Recorder extends RtbAdapterStub {
    String last;
    RuntimeException failure;
    VideoController videoController;
    SignalsCallback signals;
    BannerCallback banner;
    InterstitialCallback interstitial;
    RewardedCallback rewarded;
    NativeCallback nativeCallback;
    NativeAdData nativeAd;

    private void record(String method, Object... args) {
      // Throwing here, before last is updated, is what lets the failure test see last still null.
      if (failure != null) {
        throw failure;
      }
      StringBuilder call = new StringBuilder(method);
      for (Object arg : args) {
        call.append(' ').append(describe(arg));
      }
      last = call.toString();
    }

    @Override
    public void initialize(String[] appId, Bundle[] generalParameters) {
      record("initialize", appId, generalParameters);
    }

    @Override
    public void setContext(IObjectWrapper context) {
      record("setContext", context);
    }

    @Override
    public void collectSignals(IObjectWrapper context, String adNetwork, Bundle serverParameters,
        Bundle data, AdSizeParcel adSize, SignalsCallback callback) {
      signals = callback;
      record("collectSignals", context, adNetwork, serverParameters, data, adSize, callback);
    }

    @Override
    public void loadBannerAd(String adNetwork, String signalData, AdRequestParcel request,
        IObjectWrapper context, BannerCallback callback, MediationAdListener listener,
        AdSizeParcel adSize) {
      banner = callback;
      record("loadBannerAd", adNetwork, signalData, request, context, callback, listener, adSize);
    }

    @Override
    public void loadInterstitialAd(String adNetwork, String signalData, AdRequestParcel request,
        IObjectWrapper context, InterstitialCallback callback, MediationAdListener listener) {
      interstitial = callback;
      record("loadInterstitialAd", adNetwork, signalData, request, context, callback, listener);
    }

    @Override
    public boolean canShowInterstitial(IObjectWrapper context) {
      record("canShowInterstitial", context);
      return true;
    }

    @Override
    public void loadRewardedAd(String adNetwork, String signalData, AdRequestParcel request,
        IObjectWrapper context, RewardedCallback callback, MediationAdListener listener) {
      rewarded = callback;
      record("loadRewardedAd", adNetwork, signalData, request, context, callback, listener);
    }

    @Override
    public boolean canShowRewarded(IObjectWrapper context) {
      record("canShowRewarded", context);
      return false;
    }

    @Override
    public void loadNativeAd(String adNetwork, String signalData, AdRequestParcel request,
        IObjectWrapper context, NativeCallback callback, MediationAdListener listener) {
      nativeCallback = callback;
      record("loadNativeAd", adNetwork, signalData, request, context, callback, listener);
    }

    @Override
    public VersionInfoParcel getSdkVersionInfo() {
      // Neither records nor checks failure, so this call never changes last and never throws.
      return new VersionInfoParcel(4, 5, 6);
    }

    @Override
    public VersionInfoParcel getVersionInfo() {
      record("getVersionInfo");
      return new VersionInfoParcel(1, 2, 3);
    }

    @Override
    public VideoController getVideoController() {
      return videoController;
    }
  }

  private final class SignalsReceiver extends SignalsCallbackStub {
    @Override
    public void onSignalsCollected(String signals) {
      events.add("signals " + signals);
    }

    @Override
    public void onSignalsFailed(String error) {
      events.add("signals failed " + error);
    }
  }

  private final class BannerReceiver extends BannerCallbackStub {
    @Override
    public void onAdViewLoaded(IObjectWrapper adView) {
      events.add("banner " + ObjectWrapper.unwrap(adView));
    }

    @Override
    public void onAdLoadFailed(String error) {
      events.add("banner failed " + error);
    }
  }

  private final class InterstitialReceiver extends InterstitialCallbackStub {
    @Override
    public void onAdLoaded() {
      events.add("interstitial loaded");
    }

    @Override
    public void onAdFailed(String error) {
      events.add("interstitial failed " + error);
    }
  }

  private final class RewardedReceiver extends RewardedCallbackStub {
    @Override
    public void onRewardedAdLoaded() {
      events.add("rewarded loaded");
    }

    @Override
    public void onRewardedAdFailed(String error) {
      events.add("rewarded failed " + error);
    }
  }

  private final class NativeReceiver extends NativeCallbackStub {
    @Override
    public void onNativeAdLoaded(NativeAdData nativeAdData) {
      // Stores the delivered NativeAdData so the test can compare it with the object it sent.
      adapter.nativeAd = nativeAdData;
      events.add("native loaded");
    }

    @Override
    public void onNativeAdFailed(String error) {
      events.add("native failed " + error);
    }
  }
}

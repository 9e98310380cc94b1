/*
 * Drives an RTB adapter, a measurement receiver and a bitslice round the way a host process would,
 * and prints what each side sees. Every stub is placed behind a RemoteBinder, so each call goes
 * through proxy marshalling into the stub, and each callback does the same on its way back. The
 * three parts do not depend on each other; only the wrapped application Context is shared, by the
 * signals call and the banner call. Reflection is used to reach a package-private constructor and
 * the word fields of CipherState.
 */
package com.pelverio.android.gms.internal.ads;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.TextView;

import com.pelverio.android.gms.internal.measurement.BundleReceiverProxy;
import com.pelverio.android.gms.internal.measurement.BundleReceiverStub;
import com.pelverio.android.gms.internal.measurement.IBundleReceiver;
import com.pelverio.android.gms.dynamic.IObjectWrapper;
import com.pelverio.android.gms.dynamic.ObjectWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example, not a test: plays the Play services host's part against the ads and measurement
 * internals, each call crossing a Parcel through their own proxies and stubs, and prints what each
 * side gets. Run: mvn -B -q test -Dtest=AdsInternalsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdsInternalsExample {

  /**
   * A single JUnit method lets Robolectric supply the Android classes. It asserts nothing, so it
   * passes whenever no call throws.
   */
  @Test
  public void run() throws Exception {
    // The host reaches the adapter through the binder it was given, so it holds an RtbAdapterProxy.
    RtbAdapter adapter = RtbAdapterStub.asInterface(new RemoteBinder(new ExampleAdapter()));
    System.out.println("host holds " + adapter.getClass().getSimpleName());
    // ExampleAdapter unwraps this wrapper and casts it to Context to build its TextView, so it
    // must wrap a real Context such as the Application.
    IObjectWrapper context = ObjectWrapper.wrap(RuntimeEnvironment.getApplication());
    Bundle server = new Bundle();
    // ExampleAdapter.collectSignals reads this value back, so the host prints "sig-42 for
    // banner-home".
    server.putString("placement_id", "banner-home");
    SignalsCallbackStub signals = new SignalsCallbackStub() {
      @Override
      public void onSignalsCollected(String value) {
        System.out.println("host got signals: " + value);
      }
      @Override
      public void onSignalsFailed(String error) {
        System.out.println("host got signals error: " + error);
      }
    };
    // Both the adapter and its callback sit behind RemoteBinders, so the request crosses one
    // Parcel on its way in, and onSignalsCollected crosses another on its way back to signals.
    adapter.collectSignals(context, "ExampleNetwork", server, new Bundle(),
        new AdSizeParcel(320, 50), new SignalsCallbackProxy(new RemoteBinder(signals)));

    BannerCallbackStub banner = new BannerCallbackStub() {
      @Override
      public void onAdViewLoaded(IObjectWrapper view) {
        // The cast relies on the adapter wrapping a TextView; any other view type would throw
        // ClassCastException here.
        TextView text = (TextView) ObjectWrapper.unwrap(view);
        System.out.println("host got banner view: TextView \"" + text.getText() + "\"");
      }
      @Override
      public void onAdLoadFailed(String error) {
        System.out.println("host got banner error: " + error);
      }
    };
    // The signal string matches the one produced above, and the listener is null, which the
    // adapter prints as "null". The adapter answers with a TextView reading "Ad for sig-42 at
    // 320x50".
    adapter.loadBannerAd("ExampleNetwork", "sig-42",
        new AdRequestParcel(0L, 1, Arrays.asList("camera", "film"), new Location("network")),
        context, new BannerCallbackProxy(new RemoteBinder(banner)), null,
        new AdSizeParcel(320, 50));

    // Measurement: the host answers the app's receiver as it answers getUserProperties. The
    // service stub wraps a receiver binder in a BundleReceiverProxy, whose constructor is
    // package-private; without the 40-call service the example makes one the same way.
    BundleReceiverStub app = new BundleReceiverStub() {
      @Override
      public void onBundle(Bundle result) {
        System.out.println("app got user properties: " + show(result));
      }
    };
    Constructor<BundleReceiverProxy> make =
        BundleReceiverProxy.class.getDeclaredConstructor(IBinder.class);
    make.setAccessible(true);
    // receiver is a proxy, so onBundle writes properties into a Parcel, and app gets a Bundle read
    // back from that Parcel rather than the same object.
    IBundleReceiver receiver = make.newInstance(new RemoteBinder(app));
    Bundle properties = new Bundle();
    properties.putString("favourite_filter", "Warm");
    properties.putLong("photos_taken", 12L);
    // RemoteBinder forwards the transaction by a direct call, so app's line is printed before the
    // host line below.
    receiver.onBundle(properties);
    System.out.println("host: onBundle returned");

    // One bitslice round over the word fields of a CipherState, filled with the example's values.
    CipherState state = new CipherState();
    List<Field> words = new ArrayList<>();
    // getDeclaredFields promises no order, so which word field gets which value may differ from
    // one JVM to another.
    for (Field field : CipherState.class.getDeclaredFields()) {
      if (field.getName().startsWith("word")) {
        // No setAccessible call is made, so the word fields must be reachable from this package.
        // The k-th word gets 0x9E3779B9 times k, wrapped to 32 bits: 9e3779b9, then 3c6ef372, then
        // daa66d2b.
        field.setInt(state, 0x9E3779B9 * (words.size() + 1));
        words.add(field);
      }
    }
    int[] before = read(state, words);
    // Both arguments are null, as in the round tests. The comparison below looks only at the state
    // object that was given to the constructor.
    new BitsliceTransform(state).transform(null, null);
    int[] after = read(state, words);
    int changed = 0;
    for (int i = 0; i < before.length; i++) {
      // Counts how many positions differ; it is not a count of changed bits.
      changed += before[i] == after[i] ? 0 : 1;
    }
    System.out.println("state before: " + first(words, before) + " ... (" + words.size()
        + " words)");
    System.out.println("state after:  " + first(words, after) + " ... (" + changed
        + " words changed)");
  }

  /**
   * Reads the fields in the order of the words list, so the before and after arrays line up index
   * by index.
   */
  private static int[] read(CipherState state, List<Field> words) throws Exception {
    int[] values = new int[words.size()];
    for (int i = 0; i < values.length; i++) {
      values[i] = words.get(i).getInt(state);
    }
    return values;
  }

  /**
   * Shows only the first four words, so it needs at least four word fields; with fewer it throws
   * IndexOutOfBoundsException.
   */
  private static String first(List<Field> words, int[] values) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < 4; i++) {
      text.append(words.get(i).getName()).append('=').append(String.format("%08x ", values[i]));
    }
    return text.toString().trim();
  }

  private static String show(Bundle bundle) {
    bundle.size(); // a Bundle read from a Parcel lists its entries only once unparcelled
    return bundle.toString();
  }

  /** A minimal RTB adapter as a mediation adapter would supply it: signals and a banner. */
  private static final class ExampleAdapter extends RtbAdapterStub {
    @Override
    public void collectSignals(IObjectWrapper context, String adNetwork, Bundle serverParameters,
        Bundle data, AdSizeParcel adSize, SignalsCallback callback) throws RemoteException {
      System.out.println("adapter got collectSignals(" + unwrapName(context) + ", " + adNetwork
          + ", " + show(serverParameters) + ", " + show(data) + ", " + adSize.width + "x"
          + adSize.height + ", " + callback.getClass().getSimpleName() + ")");
      // This string crosses back through the SignalsCallbackProxy to the host's signals stub.
      callback.onSignalsCollected("sig-42 for " + serverParameters.getString("placement_id"));
    }

    @Override
    public void loadBannerAd(String adNetwork, String signalData, AdRequestParcel request,
        IObjectWrapper context, BannerCallback callback, MediationAdListener listener,
        AdSizeParcel adSize) throws RemoteException {
      // Assumes the request carries a Location, since getProvider is called on it directly; a null
      // location would throw here.
      System.out.println("adapter got loadBannerAd(" + adNetwork + ", " + signalData
          + ", AdRequestParcel(gender " + request.gender + ", keywords " + request.keywords
          + ", location " + request.location.getProvider() + "), " + unwrapName(context) + ", "
          + callback.getClass().getSimpleName() + ", " + listener + ", " + adSize.width + "x"
          + adSize.height + ")");
      // The wrapped context must unwrap to a Context, which the host's Application wrapper does.
      TextView view = new TextView((Context) ObjectWrapper.unwrap(context));
      view.setText("Ad for " + signalData + " at " + adSize.width + "x" + adSize.height);
      // The view travels wrapped, and the host unwraps it to the same TextView to read its text.
      callback.onAdViewLoaded(ObjectWrapper.wrap(view));
    }

    private static String unwrapName(IObjectWrapper context) {
      // Prints only the simple class name of whatever the wrapper holds, for example the
      // application class.
      return ObjectWrapper.unwrap(context).getClass().getSimpleName();
    }

    // The host's other calls: not used in this example.
    @Override public void initialize(String[] appId, Bundle[] generalParameters) {}
    @Override public void setContext(IObjectWrapper context) {}
    @Override public void loadInterstitialAd(String adNetwork, String signalData,
        AdRequestParcel request, IObjectWrapper context, InterstitialCallback callback,
        MediationAdListener listener) {}
    @Override public boolean canShowInterstitial(IObjectWrapper context) { return false; }
    @Override public void loadRewardedAd(String adNetwork, String signalData,
        AdRequestParcel request, IObjectWrapper context, RewardedCallback callback,
        MediationAdListener listener) {}
    @Override public boolean canShowRewarded(IObjectWrapper context) { return false; }
    @Override public void loadNativeAd(String adNetwork, String signalData,
        AdRequestParcel request, IObjectWrapper context, NativeCallback callback,
        MediationAdListener listener) {}
    @Override public VersionInfoParcel getSdkVersionInfo() { return null; }
    @Override public VersionInfoParcel getVersionInfo() { return null; }
    @Override public VideoController getVideoController() { return null; }
  }
}

/*
 * Checks NativeAdMapperWrapper as the receiving side sees it. deliver wraps a
 * UnifiedNativeAdMapper, sends it through a NativeCallbackProxy over a RemoteBinder, and returns
 * the NativeAdData that the stub hands to its receiver. The first test compares each getter's
 * answer with the mapper's fields, and records the order of tracking calls the wrapper forwards in
 * tracked. The second test pins down the defaults of an empty mapper.
 */
package com.pelverio.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.view.View;

import com.pelverio.android.gms.ads.formats.NativeAd;
import com.pelverio.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.pelverio.android.gms.dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdMapperWrapperTest {
  /**
   * Filled by the mapper's tracking overrides; the final assertion compares its exact order.
   */
  private final List<Object> tracked = new ArrayList<>();
  private final View container = new View(RuntimeEnvironment.getApplication());

  /** Hands the wrapper to a native callback receiver, as an adapter reports a loaded ad. */
  private NativeAdData deliver(UnifiedNativeAdMapper mapper) throws RemoteException {
    // A one-element array lets the anonymous receiver store its result. The value stays null if
    // only onNativeAdFailed is called.
    NativeAdData[] received = new NativeAdData[1];
    NativeCallbackStub receiver = new NativeCallbackStub() {
      @Override
      public void onNativeAdLoaded(NativeAdData nativeAdData) {
        received[0] = nativeAdData;
      }

      @Override
      public void onNativeAdFailed(String error) {
      }
    };
    // RemoteBinder forwards the transaction directly, so received[0] is already set when this call
    // returns.
    new NativeCallbackProxy(new RemoteBinder(receiver)).onNativeAdLoaded(
        new NativeAdMapperWrapper(mapper));
    return received[0];
  }

  /**
   * The height is always twice the size, so width and height differ and a swapped copy would show.
   * For example, size 10 is described as 10x20.
   */
  private static NativeAd.Image image(Drawable drawable, String uri, double scale, int size) {
    return new NativeAd.Image() {
      @Override
      public Drawable getDrawable() {
        return drawable;
      }

      @Override
      public Uri getUri() {
        return Uri.parse(uri);
      }

      @Override
      public double getScale() {
        return scale;
      }

      @Override
      public int getWidth() {
        return size;
      }

      @Override
      public int getHeight() {
        return size * 2;
      }
    };
  }

  /**
   * The cast requires the wrapper to expose its images as NativeAdImageImpl; any other type throws
   * ClassCastException.
   */
  private static String describe(Object image) {
    NativeAdImageImpl i = (NativeAdImageImpl) image;
    return i.uri + " " + i.scale + " " + i.width + "x" + i.height;
  }

  @Test
  public void answersWithWhatTheMapperHoldsAndForwardsTracking() throws RemoteException {
    Drawable drawable = new ColorDrawable();
    View media = new View(RuntimeEnvironment.getApplication());
    // The mapper holds a public VideoController built around this lambda, and assertSame below
    // requires the wrapper to return the inner lambda itself.
    VideoController video = () -> null;
    NativeAdData ad = deliver(new UnifiedNativeAdMapper() {
      {
        headline = "head";
        // Only the first image has a drawable. The int scale 2 widens to the double 2.0, which is
        // why its description reads "2.0".
        images = Arrays.asList(image(drawable, "a://1", 1.5, 10), image(null, "a://2", 2, 20));
        icon = image(null, "a://icon", 1, 5);
        starRating = 4.5;
        videoController = new com.pelverio.android.gms.ads.VideoController(video);
        mediaView = media;
        adObject = "network ad";
        hasVideoContent = true;
      }

      @Override
      public void recordImpression() {
        tracked.add("impression");
      }

      @Override
      public void trackView(View view) {
        tracked.add(view);
      }

      @Override
      public void trackViews(View view, Map<String, View> clickable, Map<String, View> other) {
        tracked.addAll(Arrays.asList(view, clickable, other));
      }

      @Override
      public void untrackView(View view) {
        tracked.add("untrack");
        tracked.add(view);
      }
    });

    assertEquals("head", ad.getHeadline());
    List<?> images = ad.getImages();
    assertEquals(2, images.size());
    // This is the uri, then scale 1.5, then width 10 and height 2 times 10.
    assertEquals("a://1 1.5 10x20", describe(images.get(0)));
    assertSame(drawable, ((NativeAdImageImpl) images.get(0)).drawable);
    assertEquals("a://2 2.0 20x40", describe(images.get(1)));
    assertEquals("a://icon 1.0 5x10", describe(ad.getIcon()));
    assertEquals(4.5, ad.getStarRating(), 0);
    assertSame(video, ad.getVideoController());
    assertSame(media, ObjectWrapper.unwrap(ad.getMediaView()));
    assertEquals("network ad", ObjectWrapper.unwrap(ad.getWrappedAd()));
    assertTrue(ad.hasVideoContent());

    HashMap<String, View> clickable = new HashMap<>();
    clickable.put("headline", media);
    HashMap<String, View> other = new HashMap<>();
    ad.recordImpression();
    ad.trackView(ObjectWrapper.wrap(container));
    ad.updateClickHandling(ObjectWrapper.wrap(container), ObjectWrapper.wrap(clickable),
        ObjectWrapper.wrap(other));
    ad.untrackView(ObjectWrapper.wrap(container));
    // The expected order is impression, trackView's container, then updateClickHandling arriving
    // as a trackViews call with the unwrapped container and the same two maps, and finally
    // "untrack" with the container.
    assertEquals(Arrays.asList("impression", container, container, clickable, other, "untrack",
        container), tracked);
  }

  @Test
  public void anEmptyMapperGivesNoImagesNoRatingAndNulls() throws RemoteException {
    // With nothing set, the images come back as an empty list rather than null, and the star
    // rating is -1.0.
    NativeAdData ad = deliver(new UnifiedNativeAdMapper());
    assertTrue(ad.getImages().isEmpty());
    assertNull(ad.getIcon());
    assertEquals(-1.0, ad.getStarRating(), 0);
    assertNull(ad.getVideoController());
    assertNull(ad.getMediaView());
    assertNull(ad.getWrappedAd());
  }
}

/*
 * Adapts a UnifiedNativeAdMapper to the NativeAdMapper type, so its ad data and view tracking can
 * be reached through that type. Most getters pass the wrapped value straight through. Images are
 * rebuilt as NativeAdImageImpl, and views and the ad object are wrapped in ObjectWrapper. Wrapped
 * views coming in are unwrapped before the mapper is called. A null from the mapper is returned as
 * null, except for the image list and the star rating, which give an empty list and -1.0.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Bundle;
import android.view.View;

import com.pelverio.android.gms.ads.formats.NativeAd;
import com.pelverio.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.pelverio.android.gms.dynamic.IObjectWrapper;
import com.pelverio.android.gms.dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PreserveAnnotation
public final class NativeAdMapperWrapper extends NativeAdMapper {
  /**
   * Source of the values returned here and target of the tracking calls; set once in the
   * constructor.
   */
  private final UnifiedNativeAdMapper mediationAd;

  public NativeAdMapperWrapper(UnifiedNativeAdMapper mediationAd) {
    this.mediationAd = mediationAd;
  }

  @Override
  public final String getHeadline() {
    return mediationAd.getHeadline();
  }

  @Override
  public final List getImages() {
    List<NativeAd.Image> images = mediationAd.getImages();
    List<NativeAdImage> nativeAdImages = new ArrayList<NativeAdImage>();
    // A null image list yields an empty list rather than null; each image is copied field by field
    // into a NativeAdImageImpl.
    if (images != null) {
      for (NativeAd.Image image : images) {
        nativeAdImages.add(new NativeAdImageImpl(image.getDrawable(), image.getUri(), image
            .getScale(), image.getWidth(), image.getHeight()));
      }
    }
    return nativeAdImages;
  }

  @Override
  public final String getBody() {
    return mediationAd.getBody();
  }

  @Override
  public final NativeAdImage getIcon() {
    NativeAd.Image icon = mediationAd.getIcon();
    if (icon != null) {
      return new NativeAdImageImpl(icon.getDrawable(), icon.getUri(), icon.getScale(), icon
          .getWidth(), icon.getHeight());
    } else {
      return null;
    }
  }

  @Override
  public final String getCallToAction() {
    return mediationAd.getCallToAction();
  }

  @Override
  public final String getAdvertiser() {
    return mediationAd.getAdvertiser();
  }

  @Override
  public final double getStarRating() {
    // A missing rating is reported as -1.0 because the primitive double return type cannot hold
    // null.
    if (mediationAd.getStarRating() != null) {
      return mediationAd.getStarRating();
    } else {
      return -1.0;
    }
  }

  @Override
  public final String getStore() {
    return mediationAd.getStore();
  }

  @Override
  public final String getPrice() {
    return mediationAd.getPrice();
  }

  @Override
  public final VideoController getVideoController() {
    if (mediationAd.getVideoController() != null) {
      return mediationAd.getVideoController().getVideoControllerInterface();
    } else {
      return null;
    }
  }

  @Override
  public final IObjectWrapper getAdChoicesContent() {
    View adChoicesContent = mediationAd.getAdChoicesContent();
    if (adChoicesContent == null) {
      return null;
    }
    return ObjectWrapper.wrap(adChoicesContent);
  }

  @Override
  public final IObjectWrapper getMediaView() {
    View mediaView = mediationAd.getMediaView();
    if (mediaView == null) {
      return null;
    }
    return ObjectWrapper.wrap(mediaView);
  }

  @Override
  public final IObjectWrapper getWrappedAd() {
    Object wrappedAd = mediationAd.getAdObject();
    if (wrappedAd == null) {
      return null;
    }
    return ObjectWrapper.wrap(wrappedAd);
  }

  @Override
  public final Bundle getExtras() {
    return mediationAd.getExtras();
  }

  @Override
  public final boolean hasVideoContent() {
    return mediationAd.hasVideoContent();
  }

  @Override
  public final boolean overridesImageClickHandling() {
    return mediationAd.overridesImageClickHandling();
  }

  @Override
  public final void recordImpression() {
    mediationAd.recordImpression();
  }

  @Override
  public final void trackView(IObjectWrapper view) {
    // The wrapper must hold a View, or the cast throws ClassCastException.
    mediationAd.trackView((View) ObjectWrapper.unwrap(view));
  }

  @Override
  public final void updateClickHandling(IObjectWrapper view,
      IObjectWrapper clickHandlingMapWrapper,
      IObjectWrapper overlapHandlingMapWrapper) {
    // Both wrappers must hold HashMap instances or the cast fails; the generic part of the cast is
    // unchecked, so wrong key or value types surface only when the mapper reads the map.
    HashMap<String, View> clickHandlingMap =
        (HashMap<String, View>) ObjectWrapper.unwrap(clickHandlingMapWrapper);
    HashMap<String, View> overlapHandlingMap =
        (HashMap<String, View>) ObjectWrapper.unwrap(overlapHandlingMapWrapper);
    mediationAd.trackViews((View) ObjectWrapper.unwrap(view), clickHandlingMap, overlapHandlingMap);
  }

  @Override
  public final void untrackView(IObjectWrapper view) {
    mediationAd.untrackView((View) ObjectWrapper.unwrap(view));
  }

  @Override
  public final AdChoicesInfo getAdChoicesInfo() {
    // No AdChoices info is supplied by this adapter; callers always get null.
    return null;
  }

  @Override
  public final float getMediaContentAspectRatio() {
    // Always reports an aspect ratio of 0; nothing is read from the mapper.
    return 0;
  }
}

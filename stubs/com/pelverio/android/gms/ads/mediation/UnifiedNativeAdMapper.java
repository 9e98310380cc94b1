// Stand-in for the Mobile Ads SDK's UnifiedNativeAdMapper (not served by any registry): what a
// mediation adapter knows about a loaded native ad. An adapter fills the fields and overrides the
// tracking hooks, which do nothing here.
package com.pelverio.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.pelverio.android.gms.ads.VideoController;
import com.pelverio.android.gms.ads.formats.NativeAd;

import java.util.List;
import java.util.Map;

public class UnifiedNativeAdMapper {
    /**
     * Subclasses set these protected fields directly; the SDK's mapper keeps them private behind
     * setters such as setHeadline.
     */
    protected String headline;
    protected List<NativeAd.Image> images;
    protected String body;
    protected NativeAd.Image icon;
    protected String callToAction;
    protected String advertiser;
    protected Double starRating;
    protected String store;
    protected String price;
    protected VideoController videoController;
    protected View adChoicesContent;
    protected View mediaView;
    protected Object adObject;
    protected Bundle extras;
    protected boolean hasVideoContent;
    /**
     * Only image click handling is kept; the SDK's mapper also has flags to override impression
     * recording and click handling.
     */
    protected boolean overridesImageClickHandling;

    public String getHeadline() {
        return headline;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public String getBody() {
        return body;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /** Null when the ad has no rating. */
    public Double getStarRating() {
        return starRating;
    }

    public String getStore() {
        return store;
    }

    public String getPrice() {
        return price;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public View getAdChoicesContent() {
        return adChoicesContent;
    }

    public View getMediaView() {
        return mediaView;
    }

    public Object getAdObject() {
        return adObject;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public boolean overridesImageClickHandling() {
        return overridesImageClickHandling;
    }

    public void recordImpression() {
    }

    public void trackView(View view) {
    }

    public void trackViews(View containerView, Map<String, View> clickableAssetViews,
            Map<String, View> nonClickableAssetViews) {
    }

    public void untrackView(View view) {
    }
}

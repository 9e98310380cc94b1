// Stand-in for the Mobile Ads SDK's NativeAd (not served by any registry): only its Image, the
// picture of a native ad as a mediation adapter describes it.
package com.pelverio.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();

        public abstract int getWidth();

        public abstract int getHeight();
    }
}

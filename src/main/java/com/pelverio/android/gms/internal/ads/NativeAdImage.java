package com.pelverio.android.gms.internal.ads;

/**
 * An image of a native ad, as NativeAdData hands out its icon and images.
 */
public interface NativeAdImage {
}

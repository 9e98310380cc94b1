/*
 * Plain value holder for one native ad image. The constructor stores its five arguments without
 * checks, and code in this package can read the package-private final fields directly.
 */
package com.pelverio.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Holds the values of one mediation image: its drawable, uri, scale and size in pixels.
 */
public final class NativeAdImageImpl implements NativeAdImage {
  final Drawable drawable;
  final Uri uri;
  final double scale;
  final int width;
  final int height;

  public NativeAdImageImpl(Drawable drawable, Uri uri, double scale, int width, int height) {
    this.drawable = drawable;
    this.uri = uri;
    this.scale = scale;
    this.width = width;
    this.height = height;
  }
}

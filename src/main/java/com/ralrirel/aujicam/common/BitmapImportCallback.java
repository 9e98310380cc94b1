/*
 * Receives each imported image as a decoded bitmap together with its EXIF metadata.
 */
package com.ralrirel.aujicam.common;

import android.graphics.Bitmap;
import android.support.media.ExifInterface;

public interface BitmapImportCallback {
    void onBitmapImported(Bitmap bitmap, ExifInterface exif);
}

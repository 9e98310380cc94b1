package com.ralrirel.aujicam.scaleView.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes parts of an image on demand. init must succeed before decodeRegion is called, isReady
 * can be checked before decoding, and recycle frees the decoder when it is no longer needed.
 */
public interface RegionDecoder {

    /**
     * Initialise the decoder and return the dimensions of the image.
     * @param context Application context.
     * @param uri URI of the image.
     * @throws PackageManager.NameNotFoundException if a referenced package cannot be found.
     * @throws IOException if the image cannot be read.
     * @return dimensions of the image.
     */
    Point init(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    /**
     * Decode a region of the image with the given sample size.
     * @param sRect the region to be extracted.
     * @param sampleSize sample size.
     * @return decoded region as a bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return true if the object is ready to decode regions.
     */
    boolean isReady();

    /**
     * Release the resources held by the decoder.
     */
    void recycle();

}

package com.ralrirel.aujicam.scaleView.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes a whole image in one call. RegionDecoder is the interface for decoding chosen
 * rectangles.
 */
public interface BitmapLoader {

    /**
     * Decode the image at the given URI.
     * @param context Application context.
     * @param uri URI of the image.
     * @throws PackageManager.NameNotFoundException if a referenced package cannot be found.
     * @throws IOException if the image cannot be read.
     * @return the decoded bitmap.
     */
    Bitmap load(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

}

/*
 * Reads a frame rendered offscreen by a FilterRenderer back into a Bitmap. The base buffer starts
 * at 1 by 1. captureBitmap reads at the renderer's surface size between bindCaptureFramebuffer and
 * releaseFramebuffer, then destroys the buffer, so each instance serves one capture.
 */
package com.ralrirel.aujicam.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.IntBuffer;

public class PixelCapture extends jp.co.cyberagent.android.gpuimage.PixelBuffer {

    FilterRenderer renderer;

    public PixelCapture() {
        super(1, 1);
    }

    public void setRenderer(FilterRenderer renderer) {
        super.setRenderer(renderer);
        this.renderer = renderer;
    }

    public Bitmap captureBitmap() {
        int width = renderer.getSurfaceWidth();
        int height = renderer.getSurfaceHeight();
        renderer.bindCaptureFramebuffer();

        // Holds one int per RGBA pixel, so 1080 by 1080 needs 1,166,400 ints, about 4.7 MB.
        IntBuffer pixelData = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelData);
        renderer.releaseFramebuffer();
        destroy();

        Runtime.getRuntime().gc();

        // ARGB_8888 keeps its bytes in RGBA order, matching the GL_RGBA read, so the buffer copies
        // straight in.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixelData);

        return bitmap;
    }
}

/*
 * Replaces PixelBuffer's constructor, renderer hookup and teardown, so an off-screen render runs
 * without any GL surface.
 */
package com.ralrirel.aujicam.render;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

/**
 * Stand-in for the device's off-screen GL surface (gpuimage's PixelBuffer, an EGL pbuffer), which
 * Robolectric cannot make: it has no EGL. As GLES calls do nothing here, this surface has nothing
 * behind it either; the renderer is told it was created at the asked size, so an off-screen render
 * (PixelCapture) runs to its end and reads back a blank picture of that size. Tests use it with
 * {@code @Config(shadows = ShadowPixelBuffer.class, instrumentedPackages = ShadowPixelBuffer.PACKAGE)}.
 */
@Implements(PixelBuffer.class)
public class ShadowPixelBuffer {

    /**
     * Listed in instrumentedPackages because Robolectric applies shadows only to classes it loads
     * through its own instrumenting loader.
     */
    public static final String PACKAGE = "jp.co.cyberagent.android.gpuimage";

    private int width;
    private int height;

    @Implementation
    protected void __constructor__(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        // Calls created, then changed, as a GL thread would, with null GL and config objects. A
        // renderer that uses those arguments fails here.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    @Implementation
    protected void destroy() {
    }
}

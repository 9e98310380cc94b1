/*
 * Stand-in for the camera view library's renderer hook: the interface through which the camera
 * hands its preview SurfaceTexture to the renderer that draws it (render/FilterRenderer).
 */
package com.pelverio.android.cameraview;

import android.graphics.SurfaceTexture;

public interface PreviewTextureListener {

    /**
     * Receives the texture the camera writes its preview frames into. It comes detached from any
     * GL context; the renderer attaches it on its own GL thread.
     */
    void onPreviewTextureAvailable(SurfaceTexture surfaceTexture);
}

/*
 * A GLSurfaceView that keeps the FilterRenderer it was given, so callers can get it back typed.
 */
package com.ralrirel.aujicam.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class RendererSurfaceView extends GLSurfaceView {

    FilterRenderer renderer;

    public RendererSurfaceView(Context context) {
        super(context);
    }

    public void setRenderer(FilterRenderer renderer) {
        this.renderer = renderer;
        // GLSurfaceView accepts a renderer only once, and a second call throws.
        super.setRenderer(renderer);
    }

    public FilterRenderer getRenderer() {
        return renderer;
    }
}

/*
 * Serializable snapshot of a scale, a center point and an orientation, with the center kept as two
 * plain floats.
 */
package com.ralrirel.aujicam.scaleView;

import android.graphics.PointF;

import java.io.Serializable;

public class ScaleState implements Serializable {

    private float scale;
    private float centerX;
    private float centerY;

    private int orientation;

    public ScaleState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    /**
     * A new PointF is built from the stored floats on each call, so changing it leaves this state
     * untouched.
     */
    public PointF getCenter() {
        return new PointF(centerX, centerY);
    }

    public int getOrientation() {
        return orientation;
    }

}

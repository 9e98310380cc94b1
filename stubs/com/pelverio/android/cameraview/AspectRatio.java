/*
 * Stand-in for the camera view library's aspect ratio type (what CameraView.getAspectRatio
 * returns and what it is set to). The app's own model.AspectRatio is another class.
 */
package com.pelverio.android.cameraview;

/**
 * A ratio of two whole numbers, width to height, such as 4:3.
 */
public class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        // Not reduced: the library's of() turns 8:6 into 4:3.
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}

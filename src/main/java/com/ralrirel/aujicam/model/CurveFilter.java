/*
 * Adds a frame's pixel size, its window rectangle and the source flag to FilterItem. It passes no
 * group and no matrix, and fixes opacity 1 and SRC_ATOP. The large frame drawable stays in
 * getResourceId, while getResId returns the thumbnail.
 */
package com.ralrirel.aujicam.model;

import android.graphics.PorterDuff;
import android.graphics.Rect;

/**
 * A frame: a width x height drawable laid over the photo, whose window (left, top, right,
 * bottom, in the drawable's pixels) shows the photo. It is drawn at full opacity over what lies
 * under it.
 */
public class CurveFilter extends FilterItem {

    private final boolean source;
    private final int width;
    private final int height;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /**
     * source true draws the whole frame; false leaves its window uncovered, so the photo shows
     * there whatever the drawable holds. thumbResId is the small drawable of the frame.
     */
    public CurveFilter(String name, String title, boolean source, int width, int height, int left, int top, int right, int bottom,
                       int resId, int thumbResId, int color, boolean premium) {
        // Opacity 1 and SRC_ATOP are fixed here, so every frame blends the same way. The premium
        // flag is passed up unchanged.
        super(name, title, null, color, null, resId, thumbResId, 1, PorterDuff.Mode.SRC_ATOP, premium);
        this.source = source;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The window, as a new Rect on each call.
     */
    public Rect getRect() {
        // A window from 100,100 to 900,1100 gives a Rect 800 wide and 1000 tall, still measured in
        // the width x height space of the drawable. A fresh object is returned each time, so a
        // caller may change it freely.
        return new Rect(left, top, right, bottom);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean getSource() {
        return source;
    }

    /**
     * The thumbnail drawable.
     */
    public int getResId() {
        // Not an override: FilterItem has no getResId. Unlike getResourceId, this returns the
        // small drawable.
        return getSmallResourceId();
    }
}

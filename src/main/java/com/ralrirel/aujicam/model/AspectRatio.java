/*
 * Holds a named width-to-height pair. The name is fixed; width and height are boxed and can be
 * changed through setRatioX and setRatioY.
 */
package com.ralrirel.aujicam.model;

/**
 * An aspect ratio the crop and the camera can be fixed to: width to height, with the string
 * resource of its name. The ratio X/Y, current/limit and width/height accessors are the same two
 * numbers.
 */
public class AspectRatio {

    private final int name;
    private Integer width;
    private Integer height;

    /**
     * A 4:3 ratio is stored as width 4 and height 3, so getRatioX and getCurrent give 4, and
     * getRatioY and getLimit give 3.
     */
    public AspectRatio(int name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * The string resource of the name.
     */
    public int getNameResource() {
        return name;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Unboxes width. If setRatioX stored null, this and the other int getters throw
     * NullPointerException.
     */
    public int getCurrent() {
        return width;
    }

    public int getLimit() {
        return height;
    }

    public int getRatioX() {
        return width;
    }

    public int getRatioY() {
        return height;
    }

    public void setRatioX(Integer ratioX) {
        this.width = ratioX;
    }

    public void setRatioY(Integer ratioY) {
        this.height = ratioY;
    }
}

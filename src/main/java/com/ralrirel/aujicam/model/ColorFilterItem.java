/*
 * Puts either an AdjustType or a colour filter's drawable, colour and label behind one shape, so
 * one strip can show both kinds. A null adjustType marks a colour filter, and getSwatchOrIcon,
 * getTitle and getKey each branch on that test.
 */
package com.ralrirel.aujicam.model;

/**
 * An entry of the editor's small strips: an adjustment (shown by its icon and title) or a colour
 * filter (shown as a swatch of its colour, with a label; its drawable is laid over the photo).
 */
public class ColorFilterItem {

    private final AdjustType adjustType;
    private final int resourceId;
    private final int color;
    private final String label;

    /**
     * An adjustment: resourceId takes the icon, color is 0 and label is null, so getKey falls back
     * to the enum name and getLabel returns null.
     */
    public ColorFilterItem(AdjustType adjustType) {
        this.adjustType = adjustType;
        this.resourceId = adjustType.getIcon();
        this.color = 0;
        this.label = null;
    }

    /**
     * A colour filter: resourceId is the drawable laid over the photo, color the colour
     * resource of its swatch.
     */
    public ColorFilterItem(int resourceId, int color, String label) {
        this.adjustType = null;
        this.resourceId = resourceId;
        this.color = color;
        this.label = label;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * The swatch colour resource of a colour filter, the icon drawable of an adjustment.
     */
    public int getSwatchOrIcon() {
        // For Brightness this returns its icon drawable. For a filter built with colour C it
        // returns C, not the filter's overlay drawable, which stays in getResourceId.
        return adjustType == null ? color : resourceId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The title string resource of an adjustment; 0 for a colour filter.
     */
    public int getTitle() {
        return adjustType == null ? 0 : adjustType.getTitle();
    }

    /**
     * The adjustment's name, as AdjustType.valueOf reads it back; the label of a colour filter.
     */
    public String getKey() {
        // A colour filter's key is its label, so two filters with the same label share one key. A
        // null label gives a null key.
        return adjustType == null ? label : adjustType.name();
    }
}

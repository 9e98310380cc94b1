/*
 * An immutable record shared by the look and overlay tables. The public constructors all funnel
 * into the protected one, which CurveFilter also calls. Looks put their lookup table in both
 * resource slots, with opacity 1 and no blend mode. Overlays get two drawables and a blend mode
 * and are never premium. The many getters are aliases over these few fields.
 */
package com.ralrirel.aujicam.model;

import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;

import com.ralrirel.aujicam.common.Labeled;

/**
 * One entry of FilterHelper's tables. A look (the filters table) carries a colour matrix and the
 * drawable of its lookup table. An overlay (light leaks, dust, grain, vignette, shadow) carries a
 * large and a small drawable, its own opacity and the blend mode it is drawn with. Every entry
 * has a code (its name), a title, a group and the colour resource its group is shown on.
 */
public class FilterItem implements Labeled {

    private final String name;
    private final String title;
    private final String group;
    private final int color;
    private final ColorMatrix matrix;
    /**
     * Boxed, but every constructor fills it from an int, so it is never null.
     */
    private final Integer resourceId;
    private final Integer smallResourceId;
    /**
     * A float, but the overlay constructor takes an int, so an overlay's opacity is always a whole
     * number such as 0 or 1.
     */
    private final float opacity;
    private final PorterDuff.Mode blendMode;
    private final boolean premium;

    /**
     * A look. lutResource is the drawable of its lookup table; premium looks are locked until the
     * app is fully licensed.
     */
    public FilterItem(String name, String title, String group, int color, ColorMatrix matrix, int lutResource, boolean premium) {
        // The same drawable goes into both slots, so a look's getSmallResourceId is also its
        // lookup table.
        this(name, title, group, color, matrix, lutResource, lutResource, 1, null, premium);
    }

    /**
     * A look without the flag: it counts as premium, so the licence check covers it.
     */
    public FilterItem(String name, String title, String group, int color, ColorMatrix matrix, int lutResource) {
        this(name, title, group, color, matrix, lutResource, true);
    }

    /**
     * An overlay. opacity multiplies the strength it is drawn with: 1 draws it, 0 hides it.
     */
    public FilterItem(String name, String title, String group, int resourceId, int smallResourceId, int color, int opacity, PorterDuff.Mode blendMode) {
        // No matrix is set, and premium is always false for overlays.
        this(name, title, group, color, null, resourceId, smallResourceId, opacity, blendMode, false);
    }

    protected FilterItem(String name, String title, String group, int color, ColorMatrix matrix, int resourceId,
                         int smallResourceId, float opacity, PorterDuff.Mode blendMode, boolean premium) {
        this.name = name;
        this.title = title;
        this.group = group;
        this.color = color;
        this.matrix = matrix;
        this.resourceId = resourceId;
        this.smallResourceId = smallResourceId;
        this.opacity = opacity;
        this.blendMode = blendMode;
        this.premium = premium;
    }

    /**
     * The code the entry is stored and looked up by, e.g. "KJ" or "KJ01".
     */
    @Override
    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Returns the group, not the title. For a CurveFilter, whose group is null, it returns null.
     */
    public String getLabel() {
        return group;
    }

    public String getGroupName() {
        return group;
    }

    /**
     * The colour resource of the entry's group.
     */
    public int getColor() {
        return color;
    }

    /**
     * The lookup table of a look, the full-size drawable of an overlay or frame.
     */
    public Integer getResourceId() {
        return resourceId;
    }

    public Integer getLutResource() {
        return resourceId;
    }

    /**
     * getLutResource, getOverlayResource, getDrawableId and getLargeResId all read the one
     * resourceId field.
     */
    public Integer getOverlayResource() {
        return resourceId;
    }

    public Integer getDrawableId() {
        return resourceId;
    }

    public Integer getLargeResId() {
        return resourceId;
    }

    /**
     * The drawable used on small surfaces and thumbnails.
     */
    public Integer getSmallResourceId() {
        return smallResourceId;
    }

    public Integer getSmallResId() {
        return smallResourceId;
    }

    /**
     * Null for every look in the tables.
     */
    public ColorMatrix getColorMatrix() {
        return matrix;
    }

    public ColorMatrix getMatrix() {
        return matrix;
    }

    /**
     * Always 1 for looks and frames; overlays carry whatever value their table passed.
     */
    public float getOpacity() {
        return opacity;
    }

    public float getAlpha() {
        return opacity;
    }

    /**
     * Null for a look, which is never drawn as a layer.
     */
    public PorterDuff.Mode getBlendMode() {
        return blendMode;
    }

    /**
     * True for a look built without the flag, false for every overlay; a frame carries its own
     * value.
     */
    public boolean isPremium() {
        return premium;
    }
}

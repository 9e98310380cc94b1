/*
 * Gives every kind of strip row one type. Each constructor fills only the fields its kind uses and
 * leaves the rest null or false. isNone, isEditable and getSettingsId tell the kinds apart by
 * which fields are set, and type stays TYPE_FILTER except for recipes. Only the bitmap can change
 * after construction, through setBitmap, once a thumbnail is ready.
 */
package com.ralrirel.aujicam.model;

import android.graphics.Bitmap;

import com.ralrirel.aujicam.common.Labeled;

/**
 * A row of the filter strips and the recipe lists: a group separator, an action button (manage,
 * add), the "none" entry, a filter of one of FilterHelper's tables, or a recipe (macro). A row
 * shows its name, or its default name where the name is missing or a negative number (recipe
 * ids are negative), on its background colour, with its drawable or its thumbnail.
 * <p>
 * c() is the premium lock.
 */
public class FilterListItem implements Labeled {

    public static final String TYPE_FILTER = "TYPE_FILTER";
    public static final String TYPE_MACRO = "TYPE_MACRO";

    private Bitmap bitmap;
    /**
     * Only the button constructors set it; every other row returns null from getResourceId.
     */
    private Integer resourceId;
    private String name;
    private String defaultName;
    private Integer backgroundColor;
    /**
     * Boxed so that rows that are not filters return null from c(). Only the table-entry
     * constructor sets it.
     */
    private Boolean premium;
    /**
     * FilterListItem(false) makes a row with every field empty, which isNone counts as the none
     * entry.
     */
    private boolean header;
    private boolean action;
    private String actionKey;
    private String type = TYPE_FILTER;

    /**
     * A button showing the drawable resourceId.
     */
    public FilterListItem(int resourceId, String defaultName, boolean action) {
        this(resourceId, defaultName, action, null);
    }

    /**
     * A button showing the drawable resourceId; actionKey tells the buttons apart.
     */
    public FilterListItem(int resourceId, String defaultName, boolean action, String actionKey) {
        this.resourceId = resourceId;
        this.defaultName = defaultName;
        this.action = action;
        this.actionKey = actionKey;
    }

    /**
     * The "none" entry, showing the unfiltered picture.
     */
    public FilterListItem(Bitmap bitmap, String defaultName, boolean action, int backgroundColor) {
        this.bitmap = bitmap;
        this.defaultName = defaultName;
        this.action = action;
        this.backgroundColor = backgroundColor;
    }

    /**
     * A group separator when header is true.
     */
    public FilterListItem(boolean header) {
        this.header = header;
    }

    /**
     * The "none" entry, shown as a plain colour.
     */
    public FilterListItem(int backgroundColor, String defaultName) {
        this.backgroundColor = backgroundColor;
        this.defaultName = defaultName;
    }

    /**
     * A recipe: its name is its id as text, its default name the title it was saved under.
     */
    public FilterListItem(Long id, Integer backgroundColor, String title) {
        // An id of -5 gives the name "-5". A null id gives the text "null", so isNone is false
        // even then.
        this.name = String.valueOf(id);
        this.backgroundColor = backgroundColor;
        this.defaultName = title;
        this.type = TYPE_MACRO;
    }

    /**
     * An entry of a FilterHelper table; the bitmap is its thumbnail, or null until one is
     * rendered.
     */
    public FilterListItem(Bitmap bitmap, FilterItem filter) {
        // Copies the code, title, group colour and premium flag out of the filter. The FilterItem
        // itself is not kept.
        this.bitmap = bitmap;
        this.name = filter.getName();
        this.defaultName = filter.getTitle();
        this.backgroundColor = filter.getColor();
        // FilterItem.isPremium returns a primitive, so a table-entry row always holds true or
        // false here, never null.
        this.premium = filter.isPremium();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The drawable shown instead of a thumbnail, or null.
     */
    public Integer getResourceId() {
        return resourceId;
    }

    /**
     * The filter's code, or the recipe's id as text; null for separators, buttons and "none".
     */
    @Override
    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }

    public String getFilterId() {
        return name;
    }

    /**
     * The recipe id as text, or null for any other row.
     */
    public String getSettingsId() {
        // A filter row has a name too, but this returns null for it; only TYPE_MACRO rows return
        // their name.
        return TYPE_MACRO.equals(type) ? name : null;
    }

    public String getDefaultName() {
        return defaultName;
    }

    /**
     * A colour resource, or null.
     */
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isAction() {
        return action;
    }

    public String getActionKey() {
        return actionKey;
    }

    /**
     * True for the row that stands for no filter or no recipe.
     */
    public boolean isNone() {
        // Holds for both none constructors and for FilterListItem(false). It also holds for a
        // button built with action false, since such a button has no name either.
        return !header && !action && name == null;
    }

    /**
     * Recipes open their edit dialog on a long press.
     */
    public boolean isEditable() {
        // The same test as getSettingsId, so every editable row also has a settings id.
        return TYPE_MACRO.equals(type);
    }

    public String getType() {
        return type;
    }

    /**
     * Whether the filter is locked until the app is fully licensed; null for rows that are no
     * filter.
     */
    public Boolean c() {
        return premium;
    }
}

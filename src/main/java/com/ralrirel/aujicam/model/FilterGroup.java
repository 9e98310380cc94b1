/*
 * Adapts one filter category to the expandable-list library's ParentListItem, so the library reads
 * the category's rows from getChildItemList.
 */
package com.ralrirel.aujicam.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of filters in the manage-filters list: a header row showing the name on the given
 * colour, which expands into one row per filter.
 */
public class FilterGroup implements ParentListItem {

    private final String name;
    private final int color;
    /**
     * Typed as Object because ParentListItem's child list is. addItem only adds FilterListItem,
     * but setChildItemList can replace the list with any contents.
     */
    private List<Object> items = new ArrayList<>();

    public FilterGroup(String name, int color) {
        this.name = name;
        this.color = color;
    }

    /**
     * Appends to the list that getChildItemList hands out, so rows keep the order they were added
     * in.
     */
    public void addItem(FilterListItem item) {
        items.add(item);
    }

    /** The category name, also the key kept in the set of hidden categories. */
    public String getName() {
        return name;
    }

    /** The colour resource of the header. */
    public int getColor() {
        return color;
    }

    @Override
    public List<Object> getChildItemList() {
        return items;
    }

    @Override
    public void setChildItemList(List<Object> items) {
        // Replaces the list object, not just its contents; later addItem calls go into the new
        // list.
        this.items = items;
    }
}

/*
 * Stand-in for the expandable list library's parent row type: a row of a RecyclerView list that
 * expands into child rows (implemented by the app's model.FilterGroup).
 */
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

/**
 * Has no isInitiallyExpanded(), which the library's ParentListItem declares.
 */
public interface ParentListItem {

    /** The children shown under this row while it is expanded. */
    List<Object> getChildItemList();

    /** Replaces the children. */
    void setChildItemList(List<Object> children);
}

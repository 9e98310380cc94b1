/*
 * Stand-in for the expandable list library's wrapper of a parent row, which keeps whether the row
 * is expanded.
 */
package com.bignerdranch.expandablerecyclerview.Model;

public class ParentWrapper {

    private final ParentListItem parent;
    private boolean expanded;

    public ParentWrapper(ParentListItem parent) {
        this.parent = parent;
    }

    /** The parent row itself. */
    public ParentListItem getParentListItem() {
        return parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

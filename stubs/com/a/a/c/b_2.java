/*
 * Stand-in for the expandable list library's wrapper of a parent row, which keeps whether the row
 * is expanded.
 */
package com.a.a.c;

public class b_2 {

    private final a_2 parent;
    private boolean expanded;

    public b_2(a_2 parent) {
        this.parent = parent;
    }

    /** The parent row itself. */
    public a_2 a() {
        return parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

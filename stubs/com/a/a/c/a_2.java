/*
 * Stand-in for the expandable list library's parent row type: a row of a RecyclerView list that
 * expands into child rows (implemented by the app's model.FilterGroup).
 */
package com.a.a.c;

import java.util.List;

public interface a_2 {

    /** The children shown under this row while it is expanded. */
    List<Object> a();

    /** Replaces the children. */
    void a(List<Object> children);
}

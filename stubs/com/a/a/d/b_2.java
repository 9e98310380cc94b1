/*
 * Stand-in for the expandable list library's view holder of a parent row. Tapping the row
 * expands or collapses it.
 */
package com.a.a.d;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b_2 extends RecyclerView.ViewHolder {

    private boolean expanded;

    public b_2(View itemView) {
        super(itemView);
    }

    /** Whether the row it shows is expanded. */
    public boolean w() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

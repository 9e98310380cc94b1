/*
 * Stand-in for the expandable list library's view holder of a parent row. Tapping the row
 * expands or collapses it.
 */
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Handles no taps itself, unlike the library's; this stub's adapter does.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    private boolean expanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    /** Whether the row it shows is expanded. */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

/*
 * Holds one page view for a recycling pager adapter and tracks whether that view is currently in a
 * container and which position it shows. attach and detach add and remove the view and set
 * isAttached, so the adapter must call them in pairs. onSaveInstanceState packs the view tree's
 * state into a Bundle under a single key, and onRestoreInstanceState reads it back from that same
 * key.
 */
package com.stfalcon.frescoimageviewer.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder of RecyclingPagerAdapter: one page view, whether it is in the pager, the position it
 * shows, and the saved state of its view tree.
 */
public abstract class ViewHolder {

    /**
     * Key of the view tree state inside the Parcelable that onSaveInstanceState() returns.
     */
    private static final String STATE = "b_2.views";

    public final View itemView;
    /**
     * Set to true by attach and to false by detach; the adapter reads it to tell a page in use
     * from one it can reuse.
     */
    boolean isAttached;
    /**
     * Changed only by attach, so after detach it still holds the last position the view showed.
     */
    int position;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Puts the view into the pager for the given position.
     */
    void attach(ViewGroup parent, int position) {
        isAttached = true;
        this.position = position;
        // addView throws if the view already has a parent, so a holder must be detached before it
        // is attached again.
        parent.addView(itemView);
    }

    /**
     * Takes the view out of the pager; the holder can then be reused.
     */
    void detach(ViewGroup parent) {
        parent.removeView(itemView);
        isAttached = false;
    }

    /**
     * Restores a state from onSaveInstanceState(); null or any other Parcelable leaves the views as
     * they are.
     */
    void onRestoreInstanceState(Parcelable state) {
        // A null state fails the instanceof check, so a restore with no saved state changes
        // nothing.
        if (state instanceof Bundle) {
            SparseArray<Parcelable> views = ((Bundle) state).getSparseParcelableArray(STATE);
            // A Bundle without the key yields null here, and the views keep their current state.
            if (views != null)
                itemView.restoreHierarchyState(views);
        }
    }

    Parcelable onSaveInstanceState() {
        SparseArray<Parcelable> views = new SparseArray<>();
        // Only views that have an id are stored by saveHierarchyState; views without one come back
        // in their default state.
        itemView.saveHierarchyState(views);
        Bundle state = new Bundle();
        // onRestoreInstanceState reads this same key; changing it on one side only would make
        // every restore a no-op.
        state.putSparseParcelableArray(STATE, views);
        return state;
    }
}

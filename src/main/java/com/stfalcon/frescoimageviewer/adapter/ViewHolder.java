package com.stfalcon.frescoimageviewer.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder of RecyclingPagerAdapter: one page view, whether it is in the pager (c), the position it shows (d),
 * and the saved state of its view tree.
 */
public abstract class ViewHolder {

    /**
     * Key of the view tree state inside the Parcelable that b() returns.
     */
    private static final String STATE = "b_2.views";

    public final View b;
    boolean c;
    int d;

    public ViewHolder(View itemView) {
        b = itemView;
    }

    /**
     * Puts the view into the pager for the given position.
     */
    void a(ViewGroup parent, int position) {
        c = true;
        d = position;
        parent.addView(b);
    }

    /**
     * Takes the view out of the pager; the holder can then be reused.
     */
    void a(ViewGroup parent) {
        parent.removeView(b);
        c = false;
    }

    /**
     * Restores a state from b(); null or any other Parcelable leaves the views as they are.
     */
    void a(Parcelable state) {
        if (state instanceof Bundle) {
            SparseArray<Parcelable> views = ((Bundle) state).getSparseParcelableArray(STATE);
            if (views != null)
                b.restoreHierarchyState(views);
        }
    }

    Parcelable b() {
        SparseArray<Parcelable> views = new SparseArray<>();
        b.saveHierarchyState(views);
        Bundle state = new Bundle();
        state.putSparseParcelableArray(STATE, views);
        return state;
    }
}

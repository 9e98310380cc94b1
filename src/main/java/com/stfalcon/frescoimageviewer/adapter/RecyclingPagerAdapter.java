package com.stfalcon.frescoimageviewer.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that reuses view holders per view type and keeps their saved states.
 */
public abstract class RecyclingPagerAdapter<VH extends ViewHolder> extends PagerAdapter {

    public static boolean a;
    private static final String c = "a";
    /**
     * Bundle key for the saved holder states.
     */
    private static final String b = c;

    /**
     * One holder pool per view type.
     */
    private SparseArray<RecycleCache> d = new SparseArray<>();
    /**
     * Saved holder states, keyed by e(position).
     */
    private SparseArray<Parcelable> e = new SparseArray<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ViewHolder) {
            ((ViewHolder) object).a(container);
        }
    }

    @Override public int getCount() {
        return c();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        int viewType = f(position);

        // Get a new or existing view holder.
        if (d.get(viewType) == null) d.put(viewType, new RecycleCache(this));
        // Reuses an inactive holder of this view type, or creates one.
        ViewHolder holder = d.get(viewType).a(container, viewType);

        // Setup view holder.
        holder.a(container, position);
        a((VH) holder, position);
        // Gets null when no state was saved for this key.
        holder.a(e.get(e(position)));

        return holder;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return object instanceof ViewHolder && ((ViewHolder) object).b == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            SparseArray stateSparse = bundle.containsKey(b)
                    ? bundle.getSparseParcelableArray(b) : null;
            // A missing key gives an empty array, so later lookups return null instead of
            // throwing.
            e = stateSparse == null ? new SparseArray<Parcelable>() : stateSparse;
        }
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        for (ViewHolder holder : d()) {
            // Only active holders are captured. Entries for other keys keep their last saved
            // state.
            e.put(e(holder.d), holder.b());
        }
        bundle.putSparseParcelableArray(b, e);
        return bundle;
    }

    private List<ViewHolder> d() {
        List<ViewHolder> activeHolders = new ArrayList<>();
        for (int i = 0, size = d.size(); i < size; i++) {
            RecycleCache holderPool = d.get(d.keyAt(i));
            for (ViewHolder holder : holderPool.b) {
                if (holder.c) {
                    activeHolders.add(holder);
                }
            }
        }
        return activeHolders;
    }

    /** Always report items as changed so that their views are recreated. */
    @Override public int getItemPosition(Object object) {
        // Makes ViewPager destroy and re-create every item on notifyDataSetChanged, so bindings
        // are never stale.
        return POSITION_NONE;
    }

    /** Key under which the state of the item at the given position is saved. */
    public int e(int position) {
        return position;
    }

    /** View type of the item at the given position. */
    public int f(int position) {
        return 0;
    }

    /**
     * Returns total number of items held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    public abstract int c();

    /**
     * Creates a new view holder of the given view type.
     *
     * @param parent The ViewGroup the holder's view will be added to.
     * @param viewType The view type of the new holder.
     *
     * @return A new view holder.
     */
    public abstract VH c(ViewGroup parent, int viewType);

    /**
     * Binds the item at the given position to the view holder.
     *
     * @param holder The view holder to update.
     * @param position The position of the item within the adapter's data set.
     */
    public abstract void a(VH holder, int position);

    private static class RecycleCache {

        private final RecyclingPagerAdapter a;
        private final List<ViewHolder> b;

        RecycleCache(RecyclingPagerAdapter adapter) {
            this.a = adapter;
            b = new ArrayList<>();
        }

        /**
         * Returns the first holder whose c flag is clear. Holders are added but never removed, so
         * the pool size is the peak number in use at once.
         */
        ViewHolder a(ViewGroup container, int viewType) {
            // Look for a view holder that isn't currently active.
            int size = b.size();
            for (int i = 0; i < size; i++) {
                ViewHolder holder = b.get(i);
                if (!holder.c) {
                    return holder;
                }
            }

            // Create a new view holder.
            ViewHolder holder = a.c(container, viewType);
            b.add(holder);
            return holder;
        }

    }

}

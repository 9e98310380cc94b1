/*
 * Brings RecyclerView-style holders to ViewPager. instantiateItem takes a holder from a pool for
 * its view type, attaches it, binds it and restores any saved state. destroyItem only detaches the
 * holder, so the pool can hand it out again. saveState snapshots the attached holders into
 * savedStates and restoreState reads them back, both keyed by getItemId. Subclasses supply the
 * count, holder creation and binding, and may override getItemId and getItemViewType.
 */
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

    public static boolean DEBUG;
    /**
     * Bundle key for the saved holder states.
     */
    private static final String STATE = "a";

    /**
     * One holder pool per view type.
     */
    private SparseArray<RecycleCache> recycleCaches = new SparseArray<>();
    /**
     * Saved holder states, keyed by getItemId(position).
     */
    private SparseArray<Parcelable> savedStates = new SparseArray<>();

    /**
     * The holder is not removed from its pool; getFreeViewHolder hands it out again once its
     * isAttached flag is clear.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ViewHolder) {
            ((ViewHolder) object).detach(container);
        }
    }

    @Override public int getCount() {
        return getItemCount();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // The view type chooses the pool, so a holder is only ever reused for items of the type it
        // was created for.
        int viewType = getItemViewType(position);

        // Get a new or existing view holder.
        if (recycleCaches.get(viewType) == null) recycleCaches.put(viewType, new RecycleCache(this));
        // Reuses an inactive holder of this view type, or creates one.
        ViewHolder holder = recycleCaches.get(viewType).getFreeViewHolder(container, viewType);

        // Setup view holder.
        holder.attach(container, position);
        // Unchecked cast. The pools hold only holders made by this adapter's onCreateViewHolder,
        // which returns VH.
        onBindViewHolder((VH) holder, position);
        // Gets null when no state was saved for this key.
        holder.onRestoreInstanceState(savedStates.get(getItemId(position)));

        // The holder is the page's key object, which isViewFromObject matches against its itemView
        // and destroyItem receives back.
        return holder;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return object instanceof ViewHolder && ((ViewHolder) object).itemView == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Any state that is not a Bundle leaves savedStates as it was.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Setting the loader before reading lets the holders' own Parcelable classes be
            // rebuilt from the bundle.
            bundle.setClassLoader(loader);
            SparseArray stateSparse = bundle.containsKey(STATE)
                    ? bundle.getSparseParcelableArray(STATE) : null;
            // A missing key gives an empty array, so later lookups return null instead of
            // throwing.
            savedStates = stateSparse == null ? new SparseArray<Parcelable>() : stateSparse;
        }
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        // Example: with holders for positions 2, 3 and 4 attached, keys 2, 3 and 4 are
        // overwritten, while a key 0 saved earlier is kept.
        for (ViewHolder holder : getAttachedViewHolders()) {
            // Only active holders are captured. Entries for other keys keep their last saved
            // state.
            savedStates.put(getItemId(holder.position), holder.onSaveInstanceState());
        }
        // The same SparseArray is both put in the bundle and kept in the field, so later saves
        // keep adding to it.
        bundle.putSparseParcelableArray(STATE, savedStates);
        return bundle;
    }

    /**
     * Walks each pool by index because SparseArray has no iterator. Results come in view-type key
     * order, then in pool order.
     */
    private List<ViewHolder> getAttachedViewHolders() {
        List<ViewHolder> activeHolders = new ArrayList<>();
        for (int i = 0, size = recycleCaches.size(); i < size; i++) {
            RecycleCache holderPool = recycleCaches.get(recycleCaches.keyAt(i));
            for (ViewHolder holder : holderPool.caches) {
                if (holder.isAttached) {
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
    public int getItemId(int position) {
        // With this default, state follows position: a page that moves to a new position gets the
        // state saved for whatever was there before. A subclass can override it to key state by a
        // stable id.
        return position;
    }

    /** View type of the item at the given position. */
    public int getItemViewType(int position) {
        // With the single default type, there is only one pool.
        return 0;
    }

    /**
     * Returns total number of items held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    public abstract int getItemCount();

    /**
     * Creates a new view holder of the given view type.
     *
     * @param parent The ViewGroup the holder's view will be added to.
     * @param viewType The view type of the new holder.
     *
     * @return A new view holder.
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Binds the item at the given position to the view holder.
     *
     * @param holder The view holder to update.
     * @param position The position of the item within the adapter's data set.
     */
    public abstract void onBindViewHolder(VH holder, int position);

    private static class RecycleCache {

        /**
         * Kept only so the pool can call onCreateViewHolder.
         */
        private final RecyclingPagerAdapter adapter;
        private final List<ViewHolder> caches;

        RecycleCache(RecyclingPagerAdapter adapter) {
            this.adapter = adapter;
            caches = new ArrayList<>();
        }

        /**
         * Returns the first holder whose isAttached flag is clear. Holders are added but never
         * removed, so the pool size is the peak number in use at once.
         */
        ViewHolder getFreeViewHolder(ViewGroup container, int viewType) {
            // Look for a view holder that isn't currently active.
            int size = caches.size();
            for (int i = 0; i < size; i++) {
                ViewHolder holder = caches.get(i);
                if (!holder.isAttached) {
                    return holder;
                }
            }

            // Create a new view holder.
            ViewHolder holder = adapter.onCreateViewHolder(container, viewType);
            // Added to the pool unattached. instantiateItem attaches it right after, which stops
            // the next call from handing it out again.
            caches.add(holder);
            return holder;
        }

    }

}

/*
 * Shows filter categories in an expandable list where category 0 holds the enabled filters, kept
 * in step with the enabledIds name list. Rows assume category 0's header at row 0 and, while it is
 * expanded, its filters at rows 1 to enabledIds.size(). Only those rows can be dragged, and
 * onItemMoved reorders enabledIds and the rows together. Ticking a filter's checkbox adds it to or
 * removes it from category 0 and enabledIds, inserting or removing its row only while category 0
 * is expanded. Previews render in a background task on first bind, are cached on the item and are
 * freed by recycleBitmaps().
 */
package com.ralrirel.aujicam.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.ItemCallback;
import com.ralrirel.aujicam.common.ItemMoveListener;
import com.ralrirel.aujicam.common.ValueCallback;
import com.ralrirel.aujicam.model.FilterGroup;
import com.ralrirel.aujicam.model.FilterListItem;
import com.ralrirel.aujicam.main.filter.adapter.FilterBitmapProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FilterAdapter extends BaseFilterAdapter implements ItemMoveListener {
    private final ItemCallback<String> names;
    /**
     * Names of enabled filters in display order; entry i belongs to adapter row i + 1.
     */
    private final List<String> enabledIds;
    /**
     * Names of categories that start collapsed; the toggle callback adds or removes a name on each
     * expand or collapse.
     */
    private final Set<String> filterIds;
    private final Bitmap placeholder;
    /**
     * Every filter of every category, flattened in order; a filter's index here is what the
     * renderer receives.
     */
    private final List<FilterListItem> filters = new ArrayList<>();
    private final Context context;
    private final List<Object> selectedItems;
    private final List<ParentListItem> categories;
    private FilterBitmapProvider renderer;
    /**
     * Whether category 0 is expanded, as last seen when bind ran for position 0.
     */
    private boolean categoryExpanded;
    private int lastPosition = 0;

    public FilterAdapter(final Context context, final Set<String> filterIds, final List<String> enabledIds,
                         List<ParentListItem> categories, ItemCallback<String> names,
                         Bitmap placeholder, FilterBitmapProvider renderer) {

        super(context, categories);
        this.context = context;
        // This runs before the other fields are assigned. It only reads its argument and filters,
        // which is initialised at declaration. Any item that isn't a FilterListItem throws
        // ClassCastException.
        collectFilters(categories);

        this.names = names;
        this.renderer = renderer;
        this.placeholder = placeholder;
        this.categories = categories;
        // selectedItems starts from category 0's items and is written back with
        // categories.get(0).setChildItemList(selectedItems) on every checkbox change.
        this.selectedItems = this.categories.get(0).getChildItemList();
        this.enabledIds = enabledIds;
        this.filterIds = filterIds;
        // Must follow the assignment of filterIds, which isInitiallyCollapsed reads for each
        // category.
        setInitialExpansion();

        setToggleCallback(new ValueCallback<ParentListItem>() {
            @Override
            public void onResult(ParentListItem item) {
                String id = ((FilterGroup) item).getName();
                if (filterIds.contains(id))
                    filterIds.remove(id);
                else filterIds.add(id);
            }
        });
    }

    /**
     * Appends every child of every category without clearing filters first; with categories of 2
     * and 3 filters, one call adds 5 entries. indexOf returns the first match, so a filter's
     * render index comes from its first appearance.
     */
    private void collectFilters(List<ParentListItem> categories) {
        for (ParentListItem category : categories) {
            for (Object filterObj : category.getChildItemList()) {
                FilterListItem filter = (FilterListItem) filterObj;
                filters.add(filter);
            }
        }
    }

    @Override
    protected boolean isInitiallyCollapsed(ParentWrapper item) {
        FilterGroup group = (FilterGroup) item.getParentListItem();
        // A group starts collapsed only when its name is in filterIds.
        return filterIds.contains(group.getName());
    }

    // Create new views
    @Override
    public FilterAdapter.FilterCategoryViewHolder onCreateParentViewHolder(ViewGroup parent) {
        return createCategoryHolder(parent);
    }

    @Override
    public ManageFilterViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return createFilterHolder(parent);
    }

    public FilterCategoryViewHolder createCategoryHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_category_item, parent, false);
        return new FilterCategoryViewHolder(v);
    }

    public ManageFilterViewHolder createFilterHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_filter_item, parent, false);
        return new ManageFilterViewHolder(v);
    }

    // Replace the contents of a view
    @Override
    public void onBindParentViewHolder(ParentViewHolder holder, int position, Object item) {
        bindCategory((FilterCategoryViewHolder) holder, position, item);
    }

    public void bindCategory(FilterCategoryViewHolder holder, int position, Object item) {
        holder.bind((FilterGroup) item, position);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int position, Object item) {
        bindFilter((ManageFilterViewHolder) holder, position, item);
    }

    public void bindFilter(ManageFilterViewHolder holder, int position, Object item) {
        holder.bind(context, (FilterListItem) item, position);
    }

    @Override
    public void toggleParent(int position) {
        // Position 0 never reaches super.toggleParent. Any other position refreshes the whole list.
        if (position != 0) {
            super.toggleParent(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public boolean onItemMoved(final int oldPosition, final int newPosition) {
        // Rows 1 to enabledIds.size() hold enabled filters; with 3 enabled, a drop on row 4 or
        // later returns false and changes nothing.
        if (newPosition > enabledIds.size())
            return false;
        // Row 0 is category 0's header, so row r maps to enabledIds index r - 1: moving row 1 to
        // row 3 swaps entries 0 and 2. For neighbouring rows a swap is the same as a one-step
        // move.
        Collections.swap(enabledIds, oldPosition - 1, newPosition - 1);
        // rows, the base adapter's row list, gets the same exchange so the shown order follows
        // enabledIds.
        Collections.swap(rows, oldPosition, newPosition);
        notifyItemMoved(oldPosition, newPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {

    }

    /**
     * Matches on getName() rather than identity and returns null when nothing matches.
     */
    private FilterListItem findFilter(List<Object> selectedItems, String name) {
        // The raw cast makes any entry that isn't a FilterListItem throw ClassCastException inside
        // the loop.
        for (FilterListItem item : (List<FilterListItem>) (List) selectedItems)
            if (item.getName().equals(name))
                return item;

        return null;
    }

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public class FilterCategoryViewHolder extends ParentViewHolder {

        public final View root;
        public final TextView titleView;
        public final View mainLayout;
        public final View hideIcon;
        private final View showIcon;

        public FilterCategoryViewHolder(View v) {
            super(v);

            root = v;

            showIcon = v.findViewById(R.id.show);
            hideIcon = v.findViewById(R.id.hide);
            titleView = (TextView) v.findViewById(R.id.category_name);
            mainLayout = v.findViewById(R.id.main_layout);
        }


        public void bind(FilterGroup group, int position) {
            // Position 0 also records its state in categoryExpanded, which the checkbox listener
            // reads to decide whether to call addChildRow or removeChildRow before refreshing.
            if (!isExpanded()) {
                showIcon.setVisibility(View.VISIBLE);
                hideIcon.setVisibility(View.GONE);

                if (position == 0)
                    categoryExpanded = false;

                // Collapsed groups use their own colour with white text; expanded ones are light
                // gray with gray text.
                mainLayout.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, group.getColor()));
                titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
            } else {
                showIcon.setVisibility(View.GONE);
                hideIcon.setVisibility(View.VISIBLE);

                // Category 0 shows neither icon while expanded, matching toggleParent, which
                // ignores its header.
                if (position == 0) {
                    categoryExpanded = true;
                    hideIcon.setVisibility(View.GONE);
                }

                mainLayout.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.light_gray));
                titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.gray));
            }
            titleView.setText(group.getName());
        }

    }

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public class ManageFilterViewHolder extends ChildViewHolder {
        public TextView nameView;
        public TextView idView;
        public CheckBox activeCheck;
        /**
         * True only for rows within the enabled range; isDraggable() reports it.
         */
        Boolean movable = false;
        private ImageView imageView;
        private ImageView moveHandle;
        private BitmapLoadTask bitmapTask;

        public ManageFilterViewHolder(View v) {
            super(v);

            nameView = (TextView) v.findViewById(R.id.name);
            idView = (TextView) v.findViewById(R.id.id);
            imageView = (ImageView) v.findViewById(R.id.image);
            activeCheck = (CheckBox) v.findViewById(R.id.active);
            moveHandle = (ImageView) v.findViewById(R.id.move_handler);
        }

        public boolean isDraggable() {
            return movable;
        }

        public void bind(Context context, final FilterListItem item, int position) {
            // Rows up to enabledIds.size() are enabled filters and get a drag handle; every later
            // row has none.
            if (position <= enabledIds.size()) {
                this.movable = true;
                this.moveHandle.setVisibility(View.VISIBLE);
            } else {
                this.movable = false;
                this.moveHandle.setVisibility(View.GONE);
            }

            // The old listener is removed before setChecked, so rebinding a recycled holder cannot
            // fire it and change the lists.
            activeCheck.setOnCheckedChangeListener(null);
            if (enabledIds.contains(item.getName()))
                activeCheck.setChecked(true);
            else
                activeCheck.setChecked(false);

            // A render still running for the filter this holder showed before is cancelled, so it
            // cannot show that filter's preview here.
            if (bitmapTask != null) {
                bitmapTask.cancel(false);
            }
            // When item.getBitmap() is null, the preview is rendered in the background and handed
            // back with setBitmap(bitmap) before it is shown.
            if (item.getBitmap() == null) {
                bitmapTask = new BitmapLoadTask();
                bitmapTask.execute(new FilterListItem[]{item});
            } else
                imageView.setImageBitmap(item.getBitmap());

            nameView.setText(item.getDefaultName());

            // getBackgroundColor() yields a drawable resource id; without one the label has no
            // background and gray text.
            if (item.getBackgroundColor() != null) {
                idView.setBackgroundResource(item.getBackgroundColor());
                idView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
            } else {
                idView.setBackground(null);
                idView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.gray));
            }
            idView.setText(item.getName());

            activeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // selectedItems is category 0's child list, so adding here and writing it
                        // back keeps the category, enabledIds and, while expanded, the rows in
                        // step.
                        selectedItems.add(item);
                        categories.get(0).setChildItemList(selectedItems);
                        collectFilters(categories);
                        enabledIds.add(item.getName());

                        if (categoryExpanded) {
                            // selectedItems.size() is read after the add, so it is the new count:
                            // 3 once a third filter is enabled.
                            FilterAdapter.this.addChildRow(selectedItems.size(), item);
                            notifyDataSetChanged();
                        } else
                            notifyDataSetChanged();

                        Log.d("notifyItemInserted", "" + selectedItems.indexOf(item));
                    } else {
                        // Looked up by name, since category 0 may hold a different instance with
                        // that name; position is taken before the removal, which would shift it.
                        FilterListItem foundItem = findFilter(selectedItems, item.getName());
                        int position = selectedItems.indexOf(item);
                        selectedItems.remove(foundItem);
                        categories.get(0).setChildItemList(selectedItems);
                        collectFilters(categories);
                        enabledIds.remove(item.getName());

                        if (categoryExpanded) {
                            FilterAdapter.this.removeChildRow(position, foundItem);
                            notifyDataSetChanged();
                        } else
                            notifyDataSetChanged();

                        Log.d("notifyItemRemoved", "" + position);
                    }
                }
            });
        }

        /**
         * Renders one preview: onPreExecute and onPostExecute run on the UI thread, doInBackground
         * on a worker, and a task cancelled with cancel(false) never reaches onPostExecute.
         */
        public class BitmapLoadTask extends AsyncTask {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadBitmap((FilterListItem[]) params);
            }

            @Override
            protected void onPostExecute(Object bitmap) {
                showBitmap((Bitmap) bitmap);
            }

            @Override
            protected void onPreExecute() {
                // The launcher icon stands in while the preview renders.
                imageView.setImageResource(R.mipmap.ic_launcher);
            }

            protected Bitmap loadBitmap(FilterListItem... params) {

                // The renderer receives the filter, its index in filters and the shared
                // placeholder bitmap.
                Bitmap bitmap = renderer.renderFilter(FilterAdapter.this.context, params[0], filters.indexOf(params[0]), placeholder);
                // Caching on the item lets later binds show it without rendering; this write
                // happens on the worker thread.
                params[0].setBitmap(bitmap);
                return bitmap;
            }

            protected void showBitmap(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Frees every cached preview; the items keep their references, so these bitmaps must not be
     * drawn afterwards.
     */
    public void recycleBitmaps() {
        for (FilterListItem item : filters)
            if (item != null && item.getBitmap() != null)
                item.getBitmap().recycle();

    }
}

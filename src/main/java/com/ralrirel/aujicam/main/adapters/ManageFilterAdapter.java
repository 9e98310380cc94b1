/*
 * Runs a reorderable list of filters on a manage screen. Each row shows the item's cached bitmap.
 * When the item has none, the row starts an AsyncTask that renders a thumbnail through the
 * supplied FilterBitmapProvider and stores it back on the item. Moving a row swaps entries in both
 * the filters list and the caller's order list, so the two lists must stay aligned index by index.
 * Recycled rows have their Glide requests cleared, and recycleBitmaps frees the cached thumbnails
 * once the screen is finished.
 */
package com.ralrirel.aujicam.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.ItemMoveListener;
import com.ralrirel.aujicam.main.filter.adapter.FilterBitmapProvider;
import com.ralrirel.aujicam.model.FilterListItem;

import java.util.Collections;
import java.util.List;

/**
 * Rows are drawn from filters; drag moves swap the rows and, alike, the separate order list passed
 * in by the caller.
 */
public class ManageFilterAdapter extends RecyclerView.Adapter<ManageFilterAdapter.ManageFilterViewHolder> implements ItemMoveListener {
    private final Context context;
    private final List<FilterListItem> filters;
    /**
     * Owned by the caller and changed in place by onItemMoved. It must have at least as many
     * entries as filters, or Collections.swap throws IndexOutOfBoundsException for a position past
     * its end.
     */
    private final List<Long> order;
    private final FilterBitmapProvider bitmapProvider;
    /**
     * Passed unchanged as the last argument of renderFilter for every thumbnail this adapter
     * renders.
     */
    private final Bitmap placeholderBitmap;

    public ManageFilterAdapter(Context context, List<FilterListItem> filters, List<Long> order, Bitmap placeholderBitmap, FilterBitmapProvider bitmapProvider) {
        this.filters = filters;
        this.context = context;
        this.bitmapProvider = bitmapProvider;
        this.placeholderBitmap = placeholderBitmap;
        this.order = order;
    }
    @Override
    public ManageFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_filter_item, parent, false);
        return new ManageFilterViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(ManageFilterViewHolder viewHolder, int position)
    {
        FilterListItem filterItem = filters.get(position);
        viewHolder.bind(context, filterItem, position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // Collections.swap exchanges exactly two entries and does not shift the ones between them.
        // For example, a move from 0 to 1 exchanges entries 0 and 1 in both lists, so both lists
        // keep the same order.
        Collections.swap(filters, fromPosition, toPosition);
        Collections.swap(order, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports the move as accepted.
        return true;
    }

    /**
     * Swipes are ignored, so no row is ever removed from this list.
     */
    @Override
    public void onItemSwiped(int position) {
    }
    @Override
    public void onViewRecycled(ManageFilterViewHolder holder)
    {
        super.onViewRecycled(holder);
        // The holder is checked before Glide.clear is given its image view.
        if(holder!=null){
            Glide.clear(holder.imageView);
        }
    }
    /**
     * Calls recycle() on every non-null getBitmap(), after which those bitmaps can no longer be
     * drawn, so call this only once the list is no longer shown.
     */
    public void recycleBitmaps()
    {
        for(FilterListItem filter :filters){
            if(filter!=null && filter.getBitmap()!=null)
                filter.getBitmap().recycle();
        }
    }
    public class ManageFilterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView idView;
        private final ImageView imageView;
        private final ImageView moveHandle;
        public CheckBox activeBox;
        Boolean isSelected = false;
        /**
         * The last task this holder started, kept so the next bind can cancel it.
         */
        private ThumbnailLoadTask thumbnailTask;

        public ManageFilterViewHolder(View itemView) {
            super(itemView);
            nameView = ((TextView) itemView.findViewById(R.id.name));
            idView = ((TextView) itemView.findViewById(R.id.id));
            imageView = ((ImageView) itemView.findViewById(R.id.image));
            activeBox = ((CheckBox) itemView.findViewById(R.id.active));
            moveHandle = ((ImageView) itemView.findViewById(R.id.move_handler));
        }

        public void bind(final Context context, final FilterListItem filterItem, int position)
        {
            moveHandle.setVisibility(View.VISIBLE);
            // The checkbox is hidden, and any checked-change listener left from an earlier binding
            // is removed.
            activeBox.setVisibility(View.GONE);
            activeBox.setOnCheckedChangeListener(null);
            // A render still running for the row this holder showed before is cancelled, so it
            // cannot show that row's thumbnail here.
            if (thumbnailTask != null) {
                // cancel(false) does not interrupt the render. doInBackground still finishes and
                // caches the bitmap on its own item, but onPostExecute is skipped, so the image
                // view is left alone.
                thumbnailTask.cancel(false);
            }
            // A null getBitmap() starts a background render; otherwise the existing bitmap is shown at
            // once with no task.
            if (filterItem.getBitmap() == null) {
                thumbnailTask = new ThumbnailLoadTask();
                thumbnailTask.execute(filterItem);
            } else {
                imageView.setImageBitmap(filterItem.getBitmap());
            }
            nameView.setText(filterItem.getDefaultName());
            if(filterItem.getBackgroundColor()!=null)
            {
                // getBackgroundColor() is used as a resource id for the label background. With a
                // background the text is white; without one it is gray on no background.
                idView.setBackgroundResource(filterItem.getBackgroundColor());
                idView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }else{
                idView.setBackground(null);
                idView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            }
            // The label text is always the recipe string, whatever the item.
            idView.setText(R.string.recipe);
        }
        // Renders the filter thumbnail off the UI thread and caches it on the item
        public class ThumbnailLoadTask extends AsyncTask<FilterListItem, Void, Bitmap> {

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the render starts, so the launcher icon fills the
                // row until the thumbnail arrives.
                imageView.setImageResource(R.mipmap.ic_launcher);
            }

            protected Bitmap decodeThumbnail(FilterListItem...filters)
            {
                // The index passed is the item's position in the adapter's list at render time. It
                // reflects any drag moves, is -1 if the item is no longer in the list, and is the
                // first match if the item appears twice.
                Bitmap bitmap = bitmapProvider.renderFilter(context, filters[0], ManageFilterAdapter.this.filters.indexOf(filters[0]),placeholderBitmap);
                // Caching the result on the item lets later binds show it at once without starting
                // a new task.
                filters[0].setBitmap(bitmap);
                return bitmap;
            }
            @Override
            protected Bitmap doInBackground(FilterListItem... params) {
                return decodeThumbnail(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Only runs for tasks that were not cancelled, so only the holder's current item
                // reaches the image view.
                showThumbnail(bitmap);
            }

            protected void showThumbnail(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

        }
    }
}

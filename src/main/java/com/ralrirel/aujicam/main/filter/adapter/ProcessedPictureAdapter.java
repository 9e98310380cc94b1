/*
 * Binds a list of filter entries to thumbnail cells, marks the selected entry with an overlay, and
 * reports taps and long taps to callbacks with the entry's list index and name. Header entries
 * show only a separator. Entries that have neither a bitmap nor a resource id are rendered in the
 * background by ThumbnailLoadTask through the FilterBitmapProvider. The result is stored on the
 * entry, so later binds show it directly. selectedPosition is shared by all holders: a tap updates
 * it and rebinds the whole list, which moves the overlay.
 */
package com.ralrirel.aujicam.main.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.KeyedCallback;
import com.ralrirel.aujicam.model.FilterListItem;

import java.util.List;

public class ProcessedPictureAdapter extends RecyclerView.Adapter<ProcessedPictureAdapter.ViewHolder> {
    private final KeyedCallback<String> itemClickListener;
    private KeyedCallback<String> itemLongClickListener;
    private List<FilterListItem> items;
    private final Context context;
    /**
     * The short constructor keeps this default overlay; the long one replaces it with the recipe
     * overlay.
     */
    private int selectedOverlayRes = R.drawable.selected_filter_overlay;
    /**
     * Stays null with the short constructor, and the thumbnail task then falls back to the bitmap
     * of the first or second entry.
     */
    private Bitmap placeholderBitmap;
    private int selectedPosition = 0;
    private FilterBitmapProvider imageProcessor;

    /**
     * Full constructor: it adds a long-tap callback, a placeholder bitmap used as the render
     * source, and the recipe selection overlay.
     */
    public ProcessedPictureAdapter(Context context, Bitmap placeholderBitmap, List<FilterListItem> items, KeyedCallback<String> itemClickListener,
                                   KeyedCallback<String> itemLongClickListener, FilterBitmapProvider imageProcessor) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.imageProcessor = imageProcessor;
        this.itemLongClickListener = itemLongClickListener;
        this.selectedOverlayRes = R.drawable.selected_receipe_overlay;
        this.placeholderBitmap = placeholderBitmap;
    }

    /**
     * Short constructor: it has no long-tap callback and no placeholder, so rendering takes its
     * source from the first entries of the list.
     */
    public ProcessedPictureAdapter(Context context, List<FilterListItem> items, KeyedCallback<String> itemClickListener,
                                   FilterBitmapProvider imageProcessor) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.imageProcessor = imageProcessor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.processed_picture_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilterListItem item = items.get(position);
        holder.bind(context, item, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter before the new items are
     * shown.
     */
    public void setItems(List<FilterListItem> items) {
        this.items = items;
    }

    /**
     * Parses the text as a long number: "-3" gives true, while "5", "abc" and null give false,
     * because any parse failure is caught.
     */
    private boolean isNegativeNumber(String string) {
        try {
            return Long.parseLong(string) < 0;
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null) {
            // Cancels any Glide load aimed at the recycled thumbnail, so a late result cannot
            // appear in the reused cell.
            Glide.clear(holder.thumbnail);
        }
    }

    /**
     * Does not rebind; the overlay moves only on the next bind or data-change notification.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        public final View root;
        public final View mainLayout;
        public final TextView nameText;
        private final View groupSeparator;
        private final ImageView overlay;
        /**
         * The render started by this holder's most recent bind, kept so the next bind can cancel
         * it.
         */
        private ThumbnailLoadTask thumbnailTask;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            thumbnail = (ImageView) root.findViewById(R.id.image);
            mainLayout = root.findViewById(R.id.main_layout);
            nameText = (TextView) root.findViewById(R.id.name);
            overlay = (ImageView) root.findViewById(R.id.overlay);
            groupSeparator = root.findViewById(R.id.group_separator);
        }

        public void bind(Context context, final FilterListItem item, int position) {
            // A render still running for the item this holder showed before is cancelled, so it
            // cannot show that item's thumbnail here.
            if (thumbnailTask != null) {
                // With false, a running render is not interrupted and still stores its bitmap on
                // its entry, but onPostExecute is skipped, so the holder's new image is not
                // overwritten.
                thumbnailTask.cancel(false);
            }
            // A header hides the image, overlay and name, and gets no click listeners.
            if (item.isHeader()) {
                groupSeparator.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
            } else {
                groupSeparator.setVisibility(View.GONE);

                thumbnail.setVisibility(View.VISIBLE);
                overlay.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);

                // With no image available, the cell is cleared and a background render for this
                // position starts.
                if (item.getBitmap() == null && item.getResourceId() == null) {
                    thumbnail.setImageBitmap(null);
                    thumbnailTask = new ThumbnailLoadTask();
                    thumbnailTask.execute(position);
                } else {
                    // A resource id takes priority over a stored bitmap when both are present.
                    if (item.getResourceId() == null) {
                        thumbnail.setImageBitmap(item.getBitmap());
                    } else {
                        thumbnail.setImageResource(item.getResourceId());
                    }


                }

                if (item.getName() != null || item.getDefaultName() != null) {
                    nameText.setVisibility(View.VISIBLE);
                    // A name that is null or a negative number falls back to the default name; for
                    // example, name "-1" with default name "Warm" displays "Warm".
                    nameText.setText((item.getName() == null || isNegativeNumber(item.getName())) ? item.getDefaultName() : item.getName());
                    if (item.getBackgroundColor() != null) {
                        nameText.setBackgroundResource(item.getBackgroundColor());
                    } else {
                        nameText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.gray));
                    }
                }


                // Selection is matched with indexOf rather than the bound position, so two equal
                // entries both map to the first one's index.
                if (selectedPosition == items.indexOf(item)) {
                    overlay.setVisibility(View.VISIBLE);
                    // The entry whose default name is "Normal" always gets its own overlay; any
                    // other selected entry at index 0 has its overlay hidden.
                    if (item.getDefaultName().equals("Normal")) {
                        overlay.setImageResource(R.drawable.selected_filter_none_overlay);
                    } else {
                        if (items.indexOf(item) > 0) {
                            overlay.setImageResource(selectedOverlayRes);
                        } else {
                            overlay.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Selected text is black on a white background and white otherwise; unselected
                    // text is gray on white and white otherwise.
                    if (item.getBackgroundColor() != null && item.getBackgroundColor() == R.color.white) {
                        nameText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.black));
                    } else {
                        nameText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
                    }
                } else {
                    overlay.setVisibility(View.GONE);
                    if (item.getBackgroundColor() != null && item.getBackgroundColor() == R.color.white) {
                        nameText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.gray));
                    } else {
                        nameText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
                    }

                }


                thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long taps on index 0, or when no long-tap callback is set, return false,
                        // so the event is not consumed.
                        if (itemLongClickListener != null && (items.indexOf(item) != 0)) {
                            itemLongClickListener.onEntry((long) items.indexOf(item), item.getName());
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The selection is stored before the callback runs, and the whole list is
                        // rebound so the old overlay is cleared and the new one is drawn.
                        selectedPosition = items.indexOf(item);
                        if (itemClickListener != null) {
                            itemClickListener.onEntry((long) items.indexOf(item), item.getName());
                        }
                        notifyDataSetChanged();
                    }
                });
            }

        }

        /**
         * Takes the list position as its only parameter and renders that entry's thumbnail off the
         * UI thread.
         */
        public class ThumbnailLoadTask extends AsyncTask<Integer, Void, Bitmap> {

            @Override
            protected Bitmap doInBackground(Integer... params) {
                return loadBitmap(params);
            }

            @Override
            protected void onPreExecute() {
                // Shows the launcher icon in the cell while the render runs.
                thumbnail.setImageResource(R.mipmap.ic_launcher);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showBitmap(bitmap);
            }


            protected Bitmap loadBitmap(Integer... params) {
                // A position beyond the current list gives null, which leaves the cell empty; this
                // covers a list that was replaced by a shorter one.
                if (params[0] >= items.size()) {
                    return null;
                } else {
                    FilterListItem item = items.get(params[0]);
                    Bitmap fallbackBitmap;
                    if (placeholderBitmap != null) {
                        fallbackBitmap = placeholderBitmap;
                    } else {
                        // Use the first item's bitmap, or the second one's if the first has none
                        fallbackBitmap = items.get(0).getBitmap() == null ? items.get(1).getBitmap() : items.get(0).getBitmap();
                    }

                    // The rendered bitmap is stored on the entry even if the task was cancelled,
                    // so the next bind of this entry skips rendering.
                    Bitmap bitmap = imageProcessor.renderFilter(context, item, params[0], fallbackBitmap);
                    item.setBitmap(bitmap);
                    return bitmap;
                }

            }

            protected void showBitmap(Bitmap bitmap) {
                thumbnail.setImageBitmap(bitmap);
            }

        }
    }


}

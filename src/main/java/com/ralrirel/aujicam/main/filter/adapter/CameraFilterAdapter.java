/*
 * Lists camera filters as circle images with names, an optional lock icon, and separator rows for
 * header items. A single selectedPosition is shared by every holder. Each bind draws a white
 * border on the row whose index in filters matches it. A click updates it, tells the listener, and
 * rebinds every row. Indices come from filters.indexOf(item) rather than the bind position, so
 * matching follows item equality. setSelectedPosition does not notify, so the new border appears
 * only on the next bind.
 */
package com.ralrirel.aujicam.main.filter.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.KeyedCallback;
import com.ralrirel.aujicam.main.MainActivity;
import com.ralrirel.aujicam.main.PreferenceStore;
import com.ralrirel.aujicam.model.FilterListItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CameraFilterAdapter extends RecyclerView.Adapter<CameraFilterAdapter.CameraFilterViewHolder> {

    private List<FilterListItem> filters;
    private final MainActivity activity;
    private final KeyedCallback<String> listener;
    private  FilterBitmapProvider bitmapProvider;
    private int overlayResource = R.drawable.selected_filter_overlay;
    /**
     * An index into filters. It starts at 0, which selects the first entry until a click or
     * setSelectedPosition changes it.
     */
    private int selectedPosition = 0;


    public CameraFilterAdapter(MainActivity activity, List<FilterListItem> filters, KeyedCallback<String> listener) {
        this.filters = filters;
        this.activity = activity;
        this.listener = listener;
        this.bitmapProvider = bitmapProvider;
    }
    @Override
    public CameraFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_filter_item, parent, false);
        return new CameraFilterViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(CameraFilterViewHolder viewHolder, int position)
    {
        FilterListItem filterItem = filters.get(position);
        viewHolder.bind(activity, filterItem,position);
    }
    @Override
    public int getItemCount() {
        return filters.size();
    }
    public void setSelectedPosition(int pos){selectedPosition=pos;}

    public class CameraFilterViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView circleImage;
        public final View rootView;
        public final TextView nameView;
        private final ImageView lockIcon;
        private final View separatorView;

        public CameraFilterViewHolder(View root) {
            super(root);
            rootView = root;
            circleImage = (CircleImageView)root.findViewById(R.id.image);
            nameView = (TextView) root.findViewById(R.id.name);
            lockIcon = (ImageView) root.findViewById(R.id.lock);
            separatorView = root.findViewById(R.id.group_separator);
        }

        /**
         * isHeader() marks a group separator: only the separator is shown and no click listener is set.
         */
        public void bind(final MainActivity activity, final FilterListItem filterItem, final int position)
        {
                            // Header rows set no click listener. The circle image is hidden,
                            // though, so a listener left on it from an earlier binding cannot be
                            // reached.
                            if(filterItem.isHeader()) {
                                separatorView.setVisibility(View.VISIBLE);
                                circleImage.setVisibility(View.GONE);
                                lockIcon.setVisibility(View.GONE);
                                nameView.setVisibility(View.GONE);

                            }else{
                                separatorView.setVisibility(View.GONE);
                                circleImage.setVisibility(View.VISIBLE);
                                nameView.setVisibility(View.VISIBLE);


                                // The lock is shown only when PreferenceStore.isFullyLicensed() is
                                // false and c() returns true. A null or false c() hides it.
                                if (PreferenceStore.isFullyLicensed() || filterItem.c() == null || !filterItem.c()) {
                                    lockIcon.setVisibility(View.GONE);
                                } else {
                                    lockIcon.setVisibility(View.VISIBLE);
                                }
                                // The label is set only when getName() or getDefaultName() is
                                // non-null, and cleared otherwise.
                                if(filterItem.getName()!=null || filterItem.getDefaultName()!=null)
                                {
                                    nameView.setVisibility(View.VISIBLE);
                                    // A switch on a String throws NullPointerException if getType()
                                    // is null. "TYPE_MACRO" always shows getDefaultName(); other
                                    // types prefer getName() and fall back to getDefaultName().
                                    switch (filterItem.getType()) {
                                        case FilterListItem.TYPE_MACRO:
                                            nameView.setText(filterItem.getDefaultName());
                                            break;
                                        default:
                                            // For example, an item with both a name and a default
                                            // name shows the name, and one with only a default
                                            // name shows the default name.
                                            nameView.setText(filterItem.getName()==null?filterItem.getDefaultName():filterItem.getName());
                                            break;
                                    }

                                } else {
                                    nameView.setText("");
                                }

                                // the first entry is the "no filter" item
                                if (filters.indexOf(filterItem) == 0) {
                                    circleImage.setImageResource(R.color.light_gray);
                                    nameView.setText("-");
                                    nameView.setTextColor(ContextCompat.getColor(activity, R.color.black));
                                } else if(filterItem.getBackgroundColor()!=null) {
                                    // These getters are used as resource ids. The order of
                                    // precedence is background colour, then resource id, then a
                                    // translucent yellow fill.
                                    circleImage.setImageResource(filterItem.getBackgroundColor());
                                    nameView.setTextColor(ContextCompat.getColor(activity, R.color.white));

                                }else if(filterItem.getResourceId()!=null){
                                    circleImage.setImageResource(filterItem.getResourceId());
                                    nameView.setTextColor(ContextCompat.getColor(activity, R.color.white));

                                }else {
                                    circleImage.setImageResource(R.color.yellow_transperent);
                                    nameView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                }
                                // Because indexOf is used, only the first of two equal items can
                                // be drawn as selected.
                                if (selectedPosition == filters.indexOf(filterItem)) {
                                    circleImage.setBorderColor(ContextCompat.getColor(activity, R.color.white));
                                    // CircleImageView takes the border width in pixels, so the
                                    // selected ring is 5 px. Unselected rows get width 0.
                                    circleImage.setBorderWidth(5);
                                } else {
                                    circleImage.setBorderColor(ContextCompat.getColor(activity, R.color.white_transperent));
                                    circleImage.setBorderWidth(0);
                                }

                                circleImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listener receives the index and getName(), which may be
                                        // null. notifyDataSetChanged rebinds every row so the old
                                        // border is cleared.
                                        selectedPosition = filters.indexOf(filterItem);
                                        if (listener != null) {
                                            // For example, a click on the third entry sends 2 with
                                            // that item's getName().
                                            listener.onEntry((long) filters.indexOf(filterItem), filterItem.getName());

                                        }
                                        notifyDataSetChanged();

                                    }
                                });
                            }
        }
    }

}

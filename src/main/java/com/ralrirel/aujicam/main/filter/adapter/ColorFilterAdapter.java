/*
 * Lists colour filter choices. showSwatch picks the row layout once per holder, and useLabels
 * decides both how a row is drawn and what a click reports. Without labels, position 0 is a "none"
 * button and the other rows tint a button drawable with the item's colour. With labels, each row
 * shows the item's own drawable and its label or title. A single selectedPosition is shared by
 * every holder: a click sets it, reports the choice, and rebinds all rows so only one is drawn
 * selected.
 */
package com.ralrirel.aujicam.main.filter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.ItemCallback;
import com.ralrirel.aujicam.model.ColorFilterItem;

import java.util.List;

public class ColorFilterAdapter extends RecyclerView.Adapter<ColorFilterAdapter.ColorFilterViewHolder> {
    private final List<ColorFilterItem> filters;
    private final Context context;
    private final ItemCallback<String> listener;
    /**
     * An index into filters, compared with filters.indexOf(item). It starts at 0, the "none"
     * entry. setSelectedPosition does not notify, so the change shows only on the next bind.
     */
    int selectedPosition = 0;
    private boolean showSwatch = false, useLabels = false;

    public ColorFilterAdapter(Context context, List<ColorFilterItem> filters, ItemCallback<String> listener, Boolean showSwatch,boolean useLabels) {
        this.filters = filters;
        this.context = context;
        this.listener = listener;
        // showSwatch arrives boxed and is unboxed here, so a null argument throws
        // NullPointerException.
        this.showSwatch = showSwatch;
        this.useLabels = useLabels;
    }
    @Override
    public ColorFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Both layouts are looked up by the same ids for image, main_layout and name in the
        // holder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(showSwatch?R.layout.color_filter_item :R.layout.processed_picture_item, parent, false);
        return new ColorFilterViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(ColorFilterViewHolder viewHolder, int position)
    {
        ColorFilterItem filterItem = filters.get(position);
        viewHolder.bind(context, filterItem,position,showSwatch);
    }
    @Override
    public int getItemCount() {
        return filters.size();
    }
    public void setSelectedPosition(int pos){selectedPosition=pos;}
    @Override
    public void onViewRecycled(ColorFilterViewHolder holder)
    {
        super.onViewRecycled(holder);
        if(holder!=null){
            Glide.clear(holder.swatchView);
        }
    }
    public class ColorFilterViewHolder extends RecyclerView.ViewHolder {

        private final ImageView swatchView;
        public final View rootView;
        public final View mainLayout;
        public final TextView labelView;

        public ColorFilterViewHolder(View root) {
            super(root);
            rootView = root;
            swatchView = ((ImageView)root.findViewById(R.id.image));
            mainLayout = root.findViewById(R.id.main_layout);
            labelView = ((TextView) root.findViewById(R.id.name));
        }

        public void bind(Context context, final ColorFilterItem filterItem, final int position,boolean showSwatch)
        {
            if(!useLabels){
                // INVISIBLE keeps the label's space in the layout, so rows stay the same size with
                // or without text.
                labelView.setVisibility(View.INVISIBLE);
            }
            if(!useLabels){
                // Position 0 is the "none" entry, with no tint and its own button drawable. Here
                // getSwatchOrIcon() is used as a colour resource id.
                if(position!=0) {
                    swatchView.setColorFilter(ContextCompat.getColor(context, filterItem.getSwatchOrIcon()));
                }else{
                    swatchView.setColorFilter(null);
                }

                labelView.setText(filterItem.getLabel());
                // For example, with selectedPosition 3, row 3 shows the selected drawable tinted
                // with item 3's colour. Row 0 shows color_filter_button_none untinted unless it is
                // the selected one.
                if(selectedPosition == filters.indexOf(filterItem)) {
                    swatchView.setImageResource(R.drawable.color_filter_button_selected);
                    labelView.setTextColor(ContextCompat.getColor(context, R.color.black));

                }else{
                    if(position!=0)
                        swatchView.setImageResource(R.drawable.color_filter_button);
                    else
                        swatchView.setImageResource(R.drawable.color_filter_button_none);

                    labelView.setTextColor(ContextCompat.getColor(context, R.color.gray));

                }
            }else{
                if(!useLabels){
                    if(position!=0) {
                        swatchView.setColorFilter(ContextCompat.getColor(context, filterItem.getSwatchOrIcon()));
                    }else{
                        swatchView.setColorFilter(null);
                    }

                    labelView.setText(filterItem.getLabel());
                    if(selectedPosition == filters.indexOf(filterItem)) {
                        swatchView.setImageResource(R.drawable.color_filter_button_selected);
                        labelView.setTextColor(ContextCompat.getColor(context, R.color.black));

                    }else{
                        if(position!=0)
                            swatchView.setImageResource(R.drawable.color_filter_button);
                        else
                            swatchView.setImageResource(R.drawable.color_filter_button_none);

                        labelView.setTextColor(ContextCompat.getColor(context, R.color.gray));

                    }
                }else {
                    // With labels, getSwatchOrIcon() is used as a drawable resource, not a colour.
                    // The padding is raw pixels: 5 on the sides and 10 on top and bottom.
                    swatchView.setImageResource(filterItem.getSwatchOrIcon());
                    // The padding is set on every bind with the same values, so recycled rows do
                    // not build it up.
                    swatchView.setPadding (5, 10, 5, 10);

                }
                // Falls back to getTitle() when getLabel() is null.
                if(filterItem.getLabel()!=null)
                    labelView.setText(filterItem.getLabel());
                else
                    labelView.setText(filterItem.getTitle());

            }
            swatchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from indexOf, not the captured position, so it matches the
                    // comparison made in bind.
                    selectedPosition = filters.indexOf(filterItem);
                    if(listener!=null){
                        // Without labels the listener receives the index as text, for example "3";
                        // with labels it receives getKey().
                        if(!useLabels)
                            listener.onItem(String.valueOf(selectedPosition));
                        else
                           listener.onItem(filterItem.getKey()) ;

                    }

                    // Rebinding every row clears the selected drawable from the previously chosen
                    // row.
                    notifyDataSetChanged();

                }
            });
        }
    }

}

/*
 * Shows camera control icons, each with an optional label. Each bind picks the icon from the
 * item's switch or option state and spaces the icon so that five controls share availableWidth. A
 * click changes the item's selection state in place for switches, redraws the icon, and passes
 * getId() to the listener. The list itself is never notified of these changes, so other rows keep
 * their drawn state until rebound.
 */
package com.ralrirel.aujicam.main.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.ItemCallback;
import com.ralrirel.aujicam.main.MainActivity;
import com.ralrirel.aujicam.model.ControlItem;

import java.util.List;

public class ControlAdapter extends RecyclerView.Adapter<ControlAdapter.ControlViewHolder> {

    private List<ControlItem> controls;
    private final MainActivity activity;
    private final ItemCallback<String> listener;
    /**
     * A width in pixels, unboxed in the margin arithmetic in bind.
     */
    private final Integer availableWidth;

    public ControlAdapter(MainActivity activity, Integer availableWidth, List<ControlItem> controls, ItemCallback<String> listener) {
        this.controls = controls;
        this.activity = activity;
        this.listener = listener;
        this.availableWidth = availableWidth;
    }
    @Override
    public ControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_item, parent, false);
        return new ControlViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(ControlViewHolder viewHolder, int position)
    {
        ControlItem controlItem = controls.get(position);
        viewHolder.bind(activity, controlItem,position);
    }
    @Override
    public int getItemCount() {
        return controls.size();
    }


    public class ControlViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        public final View rootView;
        private final TextView labelView;
        public ControlViewHolder(View root) {
            super(root);
            rootView = root;
            iconView = ((ImageView)root.findViewById(R.id.control));
            labelView = ((TextView)root.findViewById(R.id.name));
        }

        public void bind(final MainActivity activity, final ControlItem controlItem, final int position)
        {
            // The icon is chosen as follows: a switch shows getSwitchIcon() on either branch of
            // isSelected(); otherwise hasOptions() picks getOptionIcon(); otherwise getIcon() is used.
            if(controlItem.isSwitch()) {
                if (controlItem.isSelected())
                    iconView.setImageResource(controlItem.getSwitchIcon());
                else
                    iconView.setImageResource(controlItem.getSwitchIcon());
            }else if(controlItem.hasOptions())
                iconView.setImageResource(controlItem.getOptionIcon());
            else
                iconView.setImageResource(controlItem.getIcon());
            if(controlItem.hasSelectedName()) {
                labelView.setText(controlItem.getSelectedName());
                labelView.setVisibility(View.VISIBLE);
            }else{
                labelView.setVisibility(View.GONE);
            }
            // getDimension converts the dimension to pixels as a float, and the cast drops the
            // fraction.
            int controlSize = (int)activity.getResources().getDimension(R.dimen.controls_size);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            // spread five controls evenly over the available width
            if(lp.getMarginStart()==0){
                lp.setMargins((availableWidth-controlSize*5)/10, 0,(availableWidth-controlSize*5)/10, 0);
                iconView.setLayoutParams(lp);
                Log.d("Info","controlSize= "+controlSize +" Margins= "+ (availableWidth-controlSize*5)/10);
            }

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSelected() is checked before isSwitch() here, while bind checks isSwitch() first.
                    // deselect() and select() run before getSwitchIcon() is read, so the icon reflects
                    // what they change.
                    if(controlItem.isSelected()) {
                        controlItem.deselect();
                        iconView.setImageResource(controlItem.getSwitchIcon());
                    }
                    else if(controlItem.isSwitch()) {
                        controlItem.select();
                        iconView.setImageResource(controlItem.getSwitchIcon());
                    }else if(controlItem.hasOptions()){
                        // Option controls only redraw their icon here; their state is left to the
                        // listener.
                        iconView.setImageResource(controlItem.getOptionIcon());

                    }

                        // This runs for every click, including plain controls. listener is not
                        // null-checked, so it must be non-null.
                        listener.onItem(controlItem.getId());


                }
            });


        }
    }

}

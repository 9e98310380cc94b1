/*
 * Category tab bar inflated into this LinearLayout, with an icon and a label for each of eight
 * categories. A tap, or a direct call to selectCategory, tints every icon and label light gray,
 * then tints the chosen pair black and records a numeric selection index for it. onClick selects
 * first and then forwards the view to the listener, so the listener already sees the new index
 * through getSelectionIndex. The filters category is selected once inflation finishes.
 */
package com.ralrirel.aujicam.main.views.manual;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirel.aujicam.R;

public class TabFilterCategoriesView extends LinearLayout implements View.OnClickListener {
    private ImageView adjustIcon;
    private ImageView filtersIcon;
    private ImageView lightLeakIcon;
    private ImageView grainIcon;
    private ImageView effect3dIcon;
    private ImageView dateStampIcon;
    private ImageView macrosIcon;
    private ImageView frameIcon;
    private TextView adjustLabel;
    private TextView filtersLabel;
    private TextView lightLeakLabel;
    private TextView grainLabel;
    private TextView effect3dLabel;
    private TextView dateStampLabel;
    private TextView macrosLabel;
    private TextView frameLabel;
    /**
     * Receives every tab click after the selection has been updated; when it is null, a click only
     * changes the highlight.
     */
    private OnClickListener clickListener;
    /**
     * Boxed and null until onFinishInflate selects the filters category; an id with no case in
     * selectCategory leaves it unchanged.
     */
    private Integer selectionIndex;

    public TabFilterCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);

    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout});
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All icon and label fields are assigned only after this inflate, so selectCategory and
        // resetCategoryColors must not run before inflation.
        inflate(getContext(), R.layout.tab_categories_view, this);
        adjustIcon = (ImageView) findViewById(R.id.adjust);
        adjustIcon.setOnClickListener(this);
        filtersIcon = (ImageView) findViewById(R.id.filters);
        filtersIcon.setOnClickListener(this);
        lightLeakIcon = (ImageView) findViewById(R.id.lightleak);
        lightLeakIcon.setOnClickListener(this);
        grainIcon = (ImageView) findViewById(R.id.grain);
        grainIcon.setOnClickListener(this);
        // Looked up as effecr_3d, the same id that the switch in selectCategory matches.
        effect3dIcon = (ImageView) findViewById(R.id.effecr_3d);
        effect3dIcon.setOnClickListener(this);
        dateStampIcon = (ImageView) findViewById(R.id.date_stamp);
        dateStampIcon.setOnClickListener(this);
        macrosIcon = (ImageView) findViewById(R.id.macros);
        macrosIcon.setOnClickListener(this);
        frameIcon = (ImageView) findViewById(R.id.frame);
        frameIcon.setOnClickListener(this);
        adjustLabel = (TextView) findViewById(R.id.adjust_label);
        filtersLabel = (TextView) findViewById(R.id.filters_label);
        lightLeakLabel = (TextView) findViewById(R.id.lightleak_label);
        grainLabel = (TextView) findViewById(R.id.grain_label);
        effect3dLabel = (TextView) findViewById(R.id.effecr_3d_label);
        dateStampLabel = (TextView) findViewById(R.id.date_stamp_label);
        macrosLabel = (TextView) findViewById(R.id.macros_label);
        frameLabel = (TextView) findViewById(R.id.frame_label);
        // Sets the initial highlight and gives selectionIndex its first value, 1, so
        // getSelectionIndex can be used once inflation is done.
        selectCategory(R.id.filters);

    }

    @Override
    public void onClick(View view) {
        // Selecting before forwarding means the listener reads the updated index; a tap on an id
        // with no case still grays everything and keeps the old index.
        selectCategory(view.getId());
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * The index for each category is fixed in this switch: adjust 7, filters 1, lightleak 3, grain
     * 6, effecr_3d 5, date_stamp 4, macros 8, frame 9. Because it is public, code can select a tab
     * without firing the listener.
     */
    public void selectCategory(int selectedId) {
        resetCategoryColors();
        switch (selectedId) {
            case R.id.adjust:
                selectionIndex = 7;
                adjustIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                adjustLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case R.id.filters:
                selectionIndex = 1;
                filtersIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                filtersLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case R.id.lightleak:
                selectionIndex = 3;
                lightLeakIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                lightLeakLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case R.id.grain:
                selectionIndex = 6;
                grainIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                grainLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case R.id.effecr_3d:
                selectionIndex = 5;
                effect3dIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                effect3dLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case R.id.date_stamp:
                selectionIndex = 4;
                dateStampIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                dateStampLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case R.id.macros:
                selectionIndex = 8;
                macrosIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                macrosLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case R.id.frame:
                selectionIndex = 9;
                frameIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                frameLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
        }
    }

    /**
     * Grays every icon and label so that only the pair tinted afterwards by selectCategory stands
     * out; for that reason it must run first in selectCategory.
     */
    private void resetCategoryColors() {
        lightLeakIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        grainIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        effect3dIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        dateStampIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        lightLeakIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        adjustIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        filtersIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        macrosIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        frameIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray));
        lightLeakLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        grainLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        effect3dLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        dateStampLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        lightLeakLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        adjustLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        filtersLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        macrosLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        frameLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
    }

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Unboxes selectionIndex, so calling this before onFinishInflate throws a
     * NullPointerException; after that it returns the last index set by selectCategory.
     */
    public int getSelectionIndex() {
        return selectionIndex;
    }
}

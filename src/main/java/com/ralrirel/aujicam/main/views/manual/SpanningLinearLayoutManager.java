/*
 * LinearLayoutManager that sizes every child to an equal share of the RecyclerView's padded extent
 * along its orientation. Scrolling is disabled in both directions, so all items fit in view at
 * once.
 */
package com.ralrirel.aujicam.main.views.manual;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SpanningLinearLayoutManager extends LinearLayoutManager {
    public SpanningLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return applySpanSize(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return applySpanSize(super.generateLayoutParams(c, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return applySpanSize(super.generateLayoutParams(lp));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp);
    }

    /**
     * Example: a width of 1000 with 20 padding on each side leaves 960, so for 3 items each gets
     * Math.round(320.0) = 320, and for 7 items 137.14 rounds to 137. The size uses the width and
     * item count at the moment the params are generated. With zero items the division is by 0.0
     * and gives infinity instead of throwing.
     */
    private RecyclerView.LayoutParams applySpanSize(RecyclerView.LayoutParams lp) {
        // Give each item an equal share of the available space along the orientation
        if (getOrientation() == HORIZONTAL) {
            lp.width = (int) Math.round(getAvailableWidth() / (double) getItemCount());
        } else if (getOrientation() == VERTICAL) {
            lp.height = (int) Math.round(getAvailableHeight() / (double) getItemCount());
        }
        return lp;
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getAvailableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }


}

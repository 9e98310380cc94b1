/*
 * Configures RecyclerView drag and swipe. It grants movement per view holder and per layout, and
 * forwards moves and swipes to an ItemMoveListener as adapter positions. Swiped rows fade by
 * distance. View holders that implement SelectionCallback are told when a gesture starts and ends.
 * Drags start on long press and swipes are enabled, but only where getMovementFlags returns
 * non-zero flags.
 */
package com.ralrirel.aujicam.common;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.ralrirel.aujicam.main.adapters.FilterAdapter;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener itemMoveListener;

    public ItemTouchCallback(ItemMoveListener itemMoveListener) {
        this.itemMoveListener = itemMoveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Category header rows return no flags, so they can neither be dragged nor swiped.
        if (viewHolder instanceof FilterAdapter.FilterCategoryViewHolder) {
            Log.d("getMovementFlags", "True");
            return 0;
        }

        if (viewHolder instanceof FilterAdapter.ManageFilterViewHolder) {
            FilterAdapter.ManageFilterViewHolder holder = (FilterAdapter.ManageFilterViewHolder) viewHolder;
            // Manage-filter rows take part only while they report themselves draggable.
            if (!holder.isDraggable()) {
                return 0;
            }
        }

        final int dragFlags;
        final int swipeFlags;

        // In grids, rows drag in all four directions and cannot be swiped. In linear lists, rows
        // drag vertically and swipe toward start or end, which reaches onItemSwiped.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                      RecyclerView.ViewHolder viewHolder,
                      RecyclerView.ViewHolder target) {
        // Rows only swap with rows of the same view type. The listener's boolean result is
        // ignored, and an allowed move is always reported as done.
        if (viewHolder.getItemViewType() != target.getItemViewType())
            return false;

        itemMoveListener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        itemMoveListener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                   RecyclerView.ViewHolder viewHolder,
                                   float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // During a swipe, alpha falls linearly with distance: at width 400 and dX -100 it is 0.75,
        // and it reaches 0 at a full-width swipe. The translation is set here by hand instead of
        // through super.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // fade out
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a gesture ends, this is called with the idle state and usually a null holder. The
        // instanceof test also rejects null, so onCleared is left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SelectionCallback)
            ((SelectionCallback) viewHolder).onSelected();

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the swipe fade so that a recycled view does not stay transparent.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof SelectionCallback)
            ((SelectionCallback) viewHolder).onCleared();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
}

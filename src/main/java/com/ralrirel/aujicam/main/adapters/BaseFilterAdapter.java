/*
 * Subclasses bind the category and filter rows; this base adds the toggle callback and two row
 * edits on the library's flattened row list. The caller changes a category's own children first,
 * then calls addChildRow or removeChildRow, so the visible rows and the data stay in step.
 */
package com.ralrirel.aujicam.main.adapters;

import android.content.Context;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.ralrirel.aujicam.common.ValueCallback;

import java.util.List;

/**
 * Expandable list of filter categories. On top of the list library it reports every category the
 * user opens or closes, and lets a filter row be added or removed while its category stays open.
 */
public abstract class BaseFilterAdapter extends ExpandableRecyclerAdapter {

    /**
     * Null until set; toggles then report to no one.
     */
    private ValueCallback<ParentListItem> toggleCallback;

    public BaseFilterAdapter(Context context, List<ParentListItem> categories) {
        super(categories);
    }

    /**
     * Sets the callback given each category after the user has opened or closed it.
     */
    public void setToggleCallback(ValueCallback<ParentListItem> callback) {
        this.toggleCallback = callback;
    }

    @Override
    public void toggleParent(int position) {
        // Read before the library changes the rows after this position, so the callback gets the
        // category that was tapped.
        Object row = rows.get(position);
        super.toggleParent(position);
        // Only category rows report, and only after super has toggled them, so the callback sees
        // the new state.
        if (row instanceof ParentWrapper && toggleCallback != null)
            toggleCallback.onResult(((ParentWrapper) row).getParentListItem());
    }

    /**
     * Shows child as a new row at position. The caller has already added it to its category.
     */
    public void addChildRow(int position, Object child) {
        // position indexes the flattened list of category and filter rows, not a category's own
        // children.
        rows.add(position, child);
        notifyItemInserted(position);
    }

    /**
     * Takes away the row showing child. The caller has already removed it from its category;
     * position is its index there before the removal, so the row is found by child itself.
     */
    public void removeChildRow(int position, Object child) {
        // Found by equals; if the category is closed the child has no row, indexOf gives -1 and
        // nothing changes.
        int row = rows.indexOf(child);
        if (row != -1) {
            rows.remove(row);
            notifyItemRemoved(row);
        }
    }
}

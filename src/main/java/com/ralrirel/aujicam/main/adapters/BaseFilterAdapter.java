package com.ralrirel.aujicam.main.adapters;

import android.content.Context;

import com.a.a.a.ExpandableRecyclerAdapter;
import com.ralrirel.aujicam.common.ValueCallback;

import java.util.List;

/**
 * Expandable list of filter categories. On top of the list library it reports every category the
 * user opens or closes, and lets a filter row be added or removed while its category stays open.
 */
public abstract class BaseFilterAdapter extends ExpandableRecyclerAdapter {

    private ValueCallback<com.a.a.c.a_2> toggleCallback;

    public BaseFilterAdapter(Context context, List<com.a.a.c.a_2> categories) {
        super(categories);
    }

    /**
     * Sets the callback given each category after the user has opened or closed it.
     */
    public void a(ValueCallback<com.a.a.c.a_2> callback) {
        this.toggleCallback = callback;
    }

    @Override
    public void a(int position) {
        Object row = rows.get(position);
        super.a(position);
        if (row instanceof com.a.a.c.b_2 && toggleCallback != null)
            toggleCallback.onResult(((com.a.a.c.b_2) row).a());
    }

    /**
     * Shows child as a new row at position. The caller has already added it to its category.
     */
    public void a(int position, Object child) {
        rows.add(position, child);
        notifyItemInserted(position);
    }

    /**
     * Takes away the row showing child. The caller has already removed it from its category;
     * position is its index there before the removal, so the row is found by child itself.
     */
    public void b(int position, Object child) {
        int row = rows.indexOf(child);
        if (row != -1) {
            rows.remove(row);
            notifyItemRemoved(row);
        }
    }
}

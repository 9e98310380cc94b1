/*
 * Stand-in for the expandable list library's adapter: a RecyclerView adapter whose parent rows
 * expand into their children and collapse again when tapped.
 */
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The rows shown: a ParentWrapper for each parent, followed by the parent's children while it is
     * expanded.
     */
    protected final List<Object> rows = new ArrayList<>();

    /** Every parent starts collapsed until setInitialExpansion() is called. */
    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parents) {
        // The library's adapter asks each ParentListItem isInitiallyExpanded() while building its
        // rows in the constructor; this stub's ParentListItem has no such method, so the starting
        // state waits for setInitialExpansion().
        for (ParentListItem parent : parents)
            rows.add(new ParentWrapper(parent));
    }

    /**
     * Sets each parent's starting state: collapsed where isInitiallyCollapsed(wrapper) is true,
     * expanded elsewhere. Call it once a subclass is ready to answer isInitiallyCollapsed(wrapper).
     */
    public void setInitialExpansion() {
        List<ParentWrapper> parents = new ArrayList<>();
        for (Object row : rows)
            if (row instanceof ParentWrapper)
                parents.add((ParentWrapper) row);
        rows.clear();
        for (ParentWrapper parent : parents) {
            parent.setExpanded(!isInitiallyCollapsed(parent));
            rows.add(parent);
            if (parent.isExpanded())
                rows.addAll(parent.getParentListItem().getChildItemList());
        }
        notifyDataSetChanged();
    }

    /** Whether the parent starts collapsed; none does unless a subclass says so. */
    protected boolean isInitiallyCollapsed(ParentWrapper parent) {
        return false;
    }

    /**
     * Expands the parent row at position, or collapses it if expanded; tapping a parent row calls
     * it. A child row's position is ignored.
     */
    public void toggleParent(int position) {
        Object row = rows.get(position);
        if (!(row instanceof ParentWrapper))
            return;
        ParentWrapper parent = (ParentWrapper) row;
        if (parent.isExpanded()) {
            int end = position + 1;
            while (end < rows.size() && !(rows.get(end) instanceof ParentWrapper))
                end++;
            rows.subList(position + 1, end).clear();
            parent.setExpanded(false);
            notifyItemRangeRemoved(position + 1, end - position - 1);
        } else {
            List<Object> children = parent.getParentListItem().getChildItemList();
            rows.addAll(position + 1, children);
            parent.setExpanded(true);
            notifyItemRangeInserted(position + 1, children.size());
        }
        notifyItemChanged(position);
    }

    /** Creates the holder of a parent row. */
    public abstract ParentViewHolder onCreateParentViewHolder(ViewGroup parent);

    /** Creates the holder of a child row. */
    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent);

    /** Shows parent, the parent row at position. */
    public abstract void onBindParentViewHolder(ParentViewHolder holder, int position, Object parent);

    /** Shows child, the child row at position. */
    public abstract void onBindChildViewHolder(ChildViewHolder holder, int position, Object child);

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof ParentWrapper ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHILD)
            return onCreateChildViewHolder(parent);
        final ParentViewHolder holder = onCreateParentViewHolder(parent);
        // In the library, the ParentViewHolder takes the tap itself and passes it to the adapter
        // through a listener; here the adapter sets the row's click listener instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    toggleParent(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof ParentWrapper) {
            ParentViewHolder parentHolder = (ParentViewHolder) holder;
            parentHolder.setExpanded(((ParentWrapper) row).isExpanded());
            onBindParentViewHolder(parentHolder, position, ((ParentWrapper) row).getParentListItem());
        } else {
            onBindChildViewHolder((ChildViewHolder) holder, position, row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}

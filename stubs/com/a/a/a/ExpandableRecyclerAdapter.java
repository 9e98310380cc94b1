/*
 * Stand-in for the expandable list library's adapter: a RecyclerView adapter whose parent rows
 * expand into their children and collapse again when tapped.
 */
package com.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.c.b_2;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The rows shown: a b_2 for each parent, followed by the parent's children while it is
     * expanded.
     */
    protected final List<Object> rows = new ArrayList<>();

    /** Every parent starts collapsed until b() is called. */
    public ExpandableRecyclerAdapter(List<? extends com.a.a.c.a_2> parents) {
        for (com.a.a.c.a_2 parent : parents)
            rows.add(new b_2(parent));
    }

    /**
     * Sets each parent's starting state: collapsed where a(wrapper) is true, expanded elsewhere.
     * Call it once a subclass is ready to answer a(wrapper).
     */
    public void b() {
        List<b_2> parents = new ArrayList<>();
        for (Object row : rows)
            if (row instanceof b_2)
                parents.add((b_2) row);
        rows.clear();
        for (b_2 parent : parents) {
            parent.setExpanded(!a(parent));
            rows.add(parent);
            if (parent.isExpanded())
                rows.addAll(parent.a().a());
        }
        notifyDataSetChanged();
    }

    /** Whether the parent starts collapsed; none does unless a subclass says so. */
    protected boolean a(b_2 parent) {
        return false;
    }

    /**
     * Expands the parent row at position, or collapses it if expanded; tapping a parent row calls
     * it. A child row's position is ignored.
     */
    public void a(int position) {
        Object row = rows.get(position);
        if (!(row instanceof b_2))
            return;
        b_2 parent = (b_2) row;
        if (parent.isExpanded()) {
            int end = position + 1;
            while (end < rows.size() && !(rows.get(end) instanceof b_2))
                end++;
            rows.subList(position + 1, end).clear();
            parent.setExpanded(false);
            notifyItemRangeRemoved(position + 1, end - position - 1);
        } else {
            List<Object> children = parent.a().a();
            rows.addAll(position + 1, children);
            parent.setExpanded(true);
            notifyItemRangeInserted(position + 1, children.size());
        }
        notifyItemChanged(position);
    }

    /** Creates the holder of a parent row. */
    public abstract com.a.a.d.b_2 d(ViewGroup parent);

    /** Creates the holder of a child row. */
    public abstract com.a.a.d.a_2 c(ViewGroup parent);

    /** Shows parent, the parent row at position. */
    public abstract void a(com.a.a.d.b_2 holder, int position, Object parent);

    /** Shows child, the child row at position. */
    public abstract void a(com.a.a.d.a_2 holder, int position, Object child);

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof b_2 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHILD)
            return c(parent);
        final com.a.a.d.b_2 holder = d(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    a(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof b_2) {
            com.a.a.d.b_2 parentHolder = (com.a.a.d.b_2) holder;
            parentHolder.setExpanded(((b_2) row).isExpanded());
            a(parentHolder, position, ((b_2) row).a());
        } else {
            a((com.a.a.d.a_2) holder, position, row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}

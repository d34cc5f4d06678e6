// Stand-in for expandablerecyclerview 1.3 (com.thoughtbot; only a support-library 1.0 is served, which cannot load with androidx): a RecyclerView adapter over
// groups whose children show while the group is expanded (all groups start collapsed). Rows are
// addressed by flat position: a group row, then its children when expanded.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {
    public static final int CHILD = 1, GROUP = 2;
    private final List<? extends ExpandableGroup> groups;
    private final Set<ExpandableGroup> expanded = Collections.newSetFromMap(new IdentityHashMap<>());

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expanded.contains(group);
    }

    /** {group index, child index or -1 for the group row} of a flat position. */
    private int[] unflatten(int flatPos) {
        for (int g = 0; g < groups.size(); g++) {
            if (flatPos == 0) return new int[]{g, -1};
            int n = isGroupExpanded(groups.get(g)) ? groups.get(g).getItemCount() : 0;
            if (flatPos <= n) return new int[]{g, flatPos - 1};
            flatPos -= n + 1;
        }
        throw new IndexOutOfBoundsException("no row at flat position " + flatPos);
    }

    private int flatPosition(ExpandableGroup group) {
        int pos = 0;
        for (ExpandableGroup g : groups) {
            if (g == group) return pos;
            pos += 1 + (isGroupExpanded(g) ? g.getItemCount() : 0);
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int n = 0;
        for (ExpandableGroup g : groups) n += 1 + (isGroupExpanded(g) ? g.getItemCount() : 0);
        return n;
    }

    @Override
    public int getItemViewType(int position) {
        int[] p = unflatten(position);
        ExpandableGroup g = groups.get(p[0]);
        return p[1] < 0 ? getGroupViewType(position, g) : getChildViewType(position, g, p[1]);
    }

    public int getGroupViewType(int position, ExpandableGroup group) {
        return GROUP;
    }

    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return CHILD;
    }

    public boolean isGroup(int viewType) {
        return viewType == GROUP;
    }

    public boolean isChild(int viewType) {
        return viewType == CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroup(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        if (isChild(viewType)) return onCreateChildViewHolder(parent, viewType);
        throw new IllegalArgumentException("viewType is not valid");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] p = unflatten(position);
        ExpandableGroup g = groups.get(p[0]);
        if (p[1] >= 0) {
            onBindChildViewHolder((CVH) holder, position, g, p[1]);
            return;
        }
        onBindGroupViewHolder((GVH) holder, position, g);
        if (isGroupExpanded(g)) ((GVH) holder).expand();
        else ((GVH) holder).collapse();
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(groups.get(unflatten(flatPos)[0]));
    }

    /** Expands a collapsed group or collapses an expanded one; returns true if now expanded. */
    public boolean toggleGroup(ExpandableGroup group) {
        int pos = flatPosition(group), n = group.getItemCount();
        boolean expand = !expanded.remove(group);
        if (expand) expanded.add(group);
        notifyItemChanged(pos);
        if (n > 0) {
            if (expand) notifyItemRangeInserted(pos + 1, n);
            else notifyItemRangeRemoved(pos + 1, n);
        }
        return expand;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);
}

// Stand-in for expandablerecyclerview 1.3 (com.thoughtbot; only a support-library 1.0 is served, which cannot load with androidx): the adapter whose subclasses give
// their own view types through getGroupViewType/getChildViewType with isGroup/isChild (all in
// ExpandableRecyclerViewAdapter here).
package com.thoughtbot.expandablerecyclerview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CVH> {
    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }
}

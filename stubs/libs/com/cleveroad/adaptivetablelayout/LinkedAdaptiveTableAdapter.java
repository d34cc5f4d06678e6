// Stand-in for AdaptiveTableLayout (com.cleveroad:adaptivetablelayout, JCenter, not served here): the table adapter contract (no table view
// of this library is used by the app).
package com.cleveroad.adaptivetablelayout;

import android.view.ViewGroup;

public abstract class LinkedAdaptiveTableAdapter<VH extends ViewHolderImpl> {
    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    public abstract VH onCreateColumnHeaderViewHolder(ViewGroup parent);

    public abstract VH onCreateRowHeaderViewHolder(ViewGroup parent);

    public abstract VH onCreateLeftTopHeaderViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int row, int column);

    public abstract void onBindHeaderColumnViewHolder(VH holder, int column);

    public abstract void onBindHeaderRowViewHolder(VH holder, int row);

    public abstract void onBindLeftTopHeaderViewHolder(VH holder);

    public abstract int getColumnWidth(int column);

    public abstract int getHeaderColumnHeight();

    public abstract int getRowHeight(int row);

    public abstract int getHeaderRowWidth();
}

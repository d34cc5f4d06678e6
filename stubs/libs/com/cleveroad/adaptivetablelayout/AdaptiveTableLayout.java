// Stand-in for AdaptiveTableLayout (com.cleveroad:adaptivetablelayout, JCenter, not served here): the table view, drawn plainly
// as rows of the adapter's cells (row 0 the column headers, column 0 the row headers) in a vertical scroll; no fixed headers.
package com.cleveroad.adaptivetablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class AdaptiveTableLayout extends ScrollView {
    private final LinearLayout rows;
    private LinkedAdaptiveTableAdapter<ViewHolderImpl> adapter;

    public AdaptiveTableLayout(Context context) {
        this(context, null);
    }

    public AdaptiveTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(LinkedAdaptiveTableAdapter<? extends ViewHolderImpl> adapter) {
        this.adapter = (LinkedAdaptiveTableAdapter<ViewHolderImpl>) adapter;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        rows.removeAllViews();
        if (adapter == null)
            return;
        for (int r = 0; r < adapter.getRowCount(); r++) {
            LinearLayout row = new LinearLayout(getContext());
            int height = r == 0 ? adapter.getHeaderColumnHeight() : adapter.getRowHeight(r);
            for (int c = 0; c < adapter.getColumnCount(); c++) {
                ViewHolderImpl holder;
                if (r == 0 && c == 0) {
                    holder = adapter.onCreateLeftTopHeaderViewHolder(row);
                    adapter.onBindLeftTopHeaderViewHolder(holder);
                } else if (r == 0) {
                    holder = adapter.onCreateColumnHeaderViewHolder(row);
                    adapter.onBindHeaderColumnViewHolder(holder, c);
                } else if (c == 0) {
                    holder = adapter.onCreateRowHeaderViewHolder(row);
                    adapter.onBindHeaderRowViewHolder(holder, r);
                } else {
                    holder = adapter.onCreateItemViewHolder(row);
                    adapter.onBindViewHolder(holder, r, c);
                }
                int width = c == 0 ? adapter.getHeaderRowWidth() : adapter.getColumnWidth(c);
                View cell = holder.getItemView();
                if (width > 0)
                    row.addView(cell, new LinearLayout.LayoutParams(width, height));
            }
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}

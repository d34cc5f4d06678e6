// Stand-in for TableView (com.evrencoskun.library:tableview, JCenter, not served here): a scrollable table
// built from the adapter's corner, column header, row header and cell views.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;

public class TableView extends HorizontalScrollView {
    private final TableLayout table;
    private AbstractTableAdapter<?, ?, ?> adapter;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(table = new TableLayout(context));
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        adapter.setTableView(this);
    }

    public void setIgnoreSelectionColors(boolean ignore) {
    }

    /** Rebuilds the table from the adapter's items. */
    public void refresh() {
        adapter.fill(table);
    }
}

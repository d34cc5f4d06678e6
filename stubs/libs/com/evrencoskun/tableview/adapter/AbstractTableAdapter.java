// Stand-in for TableView (com.evrencoskun.library:tableview, JCenter, not served here): holds the column headers, row headers and
// cells, and makes and binds one view holder per table position.
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    private TableView tableView;
    private List<CH> columns = new ArrayList<>();
    private List<RH> rows = new ArrayList<>();
    private List<List<C>> cells = new ArrayList<>();

    public AbstractTableAdapter(Context context) {
    }

    public void setTableView(TableView tableView) {
        this.tableView = tableView;
        tableView.refresh();
    }

    public void setAllItems(List<CH> columnHeaders, List<RH> rowHeaders, List<List<C>> cellItems) {
        columns = columnHeaders;
        rows = rowHeaders;
        cells = cellItems;
        if (tableView != null) tableView.refresh();
    }

    public void fill(TableLayout table) {
        table.removeAllViews();
        TableRow header = new TableRow(table.getContext());
        header.addView(onCreateCornerView());
        for (int c = 0; c < columns.size(); c++) {
            AbstractViewHolder h = onCreateColumnHeaderViewHolder(header, getColumnHeaderItemViewType(c));
            onBindColumnHeaderViewHolder(h, columns.get(c), c);
            header.addView(h.itemView);
        }
        table.addView(header);
        for (int r = 0; r < rows.size(); r++) {
            TableRow row = new TableRow(table.getContext());
            AbstractViewHolder h = onCreateRowHeaderViewHolder(row, getRowHeaderItemViewType(r));
            onBindRowHeaderViewHolder(h, rows.get(r), r);
            row.addView(h.itemView);
            for (int c = 0; r < cells.size() && c < cells.get(r).size(); c++) {
                h = onCreateCellViewHolder(row, getCellItemViewType(c));
                onBindCellViewHolder(h, cells.get(r).get(c), c, r);
                row.addView(h.itemView);
            }
            table.addView(row);
        }
    }

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object value, int columnPosition, int rowPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object value, int columnPosition);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object value, int rowPosition);

    public abstract View onCreateCornerView();

    public abstract int getColumnHeaderItemViewType(int position);

    public abstract int getRowHeaderItemViewType(int position);

    public abstract int getCellItemViewType(int position);
}

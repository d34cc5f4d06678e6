/*
 * Supplies the views for a text-only grid table built on the TableView library's base adapter. The
 * base adapter asks it to inflate a layout for each column header, row header, cell and the
 * corner, and then to bind one model object into each holder. Each create method inflates its own
 * layout and wraps it in a matching inner holder that looks up its single TextView once. Each bind
 * method casts the raw Object value to the model type and passes it to that holder's bindView,
 * which copies the model's string into the TextView.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport.matrix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.Cell;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.ColumnHeader;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.RowHeader;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public class MatrixTableViewAdapter extends AbstractTableAdapter<ColumnHeader, RowHeader, Cell> {

    /**
     * Kept for LayoutInflater in every create method and in onCreateCornerView.
     */
    private Context mContext;

    public MatrixTableViewAdapter(Context p_jContext) {
        super(p_jContext);
        this.mContext = p_jContext;
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Get cell xml layout
        View layout = LayoutInflater.from(mContext).inflate(R.layout
                .matrix_tableview_cell_layout, parent, false);

        // Create a Cell ViewHolder
        return new MyCellViewHolder(layout);
    }

    /**
     * The cast has no check, so the cell data given to the base adapter must be Cell objects or
     * this throws ClassCastException; the text comes from the model alone.
     */
    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object value, int columnPosition,
                                     int rowPosition) {
        Cell cell = (Cell) value;

        // Get the holder _holder
        MyCellViewHolder _holder = (MyCellViewHolder) holder;

        _holder.bindView(cell);
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        // Get Column Header xml Layout
        View layout = LayoutInflater.from(mContext).inflate(R.layout
                .matrix_tableview_column_header_layout, parent, false);

        // Create a ColumnHeader ViewHolder
        return new MyColumnHeaderViewHolder(layout);
    }

    /**
     * Column header data must be ColumnHeader objects, or the cast throws ClassCastException.
     */
    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object value, int position) {
        ColumnHeader _ColumnHeader = (ColumnHeader) value;

        // Get the holder _holder.
        MyColumnHeaderViewHolder _holder = (MyColumnHeaderViewHolder) holder;

        // Bind data
        _holder.bindView(_ColumnHeader);
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        // Get Row Header xml Layout
        View layout = LayoutInflater.from(mContext).inflate(R.layout.matrix_tableview_row_header_layout, parent, false);

        // Create a Row Header ViewHolder
        return new MyRowHeaderViewHolder(layout);
    }

    /**
     * Row header data must be RowHeader objects, or the cast throws ClassCastException.
     */
    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object value, int rowPosition) {
        RowHeader _rowHeader = (RowHeader) value;

        // Get the holder
        MyRowHeaderViewHolder rowHeaderViewHolder = (MyRowHeaderViewHolder) holder;

        // Bind data
        rowHeaderViewHolder.bindView(_rowHeader);
    }

    /**
     * With a null parent and attachToRoot false, the inflater does not turn the corner layout
     * root's layout_ attributes into LayoutParams.
     */
    @Override
    public View onCreateCornerView() {
        return LayoutInflater.from(mContext).inflate(R.layout.matrix_tableview_corner_layout, null, false);
    }

    /**
     * All three view type methods return 0, and the create methods ignore viewType; adding more
     * view types means branching on viewType in the matching create method.
     */
    @Override
    public int getColumnHeaderItemViewType(int position) {
        // Single view type for all column headers
        return 0;
    }

    @Override
    public int getRowHeaderItemViewType(int position) {
        // Single view type for all row headers
        return 0;
    }

    @Override
    public int getCellItemViewType(int position) {
        // Single view type for all cells
        return 0;
    }

    /**
     * The TextView is looked up once per inflated view, so each rebind only sets text; the column
     * header layout must contain tvColumnHeader, or bindView fails on a null view.
     */
    class MyColumnHeaderViewHolder extends AbstractViewHolder {
        TextView tvColumnHeader;

        public MyColumnHeaderViewHolder(View itemView) {
            super(itemView);
            tvColumnHeader = itemView.findViewById(R.id.tvColumnHeader);
        }

        public void bindView(ColumnHeader header) {
            tvColumnHeader.setText(header.getColumnHeaderData());
        }
    }

    /**
     * Same pattern as the column holder; the row header layout must contain tvRowHeader.
     */
    class MyRowHeaderViewHolder extends AbstractViewHolder {
        TextView tvRowHeader;

        public MyRowHeaderViewHolder(View itemView) {
            super(itemView);
            tvRowHeader = itemView.findViewById(R.id.tvRowHeader);
        }

        public void bindView(RowHeader header) {
            tvRowHeader.setText(header.getRowHeaderData());
        }
    }

    /**
     * Same pattern again; the cell layout must contain tvCell.
     */
    class MyCellViewHolder extends AbstractViewHolder {
        TextView tvCell;

        public MyCellViewHolder(View itemView) {
            super(itemView);
            tvCell = itemView.findViewById(R.id.tvCell);
        }

        public void bindView(Cell cell) {
            tvCell.setText(cell.getCellData());
        }
    }

}

/*
 * Feeds a table view library with the row headers, column headers and cells of a matrix question
 * in an individual report, drawing each cell as a radio button or a check box. The matrix type
 * given at construction decides the cell layout and, in the cell holder, which widget is set, so
 * both places must use the same test. Headers show their text, and a cell is checked when its data
 * is the string true. Every region uses a single view type.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.Cell;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.ColumnHeader;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.RowHeader;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public class MatrixTableViewAdapterIndividualReport extends AbstractTableAdapter<ColumnHeader, RowHeader, Cell> {

    /**
     * Compared case-insensitively with Radio, and any other value, including an empty one, selects
     * the check box layout.
     */
    private String matrixAdvanceType;
    private Context mContext;

    public MatrixTableViewAdapterIndividualReport(Context context, String matrixAdvanceType) {
        super(context);
        mContext = context;
        this.matrixAdvanceType = matrixAdvanceType;
    }


    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Example: a type of radio or RADIO inflates radio_button, while Checkbox inflates
        // checkbox_matrix.
        View layout = matrixAdvanceType.equalsIgnoreCase("Radio")
                ? LayoutInflater.from(mContext).inflate(R.layout.radio_button, parent, false)
                : LayoutInflater.from(mContext).inflate(R.layout.checkbox_matrix, parent, false);
        return new MyCellViewHolder(layout);

    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition) {
        // The casts assume the table holds only Cell models and holders built by
        // onCreateCellViewHolder.
        Cell cell = (Cell) cellItemModel;
        MyCellViewHolder viewHolder = (MyCellViewHolder) holder;

        viewHolder.bindView(cell);

    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.matrix_tableview_column_header_layout, parent, false);
        return new MyColumnHeaderViewHolder(layout);
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition) {
        ColumnHeader columnHeader = (ColumnHeader) columnHeaderItemModel;
        MyColumnHeaderViewHolder viewHolder = (MyColumnHeaderViewHolder) holder;

        viewHolder.bindView(columnHeader);

    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.matrix_tableview_row_header_layout, parent, false);
        return new MyRowHeaderViewHolder(layout);
    }


    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition) {
        RowHeader rowHeader = (RowHeader) rowHeaderItemModel;
        MyRowHeaderViewHolder viewHolder = (MyRowHeaderViewHolder) holder;

        viewHolder.bindView(rowHeader);

    }

    @Override
    public View onCreateCornerView() {
        // Inflated without a parent, so the layout attributes on the corner layout's root are not
        // applied here.
        return LayoutInflater.from(mContext).inflate(R.layout.matrix_tableview_corner_layout, null, false);
    }


    /**
     * Returning 0 for every position lets all column headers share one holder type, and the row
     * header and cell methods below do the same.
     */
    @Override
    public int getColumnHeaderItemViewType(int columnPosition) {
        return 0;
    }

    @Override
    public int getRowHeaderItemViewType(int rowPosition) {
        return 0;
    }

    @Override
    public int getCellItemViewType(int columnPosition) {
        return 0;
    }


    class MyRowHeaderViewHolder extends AbstractViewHolder {

        @BindView(R.id.tvRowHeader)
        TextView tvRowHeader;

        public MyRowHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(RowHeader rowHeader) {
            tvRowHeader.setText(rowHeader.getRowHeaderData());
        }
    }


    class MyColumnHeaderViewHolder extends AbstractViewHolder {

        @BindView(R.id.tvColumnHeader)
        TextView tvColumnHeader;

        public MyColumnHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ColumnHeader columnHeader) {
            tvColumnHeader.setText(columnHeader.getColumnHeaderData());
        }
    }

    class MyCellViewHolder extends AbstractViewHolder {
        @Nullable
        @BindView(R.id.rbValue)
        RadioButton rbValue;

        /**
         * Both widget fields are nullable because a cell layout may hold only one of them, and the
         * missing one stays null after binding.
         */
        @Nullable
        @BindView(R.id.cbValue)
        CheckBox cbValue;

        public MyCellViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Repeats the constructor-time type test, so it touches only the widget from the layout
         * this holder was built with. The match with true is case-sensitive: cell data of True or
         * 1 leaves the widget unchecked.
         */
        public void bindView(Cell cell) {
            if (matrixAdvanceType.equalsIgnoreCase("Radio")) {
                rbValue.setChecked(cell.getCellData().equals("true"));
            } else {
                cbValue.setChecked(cell.getCellData().equals("true"));
            }
        }
    }
}

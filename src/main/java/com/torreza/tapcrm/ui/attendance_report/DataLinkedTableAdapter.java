/*
 * Feeds a string TableDataSource into the adaptive table layout, with fixed cell sizes. The
 * library asks this adapter for counts and sizes, creates a holder per cell kind from the same
 * report_data_cell_layout, and calls the matching bind method, which reads text from the data
 * source by row and column. Row 0 of the data source doubles as the column header row, and column
 * 0 of each row feeds its row header. Column width is computed once in the constructor, so the
 * data source must already report its column count when the adapter is built.
 */
package com.torreza.tapcrm.ui.attendance_report;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.cleveroad.adaptivetablelayout.LinkedAdaptiveTableAdapter;
import com.cleveroad.adaptivetablelayout.ViewHolderImpl;

public class DataLinkedTableAdapter extends LinkedAdaptiveTableAdapter<ViewHolderImpl> {

    private Context context;
    private final LayoutInflater mLayoutInflater;
    private final TableDataSource<String, String, String, String> mTableDataSource;

    private int mColumnWidth;

    private int mRowHeight;

    private int mHeaderHeight;

    private int mHeaderWidth;

    public DataLinkedTableAdapter(Context context,
                                  TableDataSource<String, String, String, String> dataSource) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        mTableDataSource = dataSource;
        Resources resources = context.getResources();
        // Spread the data columns (all but the row header) across the screen width
        try {
            // Example: a screen 1080 px wide, 4 columns and 1 dp = 3 px give round(1080 / 3 - 3) =
            // 357 px per column.
            mColumnWidth = Math.round(
                    (Utils.getScreenWidth() / (float) (mTableDataSource.getColumnsCount() - 1)) -
                            Utils.convertDpToPixel(1, context));
        } catch (Exception e) {
            // If the calculation throws, every column falls back to the full screen width.
            mColumnWidth = Utils.getScreenWidth();
        }
        // Row and header heights come from dimension resources and do not vary by row.
        mRowHeight = resources.getDimensionPixelSize(R.dimen.row_height);
        mHeaderHeight = resources.getDimensionPixelSize(R.dimen.column_header_height);

    }

    @Override
    public int getRowCount() {
        // The count includes the header row, since TableDataSourceImpl keeps it at row 0 of the
        // same map.
        return mTableDataSource.getRowsCount();
    }

    @Override
    public int getColumnCount() {
        return mTableDataSource.getColumnsCount();
    }

    @NonNull
    @Override
    public ViewHolderImpl onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.report_data_cell_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @NonNull
    @Override
    public ViewHolderImpl onCreateColumnHeaderViewHolder(@NonNull ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.report_data_cell_layout, parent, false);
        return new HeaderColumnViewHolder(view);
    }

    @NonNull
    @Override
    public ViewHolderImpl onCreateRowHeaderViewHolder(@NonNull ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.report_data_cell_layout, parent, false);
        return new HeaderRowViewHolder(view);
    }

    @NonNull
    @Override
    public ViewHolderImpl onCreateLeftTopHeaderViewHolder(@NonNull ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.report_data_cell_layout, parent, false);
        return new HeaderLeftTopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderImpl holder, int row, int column) {
        // Item cells are expected to arrive with the holder type made in onCreateItemViewHolder;
        // any other type would throw ClassCastException here.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        String text = mTableDataSource.getItemData(row, column);
        viewHolder.tvText.setVisibility(View.VISIBLE);
        viewHolder.tvText.setText(text);
    }

    @Override
    public void onBindHeaderColumnViewHolder(@NonNull ViewHolderImpl holder, int column) {
        HeaderColumnViewHolder viewHolder = (HeaderColumnViewHolder) holder;
        viewHolder.bindView(mTableDataSource.getColumnHeaderData(column));
    }

    @Override
    public void onBindHeaderRowViewHolder(@NonNull ViewHolderImpl holder, int row) {
        HeaderRowViewHolder viewHolder = (HeaderRowViewHolder) holder;
        // Row headers show column 0 of the row rather than calling getRowHeaderData; in
        // TableDataSourceImpl both read the same cell.
        viewHolder.tvText.setText(mTableDataSource.getItemData(row, 0));
    }

    @Override
    public void onBindLeftTopHeaderViewHolder(@NonNull ViewHolderImpl holder) {
        HeaderLeftTopViewHolder viewHolder = (HeaderLeftTopViewHolder) holder;
        // The top-left corner shows cell (0, 0), the first column name.
        viewHolder.tvText.setText(mTableDataSource.getFirstHeaderData());
    }

    @Override
    public int getColumnWidth(int column) {
        // Every column, including column 0, gets the same width.
        return mColumnWidth;
    }

    @Override
    public int getHeaderColumnHeight() {
        return mHeaderHeight;
    }

    @Override
    public int getRowHeight(int row) {
        return mRowHeight;
    }

    @Override
    public int getHeaderRowWidth() {
        return 0;
    }

    public static class HeaderRowViewHolder extends ViewHolderImpl {

        /**
         * Filled by ButterKnife.bind in the constructor through the matching _ViewBinding class.
         */
        @BindView(R.id.tvText)
        TextView tvText;


        HeaderRowViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public static class ItemViewHolder extends ViewHolderImpl {

        @BindView(R.id.tvText)
        TextView tvText;

        private ItemViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class HeaderColumnViewHolder extends ViewHolderImpl {

        @BindView(R.id.tvText)
        TextView tvText;

        private HeaderColumnViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindView(String s) {
            tvText.setText(s);
            // Column headers set the same fixed background on every bind, along with the text.
            tvText.setBackgroundColor(Color.parseColor("#dddddd"));
        }
    }

    public static class HeaderLeftTopViewHolder extends ViewHolderImpl {

        @BindView(R.id.tvText)
        TextView tvText;

        private HeaderLeftTopViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The corner background is set once here at creation, not at bind time as column
            // headers do.
            tvText.setBackgroundColor(Color.parseColor("#dddddd"));
        }
    }

    /**
     * Listener shape for a tap on a cell, giving the view and its row and column.
     */
    public interface OnItemClickListener {
        void onClick(View view, int row, int column);
    }

}

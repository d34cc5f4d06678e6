/*
 * Holds report rows as a map from table row number to a list of cell strings, with row 0 holding
 * the localized column names. init must run first, because it fills row 0 and the column list that
 * sizes every data row. setRows then rebuilds rows 1 onward from ModelReportData, turning null or
 * empty values into N/A, and the TableDataSource getters read cells back from the map.
 */
package com.torreza.tapcrm.ui.attendance_report;

import android.text.TextUtils;

import com.torreza.tapcrm.resource.Localizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableDataSourceImpl
        implements TableDataSource<String, String, String, String> {
    private boolean isInitialized;
    private Map<Integer, ArrayList<String>> mItems = new HashMap<>();
    private ArrayList<ModelReportData> mRows = new ArrayList<>();
    private ArrayList<String> mColumns = new ArrayList<>();
    private Localizer mLocalizer;

    public TableDataSourceImpl() {
        mLocalizer = Localizer.getInstance();
    }

    public void init() {
        mItems.clear();
        // getColumnNames is called twice, so row 0 and mColumns are separate lists; both have four
        // entries.
        mItems.put(0, getColumnNames());
        mColumns = getColumnNames();
        setInitialized(true);
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    /**
     * Earlier data rows beyond the new size are removed from mItems. Passing null throws.
     */
    public void setRows(List<ModelReportData> dataList) {
        mRows.clear();
        mRows.addAll(dataList);
        int rowCount = dataList.size();
        // Example: 5 old rows (keys 0 to 5) and 3 new ones remove keys 4 and 5, stopping at the
        // first missing key; keys 1 to 3 are overwritten below.
        for (int i = rowCount + 1; mItems.containsKey(i); i++) {
            mItems.remove(i);
        }
        // Row 0 holds the column headers, so data rows start at 1
        for (int i = 0; i < rowCount; i++) {
            mItems.put(i + 1, getRowdata(i));
        }
    }

    private ArrayList<String> getRowdata(int index) {
        ArrayList<String> data = new ArrayList<>();
        for (int j = 0; j < mColumns.size(); j++) {
            String value = null;
            // Matches the column position set in getColumnNames, so any column that is not one of
            // these cases gives "N/A".
            switch (j) {
                case 1:
                    value = mRows.get(index).getDate();
                    break;
                case 2:
                    value = mRows.get(index).getSpentDuration();

                    break;
                case 3:
                    value = mRows.get(index).getActualDuration();
                    break;
            }

            data.add(getValidString(value));
        }
        return data;
    }

    private String getValidString(String value){
        if(TextUtils.isEmpty(value)){
            return "N/A";
        }
        return value;
    }

    private ArrayList<String> getColumnNames() {
        ArrayList<String> data = new ArrayList<>();
        data.add("#");
        data.add(mLocalizer.getString("lbl_date"));
        data.add(mLocalizer.getString("lbl_spent_time"));
        data.add(mLocalizer.getString("lbl_actual_time"));
        return data;
    }

    public ArrayList<ModelReportData> getRows() {
        return mRows;
    }

    @Override
    public int getRowsCount() {
        // Includes row 0, so after init and three data rows this is 4; before init it is 0.
        return mItems.size();
    }

    @Override
    public int getColumnsCount() {
        return mColumns.size();
    }

    @Override
    public String getFirstHeaderData() {
        // Cell (0, 0), which is "#" after init.
        return getItemData(0, 0);
    }

    @Override
    public String getRowHeaderData(int position) {
        return getItemData(position, 0);
    }

    @Override
    public String getColumnHeaderData(int position) {
        return getItemData(0, position);
    }

    @Override
    public String getItemData(int row, int column) {
        try {
            ArrayList<String> rowData = mItems.get(row);
            // A missing row gives an empty string, while a column past the end of a row throws and
            // gives N/A.
            return null == rowData ? "" : rowData.get(column);

        } catch (Exception e) {
            return "N/A";
        }
    }
}

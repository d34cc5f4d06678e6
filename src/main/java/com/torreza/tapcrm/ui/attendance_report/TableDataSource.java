package com.torreza.tapcrm.ui.attendance_report;

/**
 * Supplies the table content by position. Row 0 and column 0 act as headers for the implementation
 * below.
 */
public interface TableDataSource<TFirstHeaderDataType, TRowHeaderDataType, TColumnHeaderDataType,
        TItemDataType> {

    /**
     * Return total items rows count in the table.
     *
     * @return - rows count in the left merged table.
     */
    int getRowsCount();

    /**
     * Return total items column count in the table.
     *
     * @return - columns count
     */
    int getColumnsCount();

    /**
     * Return first header data
     *
     * @return - data
     */
    TFirstHeaderDataType getFirstHeaderData();

    /**
     * Return row header data that will display on the merged table at the position row.
     *
     * @param row - row number.
     * @return - row header data.
     */
    TRowHeaderDataType getRowHeaderData(int row);

    /**
     * Return column header data that will display on the merged table at the position column.
     *
     * @param column - column number.
     * @return - column header data.
     */
    TColumnHeaderDataType getColumnHeaderData(int column);

    /**
     * Return item data that will display on the merged table at the specified position row and
     * column.
     *
     * @param row    - row number.
     * @param column - column number.
     * @return - item data.
     */
    TItemDataType getItemData(int row, int column);
}

/*
 * Mutable holder for one column header's text; the table adapter shows getColumnHeaderData in the
 * header's TextView.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model;

public class ColumnHeader {
    private String columnHeaderData;

    public ColumnHeader(String p_jData) {
        this.columnHeaderData = p_jData;
    }

    public String getColumnHeaderData() {
        return columnHeaderData;
    }

    public void setColumnHeaderData(String p_jData) {
        this.columnHeaderData = p_jData;
    }
}

/*
 * Mutable holder for one row header's text, which the table adapter copies into the row header's
 * TextView.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model;

public class RowHeader {

    private String rowHeaderData;

    public RowHeader(String p_jData) {
        this.rowHeaderData = p_jData;
    }

    public String getRowHeaderData(){
        return rowHeaderData;
    }

    public void setRowHeaderData(String p_jData){
        this.rowHeaderData = p_jData;
    }

}

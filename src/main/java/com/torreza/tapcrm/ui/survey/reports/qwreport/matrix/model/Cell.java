/*
 * Mutable holder for the text of one grid cell, which the table adapter copies into the cell's
 * TextView.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model;

public class Cell {
    private String cellData;

    public Cell(String p_jData) {
        this.cellData = p_jData;
    }

    public String getCellData(){
        return cellData;
    }

    public void setCellData(String p_jData){
        this.cellData = p_jData;
    }
}

package com.torreza.tapcrm.ui.survey.reports.model;

import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.Cell;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.ColumnHeader;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.RowHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Matrix answer of a report: table headers and cells for the table view, and the plain row and
 * column labels with the selected "row_col" positions for the matrix view.
 */
public class MatrixReportAnswerModel {
    private List<RowHeader> rowHeaderList = new ArrayList<>();
    private List<ColumnHeader> columnHeaderList = new ArrayList<>();
    private List<List<Cell>> cellList = new ArrayList<>();
    private ArrayList<String> rowList = new ArrayList<>();
    private ArrayList<String> collList = new ArrayList<>();
    private ArrayList<String> selectionAL = new ArrayList<>();

    public MatrixReportAnswerModel() {
    }

    public MatrixReportAnswerModel(List<RowHeader> rowHeaderList, List<ColumnHeader> columnHeaderList, List<List<Cell>> cellList) {
        this.rowHeaderList = rowHeaderList;
        this.columnHeaderList = columnHeaderList;
        this.cellList = cellList;
    }

    public List<RowHeader> getRowHeaderList() {
        return rowHeaderList;
    }

    public void setRowHeaderList(List<RowHeader> rowHeaderList) {
        this.rowHeaderList = rowHeaderList;
    }

    public List<ColumnHeader> getColumnHeaderList() {
        return columnHeaderList;
    }

    public void setColumnHeaderList(List<ColumnHeader> columnHeaderList) {
        this.columnHeaderList = columnHeaderList;
    }

    public List<List<Cell>> getCellList() {
        return cellList;
    }

    public void setCellList(List<List<Cell>> cellList) {
        this.cellList = cellList;
    }

    public ArrayList<String> getRowList() {
        return rowList;
    }

    public void setRowList(ArrayList<String> rowList) {
        this.rowList = rowList;
    }

    public ArrayList<String> getCollList() {
        return collList;
    }

    public void setCollList(ArrayList<String> collList) {
        this.collList = collList;
    }

    public ArrayList<String> getSelectionAL() {
        return selectionAL;
    }

    public void setSelectionAL(ArrayList<String> selectionAL) {
        this.selectionAL = selectionAL;
    }
}

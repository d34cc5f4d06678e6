/*
 * Carries one chart's data under a chart type, either as flat ChartData lists or as stacked
 * ChartStackData lists, each split into all records and my records. The constructor used decides
 * which pair is filled; the other pair stays null unless set later, so readers must use the
 * getters that match the form.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.roomDb.models.ChartData;

import java.util.ArrayList;

/**
 * Model for chart data handling
 */
public class ChartRecords {

    String chartType;
    ArrayList<ChartStackData> allRecords;
    ArrayList<ChartStackData> myRecords;
    ArrayList<ChartData> simpleAllRecords;
    ArrayList<ChartData> simpleMyRecords;

    /**
     * Flat form, with the chart type last; the stacked lists stay null.
     */
    public ChartRecords(ArrayList<ChartData> allRecords, ArrayList<ChartData> myRecords, String chartType) {
        this.simpleAllRecords = allRecords;
        this.simpleMyRecords = myRecords;
        this.chartType = chartType;
    }

    /**
     * Stacked form, with the chart type first; both list types erase to ArrayList, so this
     * differing position is what lets the two constructors coexist.
     */
    public ChartRecords(String chartType, ArrayList<ChartStackData> allRecords, ArrayList<ChartStackData> myRecords) {
        this.chartType = chartType;
        this.allRecords = allRecords;
        this.myRecords = myRecords;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public ArrayList<ChartStackData> getAllRecords() {
        return allRecords;
    }

    public void setAllRecords(ArrayList<ChartStackData> allRecords) {
        this.allRecords = allRecords;
    }

    public ArrayList<ChartStackData> getMyRecords() {
        return myRecords;
    }

    public void setMyRecords(ArrayList<ChartStackData> myRecords) {
        this.myRecords = myRecords;
    }

    public ArrayList<ChartData> getSimpleMyRecords() {
        return simpleMyRecords;
    }

    public void setSimpleMyRecords(ArrayList<ChartData> simpleMyRecords) {
        this.simpleMyRecords = simpleMyRecords;
    }

    public ArrayList<ChartData> getSimpleAllRecords() {
        return simpleAllRecords;
    }

    public void setSimpleAllRecords(ArrayList<ChartData> simpleAllRecords) {
        this.simpleAllRecords = simpleAllRecords;
    }
}

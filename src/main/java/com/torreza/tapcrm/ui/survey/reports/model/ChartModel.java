/*
 * A serializable container selecting a chart type and holding its pie and line data lists. The
 * default constructor leaves all three fields null.
 */
package com.torreza.tapcrm.ui.survey.reports.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartModel implements Serializable{
    /**
     * Null until set by a setter or the three-argument constructor.
     */
    private String chartType;
    private ArrayList<PiChartData> piChartData;
    private ArrayList<LineChartData> lineChart;

    public ChartModel() {
    }

    /**
     * Shallow copy: the new model shares the very same list objects as the source, so changing a
     * list through either model changes both. Passing null throws NullPointerException.
     */
    public ChartModel(ChartModel model) {
        setChartType(model.getChartType());
        setLineChart(model.getLineChart());
        setPiChartData(model.getPiChartData());
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public ArrayList<PiChartData> getPiChartData() {
        return piChartData;
    }

    public void setPiChartData(ArrayList<PiChartData> piChartData) {
        this.piChartData = piChartData;
    }

    public ArrayList<LineChartData> getLineChart() {
        return lineChart;
    }

    public void setLineChart(ArrayList<LineChartData> lineChart) {
        this.lineChart = lineChart;
    }

    public ChartModel(String chartType, ArrayList<PiChartData> piChartData, ArrayList<LineChartData> lineChart) {
        this.chartType = chartType;
        this.piChartData = piChartData;
        this.lineChart = lineChart;
    }
}

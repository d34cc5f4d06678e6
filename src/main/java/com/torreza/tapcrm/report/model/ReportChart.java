/*
 * Data holder that Gson fills from one chart JSON object: the chart type, its data and any
 * message, each taken from the key named on its field.
 */
package com.torreza.tapcrm.report.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportChart implements Serializable {
    /**
     * Gson matches this key case-sensitively, so a payload that sends "chart_type" leaves type
     * null.
     */
    @SerializedName("Chart_type")
    private String type;

    @SerializedName("data")
    private ReportChartData chartData;

    @SerializedName("message")
    private String errorMsg;

    public ReportChart() {
    }

    public ReportChart(String type, ReportChartData chartData) {
        this.type = type;
        this.chartData = chartData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ReportChartData getChartData() {
        return chartData;
    }

    public void setChartData(ReportChartData chartData) {
        this.chartData = chartData;
    }
}

package com.torreza.tapcrm.report.model;

import java.util.ArrayList;

/**
 * Labels and series values of a report chart.
 */
public class ReportChartData {
    private ArrayList<String> labels;
    private ArrayList data;
    private ArrayList<String> toolTips;
    private ArrayList<String> stackLabels;

    public ReportChartData(ArrayList<String> labels, ArrayList data, ArrayList<String> toolTips) {
        this.labels = labels;
        this.data = data;
        this.toolTips = toolTips;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public ArrayList getData() {
        return data;
    }

    public ArrayList<String> getToolTips() {
        return toolTips;
    }

    public ArrayList<String> getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(ArrayList<String> stackLabels) {
        this.stackLabels = stackLabels;
    }
}

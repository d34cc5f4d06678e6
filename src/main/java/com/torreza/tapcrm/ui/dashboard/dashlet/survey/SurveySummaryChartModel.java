package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

/**
 * One slice of the survey summary chart: a status label and its count, as text.
 */
public class SurveySummaryChartModel {

    private final String count;
    private final String label;

    public SurveySummaryChartModel(String count, String label) {
        this.count = count;
        this.label = label;
    }

    public String getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}

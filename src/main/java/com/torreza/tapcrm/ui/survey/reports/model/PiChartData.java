/*
 * Serializable counts for one labelled slice group of a pie chart: viewed, notViewed and submitted
 * as floats plus a type string. All four fields are set together by the only constructor and may
 * be changed afterwards.
 */
package com.torreza.tapcrm.ui.survey.reports.model;

import java.io.Serializable;

public class PiChartData implements Serializable{
    private float viewed;
    private float notViewed;
    private float submitted;
    private String type;

    /**
     * The type label comes first, then the three counts in viewed, notViewed, submitted order.
     */
    public PiChartData(String type, float viewed, float notViewed, float submitted) {
        this.type = type;
        this.viewed = viewed;
        this.notViewed = notViewed;
        this.submitted = submitted;
    }

    public float getViewed() {
        return viewed;
    }

    public void setViewed(float viewed) {
        this.viewed = viewed;
    }

    public float getNotViewed() {
        return notViewed;
    }

    public void setNotViewed(float notViewed) {
        this.notViewed = notViewed;
    }

    public float getSubmitted() {
        return submitted;
    }

    public void setSubmitted(float submitted) {
        this.submitted = submitted;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

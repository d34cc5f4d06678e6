package com.torreza.tapcrm.ui.survey.reports.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of one option row of a question-wise report: the answer text, its share in percent
 * and how many submissions chose it.
 */
public class QwOptionsTypeAnswerModel {
    @SerializedName("submitted_data")
    private String submittedData;
    @SerializedName("percent")
    private float percent;
    @SerializedName("count")
    private int count;

    public String getSubmittedData() {
        return submittedData;
    }

    public float getPercent() {
        return percent;
    }

    public int getCount() {
        return count;
    }
}

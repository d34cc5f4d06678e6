/*
 * Gson model for one report row, mapping the date, spent_duration and actual_duration JSON fields
 * to strings. TableDataSourceImpl places them in columns 1, 2 and 3 and shows N/A for any that is
 * null or empty.
 */
package com.torreza.tapcrm.ui.attendance_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelReportData {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("spent_duration")
    @Expose
    private String spentDuration;

    @SerializedName("actual_duration")
    @Expose
    private String actualDuration;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSpentDuration() {
        return spentDuration;
    }

    public void setSpentDuration(String spentDuration) {
        this.spentDuration = spentDuration;
    }

    public String getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(String actualDuration) {
        this.actualDuration = actualDuration;
    }
}

/*
 * Gson model for the report response. The report_data JSON array becomes a list of ModelReportData
 * and stays null when the field is absent; the presenter passes the list on to the view as it is.
 */
package com.torreza.tapcrm.ui.attendance_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelAttendanceReport {

    @SerializedName("report_data")
    @Expose
    private List<ModelReportData> reportData = null;

    public List<ModelReportData> getReportData() {
        return reportData;
    }

    public void setReportData(List<ModelReportData> reportData) {
        this.reportData = reportData;
    }
}

package com.torreza.tapcrm.ui.attendance_report;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of mob_exportAttendanceReportData: CSV text and its file name.
 */
public class ModelExportCsv {
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("file_content")
    private String fileContent;

    public String getFileName() {
        return fileName;
    }

    public String getFileContent() {
        return fileContent;
    }
}

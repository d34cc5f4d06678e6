package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model;

/**
 * An attached document of a submission: its file name and its base64 content.
 */
public class FileModel {
    private String fileName;
    private String file;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}

package com.torreza.tapcrm.ui.edit.models;

/**
 * Edit field holding a file (attachment or image).
 */
public class ModelFile extends ModelEditData {
    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

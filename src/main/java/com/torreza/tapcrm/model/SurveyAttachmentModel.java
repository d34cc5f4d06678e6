/*
 * Describes one file attached to a survey answer: its name, path, file id, the answer it belongs
 * to, whether it came from the device, and a removal marker.
 */
package com.torreza.tapcrm.model;

public class SurveyAttachmentModel {
    String fileName = "";
    String filePath= "";
    String fileId= "";
    String answerId="";
    boolean isFromLocal= false;
    /**
     * Stored as an int rather than a boolean; it defaults to 0.
     */
    int isRemoved=0;

    public SurveyAttachmentModel() {
    }

    /**
     * Copies all six values as given, with no checks. The no-argument constructor instead keeps
     * every string empty, isFromLocal false and isRemoved 0.
     */
    public SurveyAttachmentModel(String fileName, String filePath, String fileId,String answerId,boolean isFromLocal,int isRemoved) {
        this.fileName = fileName;
        this.filePath= filePath;
        this.fileId = fileId;
        this.answerId = answerId;
        this.isFromLocal = isFromLocal;
        this.isRemoved = isRemoved;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }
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
        this.filePath= filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
    public boolean isFromLocal(){
        return isFromLocal;
    }

    public void setFromLocal(boolean isFromLocal) {
        this.isFromLocal = isFromLocal;
    }

    public int getIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(int isRemoved) {
        this.isRemoved = isRemoved;
    }
}

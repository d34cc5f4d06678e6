package com.torreza.tapcrm.ui.email.compose;

/**
 * A file attached to an e-mail or activity: local path, upload status and the note id it got
 * on the server.
 */
public class ModelAttachment {
    private String noteId;
    private String tempId;
    private String fileName;
    private String filePath;
    private long fileSize;
    private int status;
    private boolean fromTemplate;
    private boolean fromDraft;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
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
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFromTemplate() {
        return fromTemplate;
    }

    public boolean isFromDraft() {
        return fromDraft;
    }

    public void setFromDraft(boolean fromDraft) {
        this.fromDraft = fromDraft;
    }
}

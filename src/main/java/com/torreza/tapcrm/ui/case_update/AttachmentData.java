package com.torreza.tapcrm.ui.case_update;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a case update.
 */
public class AttachmentData {
    @SerializedName("id")
    private String id;
    @SerializedName("file_name")
    private String fileName;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }
}

package com.torreza.tapcrm.ui.case_update;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One update of a case (case_updates reply); expanded is the row's UI state.
 */
public class CaseUpdate {
    @SerializedName("case_comment")
    private String caseComment;
    @SerializedName("date")
    private String date;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("is_internal_update")
    private boolean isInternalUpdate;
    @SerializedName("attachment_data")
    private List<AttachmentData> attachmentData;
    private boolean expanded;

    public String getCaseComment() {
        return caseComment;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }

    public boolean getIsInternalUpdate() {
        return isInternalUpdate;
    }

    public List<AttachmentData> getAttachmentData() {
        return attachmentData;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

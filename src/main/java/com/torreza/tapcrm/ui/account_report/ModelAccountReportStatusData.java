package com.torreza.tapcrm.ui.account_report;

import com.google.gson.annotations.SerializedName;

/**
 * Number of accounts with one status.
 */
public class ModelAccountReportStatusData {
    @SerializedName("status")
    private String status;
    @SerializedName("count")
    private String count;

    public String getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }
}

package com.torreza.tapcrm.ui.account_report;

import com.torreza.tapcrm.model.Invitee;

import java.util.ArrayList;

/**
 * Saved filter of the account report: period, users and account statuses.
 */
public class ModelAccountReportParams {
    private String startDate;
    private String endDate;
    private ArrayList<Invitee> selectedUsers;
    private ArrayList<String> selectedStatus;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ArrayList<Invitee> getSelectedUsers() {
        return selectedUsers;
    }

    public void setSelectedUsers(ArrayList<Invitee> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public ArrayList<String> getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(ArrayList<String> selectedStatus) {
        this.selectedStatus = selectedStatus;
    }
}

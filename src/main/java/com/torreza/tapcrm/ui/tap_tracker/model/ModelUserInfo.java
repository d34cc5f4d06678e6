package com.torreza.tapcrm.ui.tap_tracker.model;

import java.util.ArrayList;

/**
 * A user of the tracking database and the users he may track.
 */
public class ModelUserInfo {
    private String userId;
    private String crmId;
    private String email;
    private boolean admin;
    private ArrayList<String> usersToTrack;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCrmId() {
        return crmId;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public ArrayList<String> getUsersToTrack() {
        return usersToTrack;
    }

    public void setUsersToTrack(ArrayList<String> usersToTrack) {
        this.usersToTrack = usersToTrack;
    }
}

package com.torreza.tapcrm.ui.tap_tracker.model;

import java.util.List;

/**
 * Last known position of a tracked user, as stored in the tracking database.
 */
public class ModelLocationInfo {
    private String userId;
    private String userName;
    private String email;
    private String mobile;
    private String crmId;
    private String title;
    private String department;
    private String workPhone;
    private double latitude;
    private double longitude;
    private long timestamp;
    private List<VisitorEntry> checkPointList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCrmId() {
        return crmId;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<VisitorEntry> getCheckPointList() {
        return checkPointList;
    }

    public void setCheckPointList(List<VisitorEntry> checkPointList) {
        this.checkPointList = checkPointList;
    }
}

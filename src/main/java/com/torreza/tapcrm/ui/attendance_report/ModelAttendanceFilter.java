package com.torreza.tapcrm.ui.attendance_report;

import java.util.Date;

/**
 * Filter of the attendance report.
 */
public class ModelAttendanceFilter {
    private Date displayStartDate;
    private Date displayEndDate;
    private String activityType;
    private String timeInterval;
    private String userId;
    private String userName;

    public Date getDisplayStartDate() {
        return displayStartDate;
    }

    public Date getDisplayEndDate() {
        return displayEndDate;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDisplayStartDate(Date displayStartDate) {
        this.displayStartDate = displayStartDate;
    }

    public void setDisplayEndDate(Date displayEndDate) {
        this.displayEndDate = displayEndDate;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Groups follow-up ModuleData records for one parent record into four lists: overdue, today,
 * tomorrow and upcoming. The parent is identified by an id and a module name. Nothing here decides
 * which list a record belongs to; callers add records to the list they choose. The getters return
 * the live lists so that callers can add to them in place.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;

public class FollowUpsDataModel {
    String parentId,parentModuleName;
   ArrayList<ModuleData> overDueAl,todayAl,tomorrowAl,upcomingAl;

    /**
     * Starts with empty strings and four empty lists, so callers can add records straight to any
     * bucket without null checks.
     */
    public FollowUpsDataModel() {
        parentId = "";
        parentModuleName="";
        overDueAl = new ArrayList<>();
        todayAl = new ArrayList<>();
        tomorrowAl = new ArrayList<>();
        upcomingAl = new ArrayList<>();
    }

    /**
     * Stores the four lists by reference and accepts null for any of them. A bucket built that way
     * makes the matching getter return null.
     */
    public FollowUpsDataModel(String parentId, String parentModuleName, ArrayList<ModuleData> overDueAl, ArrayList<ModuleData> todayAl, ArrayList<ModuleData> tomorrowAl, ArrayList<ModuleData> upcomingAl) {
        this.parentId = parentId;
        this.parentModuleName = parentModuleName;
        this.overDueAl = overDueAl;
        this.todayAl = todayAl;
        this.tomorrowAl = tomorrowAl;
        this.upcomingAl = upcomingAl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentModuleName() {
        return parentModuleName;
    }

    public void setParentModuleName(String parentModuleName) {
        this.parentModuleName = parentModuleName;
    }

    /**
     * Like the other three list getters, returns the stored list itself, so adding or removing
     * here changes this model.
     */
    public ArrayList<ModuleData> getOverDueAl() {
        return overDueAl;
    }

    public void setOverDueAl(ArrayList<ModuleData> overDueAl) {
        this.overDueAl = overDueAl;
    }

    public ArrayList<ModuleData> getTodayAl() {
        return todayAl;
    }

    public void setTodayAl(ArrayList<ModuleData> todayAl) {
        this.todayAl = todayAl;
    }

    public ArrayList<ModuleData> getTomorrowAl() {
        return tomorrowAl;
    }

    public void setTomorrowAl(ArrayList<ModuleData> tomorrowAl) {
        this.tomorrowAl = tomorrowAl;
    }

    public ArrayList<ModuleData> getUpcomingAl() {
        return upcomingAl;
    }

    public void setUpcomingAl(ArrayList<ModuleData> upcomingAl) {
        this.upcomingAl = upcomingAl;
    }
}

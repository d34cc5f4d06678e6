/*
 * Mutable holder pairing a module name with a list of TodaysActivityModel records; both fields are
 * public as well as reachable through getters and setters, and both stay null until set.
 */
package com.torreza.tapcrm.model;

import java.util.ArrayList;

public class ActivityDataModel {
    public String moduleName;
    public ArrayList<TodaysActivityModel> todayActRecordAl;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public ArrayList<TodaysActivityModel> getTodayActRecordAl() {
        return todayActRecordAl;
    }

    public void setTodayActRecordAl(ArrayList<TodaysActivityModel> todayActRecordAl) {
        this.todayActRecordAl = todayActRecordAl;
    }
}

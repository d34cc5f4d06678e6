/*
 * Pairs a module name with a list of ModuleData records. Both fields are public and also have
 * accessors, and the list is stored as given, so it may be null.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;

public class RecentRecordData {

    public ArrayList<ModuleData> getRecentRecordAl() {
        return recentRecordAl;
    }

    public void setRecentRecordAl(ArrayList<ModuleData> recentRecordAl) {
        this.recentRecordAl = recentRecordAl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public ArrayList<ModuleData> recentRecordAl;
    public String moduleName;
}

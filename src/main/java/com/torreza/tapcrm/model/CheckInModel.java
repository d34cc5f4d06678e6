/*
 * Groups a module name with two ModuleData objects, one for the main data and one for visit data;
 * all three start null, and the setters store values without any checks.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.resource.ModuleData;

public class CheckInModel {
    private ModuleData data;
    private String moduleName;
    private ModuleData visitData;

    public ModuleData getData() {
        return data;
    }

    public void setData(ModuleData data) {
        this.data = data;
    }

    public ModuleData getVisitData() {
        return visitData;
    }

    public void setVisitData(ModuleData visitData) {
        this.visitData = visitData;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}

/*
 * Holds one module's sync entry: its name, last sync date, a status read from the is_updated JSON
 * key, and a selection flag.
 */
package com.torreza.tapcrm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncLayoutModel {

    @Expose
    @SerializedName("module_name")
    private String moduleName;
    private String lastSyncDate;
    @Expose
    @SerializedName("is_updated")
    private String status;
    private boolean isSelected;

    public SyncLayoutModel(String moduleName, String lastSyncDate, String status) {
        this.moduleName = moduleName;
        this.lastSyncDate = lastSyncDate;
        this.status = status;
    }

    {
        // The instance initializer runs before either constructor body, so the three-argument
        // constructor overwrites these empty defaults, even with null if null is passed.
        this.lastSyncDate = "";
        this.moduleName = "";
        this.status = "";
        this.isSelected = false;

    }

    public SyncLayoutModel() {
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastSyncDate() {
        return this.lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }


}

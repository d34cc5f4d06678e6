package com.torreza.tapcrm.ui.module_sync;

import java.io.Serializable;

/**
 * One module of a sync run: the module and its table, whether the user picked it, the sync
 * progress out of max records, and an optional extra query condition for its records.
 */
public class ModuleSyncItem implements Serializable {

    private final String moduleName;
    private String tableName;
    private String query;
    private int progress;
    private int max;
    private boolean selected;

    public ModuleSyncItem(String moduleName, int progress, int max) {
        this.moduleName = moduleName;
        this.progress = progress;
        this.max = max;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getQuery() {
        return query;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.torreza.tapcrm.ui.dashboard.dashlet;

/**
 * Count tile of a module's dashboard section, e.g. the number of records with one status. Stored
 * in the preferences as JSON.
 */
public class ModuleTileModel {

    private String moduleName;
    private String name;
    private String title;
    private int count;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

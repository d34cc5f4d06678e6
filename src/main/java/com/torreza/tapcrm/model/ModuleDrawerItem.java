/*
 * Represents one entry in a module navigation drawer. It holds the module's name and label,
 * whether the entry is selected, and the Fragment to show for it. The selected flag is only
 * stored; nothing here clears the flag on other items.
 */
package com.torreza.tapcrm.model;

import androidx.fragment.app.Fragment;

public class ModuleDrawerItem {
    private String moduleName, moduleLabel;
    /**
     * Holds a direct reference to the Fragment instance, so that fragment stays reachable for as
     * long as this item is.
     */
    private Fragment fragment;
    private boolean selected;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleLabel() {
        return moduleLabel;
    }

    public void setModuleLabel(String moduleLabel) {
        this.moduleLabel = moduleLabel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public ModuleDrawerItem(String moduleName, String moduleLabel, boolean selected, Fragment fragment) {
        this.moduleName = moduleName;
        this.moduleLabel = moduleLabel;
        this.selected = selected;
        this.fragment = fragment;
    }

    /**
     * Leaves the names and fragment null and selected false until the setters run.
     */
    public ModuleDrawerItem() {

    }
}

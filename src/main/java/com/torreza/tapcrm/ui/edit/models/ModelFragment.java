/*
 * Edit-field model that also carries a Fragment and its ModuleData, both null until set, on top of
 * the ModelEditData defaults.
 */
package com.torreza.tapcrm.ui.edit.models;

import androidx.fragment.app.Fragment;

import com.torreza.tapcrm.resource.ModuleData;

public class ModelFragment extends ModelEditData {

    private Fragment fragment;
    private ModuleData moduleData;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }

    public void setModuleData(ModuleData moduleData) {
        this.moduleData = moduleData;
    }
}

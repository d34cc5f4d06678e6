/*
 * Holds the parsed activity groups for the view. The list stays null unless setNameValueList is
 * called, as happens on fetch failure.
 */
package com.torreza.tapcrm.ui.brandingActList.model;

import com.torreza.tapcrm.resource.ModuleData;

import java.util.List;

public class BAMainModel {
    private List<List<ModuleData>> nameValueList = null;

    public List<List<ModuleData>> getNameValueList() {
        return nameValueList;
    }

    public void setNameValueList(List<List<ModuleData>> nameValueList) {
        this.nameValueList = nameValueList;
    }
}

package com.torreza.tapcrm.model;

import java.util.ArrayList;

/**
 * The panels (LayoutData) of one view of a module's layout.
 */
public class ModuleLayoutModel {
    private String moduleName;
    private String viewType;
    private ArrayList<LayoutData> layoutDataArrayList;

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public ArrayList<LayoutData> getLayoutDataArrayList() {
        return layoutDataArrayList;
    }

    public void setLayoutDataArrayList(ArrayList<LayoutData> layoutDataArrayList) {
        this.layoutDataArrayList = layoutDataArrayList;
    }
}

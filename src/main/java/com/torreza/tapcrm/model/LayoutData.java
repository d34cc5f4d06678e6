/*
 * Describes one panel of a module layout: its name, view, label, owning module, position index and
 * list of LayoutFieldsModel fields. The no-arg constructor gives the four string fields empty
 * values. The field list and the index keep their Java defaults until set.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;

import java.util.ArrayList;

public class LayoutData {
    private String panelName;
    private String view;
    private String panelLabel;
    private String moduleName;
    private ArrayList<LayoutFieldsModel> layoutFieldsModels;
    private int panelIndex;

    /**
     * Only the strings get defaults here; layoutFieldsModels stays null and panelIndex stays 0.
     * Code that loops over the fields must check for null first.
     */
    public LayoutData() {
        panelName = "";
        view = "";
        panelLabel="";
        moduleName="";
    }

    public String getPanelLabel() {
        return panelLabel;
    }

    public void setPanelLabel(String panelLabel) {
        this.panelLabel = panelLabel;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getPanelIndex() {
        return panelIndex;
    }

    public void setPanelIndex(int panelIndex) {
        this.panelIndex = panelIndex;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    /**
     * Returns the stored list reference (null if never set), not a copy.
     */
    public ArrayList<LayoutFieldsModel> getLayoutFieldsModels() {
        return layoutFieldsModels;
    }

    public void setLayoutFieldsModels(ArrayList<LayoutFieldsModel> layoutFieldsModels) {
        this.layoutFieldsModels = layoutFieldsModels;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}

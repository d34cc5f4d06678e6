/*
 * Describes one module entry: five Expose-marked fields carry its key, its label and its copy,
 * selection and required flags to and from JSON, while unmarked fields hold a chosen record's id
 * and name, the selected and duplicate flags, and a ModuleData.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.resource.ModuleData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConvertModule {
    private String selectedId;
    private String selectedName;
    private boolean isSelected;
    private boolean isCreateDuplicate = false;

    /**
     * Expose only matters when Gson is built to skip unannotated fields; in that case just these
     * five fields are read and written.
     */
    @Expose
    @SerializedName("copyData")
    private boolean copyData;
    /**
     * The keys cross over: the field moduleName uses JSON key "moduleKey", while moduleLabel uses
     * "moduleName", so match by key, not by field name.
     */
    @Expose
    @SerializedName("moduleKey")
    private String moduleName;
    @Expose
    @SerializedName("moduleName")
    private String moduleLabel;
    @Expose
    @SerializedName("selection")
    private boolean IsRecordSelectionAllowed;
    @Expose
    @SerializedName("required")
    private boolean required;
    /**
     * Starts as an empty ModuleData, so getModuleData returns non-null unless null is set.
     */
    private ModuleData moduleData = new ModuleData();

    public ConvertModule() {
    }

    /**
     * Sets only the module key and the selection flag; the label stays null and the other flags
     * stay false.
     */
    public ConvertModule(String moduleName, boolean isRecordSelectionAllowed) {
        this.moduleName = moduleName;
        IsRecordSelectionAllowed = isRecordSelectionAllowed;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }

    public void setModuleData(ModuleData moduleData) {
        this.moduleData = moduleData;
    }

    public boolean isRecordSelectionAllowed() {
        return IsRecordSelectionAllowed;
    }

    public void setRecordSelectionAllowed(boolean recordSelectionAllowed) {
        IsRecordSelectionAllowed = recordSelectionAllowed;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public boolean isCreateDuplicate() {
        return isCreateDuplicate;
    }

    public void setCreateDuplicate(boolean createDuplicate) {
        isCreateDuplicate = createDuplicate;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isCopyData() {
        return copyData;
    }

    public void setCopyData(boolean copyData) {
        this.copyData = copyData;
    }

    public String getModuleLabel() {
        return moduleLabel;
    }

    public void setModuleLabel(String moduleLabel) {
        this.moduleLabel = moduleLabel;
    }
}

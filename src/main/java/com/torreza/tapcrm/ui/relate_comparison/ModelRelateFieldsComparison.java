/*
 * Holds one row of a field-mapping screen: a target field of a parent module, the related-module
 * field chosen to fill it, and whether the row takes part. It is Serializable so whole lists of
 * rows can travel in Intent extras and be handed to the user preferences store.
 * RelateComparisonPresenterImpl copies only the enabled state, the chosen value and atIndex from a
 * stored row onto a freshly built one.
 */
package com.torreza.tapcrm.ui.relate_comparison;

import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelRelateFieldsComparison implements Serializable{

    /**
     * All strings start empty rather than null, so TextUtils.isEmpty checks treat an unchosen
     * value as empty.
     */
    private String forParentModuleName = "", forRelateModuleName = "", currentSelectedFieldValue = "", forFieldName = "", forFieldDataType = "", forFieldLabel = "";
    /**
     * Rows start enabled, so a new row needs a selection before the mapping can be saved.
     */
    private boolean isEnabled = true;
    private ArrayList<LayoutFieldsModel> fromFieldOptions = new ArrayList<>();
    /**
     * Labels parallel to fromFieldOptions by index, rebuilt only in setFromFieldOptions; changing
     * the list returned by getFromFieldOptions does not update them.
     */
    private ArrayList<String> fieldLabels = new ArrayList<>();
    /**
     * Stored and restored together with the selected value; defaults to 0.
     */
    private int atIndex = 0;

    public ModelRelateFieldsComparison() {

    }

    public String getForParentModuleName() {
        return forParentModuleName;
    }

    public void setForParentModuleName(String forParentModuleName) {
        this.forParentModuleName = forParentModuleName;
    }

    public String getForRelateModuleName() {
        return forRelateModuleName;
    }

    public void setForRelateModuleName(String forRelateModuleName) {
        this.forRelateModuleName = forRelateModuleName;
    }

    public String getForFieldName() {
        return forFieldName;
    }

    public void setForFieldName(String forFieldName) {
        this.forFieldName = forFieldName;
    }

    public String getForFieldDataType() {
        return forFieldDataType;
    }

    public void setForFieldDataType(String forFieldDataType) {
        this.forFieldDataType = forFieldDataType;
    }

    public String getForFieldLabel() {
        return forFieldLabel;
    }

    public void setForFieldLabel(String forFieldLabel) {
        this.forFieldLabel = forFieldLabel;
    }

    public String getCurrentSelectedFieldValue() {
        return currentSelectedFieldValue;
    }

    public void setCurrentSelectedFieldValue(String currentSelectedFieldValue) {
        this.currentSelectedFieldValue = currentSelectedFieldValue;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }


    public int getAtIndex() {
        return atIndex;
    }

    public void setAtIndex(int atIndex) {
        this.atIndex = atIndex;
    }

    public ArrayList<LayoutFieldsModel> getFromFieldOptions() {
        return fromFieldOptions;
    }

    /**
     * Keeps the given list itself and rebuilds the labels from it, e.g. options labelled Name and
     * Email give fieldLabels of Name then Email.
     */
    public void setFromFieldOptions(ArrayList<LayoutFieldsModel> fromFieldOptions) {
        this.fromFieldOptions = fromFieldOptions;
        //add field labels as well
        fieldLabels.clear();
        for (int i = 0; i < fromFieldOptions.size(); i++) {
            LayoutFieldsModel layoutFieldsModel = fromFieldOptions.get(i);
            fieldLabels.add(layoutFieldsModel.getFieldLabel());
        }
    }

    public ArrayList<String> getFieldLabels() {
        return fieldLabels;
    }
}

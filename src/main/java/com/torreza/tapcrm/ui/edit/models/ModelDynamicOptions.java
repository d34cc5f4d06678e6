package com.torreza.tapcrm.ui.edit.models;

import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;

/**
 * The options a field offers once another field (fieldName) has the value selectedOption.
 */
public class ModelDynamicOptions {
    private String fieldName;
    private String selectedOption;
    private String targetField;
    private ArrayList<ModelKeyValue> keyValues = new ArrayList<>();

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public String getTargetField() {
        return targetField;
    }

    public void setTargetField(String targetField) {
        this.targetField = targetField;
    }

    public ArrayList<ModelKeyValue> getKeyValues() {
        return keyValues;
    }
}

package com.torreza.tapcrm.searchableSpinner;

import java.io.Serializable;

/**
 * A key (stored value) and its display value, for spinners and option lists.
 */
public class ModelKeyValue implements Serializable {
    private String key;
    private String value;
    private boolean selected;

    public ModelKeyValue() {
    }

    public ModelKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ModelKeyValue(String key, String value, boolean selected) {
        this.key = key;
        this.value = value;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

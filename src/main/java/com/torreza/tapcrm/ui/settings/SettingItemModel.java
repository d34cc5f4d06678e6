package com.torreza.tapcrm.ui.settings;

/**
 * One row of the settings screen: its label, its current value (text, on/off or a list of
 * options), the key naming the setting, and the adapter view type that shows it.
 */
public class SettingItemModel<T> {

    private final String itemLabel;
    private T itemValue;
    private final String itemKey;
    private final int viewType;

    public SettingItemModel(String itemLabel, T itemValue, String itemKey, int viewType) {
        this.itemLabel = itemLabel;
        this.itemValue = itemValue;
        this.itemKey = itemKey;
        this.viewType = viewType;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public T getItemValue() {
        return itemValue;
    }

    public void setItemValue(T itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemKey() {
        return itemKey;
    }

    public int getViewType() {
        return viewType;
    }
}

/*
 * Edit-field model for an address that adds a map-icon flag, false by default, and a list of
 * related address field names, empty by default; the setter replaces the whole list.
 */
package com.torreza.tapcrm.ui.edit.models;

import java.util.ArrayList;
import java.util.List;

public class ModelAddress extends ModelEditData {
    private boolean mapIcon = false;

    private List<String> relatedAddressFields = new ArrayList<>();

    public boolean isMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(boolean mapIcon) {
        this.mapIcon = mapIcon;
    }

    public List<String> getRelatedAddressFields() {
        return relatedAddressFields;
    }

    public void setRelatedAddressFields(List<String> relatedAddressFields) {
        this.relatedAddressFields = relatedAddressFields;
    }

}

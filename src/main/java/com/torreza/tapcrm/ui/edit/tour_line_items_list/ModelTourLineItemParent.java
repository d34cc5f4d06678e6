/*
 * Gson model for the "line_items" array of a planning-schedule response; the presenter takes the
 * list from it and converts each item's dates.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelTourLineItemParent implements Serializable {
    /**
     * Starts as an empty list, so the getter returns an empty list, not null, unless something
     * replaces it.
     */
    @SerializedName("line_items")
    @Expose
    List<ModelTourLineItem> tourLineItems = new ArrayList<>();

    public List<ModelTourLineItem> getTourLineItems() {
        return tourLineItems;
    }

    public void setTourLineItems(List<ModelTourLineItem> tourLineItems) {
        this.tourLineItems = tourLineItems;
    }
}

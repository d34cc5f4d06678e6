/*
 * Holds the visitor_entry list that Gson maps from JSON. The getter never returns null: it hands
 * back a new empty list when the field is unset.
 */
package com.torreza.tapcrm.ui.tap_tracker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModelVisitorEntries {


    @SerializedName("visitor_entry")
    @Expose
    private List<VisitorEntry> visitorEntry = null;

    public List<VisitorEntry> getVisitorEntry() {
        if (visitorEntry == null) {
            return new ArrayList<>();
        } else {
            return visitorEntry;
        }
    }

    public void setVisitorEntry(List<VisitorEntry> visitorEntry) {
        this.visitorEntry = visitorEntry;
    }

}

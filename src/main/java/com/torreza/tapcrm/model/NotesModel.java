package com.torreza.tapcrm.model;

/**
 * A quick note of a record: its text and when it was entered.
 */
public class NotesModel {
    private String description;
    private String dateEntered;
    private boolean selected;

    public NotesModel(String description, String dateEntered, boolean selected) {
        this.description = description;
        this.dateEntered = dateEntered;
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public String getDateEntered() {
        return dateEntered;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

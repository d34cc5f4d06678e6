package com.torreza.tapcrm.model;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A key/value pair of a record action (phone number, e-mail...), also read by Gson from a
 * field's JSON list.
 */
public class DetailActionData implements Serializable {
    private String key;
    private String value;
    private ArrayList<DetailActionData> actionData = new ArrayList<>();

    public DetailActionData() {
    }

    public DetailActionData(String key, String value) {
        this.key = key;
        this.value = value;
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

    /** The choices of an action that needs one, e.g. the record's numbers for "call". */
    public ArrayList<DetailActionData> getActionData() {
        return actionData;
    }

    public void setActionData(ArrayList<DetailActionData> actionData) {
        this.actionData = actionData;
    }
}

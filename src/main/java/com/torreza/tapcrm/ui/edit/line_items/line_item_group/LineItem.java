/*
 * Holds one product or service line as a map of field values, with a flag for its kind and its row
 * index in a list; it is Serializable, so it can travel in a Bundle.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group;

import java.io.Serializable;
import java.util.HashMap;

public class LineItem implements Serializable {

    private boolean isServiceLine;
    /**
     * Row index written by LineItemAdapter at bind time and used later to put an edited item back
     * in its place.
     */
    private int position;

    private HashMap<String, String> lineItemDetails = new HashMap<>();

    public HashMap<String, String> getLineItemDetails() {
        return lineItemDetails;
    }

    public void setLineItemDetails(HashMap<String, String> lineItemDetails) {
        this.lineItemDetails = lineItemDetails;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return getLineItemDetails().get("name");
    }

    public boolean isServiceLine() {
        return isServiceLine;
    }

    public void setServiceLine(boolean serviceLine) {
        isServiceLine = serviceLine;
    }
}

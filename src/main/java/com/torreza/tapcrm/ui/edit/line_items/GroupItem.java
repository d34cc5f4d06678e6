/*
 * Serializable holder for one line-item group: a string map of the group's fields, separate
 * product and service LineItem lists, and the row position last assigned by GroupAdapter. Because
 * it is Serializable, it can travel as an Intent extra to and from LineItemGroupActivity. The
 * constructor starts every collection empty.
 */
package com.torreza.tapcrm.ui.edit.line_items;

import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupItem implements Serializable {
    /**
     * The getter returns this same map. LineItemFragment writes "deleted" and "id" into it
     * directly.
     */
    private HashMap<String, String> groupDetails;
    private ArrayList<LineItem> productLineItemList;
    private ArrayList<LineItem> serviceLineItemList;

    /**
     * Overwritten by GroupAdapter each time the row is bound. Used as the list index when an
     * edited group is put back.
     */
    private int position;

    public GroupItem() {
        groupDetails = new HashMap<>();
        productLineItemList = new ArrayList<>();
        serviceLineItemList = new ArrayList<>();
    }

    public HashMap<String, String> getGroupDetails() {
        return groupDetails;
    }

    public void setGroupDetails(HashMap<String, String> groupDetails) {
        this.groupDetails = groupDetails;
    }

    public ArrayList<LineItem> getProductLineItemList() {
        return productLineItemList;
    }

    public void setProductLineItemList(ArrayList<LineItem> productLineItemList) {
        this.productLineItemList = productLineItemList;
    }

    public ArrayList<LineItem> getServiceLineItemList() {
        return serviceLineItemList;
    }

    public void setServiceLineItemList(ArrayList<LineItem> serviceLineItemList) {
        this.serviceLineItemList = serviceLineItemList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns null when there is no "name" key.
     */
    public String getName() {
        return getGroupDetails().get("name");
    }
}

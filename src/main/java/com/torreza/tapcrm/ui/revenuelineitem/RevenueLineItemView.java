/*
 * Callbacks used to redraw items, load a fetched list, merge one edited map and add its amounts to
 * totals.
 */
package com.torreza.tapcrm.ui.revenuelineitem;

import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface RevenueLineItemView extends BaseView {

    void populateRevenueItemList();

    void updateRevenueLineItems(ArrayList<HashMap<String, String>> revenueLineItems);

    void updateList(HashMap<String, String> map);

    void calculateTotal(HashMap<String, String> map);
}

/*
 * Operations LineItemFragment calls on its presenter: loading lines, reaching the shared parent
 * field map and group lists, building panel fields, recomputing grand totals, and reading or
 * setting the tax rate.
 */
package com.torreza.tapcrm.ui.edit.line_items;

import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

import java.util.ArrayList;
import java.util.HashMap;

public interface LineItemPresenter<V extends LineItemView> extends BasePresenter<V> {
    void loadLineItems();

    HashMap<String, String> getParentMap();

    ArrayList<GroupItem> getAllGroups();

    ArrayList<GroupItem> getGroups();

    ArrayList<ModelEditData> getLineItemPanelFields();

    void setGrandGroupTotals();

    /**
     * LineItemFragment returns this string to its own callers unchanged.
     */
    String getLineItemParams(HashMap<String, String> map);

    void setTaxRateValue(String selectedKey);

    double getTaxRateValue();
}

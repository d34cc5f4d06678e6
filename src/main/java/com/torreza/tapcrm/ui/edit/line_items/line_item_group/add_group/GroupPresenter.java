/*
 * Declares what the group editing screen asks of its presenter: recalculating the group totals,
 * and reading the group item, its visible or complete product and service lines, and the currency.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_group;

import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.edit.line_items.GroupItem;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItem;

import java.util.ArrayList;

public interface GroupPresenter<V extends GroupView> extends BasePresenter<V> {

  void calculateTotal();

  GroupItem getGroupItem();

  ArrayList<LineItem> getProductLines();

  ArrayList<LineItem> getServiceLines();

  ArrayList<LineItem> getAllProductLines();

  ArrayList<LineItem> getAllServiceLines();

  Currency getCurrency();
}

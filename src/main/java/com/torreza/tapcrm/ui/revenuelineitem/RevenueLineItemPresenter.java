/*
 * Presenter contract for loading an opportunity's revenue line items by record id.
 */
package com.torreza.tapcrm.ui.revenuelineitem;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface RevenueLineItemPresenter<V extends RevenueLineItemView> extends BasePresenter<V> {
    void getRevenueLineItem(String id);
}

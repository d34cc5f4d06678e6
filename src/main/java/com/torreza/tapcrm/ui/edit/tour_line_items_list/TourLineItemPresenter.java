/*
 * Presenter contract that loads one record's tour line items for its view.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface TourLineItemPresenter<V extends TourLineItemView> extends BasePresenter<V> {
    void loadLineItems(String mId);
}

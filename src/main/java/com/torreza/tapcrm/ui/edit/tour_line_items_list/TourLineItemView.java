/*
 * View callback through which the presenter hands over a record's loaded line items.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import com.torreza.tapcrm.ui.base.BaseView;

import java.util.List;

public interface TourLineItemView extends BaseView {
    void onLineItemsLoaded(List<ModelTourLineItem> list);
}

/*
 * Callback the schedule presenter uses to deliver the loaded line items to the screen.
 */
package com.torreza.tapcrm.ui.tour_schedule_timeline;

import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.edit.tour_line_items_list.ModelTourLineItem;

import java.util.List;

public interface TourScheduleView extends BaseView {
    void onLineItemsLoaded(List<ModelTourLineItem> lineItems);
}

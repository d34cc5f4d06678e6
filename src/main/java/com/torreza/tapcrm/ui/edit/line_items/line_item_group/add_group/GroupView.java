/*
 * Callbacks the group presenter needs from its screen while calculating totals.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_group;

import com.torreza.tapcrm.ui.base.BaseView;

public interface GroupView extends BaseView {

  double getShippingEditTextValue();

  void onCalculationDone();
}

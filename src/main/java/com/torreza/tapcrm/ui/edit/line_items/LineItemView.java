/*
 * Lets the line-item presenter read and write the parent form's fields by name, and receive the
 * loaded groups together with the tax rate choices.
 */
package com.torreza.tapcrm.ui.edit.line_items;

import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface LineItemView extends BaseView {

    String getValue(String field);

    void onLineItemLoaded(ArrayList<GroupItem> groupItems, ArrayList<ModelKeyValue> taxRates);

    void setValue(String field, String value);
}

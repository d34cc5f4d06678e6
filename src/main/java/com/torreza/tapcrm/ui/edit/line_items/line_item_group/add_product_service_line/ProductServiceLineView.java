/*
 * Callbacks the line-item presenter relies on: the built field list is delivered once, then single
 * values are read and written by field key.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line;

import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

import java.util.ArrayList;

public interface ProductServiceLineView extends BaseView {

    void onPanelFieldsLoaded(ArrayList<ModelEditData> fields);

    String getValue(String fieldName);

    void setValue(String fieldName, String value);

}

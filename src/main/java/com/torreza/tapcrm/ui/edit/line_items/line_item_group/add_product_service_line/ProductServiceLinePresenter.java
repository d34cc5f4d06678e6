package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line;

import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.HashMap;

/**
 * Presenter for adding or editing one product or service line.
 */
public interface ProductServiceLinePresenter<V extends ProductServiceLineView> extends BasePresenter<V> {

    /**
     * Builds the fields of the line from map and hands them to the view's onPanelFieldsLoaded.
     */
    void loadPanelFields(boolean editMode, HashMap<String, String> map);

    Currency getCurrency();

    /**
     * Recomputes VAT, unit and total price from the values now shown in the view.
     */
    void calculateTotalPrice();
}

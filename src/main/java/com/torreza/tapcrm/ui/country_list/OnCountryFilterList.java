/*
 * Receives the country list left after the adapter applies a search filter.
 */
package com.torreza.tapcrm.ui.country_list;

import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;

import java.util.ArrayList;

public interface OnCountryFilterList {
    void onFilter(ArrayList<ModelPhoneView> filteredList);
}

package com.torreza.tapcrm.listener;

/**
 * Implemented for sort button click
 */

public interface OnSortCriteriaSelection {

    /**
     * Passes the chosen sort field and whether the order is descending.
     */
    void onSelect(String sortType, boolean desc);
}

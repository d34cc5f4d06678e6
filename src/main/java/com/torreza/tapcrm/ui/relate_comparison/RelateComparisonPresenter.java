/*
 * Contract for building the field-mapping rows, then checking and storing them on save.
 */
package com.torreza.tapcrm.ui.relate_comparison;

import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

public interface RelateComparisonPresenter<V extends RelateComparisonView> extends BasePresenter<V> {
    ArrayList<ModelRelateFieldsComparison> prepareData();

    void saveComparision();
}

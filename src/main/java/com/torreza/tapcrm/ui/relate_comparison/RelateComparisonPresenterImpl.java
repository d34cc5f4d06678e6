/*
 * Builds and saves the field mapping between a parent and a related module named in the launching
 * intent. The constructor reads both module names and any mapping stored earlier for that pair.
 * prepareData then builds fresh rows and lays the stored choices over them, and saveComparision
 * checks and stores that same list. prepareData must run before saving, since until then the list
 * is the empty one made here.
 */
package com.torreza.tapcrm.ui.relate_comparison;

import android.app.Activity;
import android.text.TextUtils;

import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.LayoutUtils;

import java.util.ArrayList;

public class RelateComparisonPresenterImpl<V extends RelateComparisonView> extends BasePresenterImpl<V> implements RelateComparisonPresenter<V> {

    private ArrayList<ModelRelateFieldsComparison> comparisonArrayList, tempComparisonArrayList;
    private String parentModule = "", relatedModule = "";

    RelateComparisonPresenterImpl(Activity activity) {
        super(activity);
        parentModule = getIntent().getStringExtra("parent_module");
        relatedModule = getIntent().getStringExtra("related_module");
        comparisonArrayList = new ArrayList<>();

        // May be null when nothing was stored for this pair; prepareData checks for that.
        tempComparisonArrayList = getDataHelper().getUserPreferences().getComparisionFields(parentModule, relatedModule);

    }

    @Override
    public ArrayList<ModelRelateFieldsComparison> prepareData() {
        // If either module name is missing or empty, the empty list from the constructor is
        // returned.
        if (!TextUtils.isEmpty(parentModule) && !TextUtils.isEmpty(relatedModule)) {
            /*----  Build field comparisons, then restore saved selections ---*/
            comparisonArrayList = LayoutUtils.getRelatedFieldsComparision(getActivity(), parentModule, relatedModule);
            if (tempComparisonArrayList != null) {
                for (int j = 0; j < comparisonArrayList.size(); j++) {
                    ModelRelateFieldsComparison newModel = comparisonArrayList.get(j);
                    for (int i = 0; i < tempComparisonArrayList.size(); i++) {
                        ModelRelateFieldsComparison savedModel = tempComparisonArrayList.get(i);
                        // Rows match by field name ignoring case, and the first stored match wins,
                        // e.g. a stored row for Account_Name restores onto a new row named
                        // account_name; stored rows with no fresh counterpart are dropped, and
                        // unmatched new rows keep their defaults.
                        if (savedModel.getForFieldName().equalsIgnoreCase(newModel.getForFieldName())) {
                            newModel.setEnabled(savedModel.isEnabled());
                            newModel.setCurrentSelectedFieldValue(savedModel.getCurrentSelectedFieldValue());
                            newModel.setAtIndex(savedModel.getAtIndex());
                            break;
                        }
                    }
                }
            }
            return comparisonArrayList;
        }
        return comparisonArrayList;
    }

    @Override
    public void saveComparision() {
        for (int i = 0; i < comparisonArrayList.size(); i++) {
            ModelRelateFieldsComparison relateComparisonModel = comparisonArrayList.get(i);
            // Only enabled rows need a selection; the first enabled row with an empty value stops
            // the save before anything is stored.
            if (relateComparisonModel.isEnabled() && TextUtils.isEmpty(relateComparisonModel.getCurrentSelectedFieldValue())) {
                getView().showAlert();
                return;
            }
        }
        getDataHelper().getUserPreferences().saveComparision(parentModule, relatedModule, comparisonArrayList);
        getView().onSaved();
    }
}

/*
 * Loads revenue line items for one record through the app's REST helper and hands the result to
 * the attached view.
 */
package com.torreza.tapcrm.ui.revenuelineitem;

import android.app.Activity;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class RevenueLineItemPresenterImpl<V extends RevenueLineItemView> extends BasePresenterImpl<V> implements RevenueLineItemPresenter<V> {

    public RevenueLineItemPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void getRevenueLineItem(String id) {
        doGetRevenueLineItems(id);
    }

    private void doGetRevenueLineItems(String id) {
        Params params = new Params();
        params.setRecordId(id);
        getDataHelper().getVolleyRestCall().doGetOpportunityDataV7(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to a string and parsed into one map per item. An empty
                // result goes to onNoData; anything else replaces the view's list.
                ArrayList<HashMap<String, String>> revenueLineItems = Utils.parseGetRevenueLineItemResponse((String) response);
                if (revenueLineItems.isEmpty())
                    getView().onNoData();
                else
                    getView().updateRevenueLineItems(revenueLineItems);
            }

            @Override
            public void onFailure(Object response) {
                // Both failure paths only hide the progress bar; the view's list and totals keep
                // their current values.
                getView().hideLoading();
            }

            @Override
            public void onNetworkFailure(String errorMessage) {
                getView().hideLoading();
            }
        });
    }

}

/*
 * Loads a record's tour line items from the server and hands them to the view. loadLineItems shows
 * loading and sends the session, record id and user id as JSON. On success it converts each item's
 * yyyy-MM-dd server dates into Date values and dd-MM-yyyy text, then calls onLineItemsLoaded. A
 * failure hides loading and reports the error, and a regenerated session repeats the same request.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import android.app.Activity;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class TourLineItemPresenterImpl<V extends TourLineItemView> extends BasePresenterImpl<V> implements TourLineItemPresenter<V> {
    public TourLineItemPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void loadLineItems(String mId) {
        getView().showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("session", getPreferences().getSession());
            params.put("record_id", mId);
            params.put("user_id", getPreferences().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // CRM version 7 appends the method name to the endpoint path, while other versions use the
        // bare endpoint; the method name is also passed as an argument in both cases.
        String endPointURL = getPreferences().getCrmVersion() == 7 ? getPreferences().getEndPointURL().concat("mob_getPlanningSchedule") : getPreferences().getEndPointURL();
        getService().getPlanningLineItems(endPointURL, "mob_getPlanningSchedule", "JSON", "JSON", params.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelTourLineItemParent>() {
                    @Override
                    public void onResponse(Response<ModelTourLineItemParent> response) {
                        getView().hideLoading();
                        // A null body hides loading but leaves the view's list unchanged.
                        if (response.body() != null) {
                            List<ModelTourLineItem> list = response.body().getTourLineItems();
                            for (int i = 0; i < list.size(); i++) {
                                ModelTourLineItem item = list.get(i);
                                // The display fields are rebuilt from the server dates, so start
                                // and end text use the same dd-MM-yyyy format as items the
                                // fragment creates.
                                Date startDate = DateTimeUtils.stringToDate(item.getServerStartDate(), "yyyy-MM-dd");
                                item.setDisplayStartDate(startDate);
                                item.setStartDate(DateTimeUtils.dateToString(startDate, "dd-MM-yyyy"));
                                Date endDate = DateTimeUtils.stringToDate(item.getServerEndDate(), "yyyy-MM-dd");
                                item.setDisplayEndDate(endDate);
                                item.setEndDate(DateTimeUtils.dateToString(endDate, "dd-MM-yyyy"));

                            }
                            getView().onLineItemsLoaded(list);
                        }
                    }

                    @Override
                    public void onFailure(ModelError error) {
                        getView().hideLoading();
                        Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        // Retries with the same record id once the session is renewed.
                        loadLineItems(mId);
                    }
                });
    }
}

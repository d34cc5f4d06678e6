/*
 * Fetches a tour record's schedule entries from the CRM endpoint and hands them to the view.
 * loadLineItems builds a JSON body from the stored session and user data plus the record id, then
 * sends it. On success it rewrites each item's server dates into display form before calling
 * onLineItemsLoaded. A failure hides the loading indicator and reports the error, and a
 * regenerated session repeats the same call with the same arguments.
 */
package com.torreza.tapcrm.ui.tour_schedule_timeline;

import android.app.Activity;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.edit.tour_line_items_list.ModelTourLineItem;
import com.torreza.tapcrm.ui.edit.tour_line_items_list.ModelTourLineItemParent;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class TourSchedulePresenterImpl<V extends TourScheduleView> extends BasePresenterImpl<V> implements TourSchedulePresenter<V> {
    public TourSchedulePresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void loadLineItems(boolean showLoading, String id) {
        if (showLoading) {
            getView().showLoading();
        }
        JSONObject jBody = new JSONObject();
        // A JSONException only prints its stack trace; the request still goes out with whatever
        // fields were added.
        try {
            jBody.put("session", getPreferences().getSession());
            jBody.put("record_id", id);
            jBody.put("user_id", getPreferences().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Version 7 servers get the method name appended to the endpoint URL, while other versions
        // use the base URL. The method name is also sent as a separate parameter in both cases.
        String url = getPreferences().getCrmVersion() == 7 ? getPreferences().getEndPointURL().concat("mob_getPlanningSchedule") : getPreferences().getEndPointURL();
        getService().getPlanningLineItems(url,
                "mob_getPlanningSchedule", "JSON", "JSON", jBody.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelTourLineItemParent>() {
            @Override
            public void onResponse(Response<ModelTourLineItemParent> response) {
                getView().hideLoading();
                // A null body only hides the loading indicator; the view receives no list.
                if (response.body() != null) {
                    List<ModelTourLineItem> arrayList = response.body().getTourLineItems();
                    for (int i = 0; i < arrayList.size(); i++) {
                        ModelTourLineItem item = arrayList.get(i);
                        // Each yyyy-MM-dd server date is kept as a Date and also reformatted to
                        // dd-MM-yyyy, the form the adapter parses back when binding.
                        Date date = DateTimeUtils.stringToDate(item.getServerStartDate(), "yyyy-MM-dd");
                        item.setDisplayStartDate(date);
                        item.setStartDate(DateTimeUtils.dateToString(date, "dd-MM-yyyy"));

                        Date date2 = DateTimeUtils.stringToDate(item.getServerEndDate(), "yyyy-MM-dd");
                        item.setDisplayEndDate(date2);
                        item.setEndDate(DateTimeUtils.dateToString(date2, "dd-MM-yyyy"));
                    }
                    getView().onLineItemsLoaded(arrayList);
                }
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoading();
                Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
            }

            @Override
            public void onSessionRegenerated() {
                loadLineItems(showLoading, id);
            }
        });
    }
}

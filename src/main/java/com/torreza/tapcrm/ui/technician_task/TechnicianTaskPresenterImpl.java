/*
 * Fetches a user's technician tasks from the CRM endpoint and hands the list to the view. It shows
 * the loading indicator and builds a JSON body from the stored session and the date range. It then
 * sends the body through the Retrofit service, and on reply hides the indicator and either calls
 * onTasksLoaded or reports the error.
 */
package com.torreza.tapcrm.ui.technician_task;

import android.app.Activity;
import android.util.Log;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.retrofit.model.ModelTechnicianTasks;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class TechnicianTaskPresenterImpl<V extends TechnicianTaskView> extends BasePresenterImpl<V> implements TechnicianTaskPresenter<V> {

    public TechnicianTaskPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void getTechnicianTasks(final String userId) {

        getView().showLoading();

        JSONObject body = new JSONObject();

        try {
            body.put("session", getPreferences().getSession());
            body.put("user_id", userId);
            body.put("start_date", DateTimeUtils.getGmtStartDate(null));
            body.put("end_date", DateTimeUtils.getGmtEndDate());
        } catch (JSONException e) {
            // A JSONException is only logged, and the request still goes out with whatever keys
            // were added before it.
            e.printStackTrace();
        }

        // For CRM version 7 the method name is also appended to the endpoint path. Other versions
        // use the endpoint as stored.
        String url = getPreferences().getCrmVersion() == 7 ? getPreferences().getEndPointURL().concat("mob_viewTachnicianTask") : getPreferences().getEndPointURL();

        getService().getTechnicianTasks(url, "mob_viewTachnicianTask",
                "JSON", "JSON", body.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelTechnicianTasks>() {
            @Override public void onResponse(Response<ModelTechnicianTasks> response) {
                getView().hideLoading();
                if (response.body() != null) {
                    getView().onTasksLoaded(response.body().getTechnicianTasks());
                    Log.d("R-getTechnicianTasks", String.valueOf(response.body().getTechnicianTasks()));

                } else {
                    // A missing body becomes an empty list, so the view shows its no-tasks toast.
                    getView().onTasksLoaded(new ArrayList<>());
                }
            }

            @Override public void onFailure(ModelError error) {
                getView().hideLoading();
                Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
            }

            @Override public void onSessionRegenerated() {
                // Repeats the whole call with the same user id, rebuilding the body so it carries
                // the session now stored in preferences. showLoading runs again.
                getTechnicianTasks(userId);
            }
        });
    }

}

/*
 * Sends a demo request to a fixed support endpoint with the form fields, fixed source tags and the
 * stored namespace URL. A loading indicator is shown first and hidden on any response or failure.
 * Only a response carrying a non-empty "id" counts as success: it records the submission in
 * preferences, then tells the view.
 */
package com.torreza.tapcrm.ui.request_demo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RequestDemoPresenterImpl<V extends RequestDemoView> extends BasePresenterImpl<V> implements RequestDemoPresenter<V> {
    public RequestDemoPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void scheduleDemo(ModelRequestDemo modelRequestDemo) {
        // The loading indicator stays up until onResponse or onFailure hides it.
        getView().showLoading();
        String url = getPreferences().getNamespaceURL();
        getService().scheduleDemo("https://support.vendor-site.example/integrate_sugar/integrate_sugar.php?",
                "JSON",
                modelRequestDemo.getfName(),
                modelRequestDemo.getlName(),
                modelRequestDemo.getEmail(),
                modelRequestDemo.getCompanyName(),
                modelRequestDemo.getMobile(),
                modelRequestDemo.getWebsite(),
                modelRequestDemo.getCountry(),
                modelRequestDemo.isAgreed(),
                "LiveTracking_TapCRM",
                "sugarcrm-suite-tapcrm-mobile",
                url,
                modelRequestDemo.getMsg())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        getView().hideLoading();
                        Log.d("MG-scheduleDemo", new Gson().toJson(response.body()));
                        try {
                            // The Gson body is written back out as JSON text and parsed into a
                            // JSONObject so optString can read "id"; a missing id gives an empty
                            // string and counts as no success.
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                            if (!TextUtils.isEmpty(jsonObject.optString("id"))) {
                                // The flag must be stored before onDemoSubmitted, because the
                                // view's panel choice reads it.
                                getPreferences().setHasSubmittedRequestDemo(true);
                                getView().onDemoSubmitted();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ModelError error) {
                        getView().hideLoading();
                        Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                    }

                    // After a session refresh the whole request is sent again with the same model,
                    // which shows the loading indicator again.
                    @Override
                    public void onSessionRegenerated() {
                        scheduleDemo(modelRequestDemo);
                    }
                });
    }

}

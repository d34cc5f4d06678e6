/*
 * Presenter that loads branding activities from the CRM server and saves status changes on a
 * branding record. fetchActivityList builds a JSON request, parses the reply into month groups
 * with parseData, and hands a BAMainModel to the view on the UI thread. changeBrandingStatus sends
 * the record as multipart form data and tells the view once the server returns an id. Both calls
 * show loading first, and both rerun themselves with the same arguments when the session is
 * regenerated.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import android.app.Activity;
import android.util.Log;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetroUtils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.brandingActList.model.BAMainModel;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class ActivityPresenterImpl<V extends ActivityView> extends BasePresenterImpl<V> implements ActivityPresenter<V> {

    public ActivityPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void fetchActivityList(String activityStatus,String fromDate, String endDate) {
        // The session sits at the top level, while the user id, dates and status go in a nested
        // args object.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("session", getPreferences().getSession());
        JsonObject jsonObjectArgs = new JsonObject();
        jsonObjectArgs.addProperty("user_id", getPreferences().getUserId());
        jsonObjectArgs.addProperty("start_date", fromDate);
        jsonObjectArgs.addProperty("end_date", endDate);
        jsonObjectArgs.addProperty("status", activityStatus);
        jsonObject.add("args", jsonObjectArgs);

        getView().showLoading();
        Log.d("BA-List",jsonObject.toString());
        // CRM version 7 expects the method name appended to the endpoint URL
        String fetchBaActListUrl = getPreferences().getCrmVersion() == 7
                ? getPreferences().getEndPointURL().concat("mob_getBrandingActivity")
                : getPreferences().getEndPointURL();
        getService().fetchBaActivityList(fetchBaActListUrl,"mob_getBrandingActivity", "JSON", "JSON", jsonObject.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoading();
                // A non-success HTTP response only hides loading, and the view gets no
                // onFetchBAList call.
                if (response.isSuccessful()) {
                    BAMainModel model = new BAMainModel();
                    // The Gson body is serialised back to text so that parseData can read it with
                    // org.json.
                    String jsonData = response.body().toString();
                    model.setNameValueList(parseData(jsonData));
                    getActivity().runOnUiThread(() -> getView().onFetchBAList(model));
                }

            }

            @Override
            public void onFailure(ModelError modelError) {
                getView().hideLoading();
                // On failure the view still gets a model, but its list is left null, not empty.
                getActivity().runOnUiThread(() -> getView().onFetchBAList(new BAMainModel()));
            }

            @Override
            public void onSessionRegenerated() {
                // Repeats the fetch with the same status and dates once a fresh session exists.
                // showLoading runs again in that call.
                fetchActivityList(activityStatus,fromDate,endDate);
            }
        });
    }


    /**
     * Expects name_value_list to be an array of arrays of flat objects, and turns each inner array
     * into one group of ModuleData. Any parse error is caught and the groups built so far are
     * returned, so the result is never null.
     */
    final List<List<ModuleData>> parseData(String jsonString) {
        List<List<ModuleData>> activityList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray parentArray = jsonObject.getJSONArray("name_value_list");
            for (int i = 0; i < parentArray.length(); i++) {
                JSONArray childArray = parentArray.getJSONArray(i);
                List<ModuleData> children = new ArrayList<>();
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject dataObject = childArray.getJSONObject(j);
                    ModuleData moduleData = new ModuleData();
                    moduleData.setModule("biz_branding_activity");
                    HashMap<String, String> dataMap = new HashMap<>();
                    for (int k = 0; k < dataObject.names().length(); k++) {
                        String key = dataObject.names().getString(k);
                        // JSON null values are left out of the map. Every other value is stored as
                        // its string form, so a number 5 becomes "5".
                        if (!dataObject.isNull(key)) {
                            String value = dataObject.optString(key, "");
                            dataMap.put(key, value);
                        }
                    }
                    // A missing month is stored as an empty string, which sorts before any other
                    // month in the comparison below.
                    moduleData.setMonth(dataObject.optString("month", ""));
                    moduleData.setMap(dataMap);
                    children.add(moduleData);
                }
                activityList.add(children);
            }
            // Groups are ordered by the month of their first item, using plain string comparison.
            // An empty group makes get(0) throw, and the catch below absorbs that, returning the
            // groups without a finished sort.
            Collections.sort(activityList, (lhs, rhs) -> lhs.get(0).getMonth().compareTo(rhs.get(0).getMonth()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityList;
    }

    @Override
    public void changeBrandingStatus(HashMap<String, String> record) {
        getView().showLoading();
        Params params = new Params();
        params.setSelectedRecordMap(record);
        params.setModuleName("biz_branding_activity");

        MultipartBody body = RetroUtils.getMultipartBodyForSaveRecord(params);
        // Picks the URL by the same CRM version 7 rule as the fetch, here with the
        // mob_setEntryAttachment method.
        String updateAttachmentUrl = getPreferences().getCrmVersion() == 7
                ? getPreferences().getEndPointURL().concat("mob_setEntryAttachment")
                : getPreferences().getEndPointURL();
        getService().saveRecordWithMultiPart(updateAttachmentUrl,body).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoading();
                try {
                    JsonObject obj = response.body();
                    // Success needs a non-null body with a primitive id. Otherwise loading is
                    // hidden and nothing else happens. A non-primitive id throws and lands in the
                    // catch.
                    if (obj!=null && obj.getAsJsonPrimitive("id")!=null){
                        String id = obj.getAsJsonPrimitive("id").getAsString();
                        // The server id is written into the same map the caller passed in, before
                        // the view is told.
                        record.put("id",id);
                        getView().onBrandingStatusChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ModelError error = new ModelError();
                    // The call itself succeeded, so the reported error carries HTTP 200 with a
                    // generic localized message.
                    error.setHttpCode(HttpURLConnection.HTTP_OK);
                    error.setMessage(getLocalizer().getString("msg_api_response_error"));
                    error.setTitle(getLocalizer().getString("lbl_alert"));
                    Utils.reportError(getActivity(),error,error.getTitle(),error.getMessage());
                }
            }

            @Override
            public void onFailure(ModelError modelError) {
                Log.d("R-uploadFilesMultiPart", "failure");
                getView().hideLoading();
                Utils.reportError(getActivity(),modelError,modelError.getTitle(),modelError.getMessage());
            }

            @Override
            public void onSessionRegenerated() {
                // Resends the same record map after the session is renewed.
                changeBrandingStatus(record);
            }
        });
    }
}

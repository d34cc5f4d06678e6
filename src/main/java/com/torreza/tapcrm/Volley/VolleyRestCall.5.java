package com.torreza.tapcrm.Volley;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method builds one StringRequest whose URL, HTTP method and payload depend on the CRM
 * version in user preferences. Version 7 calls a named API appended to the endpoint and sends JSON
 * or query-string data. Version 4 posts to the bare endpoint with the form fields method,
 * input_type, response_type and rest_data, where rest_data carries the session. The request is
 * queued only when a connection is available; otherwise the callback gets onNetworkFailure and
 * nothing is sent.
 */
public class VolleyRestCall {

    /**
     * Used for the connectivity check, the request queue singleton, the localizer and
     * DatabaseHandler, so it must be set before any of these methods run.
     */
    private Context mActivity;

    /**
     * Set Opportunity data
     *
     * @param params   request parameters for rest call
     * @param callback volley callback for handling result
     */
    public void doSetOpportunityDataV7(final Params params, final VolleyCallback callback) {

        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;
        // For any version other than 7 this stays a POST to the bare endpoint. This request
        // defines no getParams, so super.getBody() falls back to Volley's default body.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.SET_OPPORTUNITY_DATA, null);
            // The URL is the same for both cases; only the verb tells the server to create (POST)
            // or update (PUT).
            if (params.isAddNew()) {
                method = Request.Method.POST;
            } else {
                method = Request.Method.PUT;
            }
            Log.d("URL", URL);
        }
        // Kept as a named reference so the error lambdas can hand this instance and the method
        // name to handleFailureIfAny.
        final VolleyRestCall volleyRestCall = this;
        StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-SET_OPP_DATA", response);
            // validateResponse receives the callback, so onSuccess runs only when it returns true
            // and nothing further is done here otherwise.
            if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-SET_OPP_DATA", error.toString());
            volleyRestCall.handleFailureIfAny(
                    volleyRestCall.getMethod("doSetOpportunityDataV7"), error, params, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // Volley calls getBody when the request is sent, not when it is built, so the
                // stored request parameters reflect params at that later moment.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {

                    Log.v("R-SET_OPP_DATA REST", params.getQuery());
                    try {
                        JSONObject object = null;
                        // The API query is parsed and re-serialised into the stored request
                        // parameters. The bytes actually sent come from getQuery(), not from this
                        // object.
                        object = new JSONObject(params.getApiQuery());
                        params.setRequestParameters(object.toString());

                    } catch (JSONException e) {
                        // A malformed API query only skips storing the parameters; the body from
                        // getQuery() is still sent.
                        e.printStackTrace();
                    }
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    return params.getQuery().getBytes();
                }
                return super.getBody();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }

    /**
     * Get Opportunity Data
     *
     * @param params   request parameters for rest call
     * @param callback volley callback for handling result
     */
    public void doGetOpportunityDataV7(final Params params, final VolleyCallback callback) {

        final String opp_id = params.getRecordId();
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            // Version 7 reads via GET, so opportunity_id travels in the query string built by
            // getUrl.
            method = Request.Method.GET;
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("opportunity_id", opp_id);
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_OPPORTUNITY_DATA;
            URL = getUrl(URL, params1);
            // Stored as JSON text, for example {"opportunity_id":"42"}, alongside the URL that
            // already carries it.
            params.setRequestParameters(new JSONObject(params1).toString());
            Log.d("URL", URL);

        }
        final VolleyRestCall volleyRestCall = this;
        StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-GET_OPP_DATA", response);
            if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-GET_OPP_DATA", error.toString());
            volleyRestCall.handleFailureIfAny(
                    volleyRestCall.getMethod("doGetOpportunityDataV7"), error, params, callback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }

    /**
     * @param params   request parameters for rest call
     * @param callback volley callback for handling result
     */
    public void saveTermsAndConditions(final Params params, final VolleyCallback callback) {


        final MainSource mainSource = AppController.mainSource;
        String URL = mainSource.getUserPreferences().getEndPointURL();

        final HashMap<String, String> params1 = new HashMap<>();
        int method = Request.Method.POST;
        // Version 7 sends a GET to mob_getDashbordInfo with user_id in the query string; version 4
        // posts mob_saveTermsAndConditions through getParams.
        if (mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            params1.put("user_id", mainSource.getUserPreferences().getUserId());
            URL = mainSource.getUserPreferences().getEndPointURL() + "mob_getDashbordInfo";
            URL = getUrl(URL, params1);
            Log.d("URL", URL);

        }
        final VolleyRestCall volleyRestCall = this;
        StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-saveTerms", response);
            // Session expiry is checked before validation, and the raw response string, not a
            // VolleyError, goes to handleFailureIfAny.
            if (isSessionExpired(response)) {
                volleyRestCall.handleFailureIfAny(
                        volleyRestCall.getMethod("saveTermsAndConditions"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            } else {
                // Unlike the other calls, a response that fails validation also reports
                // onFailure("error") explicitly.
                callback.onFailure("error");
            }
        }, error -> {
            Log.v("AK-saveTerms", error.toString());
            volleyRestCall.handleFailureIfAny(
                    volleyRestCall.getMethod("saveTermsAndConditions"), error, params, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // This body repeats the user_id already placed in the query string by getUrl.
                if (mainSource.getUserPreferences().getCrmVersion() == 7) {
                    final JSONObject jsonObject = new JSONObject(params1);
                    params.setRequestParameters(jsonObject.toString());
                    return jsonObject.toString().getBytes();
                }
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // This local map shadows the outer params1. For any version other than 4 it stays
                // empty, so no form fields are sent.
                final Map<String, String> params1 = new HashMap<>();
                if (mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("session", mainSource.getUserPreferences().getSession());
                        jsonObj.put("user_id", mainSource.getUserPreferences().getUserId());
                        jsonObj.put("termsConditionID", params.getRecordId());
                        // changedValue is taken from getFilterParams(), and termsConditionID from
                        // the record id.
                        jsonObj.put("changedValue", params.getFilterParams());
                    } catch (Exception e) {
                        // If building rest_data fails, the partly filled JSON is still sent.
                        e.printStackTrace();
                    }
                    params1.put("method", "mob_saveTermsAndConditions");
                    params1.put("input_type", "JSON");
                    params1.put("response_type", "JSON");
                    params1.put("rest_data", jsonObj.toString());
                    params.setRequestParameters(new JSONObject(params1).toString());
                }
                // rest_data holds the session id, so only the keys are logged
                Log.v("R-saveTerms", params1.keySet().toString());
                return params1;
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }

    /**
     * Get list of attachments added in a record
     *
     * @param params   request parameters for rest call
     * @param callback volley callback for handling result
     */
    public void getAttachmentData(final Params params, final VolleyCallback callback) {

        final String record_id = params.getRecordId();
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Filled only for version 7; the version 4 branch in getParams builds its own fields with
        // the same names plus the session.
        final HashMap<String, String> params1 = new HashMap<>();
        int method = Request.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            params1.put("moduleName", params.getModuleName());
            params1.put("recordID", record_id);
            params1.put("userID", AppController.mainSource.getUserPreferences().getUserId());
            params1.put("fieldType", params.getFieldType());
            params1.put("fieldName", params.getRelateFiledName());
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_ATTACHMENT_DATA;
            URL = getUrl(URL, params1);
            Log.d("URL", URL);
        }

        final VolleyRestCall volleyRestCall = this;
        final StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-GET_ATTACHMENT_DATA", response);
            // A session-expired response is routed to failure handling before validation, so
            // onSuccess is never reached for it.
            if (isSessionExpired(response)) {
                volleyRestCall.handleFailureIfAny(
                        volleyRestCall.getMethod("getAttachmentData"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-GET_ATTACHMENT_DATA", error.toString());
            volleyRestCall.handleFailureIfAny(
                    volleyRestCall.getMethod("getAttachmentData"), error, params, callback);
        }) {
            @Override
            protected Map<String, String> getParams() {

                final Map<String, String> params1 = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        jsonObj.put("moduleName", params.getModuleName());
                        jsonObj.put("recordID", record_id);
                        jsonObj.put("userID", AppController.mainSource.getUserPreferences().getUserId());
                        jsonObj.put("fieldType", params.getFieldType());
                        jsonObj.put("fieldName", params.getRelateFiledName());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params1.put("method", ApiName.GET_ATTACHMENT_DATA);
                    params1.put("input_type", "JSON");
                    params1.put("response_type", "JSON");
                    params1.put("rest_data", jsonObj.toString());
                    // For version 4 only the inner rest_data JSON is stored, not the full form map
                    // as in the other calls.
                    params.setRequestParameters(jsonObj.toString());
                    // rest_data holds the session id, so only the keys are logged
                    Log.v("GET_ATTACHMENT_PARAM", params1.keySet().toString());
                }
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }

    /**
     * Add file  in a record
     *
     * @param params   request parameters for rest call
     * @param callback volley callback for handling result
     */
    public void setAttachmentDataV7(final Params params, final VolleyCallback callback) {

        final String record_id = params.getRecordId();
        // There is no version switch here; every version posts a JSON body to
        // mob_setAttachmentData.
        final String URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_setAttachmentData";
        final VolleyRestCall volleyRestCall = this;
        final StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            Log.v("R-GET_ATTACHMENT_DATA", response);
            if (isSessionExpired(response)) {
                volleyRestCall.handleFailureIfAny(
                        volleyRestCall.getMethod("setAttachmentData"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-GET_ATTACHMENT_DATA", error.toString());
            volleyRestCall.handleFailureIfAny(
                    volleyRestCall.getMethod("setAttachmentData"), error, params, callback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("moduleName", params.getModuleName());
                    jsonObject.put("recordID", record_id);
                    jsonObject.put("userID", AppController.mainSource.getUserPreferences().getUserId());
                    // The file content goes into the JSON body as the value that getFileConent()
                    // returns.
                    jsonObject.put("fileContent", params.getFileConent());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException leaves out the remaining keys, but whatever was added is still
                // sent.
                return jsonObject.toString().getBytes();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }

    /**
     * Get list of currencies from server and store them in the local database
     *
     * @param callback Volley callback for getting response
     */
    public void doGetCurrencyList(final VolleyCallback callback) {

        // This Params exists only so that validateResponse and the request-parameter bookkeeping
        // have an object to use. The failure paths pass null instead.
        final Params params = new Params();
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();

        final HashMap<String, String> params1 = new HashMap<>();
        int method = Request.Method.POST;

        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            params1.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_CURRENCY_LIST;
            URL = getUrl(URL, params1);
            Log.d("URL", URL);

        }
        final VolleyRestCall volleyRestCall = this;

        final StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-ADD_SMS_LOG", response);
            if (isSessionExpired(response)) {
                volleyRestCall.handleFailureIfAny(
                        volleyRestCall.getMethod("doGetCurrencyList"), response, null, callback);
            } else if (validateResponse(params, response, callback)) {
                // The parsed list is written to the local database before onSuccess, so listeners
                // already find the currencies stored. The callback receives the list, not the raw
                // response.
                ArrayList<Currency> list = AppController.
                        mainSource.getVolleyParser().parseCurrencyResponse(response);
                AppController.mainSource.getDbHandler().insertCurrencies(list);
                callback.onSuccess(list);

            }
        }, error -> {
            Log.e("R-ADD_SMS_LOG", error.toString());
            volleyRestCall.handleFailureIfAny(
                    volleyRestCall.getMethod("doGetCurrencyList"), error, null, callback);
        }) {
            @Override
            protected Map<String, String> getParams() {

                final Map<String, String> params1 = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        jsonObj.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params1.put("method", ApiName.GET_CURRENCY_LIST);
                    params1.put("input_type", "JSON");
                    params1.put("response_type", "JSON");
                    params1.put("rest_data", jsonObj.toString());
                    // rest_data holds the session id, so only the keys are logged
                    Log.v("CURRENCY_GET", params1.keySet().toString());
                }
                // This runs for every version. For version 7 the map is empty, so "{}" is stored
                // as the request parameters.
                params.setRequestParameters(new JSONObject(params1).toString());
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }


    /**
     * @param params   request parameters for rest call
     * @param callback volley callback for handling result
     */
    public void doDashboardFollowApiCall(final Params params, final VolleyCallback callback) {

        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        final HashMap<String, String> params1 = new HashMap<>();
        // Version 7 uses POST with a JSON body built from params1, not a query string. The same
        // three keys also appear inside rest_data for version 4, with the session added.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_FOLLOW_UPS_DATA;
            params1.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            params1.put("moduleName", params.getModuleName());
            params1.put("moduleRecordID", params.getRecordId());

            Log.d("URL", URL);
        }
        final VolleyRestCall volleyRestCall = this;
        final StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            Log.v("R-DashboardFollow", response);
            if (isSessionExpired(response)) {
                volleyRestCall.handleFailureIfAny(
                        volleyRestCall.getMethod("doDashboardFollowApiCall"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                // The parser delivers the result to the callback itself; nothing is reported from
                // here on success.
                AppController.mainSource.getVolleyParser().parseFollowUpsDataResponse(response, callback);

            }
        }, error -> {
            Log.v("AK-DB-FOLLOW-ERROR", error.toString());
            volleyRestCall.handleFailureIfAny(
                    volleyRestCall.getMethod("doDashboardFollowApiCall"), error, params, callback);

        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("o auth-token", "");
                headers.put("Content-Type", "application/json");
                // Only getApiHeaders() is returned, so the local map built above has no effect on
                // the request.
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    final JSONObject jsonObject = new JSONObject(params1);
                    params.setRequestParameters(jsonObject.toString());
                    return jsonObject.toString().getBytes();
                }
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() {

                final Map<String, String> params1 = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject restDataObj = new JSONObject();
                    try {
                        restDataObj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        restDataObj.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        restDataObj.put("moduleName", params.getModuleName());
                        restDataObj.put("moduleRecordID", params.getRecordId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params1.put("method", ApiName.GET_FOLLOW_UPS_DATA);
                    params1.put("input_type", "JSON");
                    params1.put("response_type", "JSON");
                    params1.put("rest_data", restDataObj.toString());

                    params.setRequestParameters(new JSONObject(params1).toString());
                }
                // rest_data holds the session id, so only the keys are logged
                Log.v("R-DASHBOARD-FOLLOW REST", params1.keySet().toString());
                return params1;
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }

    /**
     * Api Call for Dashboard information
     *
     * @param params   request parameters for rest call
     * @param callback volley callback for handling result
     */
    public void doGetDashboardInfo(final Params params, final VolleyCallback callback) {


        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        final HashMap<String, String> params1 = new HashMap<>();

        int method = Request.Method.POST;
        // Version 7 sends user_id both in the query string and, through getBody, as JSON. Version
        // 4 adds a module_filter to rest_data.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            params1.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_getDashbordInfo";
            URL = getUrl(URL, params1);
            Log.d("URL", URL);
        }


        final VolleyRestCall volleyRestCall = this;
        StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-doGetDashboardInfo", response);
            if (isSessionExpired(response)) {
                volleyRestCall.handleFailureIfAny(
                        volleyRestCall.getMethod("doGetDashboardInfo"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                AppController.mainSource.getVolleyParser().parseDashboardInfoResponse(response, callback);

            }
        }, error -> {
            Log.v("AK-doGetDashboardInfo", error.toString());
            volleyRestCall.handleFailureIfAny(
                    volleyRestCall.getMethod("doGetDashboardInfo"), error, params, callback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    final JSONObject jsonObject = new JSONObject(params1);
                    params.setRequestParameters(jsonObject.toString());
                    return jsonObject.toString().getBytes();
                }
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() {

                final Map<String, String> params1 = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject restDataObj = new JSONObject();
                    try {
                        restDataObj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        restDataObj.put("user_id", AppController.mainSource.getUserPreferences().getUserId());

                        // One filter entry is added per module name. If the enum keys "a" and "b"
                        // are stored under branding_status, the entry is
                        // {"module":"biz_branding_activity","status":["a","b"]}. With no stored
                        // keys the status array is empty but the entry is still sent.
                        JSONArray module_filter = new JSONArray();

                        ArrayList<String> moduleList = new ArrayList<>();
                        moduleList.add("biz_branding_activity");

                        for (int i = 0; i < moduleList.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("module", moduleList.get(i));

                            // A DatabaseHandler is created for each module in the list, on
                            // whichever thread Volley uses to build the parameters.
                            DatabaseHandler db = new DatabaseHandler(mActivity);
                            ArrayList<ModelKeyValue> modelKeyValues = db.fetchEnumDataWithKey("branding_status", moduleList.get(i));

                            JSONArray statusArray = new JSONArray();
                            for (int j = 0; j < modelKeyValues.size(); j++) {
                                statusArray.put(modelKeyValues.get(j).getKey());
                            }
                            obj.put("status", statusArray);
                            module_filter.put(obj);
                        }
                        restDataObj.put("module_filter", module_filter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params1.put("method", "mob_getDashbordInfo");
                    params1.put("input_type", "JSON");
                    params1.put("response_type", "JSON");
                    params1.put("rest_data", restDataObj.toString());
                    params.setRequestParameters(new JSONObject(params1).toString());
                }
                // rest_data holds the session id, so only the keys are logged
                Log.v("R-doGetDashboardInfo", params1.keySet().toString());
                return params1;
            }
        };
        // Connectivity is checked only when the request is queued; a connection lost later shows
        // up through the error listener instead.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }


}

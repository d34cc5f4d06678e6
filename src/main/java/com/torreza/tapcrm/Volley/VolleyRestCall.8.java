package com.torreza.tapcrm.Volley;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRestCall {

    private Context mActivity;
    private UserPreferences mPrefs;

    public void fetchActivityStreamV4(final Params apiParams, final VolleyCallback callback) {
        final String urlJsonObj = AppController.mainSource.getUserPreferences().getEndPointURL();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj,
                response -> {
                    Log.d("R-GetActivitiesV4 ", "Response : " + response);
                    // A session-expiry reply can come with a success status, so it is checked
                    // before validation and routed to the same failure handling used for network
                    // errors.
                    if (isSessionExpired(response)) {
                        handleFailureIfAny(getMethod("fetchActivityStreamV4"), response, apiParams, callback);
                    } else {
                        // The result is parsed only when validateResponse returns true. Otherwise
                        // no callback is fired from here, so validateResponse is responsible for
                        // telling the caller about the error.
                        if (validateResponse(apiParams, response, callback)) {
                            AppController.mainSource.getVolleyParser().parseActivityStreamResponse(response, callback);
                        }
                    }
                }, error -> {
            Log.e("R-GetActivitiesV4", error.toString());
            handleFailureIfAny(getMethod("fetchActivityStreamV4"), error, apiParams, callback);
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                JSONObject obj = new JSONObject();
                try {
                    // The session is read fresh when Volley builds the params, not when the
                    // request is created, so it picks up a session renewed in between.
                    obj.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());
                    obj.put("moduleName", apiParams.getModuleName());
                    obj.put("recorId", apiParams.getRecordId());
                    obj.put("limit", apiParams.getPageLimit());
                    obj.put("offset", apiParams.getOffset());
                } catch (JSONException e) {
                    // If a put fails, the exception is only logged, and the request still goes out
                    // with whatever fields were added before the failure.
                    e.printStackTrace();
                }

                params.put("method", "mob_getActivities");
                params.put("input_type", "JSON");
                params.put("response_type", "JSON");
                params.put("rest_data", obj.toString());

                // The final form params are stored on apiParams as a JSON string so the same
                // request can be sent again or attached to an error log. It runs each time Volley
                // asks for the params, so it reflects the values actually sent.
                apiParams.setRequestParameters(new JSONObject(params).toString());
                return params;
            }
        };
        // When there is no connection the request is never queued, and the caller gets
        // onNetworkFailure with a localized message instead of a Volley error.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Reports a failed request to the server. Version 4 sends it as form fields in a
     * "mob_errorLog" call that includes the session, and version 7 sends it as a JSON body to a
     * URL ending in "mob_errorLog". For any other version, neither the params nor the body is
     * replaced.
     */
    public void sendErrorLog(final ModelError modelError) {

        String urlJsonObj = mPrefs.getEndPointURL();
        // CRM version 7 takes the method name in the URL and the data as a JSON body
        if (mPrefs.getCrmVersion() == 7) {
            // The method name is appended to the endpoint URL as is, so the stored URL must
            // already end at the point where the name goes.
            urlJsonObj += "mob_errorLog";
        }
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj,
                response -> Log.d("R-sendErrorLog", response),
                error -> Log.d("R-sendErrorLogError", error.toString())) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Version 4 servers take the call as form fields: "method" names the server action
                // and "rest_data" holds the JSON payload as a string. Any other version falls back
                // to Volley's default params, which are empty.
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    JSONObject object = new JSONObject();
                    try {

                        object.put("device", "Android");
                        object.put("error_status", modelError.getRequestStatus());
                        object.put("response", modelError.getResponse());
                        // The request that failed is sent back as the string stored by
                        // setRequestParameters, so it holds whatever the failing call's getParams
                        // last built. It stays unset if that call never reached getParams.
                        object.put("request_param", modelError.getParams().getRequestParameters());
                        obj.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());
                        obj.put("error_log", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("method", "mob_errorLog");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", obj.toString());
                    return params;
                } else {
                    return super.getParams();
                }
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject obj = new JSONObject();
                if (mPrefs.getCrmVersion() == 7) {
                    try {

                        obj.put("device", "Android");
                        obj.put("error_status", modelError.getRequestStatus());
                        obj.put("response", modelError.getResponse());
                        obj.put("request_param", modelError.getParams().getRequestParameters());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return obj.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }

        };
        // Error logging is best effort: when offline, nothing is queued and nobody is notified.
        // Responses and errors are only written to the log.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        }
    }

    /**
     * Moves a call to the date in getRescheduleDate by writing date_start on the "Calls" record.
     * Only version 4 fills the request, and for other versions the POST has no params or body.
     */
    public void rescheduleCallEdit(final Params apiParams, final VolleyCallback callback) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                mPrefs.getEndPointURL(), response -> {
            Log.v("R-rescheduleCallEdit", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("rescheduleCallEdit"), response, apiParams, callback);
            } else {
                if (validateResponse(apiParams, response, callback)) {
                    callback.onSuccess(response);
                }
            }
        }, error -> {
            Log.e("R-rescheduleCallEdit", error.toString());
            handleFailureIfAny(getMethod("rescheduleCallEdit"), error, apiParams, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());

                        JSONObject recordDetails = new JSONObject();

                        recordDetails.put("module_name", "Calls");

                        JSONObject recordDataObj = new JSONObject();
                        recordDataObj.put("date_start", apiParams.getRescheduleDate());
                        recordDataObj.put("id", apiParams.getRecordId());

                        recordDetails.put("record_data", recordDataObj);

                        obj.put("record_details", recordDetails);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("method", "mob_setCallMeetingsData");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", obj.toString());

                    apiParams.setRequestParameters(new JSONObject(params).toString());

                    return params;
                } else {
                    return super.getParams();
                }
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Creates a "Calls_Reschedule" entry for the current user from getKeyValues. As with the other
     * version-4-only calls, other versions send an empty POST.
     */
    public void rescheduleCall(final Params apiParams, final VolleyCallback callback) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                mPrefs.getEndPointURL(), response -> {
            Log.v("R-rescheduleCall", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("rescheduleCall"), response, apiParams, callback);
            } else {
                if (validateResponse(apiParams, response, callback)) {
                    callback.onSuccess(response);
                }
            }
        }, error -> {
            Log.e("R-rescheduleCall", error.toString());
            handleFailureIfAny(getMethod("rescheduleCall"), error, apiParams, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", mPrefs.getSession());

                        obj.put("user_id", mPrefs.getUserId());

                        obj.put("module_name", "Calls_Reschedule");

                        obj.put("name_value_list", apiParams.getKeyValues());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("method", "mob_setentry");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", obj.toString());

                    apiParams.setRequestParameters(new JSONObject(params).toString());
                    return params;
                } else {
                    return super.getParams();
                }
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Links the records in getRecordIdsAl to the target list whose id is getRecordId. Version 4
     * wraps the fields in record_details with the session, while version 7 puts them at the top
     * level of a JSON body and appends the method name to the URL.
     */
    public void addToTargetList(final Params apiParams, final VolleyCallback callback) {

        String urlJsonObj = mPrefs.getEndPointURL();
        if (mPrefs.getCrmVersion() == 7) {
            urlJsonObj += "mob_addToTargetList";
        }
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                urlJsonObj, response -> {
            Log.v("R-addToTargetList", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("addToTargetList"), response, apiParams, callback);
            } else {
                if (validateResponse(apiParams, response, callback)) {
                    callback.onSuccess(response);
                }
            }
        }, error -> {
            Log.e("R-addToTargetList", error.toString());
            handleFailureIfAny(getMethod("addToTargetList"), error, apiParams, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", mPrefs.getSession());
                        JSONObject recordDetails = new JSONObject();
                        recordDetails.put("module_name", apiParams.getModuleName());
                        JSONArray ids = new JSONArray();
                        // getRecordIdsAl must be non-null. When it is empty, record_ids is sent as
                        // an empty array.
                        for (int i = 0; i < apiParams.getRecordIdsAl().size(); i++) {
                            ids.put(apiParams.getRecordIdsAl().get(i));
                        }
                        recordDetails.put("record_ids", ids);
                        recordDetails.put("related_module_name", "ProspectLists");
                        recordDetails.put("related_record_id", apiParams.getRecordId());

                        obj.put("record_details", recordDetails);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("method", "mob_addToTargetList");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", obj.toString());

                    apiParams.setRequestParameters(new JSONObject(params).toString());

                    return params;
                } else {
                    return super.getParams();
                }
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject obj = new JSONObject();
                if (mPrefs.getCrmVersion() == 7) {
                    try {
                        obj.put("module_name", apiParams.getModuleName());
                        JSONArray ids = new JSONArray();
                        for (int i = 0; i < apiParams.getRecordIdsAl().size(); i++) {
                            ids.put(apiParams.getRecordIdsAl().get(i));
                        }
                        obj.put("record_ids", ids);
                        obj.put("related_module_name", "ProspectLists");
                        obj.put("related_record_id", apiParams.getRecordId());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return obj.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }

        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Fetches weather for the coordinates in getLatLng with a GET request that has no session or
     * custom headers. The response still goes through the session and validation checks before it
     * is parsed.
     */
    public void getWeatherInfo(final Params apiParam, final VolleyCallback volleyCallback) {

        // The coordinates use Java's default double formatting. For example, 12.5 and 77.25 give
        // "?lat=12.5&lon=77.25".
        final String urlJsonObj = Constants.WEATHER_INFO_API_URL + "?lat=" + apiParam.getLatLng().latitude + "&lon=" + apiParam.getLatLng().longitude + "&APPID=" + Constants.WEATHER_INFO_API_KEY;

        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, urlJsonObj,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("M-GetWeatherInfo ", "Response : " + response);
                        if (isSessionExpired(response)) {
                            handleFailureIfAny(getMethod("getWeatherInfo"), response, apiParam, volleyCallback);
                        } else {
                            if (validateResponse(apiParam, response, volleyCallback)) {
                                AppController.mainSource.getVolleyParser().parseWeatherInfoResponse(response, volleyCallback);
                            }
                        }
                    }
                }, error -> {
            Log.d("M-getWeatherInfoError", error.toString());
            handleFailureIfAny(getMethod("getWeatherInfo"), error, apiParam, volleyCallback);
        });
        // Unlike the CRM calls, no onNetworkFailure callback is made when offline, so the caller
        // gets no answer at all.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        }
    }

    /**
     * Requests one page of updates for the case in getRecordId. The page size comes from the user
     * preference, not from apiParams.
     */
    public void getCaseUpdates(final Params apiParams, final VolleyCallback callback) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                mPrefs.getEndPointURL(), response -> {
            Log.v("R-getCaseUpdates", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("getCaseUpdates"), response, apiParams, callback);
            } else {
                if (validateResponse(apiParams, response, callback)) {
                    callback.onSuccess(response);
                }
            }
        }, error -> {
            Log.e("R-getCaseUpdates", error.toString());
            handleFailureIfAny(getMethod("getCaseUpdates"), error, apiParams, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", mPrefs.getSession());

                        obj.put("case_id", apiParams.getRecordId());
                        obj.put("offset", apiParams.getOffset());
                        obj.put("max_result", mPrefs.getPaginationLimit());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("method", "mob_getCaseUpdates");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", obj.toString());

                    apiParams.setRequestParameters(new JSONObject(params).toString());
                    return params;

                } else {
                    return super.getParams();
                }
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Saves a case update assigned to the current user. Both name and description take getName,
     * and attachment_data is always sent as an empty array.
     */
    public void setCaseUpdate(final Params apiParams, final VolleyCallback callback) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                mPrefs.getEndPointURL(), response -> {
            Log.v("R-setCaseUpdate", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("setCaseUpdate"), response, apiParams, callback);
            } else {
                if (validateResponse(apiParams, response, callback)) {
                    callback.onSuccess(response);
                }
            }
        }, error -> {
            Log.e("R-setCaseUpdate", error.toString());
            handleFailureIfAny(getMethod("setCaseUpdate"), error, apiParams, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", mPrefs.getSession());

                        JSONObject updateObj = new JSONObject();
                        updateObj.put("assigned_user_id", mPrefs.getUserId());
                        updateObj.put("name", apiParams.getName());
                        updateObj.put("description", apiParams.getName());
                        updateObj.put("case_id", apiParams.getRecordId());
                        updateObj.put("internal", apiParams.isInternal());

                        updateObj.put("attachment_data", new JSONArray());
                        obj.put("comment_data", updateObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("method", "mob_savecaseUpdates");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", obj.toString());

                    apiParams.setRequestParameters(new JSONObject(params).toString());
                    return params;

                } else {
                    return super.getParams();
                }
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }
}

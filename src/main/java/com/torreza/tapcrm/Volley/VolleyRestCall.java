package com.torreza.tapcrm.Volley;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SubmitSurveyModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds and queues the app's Volley requests to the CRM endpoint. Payloads differ by CRM version:
 * version 4 sends form fields with JSON in rest_data, and version 7 sends JSON bodies or query
 * strings. Results are reported through VolleyCallback.
 */
public class VolleyRestCall {

    private static long LAST_EXPIRED;
    private static final String TAG = "VolleyRestCall";
    private String dummyResponse = "{\"number\":1,\"title\":\"License Expired.\",\"message\":\"Your license has expired please contact examplevendor.\"}";

    private Context mActivity;
    private UserPreferences mPrefs;

    /**
     * Holds the context used for connectivity checks, the request queue, localization and dialogs.
     * Dialogs need an Activity here.
     */
    public VolleyRestCall(Context activity) {
        this.mActivity = activity;
        mPrefs = UserPreferences.getInstance();
    }

    public void submitSurvey(final Params apiParams, final VolleyCallback volleyCallback) {

        final SubmitSurveyModel submitSurveyModel = apiParams.getSubmitSurveyModel();
        final String url = AppController.mainSource.getUserPreferences().getUrl();
        StringRequest LoginRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("R-submitSurvey", response);
                        // A session-expired body is sent to the shared failure handling and not to
                        // the parser. The method name is passed so the failed call can be
                        // identified.
                        if (isSessionExpired(response)) {
                            handleFailureIfAny(getMethod("submitSurvey"), response, apiParams, volleyCallback);
                            return;
                        }
                        if (validateResponse(apiParams, response, volleyCallback)) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // Success is reported only when the response has a non-null
                                // "submit" key. Otherwise no callback is made at all.
                                if (!jsonResponse.isNull("submit"))
                                    volleyCallback.onSuccess(jsonResponse);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("R-submitSurvey", "" + error.toString());
                        handleFailureIfAny(getMethod("submitSurvey"), error, apiParams, volleyCallback);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "mob_surveySubmission_details");
                params.put("input_type", "JSON");
                params.put("response_type", "JSON");
                JSONObject restData = new JSONObject();
                try {
                    restData.put("session", AppController.mainSource.getUserPreferences().getSession());
                    restData.put("survey_id", submitSurveyModel.getSubmittedSurveyId());
                    restData.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                    restData.put("Submission_array", apiParams.getAnswerJson());
                    restData.put("module_id", apiParams.getModuleId());
                    restData.put("enable_agreement", submitSurveyModel.getIsConsentAccepted());
                    restData.put("transaction_id", apiParams.getTransactionId());
                    restData.put("sub_status", apiParams.getStatus());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // rest_data holds the whole payload serialized as one JSON string inside the form
                // field. If a put fails, the fields added before the failure are still sent.
                params.put("rest_data", restData.toString());
                Log.d("R-submitSurvey", "" + params.toString());
                return params;
            }
        };
        // Without connectivity the request is never queued, and onNetworkFailure is called
        // synchronously on the caller's thread.
        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(LoginRequest);
        else {
            volleyCallback.onNetworkFailure("No Internet");
        }
    }

    public void performServerInfoCall(final String url, final VolleyCallback volleyCallback) {


        // The raw response goes straight to onSuccess with no JSON or session checks, because this
        // call is used to probe a server URL.
        StringRequest sr = new StringRequest(Request.Method.POST, url, response -> {
            Log.v("R-Server Info",response);
            volleyCallback.onSuccess(response);
        }, error -> {
            volleyCallback.onFailure(error);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The Basic Authorization header is added only when both the username and the
                // password are set. Otherwise the server info request goes out with no auth
                // header.
                if (AppController.mainSource.getUserPreferences().getUserNameForApiAuthentication() != null &&
                        AppController.mainSource.getUserPreferences().getPasswordForApiAuthentication() != null) {

                    String creds = String.format("%s:%s", AppController.mainSource.getUserPreferences().getUserNameForApiAuthentication(),
                            AppController.mainSource.getUserPreferences().getPasswordForApiAuthentication());
                    // Base64.DEFAULT adds a trailing newline, and trim removes it so the header
                    // value stays on one line. For example, "u:p" encodes to "Basic dTpw".
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.DEFAULT).trim();
                    headers.put("Authorization", auth);
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("method", ApiName.GET_SERVER_INFO);
                params.put("input_type", "JSON");
                params.put("response_type", "JSON");
                return params;
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(sr);
        } else {
            // The offline message for server info is localized and specific to configuring a URL.
            // The other calls use msg_no_network, and submitSurvey uses a literal string.
            String errorMessage = Localizer.getInstance(mActivity).getString("msg_internet_connection_is_required_to_configure_url");
            volleyCallback.onNetworkFailure(errorMessage);
        }
    }

    /**
     * Returns true only when the body is a JSON object whose "number" is 1. In that case it also
     * shows a dialog offering to email support. A missing "number", any other value, or unparsable
     * text returns false.
     */
    private boolean hasLicenseExpired(String string) {
        // Expected license response: {"number":1,"title":"...","message":"..."}
        try {

            JSONObject jObj = new JSONObject(string);
            String errorTitle;
            String errorMsg;
            int errorCode;
            if (jObj.has("number")) {
                // A non-numeric "number" becomes -1 and is treated as not expired. A missing
                // "title" or "message" throws and also ends in false.
                errorCode = jObj.optInt("number", -1);
                errorTitle = jObj.getString("title");
                errorMsg = jObj.getString("message");

                if (errorCode == 1) {
                    // This cast requires mActivity to be an Activity, because an application
                    // context cannot host the dialog.
                    CustomAlertDialog.showCallBackAlertDialogWithCustomButton((Activity) mActivity, AppController.mainSource.getLocalizer().getString("lbl_contact_us"), AppController.mainSource.getLocalizer().getString("lbl_cancel"), errorTitle, errorMsg, isPositive -> {

                        if (isPositive) {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                Uri data = Uri.parse("mailto:support@examplevendor.example");
                                i.setData(data);
                                i.putExtra(Intent.EXTRA_SUBJECT, "License Expired.");
                                i.putExtra(Intent.EXTRA_TEXT, "My License has expired.");
                                mActivity.startActivity(i);

                            } catch (ActivityNotFoundException exception) {
                                // No mail app installed; nothing to do.
                            }
                        }
                        // Returning false from the dialog callback is the value the dialog helper
                        // expects. Opening the mail client does not depend on it.
                        return false;
                    });
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void performLoginCall(final Params apiParams, final VolleyCallback volleyCallback) {
        String strLoginUrl = "";
        // Version 4 posts to the bare endpoint and names the operation in the "method" form field.
        // Other versions append the login path to the endpoint instead.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
            strLoginUrl = AppController.mainSource.getUserPreferences().getEndPointURL();
        } else {
            strLoginUrl = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.LOGIN;
        }

        StringRequest LoginRequest = new StringRequest(Request.Method.POST, strLoginUrl, response -> {
            Log.v("R-Login", response);

            if (validateResponse(apiParams, response, volleyCallback)) {
                AppController.mainSource.getVolleyParser().parseLoginResponse(response, apiParams.isNewUser(), volleyCallback);
            }
        }, error -> {
            Log.v("R-LOGIN-ERROR", error.toString());
            handleFailureIfAny(getMethod("performLoginCall"), error, apiParams, volleyCallback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The form fields are built only for version 4. For any other version the map
                // stays empty and the body comes from getBody.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject Jp = new JSONObject();
                    try {


                        JSONObject userAuth = new JSONObject();
                        // Username and password are trimmed before sending. A null value throws
                        // here, is caught below, and leaves user_auth out of the payload.
                        userAuth.put("user_name", apiParams.getUsername().trim());
                        userAuth.put("password", apiParams.getPassword().trim());
                        JSONObject device_details = new JSONObject();
                        device_details.put("device_token_type", AppController.mainSource.getUserPreferences().getGCMDeviceToken());
                        device_details.put("device_type", "Android");


                        Jp.put("user_auth", userAuth);
                        Jp.put("application", "");
                        Jp.put("name_value_list", "");
                        Jp.put("user_details", device_details);
                        Jp.put("language",AppController.mainSource.getUserPreferences().getLanguageCode());

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    params.put("method", ApiName.LOGIN);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", Jp.toString());
                    // The request sent is recorded on apiParams, likely so failure handling can
                    // report what was posted. This happens when Volley asks for the body, not when
                    // the request is created.
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 sends a raw JSON body, so getParams leaves its map empty for that
                // version. Every other version falls through to the form-encoded body built from
                // getParams.
                if(AppController.mainSource.getUserPreferences().getCrmVersion()== 7) {
                    JSONObject Jp = new JSONObject();
                    try {

                        Jp.put("username", apiParams.getUsername().trim());
                        Jp.put("password", apiParams.getPassword().trim());
                        Jp.put("grant_type", "password");
                        Jp.put("client_id", "sugar");
                        Jp.put("client_secret","");
                        Jp.put("platform", "mobile");
                        Jp.put("language",AppController.mainSource.getUserPreferences().getLanguageCode());

                        JSONObject device_details = new JSONObject();
                        device_details.put("device_token_type", AppController.mainSource.getUserPreferences().getGCMDeviceToken());
                        device_details.put("device_type", "Android");

                        Jp.put("user_details", device_details);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    apiParams.setRequestParameters(Jp.toString());
                    return Jp.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }
        };

        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(LoginRequest);
        else {
            volleyCallback.onNetworkFailure((Localizer.getInstance(mActivity).getString("msg_no_network")));
        }
    }

    public void doCalenderApiCall(final Params apiParams, final VolleyCallback volleyCallback) {
        // The main source is reset from the current context before any preferences are read, so
        // every later read in this call uses that instance.
        AppController.mainSource = MainSource.getInstance(mActivity);
        final String fromDate = apiParams.getStartDate();
        final String toDate = apiParams.getEndDate();

        int requestMethod = Request.Method.POST;
        String endPoint = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Version 7 uses GET, with the calendar filters encoded into the URL under
        // cal_details[...] keys. Version 4 sends the same filters as a nested JSON object inside
        // the rest_data form field.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            requestMethod = Request.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            params.put("cal_details[start_date]", fromDate);
            params.put("cal_details[end_date]", toDate);
            params.put("cal_details[user_id]", apiParams.getUserId());
            params.put("cal_details[is_over_due]", String.valueOf(apiParams.isOverDue()));

            endPoint = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_CALENDAR_DATA;
            endPoint = getUrl(endPoint, params);
            apiParams.setRequestParameters(new JSONObject(params).toString());
            Log.d("URL", endPoint);
        }
        StringRequest CalenderRequest = new StringRequest(requestMethod, endPoint, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-Calender", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("doCalenderApiCall"), response, apiParams, volleyCallback);
                    return;
                }
                if (validateResponse(apiParams, response, volleyCallback)) {
                    AppController.mainSource.getVolleyParser().parseCalenderDataResponse(response, volleyCallback);
                }
            }
        }, error -> {
            Log.v("AK-CALENDER-ERROR", error.toString());
            handleFailureIfAny(getMethod("doCalenderApiCall"), error, apiParams, volleyCallback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("o auth-token", "");
                headers.put("Content-Type", "application/json");
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only version 4 posts form fields. Version 7 has already put its filters into the
                // URL, so this map stays empty for it.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject Jp = new JSONObject();
                    JSONObject cal_details = new JSONObject();
                    try {

                        cal_details.put("start_date", fromDate);
                        cal_details.put("end_date", toDate);
                        cal_details.put("user_id", apiParams.getUserId());
                        cal_details.put("is_over_due", String.valueOf(apiParams.isOverDue()));

                        Jp.put("session", AppController.mainSource.getUserPreferences().getSession());
                        Jp.put("cal_details", cal_details);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    params.put("method", ApiName.GET_CALENDAR_DATA);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", Jp.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }


                Log.v("R-LOGIN REST", params.toString());

                return params;
            }
        };
        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(CalenderRequest);
        else {
            volleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }
    public void doCalenderCountCall(final Params apiParams, final VolleyCallback volleyCallback) {
        final String fromDate = apiParams.getStartDate();
        final String toDate = apiParams.getEndDate();
        int requestMethod = Request.Method.POST;
        String endPoint = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Version 7 switches to GET and carries the date range, user and timezone offset in the
        // query string built by getUrl.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            requestMethod = Request.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            params.put("cal_details[start_date]", fromDate);
            params.put("cal_details[end_date]", toDate);
            params.put("cal_details[user_id]", apiParams.getUserId());
            params.put("cal_details[destination_timezone]", Utils.getCurrentTimeZoneOffset());

            endPoint = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_CALENDAR_COUNT;
            endPoint = getUrl(endPoint, params);
            apiParams.setRequestParameters(new JSONObject(params).toString());
            Log.d("URL", endPoint);
        }

        StringRequest CalenderRequest = new StringRequest(requestMethod, endPoint, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-Calender", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("doCalenderCountCall"), response, apiParams, volleyCallback);
                    return;
                }
                if (validateResponse(apiParams, response, volleyCallback)) {
                    AppController.mainSource.getVolleyParser().parseCalenderCountResponse(response, volleyCallback);
                }
            }
        }, error -> {
            Log.v("AK-CALENDER-ERROR", error.toString());
            handleFailureIfAny(getMethod("doCalenderCountCall"), error, apiParams, volleyCallback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("o auth-token", "");
                headers.put("Content-Type", "application/json");
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The version 4 form body mirrors the version 7 query parameters, nested under
                // cal_details in rest_data.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject Jp = new JSONObject();
                    JSONObject cal_details = new JSONObject();
                    try {

                        cal_details.put("start_date", fromDate);
                        cal_details.put("end_date", toDate);
                        cal_details.put("user_id", apiParams.getUserId());
                        cal_details.put("destination_timezone", Utils.getCurrentTimeZoneOffset());

                        Jp.put("session", AppController.mainSource.getUserPreferences().getSession());
                        Jp.put("cal_details", cal_details);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    params.put("method", ApiName.GET_CALENDAR_COUNT);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", Jp.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                Log.v("R-CalendarCountRest", params.toString());
                return params;
            }
        };

        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(CalenderRequest);
        else {
            volleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    public void doConvertLead(final Params apiParams, final VolleyCallback volleyCallback) {

        // If the query is not valid JSON, the lead details stay an empty object and the request is
        // still sent.
        JSONObject leadDetails = new JSONObject();
        try {
            leadDetails = new JSONObject(apiParams.getQuery());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String endPoint = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Version 7 appends the convert path. Passing null to getUrl adds no query string.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            endPoint = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.CONVERT_LEAD;
            endPoint = getUrl(endPoint, null);
            Log.d("URL", endPoint);
        }

        // A final copy is needed so the anonymous request subclass can capture the parsed details.
        JSONObject finalLeadDetails = leadDetails;
        StringRequest CalenderRequest = new StringRequest(Request.Method.POST, endPoint, response -> {
            Log.v("R-ConvertLead", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doConvertLead"), response, apiParams, volleyCallback);
                return;
            }
            if (validateResponse(apiParams, response, volleyCallback)) {
                volleyCallback.onSuccess(response);
            }
        }, error -> {
            Log.v("AK-CALENDER-ERROR", error.toString());
            handleFailureIfAny(getMethod("doConvertLead"), error, apiParams, volleyCallback);
        }) {
            @Override
            public Map<String, String> getHeaders() {

                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject Jp = new JSONObject();
                    try {

                        Jp.put("session", AppController.mainSource.getUserPreferences().getSession());
                        Jp.put("lead_details", finalLeadDetails);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    params.put("method", ApiName.CONVERT_LEAD);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", Jp.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                Log.v("R-ConvertLead REST", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 sends the lead details as a raw JSON body. Other versions use the form
                // fields from getParams.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject Jp = new JSONObject();
                    try {
                        Jp.put("lead_details", finalLeadDetails);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiParams.setRequestParameters(Jp.toString());
                    return Jp.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }
        };

        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(CalenderRequest);
        else {
            volleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * True for null or a zero-length string. Whitespace-only strings count as non-empty.
     */
    private boolean isNullOrEmpty(String string) {
        if (string == null) return true;
        if (string.isEmpty()) return true;
        return false;
    }

    /**
     * Accepts the body only when it parses as a JSON object or array. A bare string, number, empty
     * body or malformed text is reported through onFailure, and false is returned so the caller
     * stops processing.
     */
    private boolean validateResponse(Params params, String response, VolleyCallback volleyCallback) {
        boolean isJSONValid = false;

        try {
            // Trimming first lets leading or trailing whitespace around a JSON body still pass.
            // JSONTokener reads only the first value, so trailing text after a complete object is
            // not checked here.
            Object json = new JSONTokener(response.trim()).nextValue();
            if (json instanceof JSONObject || json instanceof JSONArray)
                isJSONValid = true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isJSONValid == false) {
            // Non-JSON body: report it as a failure with an empty 200 response attached
            ModelError error = new ModelError();
            error.setUrl(MainSource.getInstance(mActivity).getUserPreferences().getEndPointURL());
            error.setParams(params);
            error.setResponse(response);
            // The server answered with HTTP success but unusable content, so the failure carries a
            // synthetic 200 response with an empty body, and the raw text is kept in setResponse.
            NetworkResponse errorResponse = new NetworkResponse(200, new byte[0], true, 0L, null);
            error.setVolleyError(new VolleyError(errorResponse));

            volleyCallback.onFailure(error);
        }
        return isJSONValid;
    }

    private void logResponse(String response) {
        Log.d(TAG, response);
    }

    /**
     * Appends params as a query string. The first entry gets "?" and every later one gets "&",
     * with keys and values URL-encoded as UTF-8, so {"a b":"1","c":"2"} becomes base?a+b=1&c=2.
     * HashMap order decides the parameter order. A null map returns baseUrl unchanged.
     */
    private String getUrl(String baseUrl, HashMap<String, String> params) {
        StringBuilder sbUrl = new StringBuilder(baseUrl);
        if (params != null) {
            int index = 1;
            for (Map.Entry<String, String> entrySet : params.entrySet()) {
                try {
                    String key = URLEncoder.encode(entrySet.getKey(), "UTF-8");
                    String value = URLEncoder.encode(entrySet.getValue(), "UTF-8");
                    if (index == 1) {
                        sbUrl.append("?").append(key).append("=").append(value);
                    } else {
                        sbUrl.append("&").append(key).append("=").append(value);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                index++;
            }
        }
        return sbUrl.toString();
    }

}

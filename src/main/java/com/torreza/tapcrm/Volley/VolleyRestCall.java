/*
 * Turns app actions into HTTP requests against the user's CRM server and routes each outcome back
 * through a VolleyCallback: parsed data through the shared VolleyParser, a ModelError when a reply
 * is not JSON, or a plain failure object otherwise. Most replies and errors pass through
 * isSessionExpired first, and an expired session goes to handleFailureIfAny, which logs in again
 * with the stored credentials and reruns the same public method by reflection, throttled by a
 * static timestamp and a 60-second window. Most methods also copy the payload they built into
 * Params.setRequestParameters, and sendErrorLog later reports that copy as request_param. Form
 * fields, JSON bodies and headers read preferences when Volley builds them on its own thread,
 * while version-7 query strings are fixed when the public method runs.
 */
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
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import android.text.TextUtils;
import com.android.volley.Response;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.torreza.tapcrm.utility.LocalFileUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Builds and queues the app's Volley requests to the CRM endpoint. Payloads differ by CRM version:
 * version 4 sends form fields with JSON in rest_data, and version 7 sends JSON bodies or query
 * strings. Results are reported through VolleyCallback.
 *
 * Builds and queues the REST calls for two server API styles, chosen by the stored CRM version:
 * version 4 posts form fields with a JSON "rest_data" string, while version 7 uses per-endpoint
 * URLs, an oauth-token header and JSON bodies or query strings. Each call reports back through the
 * given VolleyCallback.
 *
 * Wraps each CRM call in a Volley StringRequest whose shape depends on getCrmVersion(). Version 7
 * sends REST-style requests with the method name in the URL. Version 4 posts form fields "method",
 * "input_type", "response_type" and "rest_data" to the bare endpoint. Any other version gets no
 * parameters and no custom body.
 *
 * Each public method builds one StringRequest whose URL, HTTP method and payload depend on the CRM
 * version in user preferences. Version 7 calls a named API appended to the endpoint and sends JSON
 * or query-string data. Version 4 posts to the bare endpoint with the form fields method,
 * input_type, response_type and rest_data, where rest_data carries the session. The request is
 * queued only when a connection is available; otherwise the callback gets onNetworkFailure and
 * nothing is sent.
 *
 * Builds and queues the CRM REST requests for attachments and email. Version 4 posts a form whose
 * "method" field names the remote call and whose "rest_data" field holds JSON with the session.
 * Version 7 appends the call name to the endpoint URL instead.
 */
public class VolleyRestCall {

    /*
     * This class contains methods related to API calls and handling of
     * their responses.
     */

    private static long LAST_EXPIRED;
    /**
     * Log tag used only by logResponse; every other method logs under its own short per-call tag
     * so replies from different calls can be told apart in the log.
     */
    private static final String TAG = "VolleyRestCall";
    /**
     * JSON in the exact shape hasLicenseExpired checks: a "number" of 1 together with a "title"
     * and a "message" is what makes that method show its two-button dialog.
     */
    private String dummyResponse = "{\"number\":1,\"title\":\"License Expired.\",\"message\":\"Your license has expired please contact examplevendor.\"}";

    /**
     * Used as the context for the connectivity check, the queue singleton and the localizer.
     * Nothing shown assigns it, so those calls get whatever value it holds.
     *
     * Used for the connectivity check, the request queue singleton, the localizer and
     * DatabaseHandler, so it must be set before any of these methods run.
     */
    private Context mActivity;
    /**
     * Preference singleton read directly by the email, attachment, case, target-list and
     * reschedule calls; the remaining methods reach user preferences through
     * AppController.mainSource instead, so both paths must refer to the same stored values for a
     * call to see a consistent session and version.
     */
    private UserPreferences mPrefs;

    /**
     * Keeps the caller's context for connectivity checks, the request-queue singleton, the
     * localizer and the database, and takes the preference singleton once so later calls do not
     * look it up again.
     */
    public VolleyRestCall(Context activity) {
        this.mActivity = activity;
        mPrefs = UserPreferences.getInstance();
    }

    /**
     * Posts a survey submission as version-4 style form fields to the URL returned by getUrl() on
     * the preferences, not to the CRM endpoint, whatever CRM version is stored; the callback
     * receives the parsed JSONObject, and only when the reply contains a non-null "submit" entry.
     */
    public void submitSurvey(final Params apiParams, final VolleyCallback volleyCallback) {

        final SubmitSurveyModel submitSurveyModel = apiParams.getSubmitSurveyModel();
        final String url = AppController.mainSource.getUserPreferences().getUrl();
        // Volley calls the listener on the main thread after the request completes, and calls
        // getParams below only when it builds the body, so the values sent are read at send time.
        StringRequest LoginRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("R-submitSurvey", response);
                        // A reply that signals an expired session is handed to handleFailureIfAny
                        // with this method's own name, so after a new session is stored
                        // submitSurvey runs again with the same Params and callback.
                        if (isSessionExpired(response)) {
                            handleFailureIfAny(getMethod("submitSurvey"), response, apiParams, volleyCallback);
                            return;
                        }
                        // validateResponse has already called onFailure for a non-JSON body, so
                        // this block only handles replies that parse as a JSON object or array.
                        if (validateResponse(apiParams, response, volleyCallback)) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // A JSON object without a "submit" key, or with it set to null,
                                // ends here without any callback; a JSON array fails the
                                // JSONObject constructor and is only printed, also without a
                                // callback.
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
            // Builds the version-4 form: method name, input and response type, and rest_data
            // holding the session, survey, user, module, answers, consent flag, transaction id and
            // status as one JSON string.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "mob_surveySubmission_details");
                params.put("input_type", "JSON");
                params.put("response_type", "JSON");
                JSONObject restData = new JSONObject();
                try {
                    // The session is read from preferences at send time, so a session regenerated
                    // between queueing and sending is the one that goes out.
                    restData.put("session", AppController.mainSource.getUserPreferences().getSession());
                    restData.put("survey_id", submitSurveyModel.getSubmittedSurveyId());
                    restData.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                    restData.put("Submission_array", apiParams.getAnswerJson());
                    restData.put("module_id", apiParams.getModuleId());
                    // enable_agreement carries the consent value from the SubmitSurveyModel;
                    // transaction_id and sub_status come from the Params, so the caller must fill
                    // those before calling.
                    restData.put("enable_agreement", submitSurveyModel.getIsConsentAccepted());
                    restData.put("transaction_id", apiParams.getTransactionId());
                    restData.put("sub_status", apiParams.getStatus());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // rest_data is a serialized JSON object inside one form field; Volley then
                // URL-encodes every field of the map into the request body, so the server receives
                // nested JSON inside form encoding.
                params.put("rest_data", restData.toString());
                Log.d("R-submitSurvey", "" + params.toString());
                return params;
            }
        };
        // The request is only queued when Utils reports a connection; otherwise nothing is sent
        // and onNetworkFailure receives a fixed English message rather than the localized text the
        // other calls use.
        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(LoginRequest);
        else {
            volleyCallback.onNetworkFailure("No Internet");
        }
    }

    /**
     * Asks a server for its info at a URL supplied by the caller instead of the stored endpoint;
     * the raw reply string goes to onSuccess with no JSON validation and no session-expiry check,
     * and any Volley error goes straight to onFailure.
     */
    public void performServerInfoCall(final String url, final VolleyCallback volleyCallback) {


        // Unlike the CRM calls, the listener performs no validation, so a caller receiving
        // onSuccess must still be prepared for an HTML page or other non-JSON text.
        StringRequest sr = new StringRequest(Request.Method.POST, url, response -> {
            Log.v("R-Server Info",response);
            volleyCallback.onSuccess(response);
        }, error -> {
            volleyCallback.onFailure(error);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Basic authentication is added only when both stored API credentials are
                // non-null; if either one is missing the request goes without an Authorization
                // header and no other header is set.
                if (AppController.mainSource.getUserPreferences().getUserNameForApiAuthentication() != null &&
                        AppController.mainSource.getUserPreferences().getPasswordForApiAuthentication() != null) {

                    String creds = String.format("%s:%s", AppController.mainSource.getUserPreferences().getUserNameForApiAuthentication(),
                            AppController.mainSource.getUserPreferences().getPasswordForApiAuthentication());
                    // Example: user "u" and password "p" join to "u:p", which Base64 encodes as
                    // "dTpw", giving the header "Basic dTpw"; trim removes the line break that
                    // Base64.DEFAULT appends so the header value stays valid.
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.DEFAULT).trim();
                    headers.put("Authorization", auth);
                }
                return headers;
            }

            // These form fields are sent regardless of the stored CRM version, and carry no
            // rest_data and no session.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("method", ApiName.GET_SERVER_INFO);
                params.put("input_type", "JSON");
                params.put("response_type", "JSON");
                return params;
            }
        };

        // Offline, nothing is queued and the callback receives a localized message that is
        // specific to configuring a URL, not the generic no-network text used elsewhere.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(sr);
        } else {
            String errorMessage = Localizer.getInstance(mActivity).getString("msg_internet_connection_is_required_to_configure_url");
            volleyCallback.onNetworkFailure(errorMessage);
        }
    }

    /**
     * Returns true only when the string is a JSON object whose "number" reads as 1 and which also
     * has string-readable "title" and "message" values; in that case it shows a dialog and returns
     * at once, before the user has answered it.
     */
    private boolean hasLicenseExpired(String string) {
        // Expected license response: {"number":1,"title":"...","message":"..."}
        try {

            // Any text that is not a JSON object throws here and the catch makes the method return
            // false without showing anything.
            JSONObject jObj = new JSONObject(string);
            String errorTitle;
            String errorMsg;
            int errorCode;
            if (jObj.has("number")) {
                // optInt falls back to -1 when "number" cannot be read as an int, so
                // {"number":"x"} never matches, while {"number":"1"} matches because optInt
                // coerces numeric strings.
                errorCode = jObj.optInt("number", -1);
                // getString throws when "title" or "message" is absent, and the catch below turns
                // that into a false result, so a license reply missing either field shows no
                // dialog.
                errorTitle = jObj.getString("title");
                errorMsg = jObj.getString("message");

                if (errorCode == 1) {
                    // The cast requires mActivity to be an Activity; constructing this class with
                    // a non-Activity context would throw ClassCastException here, outside the
                    // JSONException catch.
                    CustomAlertDialog.showCallBackAlertDialogWithCustomButton((Activity) mActivity, AppController.mainSource.getLocalizer().getString("lbl_contact_us"), AppController.mainSource.getLocalizer().getString("lbl_cancel"), errorTitle, errorMsg, isPositive -> {

                        // Only the positive button builds a mail intent with a fixed recipient,
                        // subject and body text; the other button does nothing beyond closing the
                        // dialog.
                        if (isPositive) {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                Uri data = Uri.parse("mailto:support@examplevendor.example");
                                i.setData(data);
                                i.putExtra(Intent.EXTRA_SUBJECT, "License Expired.");
                                i.putExtra(Intent.EXTRA_TEXT, "My License has expired.");
                                // startActivity with ACTION_VIEW and a mailto URI needs an
                                // installed mail app; ActivityNotFoundException is caught so a
                                // device without one simply does nothing.
                                mActivity.startActivity(i);

                            } catch (ActivityNotFoundException exception) {
                                // No mail app installed; nothing to do.
                            }
                        }
                        // The listener returns the same value whichever button was pressed.
                        return false;
                    });
                    // True means a dialog is now on screen, even though the user has not chosen
                    // yet; the method does not wait for the answer.
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs the user in and hands the reply, plus the isNewUser flag, to
     * VolleyParser.parseLoginResponse, which receives the callback; there is no session-expiry
     * check on the reply, so only Volley errors reach handleFailureIfAny.
     */
    public void performLoginCall(final Params apiParams, final VolleyCallback volleyCallback) {
        String strLoginUrl = "";
        // Version 4 posts to the bare endpoint and names the remote method in a form field, while
        // every other version appends ApiName.LOGIN to the endpoint URL.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
            strLoginUrl = AppController.mainSource.getUserPreferences().getEndPointURL();
        } else {
            strLoginUrl = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.LOGIN;
        }

        StringRequest LoginRequest = new StringRequest(Request.Method.POST, strLoginUrl, response -> {
            Log.v("R-Login", response);

            // A non-JSON reply is reported through validateResponse and the parser is skipped, so
            // the parser only ever sees JSON text.
            if (validateResponse(apiParams, response, volleyCallback)) {
                AppController.mainSource.getVolleyParser().parseLoginResponse(response, apiParams.isNewUser(), volleyCallback);
            }
        }, error -> {
            Log.v("R-LOGIN-ERROR", error.toString());
            // getMethod resolves performLoginCall(Params, VolleyCallback), which is what a later
            // retry after session regeneration reinvokes.
            handleFailureIfAny(getMethod("performLoginCall"), error, apiParams, volleyCallback);
        }) {
            // For version 7 getApiHeaders also adds an oauth-token header holding whatever session
            // is stored when the request is sent, next to the JSON content type.
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only version 4 fills form fields here; for version 7 the map stays empty and
                // getBody supplies the JSON body instead.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject Jp = new JSONObject();
                    try {


                        JSONObject userAuth = new JSONObject();
                        // trim removes spaces around the typed credentials, so " admin " logs in
                        // as "admin"; getUsername and getPassword must be non-null or trim throws,
                        // and that exception is caught below and leaves user_auth incomplete.
                        userAuth.put("user_name", apiParams.getUsername().trim());
                        userAuth.put("password", apiParams.getPassword().trim());
                        JSONObject device_details = new JSONObject();
                        // The stored push device token is sent under device_token_type along with
                        // a fixed device_type, in both the version-4 and version-7 payloads.
                        device_details.put("device_token_type", AppController.mainSource.getUserPreferences().getGCMDeviceToken());
                        device_details.put("device_type", "Android");


                        Jp.put("user_auth", userAuth);
                        // application and name_value_list go out as empty strings rather than
                        // being left out.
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
                    // The complete form map, rest_data included, is stored as JSON on the Params;
                    // that stored copy is what validateResponse's ModelError carries and what
                    // sendErrorLog reports as request_param.
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 sends a password-grant JSON body; other versions fall back to Volley's
                // default body, which is built from getParams and is empty unless the version is
                // 4.
                if(AppController.mainSource.getUserPreferences().getCrmVersion()== 7) {
                    JSONObject Jp = new JSONObject();
                    try {

                        Jp.put("username", apiParams.getUsername().trim());
                        Jp.put("password", apiParams.getPassword().trim());
                        // grant_type "password" with a fixed client_id and an empty client_secret
                        // asks the server to exchange the user name and password for an access
                        // token.
                        Jp.put("grant_type", "password");
                        Jp.put("client_id", "sugar");
                        Jp.put("client_secret","");
                        Jp.put("platform", "mobile");
                        // The language code from preferences is sent with the login in both
                        // versions.
                        Jp.put("language",AppController.mainSource.getUserPreferences().getLanguageCode());

                        JSONObject device_details = new JSONObject();
                        device_details.put("device_token_type", AppController.mainSource.getUserPreferences().getGCMDeviceToken());
                        device_details.put("device_type", "Android");

                        Jp.put("user_details", device_details);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The exact JSON body is stored on the Params so an error report shows what
                    // was sent.
                    apiParams.setRequestParameters(Jp.toString());
                    // getBytes uses the platform default charset, which is UTF-8 on Android, so
                    // non-ASCII passwords are sent as UTF-8.
                    return Jp.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }
        };

        // Queued only when a connection is reported; offline the callback receives the localized
        // "msg_no_network" text and no request is created in the queue.
        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(LoginRequest);
        else {
            volleyCallback.onNetworkFailure((Localizer.getInstance(mActivity).getString("msg_no_network")));
        }
    }

    /**
     * Fetches calendar entries between the Params start and end dates for the Params user and
     * passes a valid JSON reply to parseCalenderDataResponse.
     */
    public void doCalenderApiCall(final Params apiParams, final VolleyCallback volleyCallback) {
        // Refreshes the shared MainSource reference before preferences are read; the calls that
        // follow in this method all use the refreshed instance.
        AppController.mainSource = MainSource.getInstance(mActivity);
        final String fromDate = apiParams.getStartDate();
        final String toDate = apiParams.getEndDate();

        // POST to the bare endpoint is the default; only version 7 changes the method and URL
        // below.
        int requestMethod = Request.Method.POST;
        String endPoint = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Version 7 switches to GET with the filter in the query string; getUrl encodes the
        // brackets, so cal_details[start_date] goes out as cal_details%5Bstart_date%5D.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            requestMethod = Request.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            params.put("cal_details[start_date]", fromDate);
            params.put("cal_details[end_date]", toDate);
            params.put("cal_details[user_id]", apiParams.getUserId());
            // The overdue flag travels as the text "true" or "false" in both versions rather than
            // as a JSON boolean.
            params.put("cal_details[is_over_due]", String.valueOf(apiParams.isOverDue()));

            endPoint = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_CALENDAR_DATA;
            // Start date, end date and user id must be non-null for version 7, because getUrl
            // encodes every value and URLEncoder does not accept null.
            endPoint = getUrl(endPoint, params);
            // The query map is stored as JSON on the Params so that an error report shows the same
            // values that were put in the URL.
            apiParams.setRequestParameters(new JSONObject(params).toString());
            Log.d("URL", endPoint);
        }
        StringRequest CalenderRequest = new StringRequest(requestMethod, endPoint, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-Calender", response);
                // An expired session is diverted before validation, so a session-expired JSON
                // reply never reaches the calendar parser.
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("doCalenderApiCall"), response, apiParams, volleyCallback);
                    return;
                }
                // Only a reply that parses as JSON object or array reaches the parser; others are
                // already reported as a ModelError.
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

            // For version 4 the same four values are nested under cal_details in rest_data next to
            // the session; for version 7 the map stays empty.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject Jp = new JSONObject();
                    JSONObject cal_details = new JSONObject();
                    try {

                        cal_details.put("start_date", fromDate);
                        cal_details.put("end_date", toDate);
                        cal_details.put("user_id", apiParams.getUserId());
                        cal_details.put("is_over_due", String.valueOf(apiParams.isOverDue()));

                        // The session is read at send time, so a request built before a
                        // regeneration but sent after it carries the new session.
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
        // The request is only queued when Utils reports a connection; offline the callback gets
        // the localized no-network message.
        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(CalenderRequest);
        else {
            volleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }
    /**
     * Works like doCalenderApiCall but calls the calendar count method, sends the device's
     * time-zone offset in place of the overdue flag, and hands the reply to
     * parseCalenderCountResponse.
     */
    public void doCalenderCountCall(final Params apiParams, final VolleyCallback volleyCallback) {
        final String fromDate = apiParams.getStartDate();
        final String toDate = apiParams.getEndDate();
        int requestMethod = Request.Method.POST;
        String endPoint = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Version 7 uses GET with the four cal_details values in the query string; other versions
        // post to the bare endpoint.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            requestMethod = Request.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            params.put("cal_details[start_date]", fromDate);
            params.put("cal_details[end_date]", toDate);
            params.put("cal_details[user_id]", apiParams.getUserId());
            // destination_timezone comes from Utils.getCurrentTimeZoneOffset, read when this
            // method runs for version 7 and when Volley builds the body for version 4.
            params.put("cal_details[destination_timezone]", Utils.getCurrentTimeZoneOffset());

            endPoint = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_CALENDAR_COUNT;
            endPoint = getUrl(endPoint, params);
            // The query map is stored on the Params as JSON before the request exists, so even an
            // offline failure leaves a record of what would have been sent.
            apiParams.setRequestParameters(new JSONObject(params).toString());
            Log.d("URL", endPoint);
        }

        StringRequest CalenderRequest = new StringRequest(requestMethod, endPoint, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-Calender", response);
                // Expired sessions are retried through handleFailureIfAny using this method's own
                // name, with the same Params and callback.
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
                // Version 4 nests the start date, end date, user id and time-zone offset under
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

        // Offline, nothing is queued and the callback receives the localized no-network message.
        if (Utils.isInternetAvailable(mActivity))
            VolleySingleton.getInstance(mActivity).addToRequestQueue(CalenderRequest);
        else {
            volleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Converts a lead using lead details supplied as a JSON string in the Params query; once the
     * reply is valid JSON it goes to onSuccess unparsed, leaving interpretation to the caller.
     */
    public void doConvertLead(final Params apiParams, final VolleyCallback volleyCallback) {

        JSONObject leadDetails = new JSONObject();
        try {
            // If getQuery is not valid JSON the exception is only printed and the empty object
            // created above is sent as lead_details.
            leadDetails = new JSONObject(apiParams.getQuery());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String endPoint = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Only version 7 changes the URL; both versions keep POST.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            endPoint = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.CONVERT_LEAD;
            // getUrl with null params returns its input unchanged, so this call only copies the
            // URL string.
            endPoint = getUrl(endPoint, null);
            Log.d("URL", endPoint);
        }

        // The copy is needed because leadDetails is reassigned above, and the anonymous request
        // class can only capture locals that are effectively final.
        JSONObject finalLeadDetails = leadDetails;
        StringRequest CalenderRequest = new StringRequest(Request.Method.POST, endPoint, response -> {
            Log.v("R-ConvertLead", response);
            // Session expiry is checked before validation, so an expired session triggers a retry
            // of doConvertLead instead of a success.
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
                // Version 4 sends the session and lead_details inside rest_data; version 7 gets no
                // form fields and uses getBody.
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
                    // The whole form map is stored on the Params as JSON for error reporting.
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                Log.v("R-ConvertLead REST", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 sends only lead_details in the body because the session travels in the
                // oauth-token header from getApiHeaders.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject Jp = new JSONObject();
                    try {
                        Jp.put("lead_details", finalLeadDetails);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The exact body is stored on the Params before it is returned to Volley.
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
     * Returns true for null or the empty string and false for anything else, including a string
     * made only of spaces.
     */
    private boolean isNullOrEmpty(String string) {
        if (string == null) return true;
        if (string.isEmpty()) return true;
        return false;
    }

    /**
     * Decides whether a reply is JSON; when it is not, a ModelError goes to onFailure and the
     * method returns false, so callers only continue on true and must not report the failure a
     * second time.
     */
    private boolean validateResponse(Params params, String response, VolleyCallback volleyCallback) {
        boolean isJSONValid = false;

        try {
            // JSONTokener reads only the first value, so "OK" yields a string and "42" a number,
            // both rejected; an empty reply throws and is rejected; "{}" and "[1]" pass.
            Object json = new JSONTokener(response.trim()).nextValue();
            if (json instanceof JSONObject || json instanceof JSONArray)
                isJSONValid = true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isJSONValid == false) {
            // Non-JSON body: report it as a failure with an empty 200 response attached
            ModelError error = new ModelError();
            // The ModelError records the stored endpoint URL rather than the exact URL of the
            // request, so for version-7 calls the API name and query string are not included.
            error.setUrl(MainSource.getInstance(mActivity).getUserPreferences().getEndPointURL());
            // The Params passed in go into the error, which lets sendErrorLog report the request
            // parameters that the calling method stored on them.
            error.setParams(params);
            error.setResponse(response);
            // The attached VolleyError carries status 200 and an empty body, marking the failure
            // as an HTTP reply that arrived fine but whose content was not usable.
            NetworkResponse errorResponse = new NetworkResponse(HttpURLConnection.HTTP_OK, new byte[0], true, 0L, null);
            error.setVolleyError(new VolleyError(errorResponse));

            // onFailure receives the ModelError itself, not the raw reply string.
            volleyCallback.onFailure(error);
        }
        return isJSONValid;
    }

    /**
     * Writes a response to the debug log under TAG.
     */
    private void logResponse(String response) {
        Log.d(TAG, response);
    }

    /**
     * Appends params to baseUrl as a query string, encoding each key and value as UTF-8 form data;
     * with null params the base URL comes back unchanged.
     */
    private String getUrl(String baseUrl, HashMap<String, String> params) {
        StringBuilder sbUrl = new StringBuilder(baseUrl);
        if (params != null) {
            // index marks the first pair, which gets "?"; later pairs get "&", so baseUrl is
            // expected to carry no query string of its own.
            int index = 1;
            // A HashMap has no fixed iteration order, so pairs come out in an arbitrary order
            // rather than the order they were put in.
            for (Map.Entry<String, String> entrySet : params.entrySet()) {
                try {
                    // URLEncoder applies form encoding: a space becomes "+" and "/" becomes "%2F",
                    // so {"user id":"a/b"} turns into "?user+id=a%2Fb". Every key and value must
                    // be non-null, since encode throws NullPointerException for null and that is
                    // not caught here.
                    String key = URLEncoder.encode(entrySet.getKey(), "UTF-8");
                    String value = URLEncoder.encode(entrySet.getValue(), "UTF-8");
                    if (index == 1) {
                        sbUrl.append("?").append(key).append("=").append(value);
                    } else {
                        sbUrl.append("&").append(key).append("=").append(value);
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 support is required on every Java platform, so this catch is not
                    // expected to run.
                    e.printStackTrace();
                }
                index++;
            }
        }
        return sbUrl.toString();
    }

    // mVolleyCallback receives the asynchronous response of each call
    public void performSyncRecordCall(final Params apiParams, final VolleyCallback mVolleyCallback) {

        // Uploads locally changed records of one module in a single call, then hands a valid reply
        // to parseSyncResponse together with the module name and the local row list taken from the
        // Params.
        final String moduleName = apiParams.getModuleName();
        // rowArray is the caller's list of local rows as returned by getHashMapArray; it is passed
        // through to the parser without changes.
        final ArrayList rowArray = apiParams.getHashMapArray();
        JSONArray dataArray = apiParams.getArrayParams();
        // Version 4 posts to the bare endpoint; every other version appends ApiName.SET_ENTRIES,
        // and getUrl with null params leaves that URL as it is.
        String url = AppController.mainSource.getUserPreferences().getEndPointURL()
                + (AppController.mainSource.getUserPreferences().getCrmVersion() == 4 ? "" : ApiName.SET_ENTRIES);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getUrl(url, null), response -> {
            Log.v("R-Sync", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("performSyncRecordCall"), response, apiParams, mVolleyCallback);
                return;
            }
            if (validateResponse(apiParams, response, mVolleyCallback)) {
                // The parser receives the reply together with the rows that were sent, so it can
                // relate the server result to local data.
                AppController.mainSource.getVolleyParser().parseSyncResponse(response, moduleName, rowArray, mVolleyCallback);
            }
        }, error -> {
            Log.v("AK-Sync-ERROR", error.toString());
            handleFailureIfAny(getMethod("performSyncRecordCall"), error, apiParams, mVolleyCallback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Version 4 sends session, module_name and the caller's JSONArray as
                // name_value_lists inside rest_data.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        obj.put("module_name", moduleName);
                        // The array is used as-is; version 7 sends the same array under "records"
                        // instead.
                        obj.put("name_value_lists", dataArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The remote method name is written literally here rather than taken from
                    // ApiName.
                    params.put("method", "set_entries");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", obj.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }
                Log.v("R-ConvertLead REST", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 body holds only the records array; the module name does not appear in
                // it, and the session travels in the oauth-token header.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("records", dataArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The exact body is stored on the Params before it is handed to Volley, for
                    // error reporting.
                    apiParams.setRequestParameters(obj.toString());
                    return obj.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }
        };
        // The "sync" tag is what cancelRequest matches on, so cancelRequest("sync") drops sync
        // uploads still waiting in the queue.
        stringRequest.setTag("sync");
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(stringRequest);
        } else {
            mVolleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    // Cancels all queued requests with the given tag
    public void cancelRequest(String keyName) {
        // Refreshes the shared MainSource, then cancels every request in the queue whose tag
        // equals keyName; Volley delivers no response for a request cancelled this way.
        AppController.mainSource = MainSource.getInstance(mActivity);
        VolleySingleton.getInstance(mActivity).getRequestQueue().cancelAll(keyName);

    }

    /**
     * The licence key is stored in preferences before the check runs, so it is kept even when the
     * device is offline or the server rejects it.
     */
    public void doValidateLicence(final String siteUrl, final String licence_key, final VolleyCallback mVolleyCallback) {
        mPrefs.setLicenseKey(licence_key);
        // This call goes to a fixed licence service rather than the CRM endpoint, so it works
        // before any endpoint is configured.
        String API_URL = "https://licence-gateway.example/extension/appvalidation.php";
        // No getHeaders override, so neither Basic authentication nor an oauth-token is sent with
        // the licence check.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                API_URL, response -> {
            Log.v("R-doValidateLicence", response);
            // A fresh Params is passed only so a ModelError can be built if the reply is not JSON;
            // it holds no request parameters.
            if (validateResponse(new Params(), response, mVolleyCallback)) {
                mVolleyCallback.onSuccess(response);
            }
        }, error -> {
            Log.v("R-doValidateLicenceERRO", error.toString());
            // Volley errors go directly to onFailure, with no session-expiry handling, because
            // this request does not use a CRM session.
            mVolleyCallback.onFailure(error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("dom", siteUrl);
                params.put("key", licence_key);
                // user_ids is the current user id from preferences, read when Volley builds the
                // form.
                params.put("user_ids", AppController.mainSource.getUserPreferences().getUserId());
                Log.v("R-doValidateLicenceREST", "dom=" + siteUrl);
                return params;
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strReq);
        } else {
            mVolleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }

    }

    /**
     * Builds headers at send time: Basic authentication when both API credentials are stored, and
     * for version 7 the stored session as oauth-token plus a JSON content type; version-4 calls
     * carry their session inside rest_data instead.
     */
    private HashMap<String, String> getApiHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        if (AppController.mainSource.getUserPreferences().getUserNameForApiAuthentication() != null && AppController.mainSource.getUserPreferences().getPasswordForApiAuthentication() != null) {
            // Base64.DEFAULT appends a line break, which trim removes so the header value stays on
            // one line.
            headers.put("Authorization", "Basic " + Base64.encodeToString((AppController.mainSource.getUserPreferences().getUserNameForApiAuthentication() + ":" +
                    AppController.mainSource.getUserPreferences().getPasswordForApiAuthentication()).getBytes(), Base64.DEFAULT).trim());
        }
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            // The session is whatever is in preferences when Volley asks for headers, so a request
            // rebuilt after doRegenerateSession carries the new token.
            headers.put("oauth-token", AppController.mainSource.getUserPreferences().getSession());
            headers.put("Content-Type", "application/json");
        }
        return headers;
    }


    // Fetches the data of the modules listed in the given params

    public void getModuleData(final Params apiParam, final VolleyCallback mVolleyCallback) {
        // Requests field and layout data for a list of modules and passes the valid reply to
        // parseModuleDataResponse with the same module list and the sync layout list from the
        // Params.
        final ArrayList<String> moduleNames = apiParam.getModuleList();
        final ArrayList<SyncLayoutModel> modules_list = apiParam.getSyncLayoutList();
        // Version 7 appends Teams and TaxRates to the list obtained from getModuleList, so both
        // the query and the parser see these two extra modules.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            moduleNames.add("Teams");
            moduleNames.add("TaxRates");
        }
        int method = Request.Method.POST;
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            // Each module becomes an indexed key: ["Accounts", "Teams", "TaxRates"] gives
            // modules[0]=Accounts, modules[1]=Teams and modules[2]=TaxRates, in list order even
            // though the map's iteration order is arbitrary.
            for (int i = 0; i < moduleNames.size(); i++)
                params.put("modules[" + i + "]", moduleNames.get(i));
            params.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            params.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());
            // views is sent as an empty value in both versions.
            params.put("views", "");
            // The URL is fixed here, so later changes to the module list do not alter an already
            // queued version-7 request.
            url = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_MODULE_DATA, params);
            apiParam.setRequestParameters(new JSONObject(params).toString());
            Log.d("URL", url);

        }

        StringRequest strReq = new StringRequest(method,
                url, response -> {
            Log.v("R-ModuleData", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("getModuleData"), response, apiParam, mVolleyCallback);
                return;
            }
            if (validateResponse(apiParam, response, mVolleyCallback)) {
                // The parser gets the module names in the same order as they were sent, together
                // with the raw reply.
                AppController.mainSource.getVolleyParser().parseModuleDataResponse(moduleNames, response, modules_list, mVolleyCallback);
            }
        }, error -> {
            // Errors here skip handleFailureIfAny, so an expired session reported as an HTTP error
            // is not regenerated by this call and the caller receives the raw VolleyError.
            mVolleyCallback.onFailure(error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Version 4 sends the module names as a JSON array under "modules" inside
                // rest_data, next to session, user id and language.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject obj = new JSONObject();
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < moduleNames.size(); i++) {
                        list.put(moduleNames.get(i));
                    }
                    JSONObject restData = new JSONObject();
                    try {
                        // obj is filled but never sent. Only restData goes into rest_data.
                        obj.put("module", list);

                        restData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        restData.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        restData.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());
                        // The same JSONArray built from moduleNames is the one sent, so its order
                        // matches the list given to the parser.
                        restData.put("modules", list);
                        restData.put("views", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", ApiName.GET_MODULE_DATA);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", restData.toString());
                    Log.v("R-ModuleData REST", params.toString());
                }
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strReq);
        } else {
            mVolleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }


    // Fetches the layout sync status for the last sync date of each module



    public void getLayoutSyncStatus(final Params apiParams, final VolleyCallback mVolleyCallback) {

        // Sends each module's last layout sync date and passes the raw reply to onSuccess once it
        // is valid JSON; for version 4 all dates travel in one JSON object, for version 7 as
        // indexed query keys.
        final ArrayList<SyncLayoutModel> modules_list = apiParams.getSyncLayoutList();
        int method = Request.Method.POST;
        // This object is built before the version check and is only sent by the version-4 form
        // below.
        JSONObject modules = new JSONObject();
        for (int i = 0; i < modules_list.size(); i++) {
            try {
                SyncLayoutModel model = modules_list.get(i);
                // org.json removes a key when put is given null, so a module whose last sync date
                // is null is left out of the version-4 object, while an empty date is sent as "".
                modules.put(model.getModuleName(), model.getLastSyncDate());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        // Version 7 switches to GET and builds the query from the same list.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < modules_list.size(); i++) {
                SyncLayoutModel model = modules_list.get(i);
                // Version 7 skips both null and empty dates: a module with date "" adds nothing,
                // while module Accounts with a date adds sync_layout_details[Accounts]=that date.
                if (model.getLastSyncDate() != null && !model.getLastSyncDate().equals(""))
                    params.put("sync_layout_details[" + model.getModuleName() + "]", model.getLastSyncDate());
            }
            // user_id and language are added after the module keys, in the same map.
            params.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            params.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());
            url = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_LAYOUT_SYNC_DATE_STATUS, params);
            apiParams.setRequestParameters(new JSONObject(params).toString());
            Log.d("URL", url);

        }
        StringRequest strReq = new StringRequest(method,
                url, response -> {
            Log.v("R-Sync STATUS", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("getLayoutSyncStatus"), response, apiParams, mVolleyCallback);
                return;
            }
            if (validateResponse(apiParams, response, mVolleyCallback)) {
                // The raw reply text is passed on; the caller parses it.
                mVolleyCallback.onSuccess(response);
            }
        }, error -> {
            Log.v("R-Sync STATUS-ERROR", error.toString());
            handleFailureIfAny(getMethod("getLayoutSyncStatus"), error, apiParams, mVolleyCallback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject restData = new JSONObject();
                    try {
                        restData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        restData.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        restData.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());
                        // The modules object built earlier goes under sync_layout_details in
                        // rest_data.
                        restData.put("sync_layout_details", modules);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", ApiName.GET_LAYOUT_SYNC_DATE_STATUS);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", restData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }
                Log.v("R-SyncSTATUS REST", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strReq);
        } else {
            mVolleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }


    /**
     * Saves a visit check-in; only attachments with a non-empty note id that did not come from a
     * template are sent, each as its note id and file name.
     */
    public void doCheckIn(final Params apiParams, final VolleyCallback mVolleyCallback) {

        String API_URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;
        // Version 7 uses the named API URL; other versions post to the bare endpoint.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            API_URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.SET_VISIT_ENTRY;
            // Version 7 creates with POST when isAddNew is true and updates with PUT otherwise;
            // version 4 always posts and lets the method name decide.
            method = !apiParams.isAddNew() ? Request.Method.PUT : Request.Method.POST;
            Log.d("URL", API_URL);
        }

        StringRequest strReq = new StringRequest(method,
                API_URL, response -> {
            Log.d("R-doCheckIn", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doCheckIn"), response, apiParams, mVolleyCallback);
                return;
            }
            if (validateResponse(apiParams, response, mVolleyCallback)) {
                mVolleyCallback.onSuccess(response);
            }
        }, error -> {
            Log.d("R-doCheckIn", error.toString());
            handleFailureIfAny(getMethod("doCheckIn"), error, apiParams, mVolleyCallback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject restData = new JSONObject();
                    try {
                        restData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        // visitor_details is the selected record map turned into JSON, one key per
                        // map entry.
                        restData.put("visitor_details", new JSONObject(apiParams.getSelectedRecordMap()));
                        restData.put("filename", "");
                        restData.put("fileContent", "");
                        // A null or empty parent id or parent module is sent as "" rather than
                        // omitted, in both versions.
                        restData.put("customer_id", TextUtils.isEmpty(apiParams.getParentId()) ? "" : apiParams.getParentId());
                        restData.put("customer_type", TextUtils.isEmpty(apiParams.getParentModule()) ? "" : apiParams.getParentModule());
                        // Camera image name and content are sent only in the version-4 rest_data;
                        // the version-7 body below does not include them.
                        restData.put("camera_image", apiParams.getCameraFileName());
                        restData.put("camera_image_content", apiParams.getCameraFileContent());
                        // A null attachment list sends an empty array rather than failing.
                        JSONArray attachmentIds = new JSONArray();
                        if (apiParams.getAttachments() != null) {
                            for (int i = 0; i < apiParams.getAttachments().size(); i++) {
                                // Example: notes n1 (normal), n2 (from a template) and an
                                // attachment with no note id produce attachment_data
                                // [{"id":"n1","name":...}]; the other two are dropped.
                                if (!TextUtils.isEmpty(apiParams.getAttachments().get(i).getNoteId()) && !apiParams.getAttachments().get(i).isFromTemplate()) {
                                    JSONObject attachment = new JSONObject();
                                    attachment.put("id", apiParams.getAttachments().get(i).getNoteId());
                                    attachment.put("name", apiParams.getAttachments().get(i).getFileName());
                                    attachmentIds.put(attachment);
                                }
                            }
                        }
                        restData.put("attachment_data", attachmentIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", ApiName.SET_VISIT_ENTRY);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", restData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }
                Log.d("R-doCheckIn", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    // Version 7 puts the record's fields at the top level of the body instead of
                    // nesting them under visitor_details, and adds the file, customer and
                    // attachment keys beside them.
                    JSONObject body = new JSONObject(apiParams.getSelectedRecordMap());
                    try {
                        body.put("filename", "");
                        body.put("fileContent", "");
                        body.put("customer_id", TextUtils.isEmpty(apiParams.getParentId()) ? "" : apiParams.getParentId());
                        body.put("customer_type", TextUtils.isEmpty(apiParams.getParentModule()) ? "" : apiParams.getParentModule());
                        JSONArray attachmentIds = new JSONArray();
                        if (apiParams.getAttachments() != null) {
                            for (int i = 0; i < apiParams.getAttachments().size(); i++) {
                                if (!TextUtils.isEmpty(apiParams.getAttachments().get(i).getNoteId()) && !apiParams.getAttachments().get(i).isFromTemplate()) {
                                    JSONObject attachment = new JSONObject();
                                    attachment.put("id", apiParams.getAttachments().get(i).getNoteId());
                                    attachment.put("name", apiParams.getAttachments().get(i).getFileName());
                                    attachmentIds.put(attachment);
                                }
                            }
                        }
                        body.put("attachment_data", attachmentIds);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The final body is stored on the Params before it is returned, for error
                    // reporting.
                    apiParams.setRequestParameters(body.toString());
                    return body.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strReq);
        } else {
            mVolleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Same check-in flow as doCheckIn, sent to mob_directCheckin; the version-4 rest_data also
     * carries schedule_id.
     */
    public void doDirectCheckIn(final Params params, final VolleyCallback callback) {

        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            // Version 7 URL appends the method name directly to the endpoint.
            url = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_directCheckin";
            // new records are posted, existing ones are updated with PUT
            method = params.isAddNew() ? Request.Method.POST : Request.Method.PUT;
            Log.d("URL", url);
        }

        StringRequest strRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("R-doDirectCheckIn", response);

                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("doDirectCheckIn"), response, params, callback);
                    return;
                }

                if (validateResponse(params, response, callback))
                    callback.onSuccess(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("R-doDirectCheckIn", error.toString());
                handleFailureIfAny(getMethod("doDirectCheckIn"), error, params, callback);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> mParams = new HashMap<String, String>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject outerObject = new JSONObject();
                    // innerObject is replaced for each kept attachment, so every array entry is
                    // its own object rather than a shared one.
                    JSONObject innerObject = null;
                    try {
                        outerObject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        outerObject.put("visitor_details", new JSONObject(params.getSelectedRecordMap()));
                        outerObject.put("filename", "");
                        outerObject.put("fileContent", "");
                        outerObject.put("customer_id", TextUtils.isEmpty(params.getParentId()) ? "" : params.getParentId());
                        outerObject.put("customer_type", TextUtils.isEmpty(params.getParentModule()) ? "" : params.getParentModule());
                        // schedule_id and the camera fields appear only in the version-4
                        // rest_data; the version-7 body carries none of them.
                        outerObject.put("schedule_id", params.getScheduleId());
                        outerObject.put("camera_image", params.getCameraFileName());
                        outerObject.put("camera_image_content", params.getCameraFileContent());

                        JSONArray jsonArray = new JSONArray();
                        if (params.getAttachments() != null)
                            for (int i = 0; i < params.getAttachments().size(); i++) {
                                // Attachments are kept only when they have a note id and were not
                                // added from a template, as in doCheckIn.
                                if (!TextUtils.isEmpty(params.getAttachments().get(i).getNoteId())) {
                                    if (!params.getAttachments().get(i).isFromTemplate()) {
                                        innerObject = new JSONObject();
                                        innerObject.put("id", params.getAttachments().get(i).getNoteId());
                                        innerObject.put("name", params.getAttachments().get(i).getFileName());

                                        jsonArray.put(innerObject);
                                    }
                                }
                            }
                        outerObject.put("attachment_data", jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mParams.put("method", "mob_directCheckin");
                    mParams.put("input_type", "JSON");
                    mParams.put("response_type", "JSON");
                    mParams.put("rest_data", outerObject.toString());

                    JSONObject jsonObject = new JSONObject(mParams);
                    // The complete form map is stored on the Params as JSON for error reporting.
                    params.setRequestParameters(jsonObject.toString());
                }

                Log.d("R-doDirectCheckIn", mParams.toString());
                return mParams;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject jsonObject = null;
                    // Version 7 starts from the selected record map, so its keys sit at the top
                    // level beside filename, fileContent, customer_id, customer_type and
                    // attachment_data.
                    jsonObject = new JSONObject(params.getSelectedRecordMap());

                    try {
                        jsonObject.put("filename", "");
                        jsonObject.put("fileContent", "");
                        jsonObject.put("customer_id", TextUtils.isEmpty(params.getParentId()) ? "" : params.getParentId());
                        jsonObject.put("customer_type", TextUtils.isEmpty(params.getParentModule()) ? "" : params.getParentModule());

                        JSONArray jsonArray = new JSONArray();
                        if (params.getAttachments() != null)
                            for (int i = 0; i < params.getAttachments().size(); i++) {
                                if (!TextUtils.isEmpty(params.getAttachments().get(i).getNoteId())) {
                                    if (!params.getAttachments().get(i).isFromTemplate()) {
                                        JSONObject innerObject = new JSONObject();
                                        innerObject.put("id", params.getAttachments().get(i).getNoteId());
                                        innerObject.put("name", params.getAttachments().get(i).getFileName());

                                        jsonArray.put(innerObject);
                                    }
                                }
                            }
                        jsonObject.put("attachment_data", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.setRequestParameters(jsonObject.toString());
                    return jsonObject.toString().getBytes();
                }
                return super.getBody();
            }
        };


        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Lists check-in events for one record of a module for the current user and passes a valid
     * reply to parseCheckInEvents.
     */
    public void doGetCheckInEventsLead(final Params params, final VolleyCallback callback) {
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            // The raw HashMap is filled with the module name, record id and user id, all of which
            // must be non-null for getUrl to encode them.
            HashMap map = new HashMap();
            map.put("moduleName", params.getModuleName());
            map.put("recordID", params.getRecordId());
            map.put("userID", AppController.mainSource.getUserPreferences().getUserId());

            method = Request.Method.GET;
            // Version 7 uses GET with moduleName, recordID and userID in the query string.
            url = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_EVENTS_LIST, map);
            params.setRequestParameters(new JSONObject(map).toString());
            Log.d("URL", url);
        }

        StringRequest strRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("GET-CheckinEvents", response);

                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("doGetCheckInEventsLead"), response, params, callback);
                    return;
                }

                // Only a valid JSON reply reaches the parser; non-JSON replies are already
                // reported through a ModelError.
                if (validateResponse(params, response, callback))
                    AppController.mainSource.getVolleyParser().parseCheckInEvents(response, callback);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("AK-CheckinEvents-ERROR", error.toString());
                handleFailureIfAny(getMethod("doGetCheckInEventsLead"), error, params, callback);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> mParams = new HashMap<String, String>();
                // Version 4 sends the same three values plus the session inside rest_data.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject outerObject = new JSONObject();
                    try {
                        outerObject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        outerObject.put("moduleName", params.getModuleName());
                        outerObject.put("recordID", params.getRecordId());
                        outerObject.put("userID", AppController.mainSource.getUserPreferences().getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mParams.put("method", ApiName.GET_EVENTS_LIST);
                    mParams.put("input_type", "JSON");
                    mParams.put("response_type", "JSON");
                    mParams.put("rest_data", outerObject.toString());

                    JSONObject jsonObject = new JSONObject(mParams);
                    // The form map, rest_data included, is stored on the Params for error
                    // reporting.
                    params.setRequestParameters(jsonObject.toString());
                }
                Log.v("R-CheckinEvents REST", mParams.toString());
                return mParams;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject outerObject = new JSONObject();
                    try {
                        outerObject.put("moduleName", params.getModuleName());
                        outerObject.put("recordID", params.getRecordId());
                        outerObject.put("userID", AppController.mainSource.getUserPreferences().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.setRequestParameters(outerObject.toString());
                    return outerObject.toString().getBytes();
                }
                return super.getBody();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Sends the device's default time-zone ID, such as "Europe/Paris", for the current user; the
     * raw reply goes to onSuccess once it is valid JSON.
     */
    public void updateUserTimeZone(final VolleyCallback callback) {
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        // Version 7 uses GET with user_preferences[user_id] and user_preferences[timezone] in the
        // query string.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            HashMap map = new HashMap();
            map.put("user_preferences[user_id]", AppController.mainSource.getUserPreferences().getUserId());
            // The time-zone ID is read when the method runs for version 7, and again when Volley
            // builds the body for version 4.
            map.put("user_preferences[timezone]", TimeZone.getDefault().getID());

            method = Request.Method.GET;
            url = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.UPDATE_USER_TIMEZONE, map);
            Log.d("URL", url);
        }

        StringRequest strRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-Sync STATUS", response);

                if (isSessionExpired(response)) {
                    // Params are null here, so a retry after regeneration goes through getMethod's
                    // callback-only lookup and reruns updateUserTimeZone(callback).
                    handleFailureIfAny(getMethod("updateUserTimeZone"), response, null, callback);
                    return;
                }

                // A fresh Params exists only so validateResponse can build a ModelError; it holds
                // no request parameters.
                Params params = new Params();
                if (validateResponse(params, response, callback))
                    callback.onSuccess(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("R-Sync STATUS-ERROR", error.toString());
                // The error path also passes null Params, so a ModelError built in
                // handleFailureIfAny carries no request parameters for this call.
                handleFailureIfAny(getMethod("updateUserTimeZone"), error, null, callback);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject outerObject = new JSONObject();
                    try {
                        JSONObject innerObject = new JSONObject();
                        innerObject.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        // Version 4 nests user id and time zone under user_preferences in
                        // rest_data, beside the session.
                        innerObject.put("timezone", TimeZone.getDefault().getID());

                        outerObject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        outerObject.put("user_preferences", innerObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", ApiName.UPDATE_USER_TIMEZONE);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", outerObject.toString());
                }
                Log.v("R-TimeZone REST", params.toString());
                return params;
            }

        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Fetches which modules a lead can be converted into, for the current user and language, and
     * passes a valid reply to parseConvertLeadModulesResponse.
     */
    public void doGetConvertLeadModules(final VolleyCallback callback) {
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        // Callers pass no Params, so one is created here to hold the request parameters and to
        // feed validateResponse's ModelError.
        final Params params = new Params();

        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            // Version 7 sends user_id and language as a GET query string.
            HashMap map = new HashMap();
            map.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            map.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());

            method = Request.Method.GET;
            url = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_CONVERT_LEAD_MODULES, map);
            params.setRequestParameters(new JSONObject(map).toString());
            Log.d("URL", url);
        }

        StringRequest strRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-ConvertLeadModules", response);

                if (isSessionExpired(response)) {
                    // Null Params makes a retry use the callback-only overload,
                    // doGetConvertLeadModules(callback).
                    handleFailureIfAny(getMethod("doGetConvertLeadModules"), response, null, callback);
                    return;
                }

                if (validateResponse(params, response, callback))
                    AppController.mainSource.getVolleyParser().parseConvertLeadModulesResponse(response, callback);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-ConvertLeadModules", error.toString());
                handleFailureIfAny(getMethod("doGetConvertLeadModules"), error, null, callback);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> mParams = new HashMap<String, String>();

                // Version 4 sends session, user id and language inside rest_data.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject outerObject = new JSONObject();
                    try {
                        outerObject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        outerObject.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        outerObject.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mParams.put("method", ApiName.GET_CONVERT_LEAD_MODULES);
                    mParams.put("input_type", "JSON");
                    mParams.put("response_type", "JSON");
                    mParams.put("rest_data", outerObject.toString());

                }
                params.setRequestParameters(new JSONObject(mParams).toString());
                Log.v("R-ConvertLeadModulesP", mParams.toString());
                return mParams;
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Lists the PDF templates available for a module record and passes a valid reply to
     * parsePdfTemplateResponse.
     */
    public void doGetPdfTemplates(final Params params, final VolleyCallback callback) {
        String endPointURL = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Version 7 appends "/mob_getPdfTemplate" to the endpoint; other versions keep the bare
        // endpoint.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7)
            endPointURL += "/mob_getPdfTemplate";

        // Both versions use POST; only the URL and payload differ.
        StringRequest strRequest = new StringRequest(Request.Method.POST, endPointURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("R-doGetPdfTemplates", response);

                        if (isSessionExpired(response)) {
                            handleFailureIfAny(getMethod("doGetPdfTemplates"), response, params, callback);
                            return;
                        }

                        if (validateResponse(params, response, callback))
                            AppController.mainSource.getVolleyParser().parsePdfTemplateResponse(response, callback);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-doGetPdfTemplates", error.toString());
                handleFailureIfAny(getMethod("doGetPdfTemplates"), error, params, callback);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> mParams = new HashMap<String, String>();
                // Version 4 sends session, user id, module name and record id in rest_data.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject outerObject = new JSONObject();
                    try {
                        outerObject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        outerObject.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        outerObject.put("moduleName", params.getModuleName());
                        outerObject.put("recordID", params.getRecordId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mParams.put("method", "mob_getPdfTemplate");
                    mParams.put("input_type", "JSON");
                    mParams.put("response_type", "JSON");
                    mParams.put("rest_data", outerObject.toString());
                }

                Log.v("R-doGetPdfTemplates", mParams.toString());
                return mParams;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Only version 4 keeps the form body; any other version, not only 7, gets a JSON
                // body with user_id, moduleName and recordID.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4)
                    return super.getBody();
                else {
                    JSONObject outerObject = new JSONObject();
                    try {
                        outerObject.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        outerObject.put("moduleName", params.getModuleName());
                        outerObject.put("recordID", params.getRecordId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return outerObject.toString().getBytes();
                }
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Fetches the PDF content for a record using the template whose id is held in the Params
     * module id, and hands a valid reply to parsePdfContentResponse.
     */
    public void doGetInvoicePdf(final Params params, final VolleyCallback callback) {
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        // Version 7 appends "/mob_getPDFcontent" to the endpoint; the request stays POST in both
        // versions.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7)
            url += "/mob_getPDFcontent";

        StringRequest strRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-doGetInvoicePdf", response);

                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("doGetInvoicePdf"), response, params, callback);
                    return;
                }

                if (validateResponse(params, response, callback))
                    AppController.mainSource.getVolleyParser().parsePdfContentResponse(response, callback);

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-doGetInvoicePdf", error.toString());
                handleFailureIfAny(getMethod("doGetInvoicePdf"), error, params, callback);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> mParams = new HashMap<String, String>();

                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject outerObject = new JSONObject();
                    try {
                        outerObject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        outerObject.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        outerObject.put("moduleName", params.getModuleName());
                        outerObject.put("recordID", params.getRecordId());
                        // template_id is read from getModuleId, in the version-4 form and in the
                        // JSON body below alike.
                        outerObject.put("template_id", params.getModuleId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mParams.put("method", "mob_getPDFcontent");
                    mParams.put("input_type", "JSON");
                    mParams.put("response_type", "JSON");
                    mParams.put("rest_data", outerObject.toString());
                }

                Log.v("R-doGetInvoicePdf", mParams.toString());
                return mParams;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Any version other than 4 receives the JSON body with user id, module name,
                // record id and template id.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4)
                    return super.getBody();
                else {
                    JSONObject outerObject = new JSONObject();
                    try {
                        outerObject.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        outerObject.put("moduleName", params.getModuleName());
                        outerObject.put("recordID", params.getRecordId());
                        outerObject.put("template_id", params.getModuleId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return outerObject.toString().getBytes();
                }
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Loads a project's details by module name and record id and passes a valid reply to
     * parseProjectData.
     */
    public void doGetProjectDetails(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int requestMethod = StringRequest.Method.POST;
        // Version 7 sends module_name and project_id as a GET query string.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            requestMethod = StringRequest.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            params.put("module_name", apiParams.getModuleName());
            params.put("project_id", apiParams.getRecordId());
            URL = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_PROJECT_DATA, params);
            apiParams.setRequestParameters(new JSONObject(params).toString());
            Log.d("URL", URL);
        }

        final StringRequest GetProjectDetailsRequest = new StringRequest(requestMethod, URL, response -> {
            Log.v("R-GET_PROJECT_DATA", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doGetProjectDetails"), response, apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                AppController.mainSource.getVolleyParser().parseProjectData(response, callback);
            }
        }, error -> {
            Log.e("R-GET_PROJECT_DATA", error.toString());
            handleFailureIfAny(getMethod("doGetProjectDetails"), error, apiParams, callback);
        }) {


            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonData = new JSONObject();
                    JSONObject data = new JSONObject();

                    try {

                        // Version 4 nests the same two values under project_details in rest_data,
                        // beside the session.
                        data.put("module_name", apiParams.getModuleName());
                        data.put("project_id", apiParams.getRecordId());

                        jsonData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        jsonData.put("project_details", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("method", ApiName.GET_PROJECT_DATA);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", jsonData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                Log.v("P-GET_PROJECT_DATA", params.toString());
                return params;
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(GetProjectDetailsRequest);
        } else {
           callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Saves project details from the JSON object in getFilterParams and passes the raw reply to
     * onSuccess once it is valid JSON.
     */
    public void doSetProjectDetails(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int requestMethod = StringRequest.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.SET_PROJECT_DATA;
            // Version 7 uses POST for a new project and PUT for an existing one.
            if (apiParams.isAddNew())requestMethod = StringRequest.Method.POST;
            else requestMethod = StringRequest.Method.PUT;
            Log.d("URL", URL);
        }

        final StringRequest SetProjectDetailsRequest = new StringRequest(requestMethod, URL, response -> {
            Log.v("R-GET_PROJECT_DATA", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doSetProjectDetails"), response, apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-GET_PROJECT_DATA", error.toString());
            handleFailureIfAny(getMethod("doSetProjectDetails"), error, apiParams, callback);
        }) {


            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonData = new JSONObject();

                    try {

                        jsonData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        // Version 4 sends the same JSON object under project_details inside
                        // rest_data.
                        jsonData.put("project_details", apiParams.getFilterParams());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("method", ApiName.SET_PROJECT_DATA);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", jsonData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                Log.v("P-GET_PROJECT_DATA", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if(AppController.mainSource.getUserPreferences().getCrmVersion()==7){
                    // The filter JSON from the Params is the whole version-7 body, with no session
                    // field since the session is in the oauth-token header.
                    JSONObject data = apiParams.getFilterParams();
                    apiParams.setRequestParameters(data.toString());
                    return data.toString().getBytes();
                }
                return super.getBody();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(SetProjectDetailsRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Uploads image content for one field of a record: file name, file content and the field name
     * from getRelateFiledName, plus the record and user ids.
     */
    public void doUploadImage(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Version 7 appends "/mob_setImageData" to the endpoint; both versions use POST.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "/mob_setImageData";
            Log.d("URL", URL);
        }
        final StringRequest UploadImageRequest = new StringRequest(StringRequest.Method.POST, URL, response -> {
            Log.v("R-GET_PROJECT_DATA", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doUploadImage"), response, apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                callback.onSuccess(response);
            }


        }, error -> {
            Log.e("R-GET_PROJECT_DATA", error.toString());
            handleFailureIfAny(getMethod("doUploadImage"), error, apiParams, callback);
        }) {


            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonData = new JSONObject();

                    try {

                        jsonData.put("session", AppController.mainSource.getUserPreferences().getSession());

                        jsonData.put("recordId", apiParams.getRecordId());
                        jsonData.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        // fieldName names the record field the image belongs to.
                        jsonData.put("fieldName", apiParams.getRelateFiledName());
                        jsonData.put("fileName", apiParams.getFileName());
                        jsonData.put("fileContent", apiParams.getFileConent());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("method", "mob_setImageData");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", jsonData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                Log.v("P-doUploadImage", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if(AppController.mainSource.getUserPreferences().getCrmVersion()==7){
                    JSONObject data = new JSONObject();
                    try {
                        data.put("recordId", apiParams.getRecordId());
                        data.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        data.put("fieldName", apiParams.getRelateFiledName());
                        data.put("fileName", apiParams.getFileName());
                        data.put("fileContent", apiParams.getFileConent());

                        // Only the version-7 body includes moduleName.
                        data.put("moduleName", apiParams.getModuleName());
                        // setRequestParameters sits inside the try, so it is skipped when an
                        // earlier put throws, while the partly filled body is still sent.
                        apiParams.setRequestParameters(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return data.toString().getBytes();
                }
                return super.getBody();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(UploadImageRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }

    }

    /**
     * Fetches one page of a project's tasks, with the offset from the Params and the page size
     * from the stored pagination limit, and passes the raw reply to onSuccess.
     */
    public void doGetProjectTasks(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int requestMethod = StringRequest.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            requestMethod = StringRequest.Method.GET;
            HashMap params = new HashMap<>();
            params.put("module_name", apiParams.getModuleName());
            params.put("project_id", apiParams.getRecordId());
            // The offset is sent as text; version 7 calls the page size max_num while version 4
            // calls it max_results.
            params.put("offset", String.valueOf(apiParams.getOffset()));
            // getPaginationLimit is put into the map directly, so it must be a non-null value that
            // getUrl can encode.
            params.put("max_num", AppController.mainSource.getUserPreferences().getPaginationLimit());
            URL = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_PROJECT_GANNT_VIEW_DATA, params);
            apiParams.setRequestParameters(new JSONObject(params).toString());
            Log.d("URL", URL);
        }

        final StringRequest GetProjectDetailsRequest = new StringRequest(requestMethod, URL, response -> {
            Log.v("R-GET_PROJECT_DATA", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doGetProjectTasks"), response, apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-ConvertLeadModules", error.toString());
            handleFailureIfAny(getMethod("doGetProjectTasks"), error, apiParams, callback);
        }) {


            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject jsonData = new JSONObject();
                    JSONObject data = new JSONObject();

                    try {

                        data.put("module_name", apiParams.getModuleName());
                        data.put("project_id", apiParams.getRecordId());
                        // Version 4 also sends an empty projecttask_fields array and the user id
                        // inside project_details.
                        data.put("projecttask_fields", new JSONArray());
                        data.put("offset", String.valueOf(apiParams.getOffset()));
                        data.put("max_results", AppController.mainSource.getUserPreferences().getPaginationLimit());
                        data.put("user_id", AppController.mainSource.getUserPreferences().getUserId());

                        jsonData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        jsonData.put("project_details", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("method", ApiName.GET_PROJECT_GANNT_VIEW_DATA);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", jsonData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }

                Log.v("P-GET_PROJECT_DATA", params.toString());
                return params;
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(GetProjectDetailsRequest);
        } else {
           callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Fetches one page of history entries for a module between two dates and passes the raw reply
     * to onSuccess once it is valid JSON.
     */
    public void doGetHistoryData(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_HISTORY_DATA;
            Log.d("URL", URL);
        }

        // Both versions use POST; version 7 only changes the URL.
        final StringRequest GetHistoryDataRequest = new StringRequest(StringRequest.Method.POST, URL, response -> {
            Log.v("R-doGetHistoryData", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doGetHistoryData"), response, apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-doGetHistoryData", error.toString());
            handleFailureIfAny(getMethod("doGetHistoryData"), error, apiParams, callback);
        }) {


            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonData = new JSONObject();

                    try {
                        jsonData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        jsonData.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        jsonData.put("start_date", apiParams.getStartDate());
                        jsonData.put("end_date", apiParams.getEndDate());
                        jsonData.put("moduleName", apiParams.getModuleName());
                        // offset is sent as text while max_results is whatever type the pagination
                        // limit has.
                        jsonData.put("offset", String.valueOf(apiParams.getOffset()));
                        jsonData.put("max_results", AppController.mainSource.getUserPreferences().getPaginationLimit());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("method", ApiName.GET_HISTORY_DATA);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", jsonData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }
                Log.v("P-doGetHistoryData", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 sends user id, dates, module name, offset and page size as a JSON
                // body; unlike most calls, this body is not stored on the Params.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        params.put("start_date", apiParams.getStartDate());
                        params.put("end_date", apiParams.getEndDate());
                        params.put("moduleName", apiParams.getModuleName());
                        params.put("offset", String.valueOf(apiParams.getOffset()));
                        params.put("max_results", AppController.mainSource.getUserPreferences().getPaginationLimit());
                        // The body is returned from inside the try; the return after the catch
                        // runs only when a put throws, and then sends whatever had been filled.
                        return params.toString().getBytes();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params.toString().getBytes();
                }
                return super.getBody();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(GetHistoryDataRequest);
        } else {
           callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Fetches top-sales data for the user between the Params start and end dates and passes a
     * valid reply to parseTopSalesData.
     */
    public void getTopSalesData(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_TopSales";
            Log.d("URL", URL);
        }

        // Both versions use POST; version 7 only changes the URL and sends JSON instead of form
        // fields.
        final StringRequest TopSalesDataRequest = new StringRequest(StringRequest.Method.POST, URL, response -> {
            Log.v("R-getTopSalesData", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("getTopSalesData"), response, apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                AppController.mainSource.getVolleyParser().parseTopSalesData(response, callback);
            }
        }, error -> {
            Log.e("R-getTopSalesData", error.toString());
            handleFailureIfAny(getMethod("getTopSalesData"), error, apiParams, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject jsonData = new JSONObject();

                    try {
                        jsonData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        jsonData.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        jsonData.put("start_date", apiParams.getStartDate());
                        jsonData.put("end_date", apiParams.getEndDate());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("method", "mob_TopSales");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", jsonData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }
                Log.v("P-getTopSalesData", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 body carries user id and both dates, and is stored on the Params
                // before it is returned.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        params.put("start_date", apiParams.getStartDate());
                        params.put("end_date", apiParams.getEndDate());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiParams.setRequestParameters(params.toString());
                    return params.toString().getBytes();
                }
                return super.getBody();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(TopSalesDataRequest);
        } else {
           callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Same date-range request as getTopSalesData, sent to the opportunity pipeline chart method
     * and parsed by parseOpportunityPipelineChartData.
     */
    public void getOpportunityPipelineChartData(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_OpportunityPipelineChart";
            Log.d("URL", URL);
        }

        final StringRequest OppPipelineDataRequest = new StringRequest(StringRequest.Method.POST, URL, response -> {
            Log.v("R-getOppPipelineData", response);

            if (isSessionExpired(response)) {
                // This method's own name is passed so the retry can look it up.
                handleFailureIfAny(getMethod("getOpportunityPipelineChartData"), response, apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                AppController.mainSource.getVolleyParser().parseOpportunityPipelineChartData(response, callback);
            }
        }, error -> {
            Log.e("R-getOppPipelineData", error.toString());
            handleFailureIfAny(getMethod("getOpportunityPipelineChartData"), error, apiParams, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject jsonData = new JSONObject();

                    try {
                        jsonData.put("session", AppController.mainSource.getUserPreferences().getSession());
                        jsonData.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        jsonData.put("start_date", apiParams.getStartDate());
                        jsonData.put("end_date", apiParams.getEndDate());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("method", "mob_OpportunityPipelineChart");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", jsonData.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }
                Log.v("P-getOppPipelineData", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 sends user id and both dates as JSON; this body is not stored on the
                // Params.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        params.put("start_date", apiParams.getStartDate());
                        params.put("end_date", apiParams.getEndDate());
                        return params.toString().getBytes();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params.toString().getBytes();
                }
                return super.getBody();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(OppPipelineDataRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Set Opportunity data
     *
     * @param params   request parameters for rest call
     * @param callback volley callback for handling result
     */
    public void doSetOpportunityDataV7(final Params params, final VolleyCallback callback) {

        // Saves an opportunity for version 7; no session-expiry check runs on the reply, so only
        // Volley errors reach handleFailureIfAny.
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            // getUrl with null params returns the API URL unchanged.
            URL = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.SET_OPPORTUNITY_DATA, null);
            // A new opportunity is created with POST, an existing one updated with PUT.
            if (params.isAddNew()) {
                method = Request.Method.POST;
            } else {
                method = Request.Method.PUT;
            }
            Log.d("URL", URL);
        }
        StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-SET_OPP_DATA", response);
            // A valid JSON reply goes to onSuccess unparsed.
            if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-SET_OPP_DATA", error.toString());
            handleFailureIfAny(
                    getMethod("doSetOpportunityDataV7"), error, params, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            // For version 7 the body is the query text from the Params; any other version falls
            // back to Volley's default, and with no getParams override that default is no body.
            @Override
            public byte[] getBody() throws AuthFailureError {

                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {

                    Log.v("R-SET_OPP_DATA REST", params.getQuery());
                    try {
                        JSONObject object = null;
                        // getApiQuery is parsed only to store a JSON copy as the request
                        // parameters; if it fails to parse, the previous stored value stays.
                        object = new JSONObject(params.getApiQuery());
                        params.setRequestParameters(object.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The bytes sent come from getQuery, not from the parsed getApiQuery object
                    // stored above.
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

        // Fetches one opportunity by id; version 7 sends it as a GET with opportunity_id in the
        // query, and other versions post to the bare endpoint with no body since nothing overrides
        // getParams or getBody.
        final String opp_id = params.getRecordId();
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            HashMap<String, String> params1 = new HashMap<>();
            // opp_id must be non-null, because getUrl encodes every value.
            params1.put("opportunity_id", opp_id);
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_OPPORTUNITY_DATA;
            URL = getUrl(URL, params1);
            params.setRequestParameters(new JSONObject(params1).toString());
            Log.d("URL", URL);

        }
        StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-GET_OPP_DATA", response);
            // The reply goes straight to validation with no session-expiry check, and a valid
            // reply reaches onSuccess unparsed.
            if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-GET_OPP_DATA", error.toString());
            handleFailureIfAny(
                    getMethod("doGetOpportunityDataV7"), error, params, callback);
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


        // The MainSource is captured once, so the request built here keeps using it even if
        // AppController.mainSource is replaced before Volley builds the body.
        final MainSource mainSource = AppController.mainSource;
        String URL = mainSource.getUserPreferences().getEndPointURL();

        // This map is shared by the version-7 URL and body, so user_id appears in both.
        final HashMap<String, String> params1 = new HashMap<>();
        int method = Request.Method.POST;
        // Version 7 posts to mob_saveTermsAndConditions with user_id in the query string and the
        // terms in a JSON body; version 4 posts mob_saveTermsAndConditions through getParams.
        if (mainSource.getUserPreferences().getCrmVersion() == 7) {
            params1.put("user_id", mainSource.getUserPreferences().getUserId());
            URL = mainSource.getUserPreferences().getEndPointURL() + ApiName.SAVE_TERMS_CONDITIONS;
            URL = getUrl(URL, params1);
            Log.d("URL", URL);

        }
        StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-saveTerms", response);
            // An expired session goes to handleFailureIfAny and nothing else is reported from this
            // reply.
            if (isSessionExpired(response)) {
                handleFailureIfAny(
                        getMethod("saveTermsAndConditions"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            } else {
                // validateResponse has already reported a ModelError before this point, so a
                // non-JSON reply gives the caller two onFailure calls, the second with the text
                // "error".
                callback.onFailure("error");
            }
        }, error -> {
            Log.v("AK-saveTerms", error.toString());
            handleFailureIfAny(
                    getMethod("saveTermsAndConditions"), error, params, callback);
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // This body repeats the user_id already placed in the query string by getUrl, and
                // carries the same terms fields as version 4's rest_data.
                if (mainSource.getUserPreferences().getCrmVersion() == 7) {
                    final JSONObject jsonObject = new JSONObject(params1);
                    try {
                        jsonObject.put("termsConditionID", params.getRecordId());
                        jsonObject.put("changedValue", params.getFilterParams());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The version-7 body is stored on the Params before it is returned.
                    params.setRequestParameters(jsonObject.toString());
                    return jsonObject.toString().getBytes();
                }
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // This local map shadows the query map of the same name, so version 4 starts from
                // an empty map and version 7 returns an empty one.
                final Map<String, String> params1 = new HashMap<>();
                if (mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("session", mainSource.getUserPreferences().getSession());
                        jsonObj.put("user_id", mainSource.getUserPreferences().getUserId());
                        // termsConditionID comes from the Params record id and changedValue from
                        // its filter JSON, the same sources as the version-7 body.
                        jsonObj.put("termsConditionID", params.getRecordId());
                        jsonObj.put("changedValue", params.getFilterParams());
                    } catch (Exception e) {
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

        // Lists the attachments of one field of a record, with fieldType and fieldName from the
        // Params, and passes the raw reply to onSuccess once it is valid JSON.
        final String record_id = params.getRecordId();
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();

        // Query map for version 7; its values must be non-null for getUrl.
        final HashMap<String, String> params1 = new HashMap<>();
        int method = Request.Method.POST;
        // Version 7 sends module, record, user, field type and field name as a GET query string.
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

        // An expired session goes to handleFailureIfAny; otherwise a valid reply reaches
        // onSuccess.
        final StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-GET_ATTACHMENT_DATA", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(
                        getMethod("getAttachmentData"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-GET_ATTACHMENT_DATA", error.toString());
            handleFailureIfAny(
                    getMethod("getAttachmentData"), error, params, callback);
        }) {
            @Override
            protected Map<String, String> getParams() {

                final Map<String, String> params1 = new HashMap<>();
                // Version 4 sends the same five values plus the session inside rest_data.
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
                    // Only the rest_data JSON, session included, is stored as the request
                    // parameters here, not the full form map.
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

        // Uploads a file to a record through the version-7 style URL, whatever CRM version is
        // stored, and passes the raw reply to onSuccess once it is valid JSON.
        final String record_id = params.getRecordId();
        // mob_setAttachmentData is appended with no separator to the stored endpoint.
        final String URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_setAttachmentData";
        final StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            Log.v("R-GET_ATTACHMENT_DATA", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(
                        getMethod("setAttachmentDataV7"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                callback.onSuccess(response);
            }
        }, error -> {
            Log.e("R-GET_ATTACHMENT_DATA", error.toString());
            handleFailureIfAny(
                    getMethod("setAttachmentDataV7"), error, params, callback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            // The body is JSON with module name, record id, user id and file content, and has no
            // session field; the session, for version 7, is sent as the oauth-token header.
            @Override
            public byte[] getBody() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("moduleName", params.getModuleName());
                    jsonObject.put("recordID", record_id);
                    jsonObject.put("userID", AppController.mainSource.getUserPreferences().getUserId());
                    jsonObject.put("fileContent", params.getFileConent());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

        // Created here because callers pass no Params; it feeds validateResponse's ModelError and
        // receives the request parameters.
        final Params params = new Params();
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();

        final HashMap<String, String> params1 = new HashMap<>();
        int method = Request.Method.POST;

        // Version 7 sends user_id as a GET query string.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            params1.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_CURRENCY_LIST;
            URL = getUrl(URL, params1);
            Log.d("URL", URL);

        }

        final StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-ADD_SMS_LOG", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(
                        getMethod("doGetCurrencyList"), response, null, callback);
            } else if (validateResponse(params, response, callback)) {
                // parseCurrencyResponse returns the currency list directly rather than reporting
                // through the callback.
                ArrayList<Currency> list = AppController.
                        mainSource.getVolleyParser().parseCurrencyResponse(response);
                // The parsed currencies are written to the local database before the callback
                // runs, so the callback can also read them from there.
                AppController.mainSource.getDbHandler().insertCurrencies(list);
                // onSuccess receives the ArrayList of Currency objects, not the raw reply.
                callback.onSuccess(list);

            }
        }, error -> {
            Log.e("R-ADD_SMS_LOG", error.toString());
            handleFailureIfAny(
                    getMethod("doGetCurrencyList"), error, null, callback);
        }) {
            @Override
            protected Map<String, String> getParams() {

                // This local map shadows the query map; version 4 fills it with session and user
                // id inside rest_data.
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

        // Fetches follow-ups for one record of a module for the current user and passes a valid
        // reply to parseFollowUpsDataResponse; both versions use POST.
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        final HashMap<String, String> params1 = new HashMap<>();
        // For version 7 the map holds user_id, moduleName and moduleRecordID and becomes the JSON
        // body rather than a query string.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_FOLLOW_UPS_DATA;
            params1.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            params1.put("moduleName", params.getModuleName());
            params1.put("moduleRecordID", params.getRecordId());

            Log.d("URL", URL);
        }
        // An expired session triggers a retry of this method; otherwise a valid reply reaches the
        // parser.
        final StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            Log.v("R-DashboardFollow", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(
                        getMethod("doDashboardFollowApiCall"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                AppController.mainSource.getVolleyParser().parseFollowUpsDataResponse(response, callback);

            }
        }, error -> {
            Log.v("AK-DB-FOLLOW-ERROR", error.toString());
            handleFailureIfAny(
                    getMethod("doDashboardFollowApiCall"), error, params, callback);

        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("o auth-token", "");
                headers.put("Content-Type", "application/json");
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    // Version-7 body is exactly the three-key map, stored on the Params before it
                    // is returned.
                    final JSONObject jsonObject = new JSONObject(params1);
                    params.setRequestParameters(jsonObject.toString());
                    return jsonObject.toString().getBytes();
                }
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() {

                // Version 4 sends the same three values plus the session inside rest_data.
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


        // Fetches dashboard information; version 7 sends only user_id, while version 4 also sends
        // a module status filter built from local data.
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        final HashMap<String, String> params1 = new HashMap<>();

        int method = Request.Method.POST;
        // Version 7 uses GET with user_id in the query string.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            params1.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_getDashbordInfo";
            URL = getUrl(URL, params1);
            Log.d("URL", URL);
        }


        StringRequest request = new StringRequest(method, URL, response -> {
            Log.v("R-doGetDashboardInfo", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(
                        getMethod("doGetDashboardInfo"), response, params, callback);
            } else if (validateResponse(params, response, callback)) {
                // A valid reply goes to parseDashboardInfoResponse.
                AppController.mainSource.getVolleyParser().parseDashboardInfoResponse(response, callback);

            }
        }, error -> {
            Log.v("AK-doGetDashboardInfo", error.toString());
            handleFailureIfAny(
                    getMethod("doGetDashboardInfo"), error, params, callback);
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

                        // module_filter lists, per module, the keys of its locally stored
                        // branding_status values: one module with keys k1 and k2 gives
                        // [{"module":...,"status":["k1","k2"]}].
                        JSONArray module_filter = new JSONArray();

                        ArrayList<String> moduleList = new ArrayList<>();
                        // The filter holds a single module name.
                        moduleList.add("biz_branding_activity");

                        for (int i = 0; i < moduleList.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("module", moduleList.get(i));

                            // The database is opened inside getParams, which Volley calls on its
                            // network thread while building the body, so this lookup runs off the
                            // main thread.
                            DatabaseHandler db = new DatabaseHandler(mActivity);
                            // Enum values are looked up by the field name branding_status and the
                            // module name.
                            ArrayList<ModelKeyValue> modelKeyValues = db.fetchEnumDataWithKey("branding_status", moduleList.get(i));

                            JSONArray statusArray = new JSONArray();
                            for (int j = 0; j < modelKeyValues.size(); j++) {
                                // Only the keys of the enum values are sent, not their display
                                // labels.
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
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            Localizer localizer = Localizer.getInstance(mActivity);
            callback.onNetworkFailure(localizer.getString("msg_no_network"));
        }
    }

    /**
     * Method: doGetLineItems
     * <p/>
     * Parameters :
     *
     * @param apiParams API parameters
     * @param callback  CallBack
     */
    public void doGetLineItems(final Params apiParams, final VolleyCallback callback) {

        /*Below code checks the CRM version and
        assigns the proper url for the api method.*/
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();


        // Loads quote line items for a record of the named module and passes a valid reply to
        // parseLineItemResponse; getModuleId supplies the record id.
        final HashMap<String, String> params = new HashMap<>();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            params.put("module_name", apiParams.getModuleName());
            // The record id is sent under "id" in both versions.
            params.put("id", apiParams.getModuleId());
            url = getUrl(AppController.mainSource.getUserPreferences()
                    .getEndPointURL() + "mob_getEntryQuote", null);

            Log.d("URL", url);

        }

        // Both versions use POST; version 7 changes only the URL and sends JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, response -> {

            Log.v("R-doGetLineItems", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doGetLineItems"), response,
                        apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                AppController.mainSource.getVolleyParser().parseLineItemResponse(
                        response, callback);
            }

        }, error -> {
            Log.v("AK-doGetLineItems", error.toString());
            handleFailureIfAny(getMethod("doGetLineItems"), error, apiParams, callback);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {

                    // Version-7 body is exactly the two-key map of module_name and id.
                    JSONObject body = new JSONObject(params);
                    apiParams.setRequestParameters(body.toString());
                    return body.toString().getBytes();
                }
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<>();
                // Version 4 sends module name, id, session and user id inside rest_data.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject restData = new JSONObject();
                    try {
                        restData.put("session",
                                AppController.mainSource.getUserPreferences()
                                        .getSession());
                        restData.put("module_name",
                                apiParams.getModuleName());
                        restData.put("id",
                                apiParams.getModuleId());
                        restData.put("user_id",
                                AppController.mainSource.getUserPreferences()
                                        .getUserId());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", "mob_getEntryQuote");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data",
                            restData.toString());

                    apiParams.setRequestParameters(new JSONObject(params).toString());

                }
                Log.v("R-doGetLineItems", params.toString());

                return params;

            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity)
                    .addToRequestQueue(stringRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Method: doRegenerateSession
     * <p/>
     * Parameters :
     *
     * @param callback CallBack
     */
    public void doRegenerateSession(final VolleyCallback callback) {
        /*Below code checks the CRM version and
        assigns the proper url for the api method.*/
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        // Version 7 appends ApiName.REGENERATE_SESSION to the endpoint; version 4 posts to the
        // bare endpoint.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            url = AppController.mainSource.getUserPreferences()
                    .getEndPointURL() + ApiName.REGENERATE_SESSION;

            Log.d("URL", url);
        }

        // The timestamp is set before the request is queued, even offline, so
        // isRegeneratedRecently blocks automatic retries for 60 seconds from this moment whatever
        // the outcome.
        LAST_EXPIRED = Calendar.getInstance().getTimeInMillis();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    Log.v("R-GET_OPP_CONFIG", response);
                    try {
                        String key = "id";

                        // A reply that is not a JSON object throws and is reported as a failure in
                        // the catch below.
                        JSONObject jsonObject = new JSONObject(response);
                        // Version 4 replies carry the new session under "id", version 7 under
                        // "access_token".
                        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                            key = "access_token";
                        }
                        // A missing key or a null value reports the whole reply as a failure and
                        // leaves the stored session unchanged.
                        if (!jsonObject.isNull(key)) {
                            // The new value replaces the stored session, which later requests read
                            // when Volley builds their headers or rest_data.
                            AppController.mainSource
                                    .getUserPreferences().setSession(jsonObject.getString(key));
                            // onSuccess receives Boolean true rather than the reply text.
                            callback.onSuccess(true);
                        } else {
                            callback.onFailure(response);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(response);

                    }

                }, error -> {
            Log.e("R-GET_OPP_CONFIG", error.toString());
            // Volley errors go to onFailure directly; this call does not check for expiry or retry
            // itself.
            callback.onFailure(error);

        }) {

            // No getHeaders override, so this request sends neither Basic authentication nor an
            // oauth-token header.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject restData = new JSONObject();
                    try {
                        // The stored user name and password are sent again; there is no refresh
                        // token.
                        JSONObject user_auth = new JSONObject();

                        user_auth.put("user_name",
                                AppController.mainSource.getUserPreferences()
                                        .getUserName());
                        user_auth.put("password",
                                AppController.mainSource.getUserPreferences()
                                        .getPassword());
                        restData.put("user_auth", user_auth);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("method", ApiName.REGENERATE_SESSION);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data",
                            restData.toString());
                }
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // Version-7 body holds only username and password; the empty catch means a failed
                // put still sends whatever was built.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("username", AppController.mainSource.getUserPreferences().getUserName());
                        body.put("password", AppController.mainSource.getUserPreferences().getPassword());
                    } catch (JSONException e) {
                    }

                    return body.toString().getBytes();
                }
                return super.getBody();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity)
                    .addToRequestQueue(postRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    // Checks a response or VolleyError body for the CRM's "session expired" marker.
    private boolean isSessionExpired(Object response) {
        // Decides whether a reply or a VolleyError body reports an expired session, using the
        // error marker that fits the stored CRM version.
        boolean status = false;

        // Defaults to "{}", so a null, blank or body-less input parses to an empty object and
        // yields false.
        String data = new JSONObject().toString();
        if (response != null && !response.toString().trim().isEmpty()) {

            // A VolleyError contributes its response body; one without a networkResponse, such as
            // a timeout, keeps the empty default.
            if (response instanceof VolleyError) {
                VolleyError volleyError = (VolleyError) response;
                // The body bytes are decoded with the platform charset, UTF-8 on Android.
                if (volleyError.networkResponse != null)
                    data = new String(volleyError.networkResponse.data);
            } else
                data = response.toString();
        }

        try {
            JSONObject object = new JSONObject(data);
            // The version is read through MainSource.getInstance, not AppController.mainSource.
            if (MainSource.getInstance(mActivity).getUserPreferences().getCrmVersion() == 4) {
                // Example for version 4: {"number":"11"} and {"number":11} both read as "11"
                // because getString coerces numbers, giving true; {"number":10} gives false.
                String number = ((!object.isNull("number")) ? object.getString("number") : "");
                status = (number.equals("11"));
            } else {
                // Example for other versions: {"error":"invalid_grant"} is true; any other error
                // text, or no error key, is false.
                String error = ((!object.isNull("error")) ? object.getString("error") : "");
                status = (error.equals("invalid_grant"));
            }
        } catch (JSONException ignore) {
        }

        // Non-JSON data such as an HTML error page throws above and counts as not expired.
        return status;
    }

    /** True within 60 seconds of the last session regeneration; the Retrofit calls use the same throttle. */
    public static boolean isRegeneratedRecently() {
        // Example: LAST_EXPIRED of 0 means never regenerated, so false; 59,999 ms ago divides to
        // 59 s and gives true; 60,000 ms gives 60 and false.
        return LAST_EXPIRED > 0 && (Calendar.getInstance().getTimeInMillis() - LAST_EXPIRED) / 1000 < 60;
    }

    // Regenerates an expired session and retries the call; does nothing within 60 seconds of the last regeneration.
    private void handleFailureIfAny(final java.lang.reflect.Method method,
                                    final Object response, final Params params, final VolleyCallback callback) {

        // Stops a retry storm. Within 60 seconds of the last regeneration, nothing is done and the
        // callback is not called at all. For example, 45,000 ms since LAST_EXPIRED is 45 s, which
        // is under 60, so this returns.
        if (isRegeneratedRecently()) return;

        // An expired session triggers doRegenerateSession, which also stamps LAST_EXPIRED; the
        // retry below runs only after the new session has been stored.
        if (isSessionExpired(response))
            doRegenerateSession(new VolleyCallback() {
                @Override
                public void onSuccess(Object result) {

                    try {
                        // Reruns the same public method by reflection, with the same params and
                        // callback, once the new session is stored. getMethod resolves methods
                        // taking (Params, VolleyCallback) or only a VolleyCallback, so the name
                        // passed in must match such a method exactly.
                        if (params != null)
                            method.invoke(VolleyRestCall.this, params, callback);
                        else
                            method.invoke(VolleyRestCall.this, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Object result) {

                    // If regeneration fails, the caller receives the original response or error
                    // from the first call, not the regeneration reply.
                    callback.onFailure(response);
                }

                @Override
                public void onNetworkFailure(String msg) {
                    // An offline regeneration reports the no-network message through the caller's
                    // own callback.
                    callback.onNetworkFailure(msg);
                }
            });
        else {
            // A non-expired Volley error is wrapped in a ModelError with the endpoint, the Params
            // and the error text; a plain reply string goes to onFailure unchanged.
            if (response instanceof VolleyError) {
                ModelError er = new ModelError();
                er.setUrl(MainSource.getInstance(mActivity).getUserPreferences().getEndPointURL());
                er.setParams(params);
                er.setResponse(response.toString());
                er.setVolleyError((VolleyError) response);
                callback.onFailure(er);
            } else
                callback.onFailure(response);
        }
    }

    /**
     * Looks up a public method of this class first with (Params, VolleyCallback) and then with
     * (VolleyCallback) alone; returns null when neither exists, so the name must match a public
     * method exactly, including case.
     */
    private java.lang.reflect.Method getMethod(String name) {
        try {
            // Class.getMethod finds only public methods, so private helpers cannot be retried this
            // way.
            return VolleyRestCall.class.getMethod(name, Params.class, VolleyCallback.class);
        } catch (NoSuchMethodException e) {
            try {
                // The callback-only form covers calls such as updateUserTimeZone and
                // doGetConvertLeadModules that take no Params.
                return VolleyRestCall.class.getMethod(name, VolleyCallback.class);
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Compares canonical paths with a trailing separator: for dir /a/Notes, "x.pdf" resolves to
     * /a/Notes/x.pdf and passes, "../x.pdf" resolves to /a/x.pdf and fails, and /a/NotesX/y fails
     * because the separator is part of the prefix.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // getCanonicalPath resolves "..", "." and symbolic links, and can throw IOException, which
        // the callers catch.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Method: getNoteAttachment
     * <p/>
     * Parameters :
     *
     * @param apiParams Parms
     * @param callback  Callback
     */
    public void getNoteAttachment(final Params apiParams,
                                  final VolleyCallback callback) {

        // Downloads a note's file, decodes its Base64 content and writes it under the app
        // directory in a Notes folder; onSuccess receives the saved file's path. The request
        // always posts to the bare endpoint and only version 4 fills form fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppController.mainSource.getUserPreferences().getEndPointURL(), response -> {

            Log.v("R-GET_NOTE_DATA", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("getNoteAttachment"), response, apiParams, callback);
                return;
            }

            // The base directory comes from LocalFileUtils and the folder name from the app's name
            // resource.
            String filePath = LocalFileUtils.getAppDirectory(mActivity);
            String appName = AppController.getInstance().getString(R.string.app_name);

            // The Notes folder is created before the reply is validated, so it exists even when
            // the download fails.
            File mFile = new File(filePath + "/" + appName + "/Notes");
            // mkdir creates only the last level, so the parent folders must already exist for the
            // later write to succeed.
            if (!mFile.exists()) {
                mFile.mkdir();
            }

            if (validateResponse(apiParams, response, callback)) {
                // A blank reply is reported to onFailure with the reply itself.
                if (!response.trim().isEmpty()) {
                    try {
                        JSONObject objResponse = new JSONObject(response);

                        JSONObject objDocument = objResponse
                                .getJSONObject("note_attachment");
                        // getString throws when the note_attachment object or its filename is
                        // missing, and the catch below then ends without a callback.
                        String fileName = objDocument.getString("filename");

                        // An empty file name is reported as a failure before anything is written.
                        if (fileName == null || fileName.equals("")) {
                            callback.onFailure(response);
                            return;
                        }
                        String fileData = objDocument.getString("file");

                        // A reply with empty file content goes to onSuccess as the raw JSON rather
                        // than a path, so callers receive one of two kinds of value.
                        if (fileData != null && !fileData.isEmpty()) {
                            // Base64.DEFAULT decoding accepts line breaks in the content.
                            byte[] bytes = Base64.decode(fileData.getBytes(),
                                    Base64.DEFAULT);

                            File file = new File(
                                    filePath + "/" + appName + "/Notes/" + fileName);
                            // The server-supplied file name must resolve inside the Notes folder;
                            // a name such as "../x" fails and is reported with onFailure before
                            // anything is written.
                            if (!isInsideDirectory(mFile, file)) {
                                callback.onFailure(response);
                                return;
                            }
                            // An existing file of the same name is overwritten; the stream is
                            // closed right after the single write.
                            FileOutputStream outputStream = new FileOutputStream(file);
                            outputStream.write(bytes);
                            outputStream.close();

                            // Example: base /data/app, app name App and file a.pdf give
                            // onSuccess("/data/app/App/Notes/a.pdf").
                            callback.onSuccess(filePath + "/" + appName + "/Notes/" + fileName);
                        } else {
                            callback.onSuccess(response);
                        }

                    } catch (JSONException | IOException e) {
                        // A JSON or IO failure only prints the trace and calls no callback method.
                        e.printStackTrace();
                    }
                } else {
                    callback.onFailure(response);
                }
            }

        }, error -> {
            Log.e("R-GET_ATTACHMENT_DATA", error.toString());
            handleFailureIfAny(getMethod("getNoteAttachment"), error, apiParams, callback);

        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject restData = new JSONObject();
                    try {
                        restData.put("session",
                                AppController.mainSource.getUserPreferences()
                                        .getSession());
                        restData.put("id",
                                apiParams.getRecordId());
                        // module_name is added only for the exact name "Mob_Media", while the
                        // method choice below matches ignoring case.
                        if (apiParams.getModuleName().equals("Mob_Media"))
                            restData.put("module_name", "Mob_Media");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String method = "get_note_attachment";
                    // The expense and media modules use mob_getUploadProof; all other modules use
                    // get_note_attachment.
                    if (apiParams.getModuleName().equalsIgnoreCase("oepl_Tour_Expenses") ||
                            apiParams.getModuleName().equalsIgnoreCase("Mob_Media"))
                        method = "mob_getUploadProof";
                    params.put("method", method);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data",
                            restData.toString());

                    // The form map is stored on the Params for error reporting.
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                    Log.v("GET_NOTE_ATTACHMENT", params.toString());

                }
                return params;

            }

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity)
                    .addToRequestQueue(stringRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Method: getDocumentAttachment
     * <p/>
     * Parameters :
     *
     * @param apiParams Parms
     * @param callback  Callback
     */
    public void getDocumentAttachment(final Params apiParams,
                                      final VolleyCallback callback) {

        // Same download flow as getNoteAttachment for a document revision: the reply key is
        // document_revision and files go to a Documents folder.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppController.mainSource.getUserPreferences().getEndPointURL(), response -> {

            Log.v("R-GET_DOC_ATTACH_DATA", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("getDocumentAttachment"), response, apiParams, callback);
                return;
            }

            String filePath = LocalFileUtils.getAppDirectory(mActivity);
            String appName = AppController.getInstance().getString(R.string.app_name);

            // The Documents folder is created before validation, one level only.
            File mFile = new File(filePath + "/" + appName + "/Documents");
            if (!mFile.exists()) {
                mFile.mkdir();
            }

            if (validateResponse(apiParams, response, callback)) {
                if (!response.trim().isEmpty()) {
                    try {
                        JSONObject objResponse = new JSONObject(response);

                        // getString throws when document_revision or its filename is missing,
                        // ending without a callback.
                        JSONObject objDocument = objResponse
                                .getJSONObject("document_revision");
                        String fileName = objDocument.getString("filename");

                        if (fileName == null || fileName.equals("")) {
                            callback.onFailure(response);
                            return;
                        }
                        String fileData = objDocument.getString("file");

                        if (fileData != null && !fileData.isEmpty()) {
                            byte[] bytes = Base64.decode(fileData.getBytes(),
                                    Base64.DEFAULT);

                            File file = new File(
                                    filePath + "/" + appName + "/Documents/" + fileName);
                            // The file name must resolve inside the Documents folder; otherwise
                            // onFailure receives the reply and nothing is written.
                            if (!isInsideDirectory(mFile, file)) {
                                callback.onFailure(response);
                                return;
                            }
                            FileOutputStream outputStream = new FileOutputStream(file);
                            outputStream.write(bytes);
                            outputStream.close();

                            callback.onSuccess(filePath + "/" + appName + "/Documents/" + fileName);
                        } else {
                            callback.onSuccess(response);
                        }

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.onFailure(response);
                }
            }

        }, error -> {
            Log.e("R-GET_ATTACHMENT_DATA", error.toString());
            handleFailureIfAny(getMethod("getDocumentAttachment"), error, apiParams, callback);

        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject restData = new JSONObject();
                    try {
                        restData.put("session",
                                AppController.mainSource.getUserPreferences()
                                        .getSession());
                        restData.put("id",
                                apiParams.getRecordId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // get_document_revision is the only remote method used here, whatever the
                    // module.
                    params.put("method", "get_document_revision");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data",
                            restData.toString());

                    apiParams.setRequestParameters(new JSONObject(params).toString());
                    Log.v("GET_DOC_ATTACHMENT", params.toString());

                }
                return params;

            }

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity)
                    .addToRequestQueue(stringRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Method: setAttachment
     * <p/>
     * Parameters :
     *
     * @param apiParams Parms
     * @param callback  Callback
     */
    public void setAttachment(final Params apiParams,
                              final VolleyCallback callback) {

        // Uploads a file for a note or a document revision; the module name picks the remote
        // method, and the new record id is what onSuccess receives.
        String method = "";
        if (mPrefs.getCrmVersion() == 4) {
            // Version 4 compares ignoring case and version 7 exactly, so a module named
            // "documents" picks the document revision call only on version 4.
            method += (apiParams.getModuleName().equalsIgnoreCase("Documents")) ? "set_document_revision"
                    : "set_note_attachment";
        } else {
            method += (apiParams.getModuleName().equals("Documents")) ? "/mob_set_document_revision"
                    : "/mob_setNoteAttachment";
        }
        // path is a form method name for version 4, or a URL suffix starting with "/" for any
        // other version.
        final String path = method;

        // Only version 7 appends the suffix; other versions post to the bare endpoint.
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (mPrefs.getCrmVersion() == 7)
            url += path;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    Log.v("R-setAttachment", response);
                    if (isSessionExpired(response)) {
                        handleFailureIfAny(getMethod("setAttachment"), response, apiParams, callback);
                        return;
                    }

                    // A literal "null" reply calls onFailure and then carries on; new
                    // JSONObject("null") then throws, so no second callback follows.
                    if (response == null || response.equals("null")
                    ) {
                        callback.onFailure(response);
                    }

                    try {

                        JSONObject objResponse = new JSONObject(response);

                        // A missing or null "id" in the reply is a failure.
                        if (objResponse.isNull("id")) {
                            callback.onFailure(response);
                            return;
                        }

                        // onSuccess receives the id as a string, not the full reply.
                        callback.onSuccess(objResponse.getString("id"));

                    } catch (JSONException e) {
                        // A reply that is not a JSON object only prints the trace here, with no
                        // callback.
                        e.printStackTrace();
                    }

                }, error -> {
            Log.e("R-setAttachment", error.toString());
            handleFailureIfAny(getMethod("setAttachment"), error, apiParams, callback);

        }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Version 4 nests id, filename and file under "note" in rest_data, beside the
                // session.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject restData = new JSONObject();
                    JSONObject mainData = new JSONObject();
                    try {
                        mainData.put("id",
                                apiParams.getRecordId());
                        mainData.put("filename",
                                apiParams.getFileName());
                        mainData.put("file",
                                apiParams.getFileConent());

                        restData.put("session",
                                AppController.mainSource.getUserPreferences()
                                        .getSession());

                        restData.put("note", mainData);

                        // The remote method is set_document_revision or set_note_attachment,
                        // chosen above.
                        params.put("method", path);
                        params.put("input_type", "JSON");
                        params.put("response_type", "JSON");
                        params.put("rest_data",
                                restData.toString());
                        apiParams.setRequestParameters(new JSONObject(params).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.v("set_" + apiParams.getModuleName() + "_attachment",
                            params.toString());

                }
                return params;

            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<>();
                // Version 7 sends the same note object as the JSON body, without a session, which
                // travels in the oauth-token header.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {

                    JSONObject restData = new JSONObject();
                    JSONObject mainData = new JSONObject();
                    try {
                        mainData.put("id",
                                apiParams.getRecordId());
                        mainData.put("filename",
                                apiParams.getFileName());
                        mainData.put("file",
                                apiParams.getFileConent());

                        restData.put("note", mainData);
                        apiParams.setRequestParameters(new JSONObject(params).toString());
                        return restData.toString().getBytes();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.v("set_" + apiParams.getModuleName() + "_attachment",
                                params.toString());
                    }
                }
                return super.getBody();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity)
                    .addToRequestQueue(postRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }

    }

    /**
     * Method: setNoteAttachment
     * <p/>
     * Parameters :
     *
     * @param apiParams Parms
     * @param callback  Callback
     */
    public void setNoteAttachment(final Params apiParams,
                                  final VolleyCallback callback) {

        // Uploads a note attachment with set_note_attachment, always posting to the bare endpoint;
        // only version 4 fills form fields, and onSuccess receives the new id.
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                AppController.mainSource.getUserPreferences().getEndPointURL(), response -> {

            Log.v("R-SET_NOTE_ATTACHMENT", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("setNoteAttachment"), response, apiParams, callback);
                return;
            }

            // A literal "null" reply calls onFailure; the parse below then throws, so no second
            // callback follows.
            if (response == null || response.equals("null")
            ) {
                callback.onFailure(response);
            }

            try {

                JSONObject objResponse = new JSONObject(response);
                // Only a reply object with a non-null "id" counts as success.
                if (objResponse.isNull("id")) {
                    callback.onFailure(response);
                    return;
                }
                callback.onSuccess(objResponse.getString("id"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            Log.e("R-SET_NOTE_ATTACHMENT", error.toString());
            handleFailureIfAny(getMethod("setNoteAttachment"), error, apiParams, callback);

        }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject restData = new JSONObject();
                    JSONObject mainData = new JSONObject();
                    try {
                        mainData.put("id",
                                apiParams.getRecordId());
                        mainData.put("filename",
                                apiParams.getFileName());
                        mainData.put("file",
                                apiParams.getFileConent());

                        restData.put("session",
                                AppController.mainSource.getUserPreferences()
                                        .getSession());

                        restData.put("note", mainData);

                        // The remote method name is fixed here, unlike setAttachment, which
                        // chooses it from the module name.
                        params.put("method", "set_note_attachment");
                        params.put("input_type", "JSON");
                        params.put("response_type", "JSON");
                        params.put("rest_data",
                                restData.toString());

                        apiParams.setRequestParameters(new JSONObject(params).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.v("SET_NOTE_ATTACHMENT", params.toString());

                }
                return params;

            }

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }
        };

        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity)
                    .addToRequestQueue(postRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Uploads a document revision with set_document_revision, posting to the bare endpoint; the
     * revision data still goes under the key "note", and onSuccess receives the new id.
     */
    public void setDocumentAttachment(final Params apiParams, final VolleyCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, AppController.mainSource.getUserPreferences().getEndPointURL(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-SET_DOC_ATTACH_DATA", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("setDocumentAttachment"), response, apiParams, callback);
                } else {
                    // A literal "null" reply calls onFailure and the parse below then throws, so
                    // only one callback is made.
                    if (response == null || response.equals("null")) {
                        callback.onFailure(response);
                    }
                    try {
                        JSONObject jsonResp = new JSONObject(response);
                        // A non-null "id" becomes the success value; otherwise the reply goes to
                        // onFailure.
                        if (!jsonResp.isNull("id")) {
                            callback.onSuccess(jsonResp.getString("id"));
                        } else {
                            callback.onFailure(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-SET_DOC_ATTACH_DATA", error.toString());
                handleFailureIfAny(getMethod("setDocumentAttachment"), error, apiParams, callback);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject model = new JSONObject();
                    try {
                        model.put("id", apiParams.getRecordId());
                        model.put("filename", apiParams.getFileName());
                        model.put("file", apiParams.getFileConent());

                        JSONObject jobject = new JSONObject();
                        jobject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        // The revision fields sit under "note" in rest_data, as in setAttachment.
                        jobject.put("note", model);

                        map.put("method", "set_document_revision");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", jobject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiParams.setRequestParameters(new JSONObject(map).toString());
                    Log.v("SET_DOC_ATTACH_DATA", map.toString());
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            String networkErrorMsg = Localizer.getInstance(mActivity).getString("msg_no_network");
            callback.onNetworkFailure(networkErrorMsg);
        }
    }

    /**
     * Fetches a page of emails filtered by type, status and attachment search for the current
     * user, sorted by the Params sort setting, and passes a valid reply to parseEmailListResponse.
     */
    public void getEmailList(final Params apiParams, final VolleyCallback callback) {
        String endPointURL = mPrefs.getEndPointURL();
        int method = Request.Method.POST;
        // CRM version 7 sends the filter as query parameters of a GET request
        if (mPrefs.getCrmVersion() == 7) {
            // Version 7 turns the filter into GET query parameters on mob_getEmailData.
            method = Request.Method.GET;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", apiParams.getEmailType());
            map.put("status", apiParams.getEmailStatus());
            // The assigned user is the current user, read through MainSource.getInstance.
            map.put("assigned_user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());
            map.put("attachmentsSearch", apiParams.getAttachmentSearchType());
            // The parent, address, name and date search fields are always sent empty.
            map.put("data_parent_id_search", "");
            map.put("data_parent_name", "");
            map.put("from_addr", "");
            map.put("to_addrs", "");
            map.put("name", "");
            map.put("searchDateFrom", "");
            map.put("searchDateTo", "");
            // order_by comes from the full order-by string of the Params sort object, which must
            // be non-null.
            map.put("order_by", apiParams.getSortBy().getFullOrderByString());
            // offset and max_result page the list; offset is sent as text.
            map.put("offset", String.valueOf(apiParams.getOffset()));
            map.put("max_result", AppController.mainSource.getUserPreferences().getPaginationLimit());
            endPointURL = getUrl(mPrefs.getEndPointURL() + "mob_getEmailData", map);
        }
        StringRequest request = new StringRequest(method, endPointURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-getEmailList", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("getEmailList"), response, apiParams, callback);
                } else {
                    if (validateResponse(apiParams, response, callback)) {
                        AppController.mainSource.getVolleyParser().parseEmailListResponse(response, callback);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-getEmailList", error.toString());
                handleFailureIfAny(getMethod("getEmailList"), error, apiParams, callback);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            // Version 4 sends the same filter under filter_details inside rest_data, beside the
            // session.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (mPrefs.getCrmVersion() == 4) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    JSONObject rootObject = new JSONObject();
                    try {
                        rootObject.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());
                        JSONObject filterObject = new JSONObject();
                        filterObject.put("type", apiParams.getEmailType());
                        filterObject.put("status", apiParams.getEmailStatus());
                        filterObject.put("assigned_user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());
                        filterObject.put("attachmentsSearch", apiParams.getAttachmentSearchType());
                        filterObject.put("data_parent_id_search", "");
                        filterObject.put("data_parent_name", "");
                        filterObject.put("from_addr", "");
                        filterObject.put("to_addrs", "");
                        filterObject.put("name", "");
                        filterObject.put("searchDateFrom", "");
                        filterObject.put("searchDateTo", "");
                        filterObject.put("order_by", apiParams.getSortBy().getFullOrderByString());
                        filterObject.put("offset", String.valueOf(apiParams.getOffset()));
                        filterObject.put("max_result", AppController.mainSource.getUserPreferences().getPaginationLimit());

                        rootObject.put("filter_details", filterObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    map.put("method", "mob_getEmailData");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", rootObject.toString());
                    apiParams.setRequestParameters(new JSONObject(map).toString());
                    return map;
                }
                // Other versions return Volley's default params, which is null, so no form body is
                // added.
                return super.getParams();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            String networkErrorMsg = Localizer.getInstance(mActivity).getString("msg_no_network");
            callback.onNetworkFailure(networkErrorMsg);
        }
    }

    /**
     * Fetches email templates for the current user and passes a valid reply to
     * parseEmailTemplateResponse.
     */
    public void getEmailTemplates(final Params apiParams, final VolleyCallback callback) {
        int method = Request.Method.POST;
        String endPointURL = mPrefs.getEndPointURL();
        HashMap<String, String> map = new HashMap<String, String>();
        // Version 7 uses GET with user_id in the query string on mob_getEmailTemplates.
        if (mPrefs.getCrmVersion() == 7) {
            method = Request.Method.GET;
            map.put("user_id", mPrefs.getUserId());
            endPointURL = getUrl(mPrefs.getEndPointURL() + "mob_getEmailTemplates", map);
        }
        StringRequest request = new StringRequest(method, endPointURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-getEmailTemplates", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("getEmailTemplates"), response, apiParams, callback);
                } else {
                    if (validateResponse(apiParams, response, callback)) {
                        AppController.mainSource.getVolleyParser().parseEmailTemplateResponse(response, callback);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-getEmailTemplates", error.toString());
                handleFailureIfAny(getMethod("getEmailTemplates"), error, apiParams, callback);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            // This getParams has no version check, so version 4 always receives these form fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                JSONObject rootObject = new JSONObject();
                try {
                    rootObject.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());
                    rootObject.put("user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                map.put("method", "mob_getEmailTemplates");
                map.put("input_type", "JSON");
                map.put("response_type", "JSON");
                map.put("rest_data", rootObject.toString());
                // The form map is stored on the Params whenever Volley builds this form.
                apiParams.setRequestParameters(new JSONObject(map).toString());
                return map;
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            String networkErrorMsg = Localizer.getInstance(mActivity).getString("msg_no_network");
            callback.onNetworkFailure(networkErrorMsg);
        }
    }

    /**
     * Fetches the sender accounts the current user may send email from and passes a valid reply to
     * parseEmailFromResponse.
     */
    public void getEmailFromAddrs(final Params apiParams, final VolleyCallback callback) {
        int method = Request.Method.POST;
        String endPointURL = mPrefs.getEndPointURL();
        HashMap<String, String> map = new HashMap<String, String>();
        if (mPrefs.getCrmVersion() == 7) {
            method = Request.Method.GET;
            map.put("user_id", mPrefs.getUserId());
            // Version 7 uses GET with user_id in the query string.
            endPointURL = getUrl(mPrefs.getEndPointURL() + "mob_getFromEmailAccounts", map);
        }
        StringRequest request = new StringRequest(method, endPointURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-getEmailFromAddrs", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("getEmailFromAddrs"), response, apiParams, callback);
                } else {
                    if (validateResponse(apiParams, response, callback)) {
                        AppController.mainSource.getVolleyParser().parseEmailFromResponse(response, callback);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-getEmailFromAddrs", error.toString());
                handleFailureIfAny(getMethod("getEmailFromAddrs"), error, apiParams, callback);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Version 4 sends session and user id in rest_data; other versions get Volley's
                // default null params.
                if (mPrefs.getCrmVersion() == 4) {
                    JSONObject rootObject = new JSONObject();
                    try {
                        rootObject.put("session", mPrefs.getSession());
                        rootObject.put("user_id", mPrefs.getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    map.put("method", "mob_getFromEmailAccounts");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", rootObject.toString());
                    apiParams.setRequestParameters(new JSONObject(map).toString());
                    return map;
                }
                return super.getParams();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            String networkErrorMsg = Localizer.getInstance(mActivity).getString("msg_no_network");
            callback.onNetworkFailure(networkErrorMsg);
        }
    }

    /**
     * Fetches the current user's email signatures and passes a valid reply to
     * parseEmailSignaturesResponse.
     */
    public void getEmailSignatures(final Params apiParams, final VolleyCallback callback) {
        int method = Request.Method.POST;
        String endPointURL = mPrefs.getEndPointURL();
        HashMap<String, String> map = new HashMap<String, String>();
        if (mPrefs.getCrmVersion() == 7) {
            method = Request.Method.GET;
            map.put("user_id", mPrefs.getUserId());
            // Version 7 uses GET with user_id in the query string on mob_getUserSignatures.
            endPointURL = getUrl(mPrefs.getEndPointURL() + "mob_getUserSignatures", map);
        }
        StringRequest request = new StringRequest(method, endPointURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-getEmailSignatures", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("getEmailSignatures"), response, apiParams, callback);
                } else {
                    if (validateResponse(apiParams, response, callback)) {
                        AppController.mainSource.getVolleyParser().parseEmailSignaturesResponse(response, callback);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-getEmailSignatures", error.toString());
                handleFailureIfAny(getMethod("getEmailSignatures"), error, apiParams, callback);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Version 4 sends session and user id in rest_data; other versions get no form
                // body.
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> map = new HashMap<String, String>();
                    JSONObject rootObject = new JSONObject();
                    try {
                        rootObject.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());
                        rootObject.put("user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    map.put("method", "mob_getUserSignatures");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", rootObject.toString());
                    apiParams.setRequestParameters(new JSONObject(map).toString());
                    return map;
                }
                return super.getParams();
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            String networkErrorMsg = Localizer.getInstance(mActivity).getString("msg_no_network");
            callback.onNetworkFailure(networkErrorMsg);
        }
    }

    /**
     * Sends or saves an email with its subject, body, recipients, parent record and attachments; a
     * valid reply goes to onSuccess unparsed.
     */
    public void sendEmail(final Params apiParams, final VolleyCallback callback) {
        String endPointURL = AppController.mainSource.getUserPreferences().getEndPointURL();
        // Version 7 appends mob_sendRelateEmail to the endpoint; both versions use POST.
        if (mPrefs.getCrmVersion() == 7) {
            endPointURL = endPointURL + "mob_sendRelateEmail";
        }
        StringRequest request = new StringRequest(Request.Method.POST, endPointURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-sendEmail", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("sendEmail"), response, apiParams, callback);
                } else {
                    if (validateResponse(apiParams, response, callback)) {
                        callback.onSuccess(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("R-sendEmail", error.toString());
                handleFailureIfAny(getMethod("sendEmail"), error, apiParams, callback);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Version 4 nests the email under email_details in rest_data, beside the session.
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> map = new HashMap<String, String>();

                    JSONObject rootObject = new JSONObject();

                    try {
                        JSONObject emailObject = new JSONObject();

                        emailObject.put("email_id", apiParams.getEmailId());
                        emailObject.put("fromAccount", apiParams.getFromAccount());
                        emailObject.put("subject", apiParams.getEmailSubject());
                        emailObject.put("description", apiParams.getEmailDescription());
                        emailObject.put("sendTo", apiParams.getSendTo());
                        emailObject.put("sendBcc", apiParams.getSendBcc());
                        emailObject.put("sendCc", apiParams.getSendCc());
                        emailObject.put("parent_id", apiParams.getParentId());
                        emailObject.put("parent_type", apiParams.getParentType());
                        JSONArray jarray = new JSONArray();
                        // getAttachments must be non-null here, since the loop reads its size
                        // directly.
                        for (int i = 0; i < apiParams.getAttachments().size(); i++) {
                            // Example: n1 (normal), n2 (from a template) and one with no note id
                            // give attachment_data [n1] and templateAttachments [n2]; the third is
                            // dropped.
                            if (!TextUtils.isEmpty(apiParams.getAttachments().get(i).getNoteId()) && !apiParams.getAttachments().get(i).isFromTemplate()) {
                                JSONObject attachmentObj = new JSONObject();
                                attachmentObj.put("id", apiParams.getAttachments().get(i).getNoteId());
                                attachmentObj.put("name", apiParams.getAttachments().get(i).getFileName());
                                jarray.put(attachmentObj);
                            }
                        }
                        emailObject.put("attachment_data", jarray);
                        // documents is always sent as an empty string.
                        emailObject.put("documents", "");

                        // Template attachments are listed separately so the server can tell them
                        // apart from uploaded ones.
                        JSONArray jarray1 = new JSONArray();
                        for (int i = 0; i < apiParams.getAttachments().size(); i++) {
                            if (!TextUtils.isEmpty(apiParams.getAttachments().get(i).getNoteId()) && apiParams.getAttachments().get(i).isFromTemplate()) {
                                JSONObject attachmentObj = new JSONObject();
                                attachmentObj.put("id", apiParams.getAttachments().get(i).getNoteId());
                                attachmentObj.put("name", apiParams.getAttachments().get(i).getFileName());
                                jarray1.put(attachmentObj);
                            }
                        }

                        emailObject.put("templateAttachments", jarray1);
                        // saveDraft and scheduleMail travel as JSON booleans; date_sent comes from
                        // the Params as given.
                        emailObject.put("saveDraft", apiParams.isSaveDraft());
                        emailObject.put("type", apiParams.getEmailType());
                        emailObject.put("status", apiParams.getEmailStatus());
                        emailObject.put("date_sent", apiParams.getDateSent());
                        emailObject.put("user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());
                        emailObject.put("scheduleMail", apiParams.isScheduleMail());

                        rootObject.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());
                        rootObject.put("email_details", emailObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    map.put("method", "mob_sendRelateEmail");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", rootObject.toString());
                    apiParams.setRequestParameters(new JSONObject(map).toString());
                    return map;
                }
                return super.getParams();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Version 7 sends the same email fields as a flat JSON body without a session.
                if (mPrefs.getCrmVersion() == 7) {
                    JSONObject emailObject = new JSONObject();
                    try {
                        emailObject.put("email_id", apiParams.getEmailId());
                        emailObject.put("fromAccount", apiParams.getFromAccount());
                        emailObject.put("subject", apiParams.getEmailSubject());
                        emailObject.put("description", apiParams.getEmailDescription());
                        emailObject.put("sendTo", apiParams.getSendTo());
                        emailObject.put("sendBcc", apiParams.getSendBcc());
                        emailObject.put("sendCc", apiParams.getSendCc());
                        emailObject.put("parent_id", apiParams.getParentId());
                        emailObject.put("parent_type", apiParams.getParentType());
                        JSONArray jarray = new JSONArray();
                        for (int i = 0; i < apiParams.getAttachments().size(); i++) {
                            if (!TextUtils.isEmpty(apiParams.getAttachments().get(i).getNoteId()) && !apiParams.getAttachments().get(i).isFromTemplate()) {
                                JSONObject attachmentObj = new JSONObject();
                                attachmentObj.put("id", apiParams.getAttachments().get(i).getNoteId());
                                attachmentObj.put("name", apiParams.getAttachments().get(i).getFileName());
                                jarray.put(attachmentObj);
                            }
                        }
                        emailObject.put("attachment_data", jarray);
                        emailObject.put("documents", "");

                        JSONArray jarray1 = new JSONArray();
                        for (int i = 0; i < apiParams.getAttachments().size(); i++) {
                            if (!TextUtils.isEmpty(apiParams.getAttachments().get(i).getNoteId()) && apiParams.getAttachments().get(i).isFromTemplate()) {
                                JSONObject attachmentObj = new JSONObject();
                                attachmentObj.put("id", apiParams.getAttachments().get(i).getNoteId());
                                attachmentObj.put("name", apiParams.getAttachments().get(i).getFileName());
                                jarray1.put(attachmentObj);
                            }
                        }

                        emailObject.put("templateAttachments", jarray1);
                        emailObject.put("saveDraft", apiParams.isSaveDraft());
                        emailObject.put("type", apiParams.getEmailType());
                        emailObject.put("status", apiParams.getEmailStatus());
                        emailObject.put("date_sent", apiParams.getDateSent());
                        emailObject.put("user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());
                        emailObject.put("scheduleMail", apiParams.isScheduleMail());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The version-7 body is stored on the Params before it is returned.
                    apiParams.setRequestParameters(emailObject.toString());
                    return emailObject.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            String networkErrorMsg = Localizer.getInstance(mActivity).getString("msg_no_network");
            callback.onNetworkFailure(networkErrorMsg);
        }
    }

    /**
     * Fetches a page of activity-stream entries for a record, always with version-4 form fields to
     * the bare endpoint, and passes a valid reply to parseActivityStreamResponse.
     */
    public void fetchActivityStreamV4(final Params apiParams, final VolleyCallback callback) {
        final String urlJsonObj = AppController.mainSource.getUserPreferences().getEndPointURL();
        // No getHeaders override, so this request sends no Authorization header in any version.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj,
                response -> {
                    Log.d("R-GetActivitiesV4 ", "Response : " + response);
                    if (isSessionExpired(response)) {
                        handleFailureIfAny(getMethod("fetchActivityStreamV4"), response, apiParams, callback);
                    } else {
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
                    obj.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());
                    obj.put("moduleName", apiParams.getModuleName());
                    // The record id goes under the key "recorId" exactly as written.
                    obj.put("recorId", apiParams.getRecordId());
                    obj.put("limit", apiParams.getPageLimit());
                    obj.put("offset", apiParams.getOffset());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The form is built with no version check, so every stored version receives the
                // same version-4 payload.
                params.put("method", "mob_getActivities");
                params.put("input_type", "JSON");
                params.put("response_type", "JSON");
                params.put("rest_data", obj.toString());

                // The form map is stored on the Params for error reporting.
                apiParams.setRequestParameters(new JSONObject(params).toString());
                return params;
            }
        };
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Reports a ModelError to the server; replies and errors are only logged, and offline nothing
     * is sent or reported.
     */
    public void sendErrorLog(final ModelError modelError) {

        String urlJsonObj = mPrefs.getEndPointURL();
        // CRM version 7 takes the method name in the URL and the data as a JSON body
        if (mPrefs.getCrmVersion() == 7) {
            // The method name is appended to the endpoint only for version 7.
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
                // Version 4 nests the error fields under error_log in rest_data, beside the
                // session.
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    JSONObject object = new JSONObject();
                    try {

                        object.put("device", "Android");
                        // error_status comes from the ModelError's request status, and response
                        // from its stored reply text.
                        object.put("error_status", modelError.getRequestStatus());
                        object.put("response", modelError.getResponse());
                        // getParams on the ModelError must return non-null Params;
                        // validateResponse always sets them, while handleFailureIfAny may pass
                        // null ones.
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
                // Version 7 sends the error fields flat in the JSON body.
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
        // No else branch: offline, the report is dropped and nothing is retried.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        }
    }

    /**
     * Moves a call to a new start date by saving date_start and id for the Calls module; only
     * version 4 gets form fields, other versions post to the bare endpoint with no body.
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
                // Version 4 nests record_data under record_details in rest_data, beside the
                // session.
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", MainSource.getInstance(mActivity).getUserPreferences().getSession());

                        JSONObject recordDetails = new JSONObject();

                        recordDetails.put("module_name", "Calls");

                        JSONObject recordDataObj = new JSONObject();
                        // date_start is the reschedule date from the Params as given.
                        recordDataObj.put("date_start", apiParams.getRescheduleDate());
                        recordDataObj.put("id", apiParams.getRecordId());

                        recordDetails.put("record_data", recordDataObj);

                        obj.put("record_details", recordDetails);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The remote method saves call or meeting data.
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
     * Creates a reschedule entry from the Params key-value list through mob_setentry; only version
     * 4 gets form fields.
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

                        // The entry is saved in the Calls_Reschedule module.
                        obj.put("module_name", "Calls_Reschedule");

                        // name_value_list is the key-value object from the Params, used as given.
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
     * Links the listed records of one module to a target list whose id is the Params record id; a
     * valid reply goes to onSuccess.
     */
    public void addToTargetList(final Params apiParams, final VolleyCallback callback) {

        String urlJsonObj = mPrefs.getEndPointURL();
        // Version 7 appends mob_addToTargetList to the endpoint; both versions use POST.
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
                        // Record ids from getRecordIdsAl are copied in list order; that list must
                        // be non-null.
                        for (int i = 0; i < apiParams.getRecordIdsAl().size(); i++) {
                            ids.put(apiParams.getRecordIdsAl().get(i));
                        }
                        recordDetails.put("record_ids", ids);
                        // The related module is always ProspectLists.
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
                // Version 7 sends the same record details as a flat JSON body without a session.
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
     * Fetches weather for the Params coordinates from the weather service in Constants and passes
     * a valid reply to parseWeatherInfoResponse; offline, nothing is sent and no callback is
     * called.
     */
    public void getWeatherInfo(final Params apiParam, final VolleyCallback volleyCallback) {

        // Coordinates are appended with Java's default double formatting, such as 12.5 and -0.25,
        // without URL encoding; getLatLng must be non-null.
        final String urlJsonObj = Constants.WEATHER_INFO_API_URL + "?lat=" + apiParam.getLatLng().latitude + "&lon=" + apiParam.getLatLng().longitude + "&APPID=" + Constants.WEATHER_INFO_API_KEY;

        // No getHeaders override, so neither CRM credentials nor the session are sent to the
        // weather service.
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, urlJsonObj,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("M-GetWeatherInfo ", "Response : " + response);
                        // The reply still goes through the session-expiry check, using the marker
                        // of the stored CRM version.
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
        // Only queued when a connection is reported; there is no offline callback.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(jsonObjReq);
        }
    }

    /**
     * Fetches a page of updates for one case, with the offset from the Params and the page size
     * from the pagination limit; a valid reply goes to onSuccess.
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
                // Version 4 sends session, case id, offset and max_result in rest_data; other
                // versions post to the bare endpoint with no form body.
                if (mPrefs.getCrmVersion() == 4) {
                    Map<String, String> params = new HashMap<>();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", mPrefs.getSession());

                        obj.put("case_id", apiParams.getRecordId());
                        // offset is put as its own type here, not converted to text as in other
                        // paging calls.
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
     * Posts one update to a case; the Params name fills both name and description, and a valid
     * reply goes to onSuccess.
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
                        // The same text is used for name and description.
                        updateObj.put("name", apiParams.getName());
                        updateObj.put("description", apiParams.getName());
                        updateObj.put("case_id", apiParams.getRecordId());
                        // internal comes from the Params flag and is sent as a JSON boolean.
                        updateObj.put("internal", apiParams.isInternal());

                        // attachment_data is always an empty array, so updates go out without
                        // files.
                        updateObj.put("attachment_data", new JSONArray());
                        obj.put("comment_data", updateObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only version 4 gets form fields; other versions post to the bare endpoint
                    // with no body.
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

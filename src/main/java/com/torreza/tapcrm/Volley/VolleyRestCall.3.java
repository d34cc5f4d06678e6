package com.torreza.tapcrm.Volley;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRestCall {

    private Context mActivity;

    /**
     * Posts a direct check-in with the selected record, parent customer, schedule, camera image
     * and note attachments; version 7 uses a dedicated path and can switch to PUT, while version 4
     * sends everything through form parameters.
     */
    public void doDirectCheckIn(final Params params, final VolleyCallback callback) {

        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        // Only version 4 and version 7 are given request data in this class; for any other version
        // the POST goes to the bare endpoint with an empty parameter map and no JSON body.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            url = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_directCheckin";
            // new records are posted, existing ones are updated with PUT
            method = params.isAddNew() ? Request.Method.POST : Request.Method.PUT;
            Log.d("URL", url);
        }

        StringRequest strRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("R-doDirectCheckIn", response);

                // A session-expired reply can arrive with a success status, so it is checked
                // before validation and passed to the shared failure handler under this method's
                // name instead of reaching the callback.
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
                    JSONObject innerObject = null;
                    try {
                        outerObject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        outerObject.put("visitor_details", new JSONObject(params.getSelectedRecordMap()));
                        outerObject.put("filename", "");
                        outerObject.put("fileContent", "");
                        outerObject.put("customer_id", TextUtils.isEmpty(params.getParentId()) ? "" : params.getParentId());
                        outerObject.put("customer_type", TextUtils.isEmpty(params.getParentModule()) ? "" : params.getParentModule());
                        outerObject.put("schedule_id", params.getScheduleId());
                        outerObject.put("camera_image", params.getCameraFileName());
                        outerObject.put("camera_image_content", params.getCameraFileContent());

                        JSONArray jsonArray = new JSONArray();
                        if (params.getAttachments() != null)
                            for (int i = 0; i < params.getAttachments().size(); i++) {
                                // Only attachments that already carry a note id and did not come
                                // from a template are sent; entries with an empty or null note id
                                // are skipped rather than failing the whole request.
                                if (!TextUtils.isEmpty(((ModelAttachment) params.getAttachments().get(i)).getNoteId())) {
                                    if (!((ModelAttachment) params.getAttachments().get(i)).isFromTemplate()) {
                                        innerObject = new JSONObject();
                                        innerObject.put("id", ((ModelAttachment) params.getAttachments().get(i)).getNoteId());
                                        innerObject.put("name", ((ModelAttachment) params.getAttachments().get(i)).getFileName());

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
                    // Version 4 servers take every call as a form POST to the same endpoint:
                    // "method" picks the operation and "rest_data" carries the JSON string built
                    // above, so all four keys are needed together.
                    mParams.put("response_type", "JSON");
                    mParams.put("rest_data", outerObject.toString());

                    // The same map is stored on params as JSON, presumably so a failure handler
                    // can see what was sent; the session value inside rest_data is stored along
                    // with it.
                    JSONObject jsonObject = new JSONObject(mParams);
                    params.setRequestParameters(jsonObject.toString());
                }

                Log.d("R-doDirectCheckIn", mParams.toString());
                return mParams;
            }

            // Volley builds the body from getParams() only when getBody() is left alone, so
            // overriding it here sends raw JSON for version 7 and falls back to the form-encoded
            // getParams() output for every other version.
            @Override
            public byte[] getBody() throws AuthFailureError {
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject jsonObject = null;
                    // The selected record's fields form the top level of the version 7 body, so a
                    // record field named "filename", "customer_id" or "attachment_data" is
                    // overwritten by the puts below.
                    jsonObject = new JSONObject(params.getSelectedRecordMap());

                    try {
                        jsonObject.put("filename", "");
                        jsonObject.put("fileContent", "");
                        jsonObject.put("customer_id", TextUtils.isEmpty(params.getParentId()) ? "" : params.getParentId());
                        jsonObject.put("customer_type", TextUtils.isEmpty(params.getParentModule()) ? "" : params.getParentModule());

                        JSONArray jsonArray = new JSONArray();
                        if (params.getAttachments() != null)
                            for (int i = 0; i < params.getAttachments().size(); i++) {
                                if (!TextUtils.isEmpty(((ModelAttachment) params.getAttachments().get(i)).getNoteId())) {
                                    if (!((ModelAttachment) params.getAttachments().get(i)).isFromTemplate()) {
                                        JSONObject innerObject = new JSONObject();
                                        innerObject.put("id", ((ModelAttachment) params.getAttachments().get(i)).getNoteId());
                                        innerObject.put("name", ((ModelAttachment) params.getAttachments().get(i)).getFileName());

                                        jsonArray.put(innerObject);
                                    }
                                }
                            }
                        jsonObject.put("attachment_data", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The stored request parameters are the exact body bytes sent; getBody() can
                    // run more than once per request, and each run overwrites this value.
                    params.setRequestParameters(jsonObject.toString());
                    // getBytes() with no charset uses the platform default, which is UTF-8 on
                    // Android.
                    return jsonObject.toString().getBytes();
                }
                return super.getBody();
            }
        };


        // Without a connection the request is never queued and the callback gets only
        // onNetworkFailure, so neither onSuccess nor the failure handler runs.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(strRequest);
        } else {
            callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    /**
     * Loads the check-in events for one record of a module for the current user and hands a valid
     * reply to the shared parser.
     */
    public void doGetCheckInEventsLead(final Params params, final VolleyCallback callback) {
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            HashMap map = new HashMap();
            map.put("moduleName", params.getModuleName());
            map.put("recordID", params.getRecordId());
            map.put("userID", AppController.mainSource.getUserPreferences().getUserId());

            // For version 7 the query goes in the URL of a GET; Volley does not send a body with
            // GET, so the getBody() override below has no effect on what is sent.
            method = Request.Method.GET;
            url = getUrl(AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_EVENTS_LIST, map);
            // Stored before sending so the query values are available while the request runs, even
            // if the body is never built.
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
                // Only version 4 needs form parameters; version 7 sends its values in the URL, so
                // the map stays empty.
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
     * Sends the device's default time zone ID for the current user, so the value follows whatever
     * zone the phone is set to when the call is made.
     */
    public void updateUserTimeZone(final VolleyCallback callback) {
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            HashMap map = new HashMap();
            // Bracketed keys follow the nested user_preferences form used by the version 4 body
            // below.
            map.put("user_preferences[user_id]", AppController.mainSource.getUserPreferences().getUserId());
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
                    // No Params object exists at this point, so null is passed; the failure
                    // handler must accept a null params.
                    handleFailureIfAny(getMethod("updateUserTimeZone"), response, null, callback);
                    return;
                }

                // A fresh Params is used only to satisfy validateResponse; nothing it records is
                // read afterwards.
                Params params = new Params();
                if (validateResponse(params, response, callback))
                    callback.onSuccess(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("R-Sync STATUS-ERROR", error.toString());
                handleFailureIfAny(getMethod("updateUserTimeZone"), error, null, callback);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getApiHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // This local map shadows the name params and is not the Params type used elsewhere
                // in this class.
                HashMap<String, String> params = new HashMap<String, String>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject outerObject = new JSONObject();
                    try {
                        JSONObject innerObject = new JSONObject();
                        innerObject.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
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
     * Requests the modules a lead can be converted into, in the user's language, and passes a
     * valid reply to the parser.
     */
    public void doGetConvertLeadModules(final VolleyCallback callback) {
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

        // Built here because no Params comes from the caller; the listener and getParams() both
        // read it.
        final Params params = new Params();

        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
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
                // Runs for every version, so on version 7 it replaces the query map saved earlier
                // with JSON of an empty map.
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
     * Fetches the PDF templates for a module record; the request is always a POST whatever the
     * version.
     */
    public void doGetPdfTemplates(final Params params, final VolleyCallback callback) {
        String endPointURL = AppController.mainSource.getUserPreferences().getEndPointURL();

        // The path is added with a leading slash, unlike the check-in path, so the result depends
        // on whether the stored endpoint already ends with one.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7)
            endPointURL += "/mob_getPdfTemplate";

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
                // Exactly version 4 sends form data; every other version gets the JSON body,
                // unlike the other calls, which send JSON only for version 7.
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
     * Fetches the PDF content of a record using the template whose ID is carried in params' module
     * id.
     */
    public void doGetInvoicePdf(final Params params, final VolleyCallback callback) {
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;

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
                        // The template ID is taken from getModuleId(), so callers must put the
                        // chosen template there before calling.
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
                // As with the template list, every version except 4 receives a JSON body without a
                // session, which relies on the headers from getApiHeaders() for access.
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
}

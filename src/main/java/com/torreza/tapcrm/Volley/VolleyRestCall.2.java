package com.torreza.tapcrm.Volley;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and queues the REST calls for two server API styles, chosen by the stored CRM version:
 * version 4 posts form fields with a JSON "rest_data" string, while version 7 uses per-endpoint
 * URLs, an oauth-token header and JSON bodies or query strings. Each call reports back through the
 * given VolleyCallback.
 */
public class VolleyRestCall {
    private UserPreferences mPrefs;
    private Context mActivity;

    // mVolleyCallback receives the asynchronous response of each call
    public void performSyncRecordCall(final Params apiParams, final VolleyCallback mVolleyCallback) {

        final String moduleName = apiParams.getModuleName();
        final ArrayList rowArray = apiParams.getHashMapArray();
        JSONArray dataArray = apiParams.getArrayParams();
        String url = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.SET_ENTRIES;

        // For version 7, getBody below sends the records as JSON, so getParams adds nothing. For
        // version 4, Volley's default getBody form-encodes the fields that getParams returns.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getUrl(url, null), response -> {
            Log.v("R-Sync", response);
            // A session-expired reply is checked before the generic validation so that it goes to
            // handleFailureIfAny with this method's name instead of to the parser.
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("performSyncRecordCall"), response, apiParams, mVolleyCallback);
                return;
            }
            if (validateResponse(apiParams, response, mVolleyCallback)) {
                AppController.mainSource.getVolleyParser().parseSyncResponse(response, moduleName, rowArray, mVolleyCallback);
            }
        }, error -> {
            Log.v("AK-Sync-ERROR", error.toString());
            handleFailureIfAny(getMethod("performSyncRecordCall"), error, apiParams, mVolleyCallback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = getApiHeaders();
                return hashMap;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Only version 4 needs form fields. For other versions the map stays empty, and
                // getBody sends the JSON itself.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        obj.put("module_name", moduleName);
                        obj.put("name_value_lists", dataArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", "set_entries");
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", obj.toString());
                    // Saves the exact payload on the params object when Volley builds the body, so
                    // the stored copy matches what was sent.
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }
                Log.v("R-ConvertLead REST", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("records", dataArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiParams.setRequestParameters(obj.toString());
                    // getBytes uses the platform default charset, which is UTF-8 on Android,
                    // matching the JSON Content-Type header.
                    return obj.toString().getBytes();
                } else {
                    return super.getBody();
                }
            }
        };
        // Tagged so that cancelRequest("sync") drops every queued sync request at once.
        stringRequest.setTag("sync");
        // When offline, the callback fires at once on the calling thread and no request is queued.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(stringRequest);
        } else {
            mVolleyCallback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    // Cancels all queued requests with the given tag
    public void cancelRequest(String keyName) {
        // Re-fetches the shared MainSource before cancelling, so the static reference is set even
        // if this runs before any other call.
        AppController.mainSource = MainSource.getInstance(mActivity);
        VolleySingleton.getInstance(mActivity).getRequestQueue().cancelAll(keyName);

    }

    public void doValidateLicence(final String siteUrl, final String licence_key, final VolleyCallback mVolleyCallback) {
        // The key is stored before validation, so it stays saved even if the server rejects it or
        // the request fails.
        mPrefs.setLicenseKey(licence_key);
        String API_URL = "https://licence-gateway.example/extension/appvalidation.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                API_URL, response -> {
            Log.v("R-doValidateLicence", response);
            // The empty Params only satisfies validateResponse. It carries nothing about this
            // request.
            if (validateResponse(new Params(), response, mVolleyCallback)) {
                mVolleyCallback.onSuccess(response);
            }
        }, error -> {
            Log.v("R-doValidateLicenceERRO", error.toString());
            // Errors go straight to onFailure, without the session handling the CRM calls use.
            mVolleyCallback.onFailure(error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("dom", siteUrl);
                params.put("key", licence_key);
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
     * Basic auth is added only when both the user name and the password are non-null.
     * Base64.DEFAULT ends its output with a newline, which trim removes so the header value has no
     * line break.
     */
    private HashMap<String, String> getApiHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        if (AppController.mainSource.getUserPreferences().getUserNameForApiAuthentication() != null && AppController.mainSource.getUserPreferences().getPasswordForApiAuthentication() != null) {
            headers.put("Authorization", "Basic " + Base64.encodeToString((AppController.mainSource.getUserPreferences().getUserNameForApiAuthentication() + ":" +
                    AppController.mainSource.getUserPreferences().getPasswordForApiAuthentication()).getBytes(), Base64.DEFAULT).trim());
        }
        // Version 7 authenticates with the session as an oauth-token header and expects JSON
        // request bodies.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            headers.put("oauth-token", AppController.mainSource.getUserPreferences().getSession());
            headers.put("Content-Type", "application/json");
        }
        return headers;
    }


    // Fetches the data of the modules listed in the given params

    public void getModuleData(final Params apiParam, final VolleyCallback mVolleyCallback) {
        final ArrayList<String> moduleNames = apiParam.getModuleList();
        final ArrayList<SyncLayoutModel> modules_list = apiParam.getSyncLayoutList();
        // This adds to the caller's own list, and the same list is later passed to the parser. The
        // two extra modules are therefore fetched and parsed like the requested ones.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            moduleNames.add("Teams");
            moduleNames.add("TaxRates");
        }
        // Version 4 posts to the base endpoint. Version 7 switches to GET, so its parameters must
        // go into the URL, because Volley only sends getParams in a POST or PUT body.
        int method = Request.Method.POST;
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < moduleNames.size(); i++)
                params.put("modules[" + i + "]", moduleNames.get(i));
            params.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
            params.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());
            params.put("views", "");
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
                AppController.mainSource.getVolleyParser().parseModuleDataResponse(moduleNames, response, modules_list, mVolleyCallback);
            }
        }, error -> {
            // Unlike the other CRM calls, errors here skip handleFailureIfAny and go straight to
            // onFailure.
            mVolleyCallback.onFailure(error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = getApiHeaders();
                return hashMap;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // For version 7 the request is a GET, and the empty map is ignored.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject obj = new JSONObject();
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < moduleNames.size(); i++) {
                        list.put(moduleNames.get(i));
                    }
                    JSONObject odj = new JSONObject();
                    try {
                        // obj is filled but never sent. Only odj goes into rest_data.
                        obj.put("module", list);

                        odj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        odj.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        odj.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());
                        odj.put("modules", list);
                        odj.put("views", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", ApiName.GET_MODULE_DATA);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", odj.toString());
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

        // The callback receives the raw response on success. No parser runs here.
        final ArrayList<SyncLayoutModel> modules_list = apiParams.getSyncLayoutList();
        int method = Request.Method.POST;
        // This object maps each module name to its last sync date and is sent only in the version
        // 4 body. In org.json, put with a null value removes the key, so modules with no date are
        // left out.
        JSONObject modules = new JSONObject();
        for (int i = 0; i < modules_list.size(); i++) {
            try {
                SyncLayoutModel model = modules_list.get(i);
                // If two entries share a module name, the later date replaces the earlier one.
                modules.put(model.getModuleName(), model.getLastSyncDate());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            method = Request.Method.GET;
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < modules_list.size(); i++) {
                SyncLayoutModel model = modules_list.get(i);
                // Version 7 leaves out modules with a null or empty last sync date, so the server
                // gets no entry for them. For example, key sync_layout_details[Leads] appears only
                // when Leads has a date.
                if (model.getLastSyncDate() != null && !model.getLastSyncDate().equals(""))
                    params.put("sync_layout_details[" + model.getModuleName() + "]", model.getLastSyncDate());
            }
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
                mVolleyCallback.onSuccess(response);
            }
        }, error -> {
            Log.v("R-Sync STATUS-ERROR", error.toString());
            handleFailureIfAny(getMethod("getLayoutSyncStatus"), error, apiParams, mVolleyCallback);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = getApiHeaders();
                return hashMap;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // For version 7 the request is a GET with its parameters in the URL, so this map
                // stays empty.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject odj = new JSONObject();
                    try {
                        odj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        odj.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        odj.put("language", AppController.mainSource.getUserPreferences().getLanguageCode());
                        odj.put("sync_layout_details", modules);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", ApiName.GET_LAYOUT_SYNC_DATE_STATUS);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", odj.toString());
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
     * Sends a visit check-in. Version 7 uses PUT to update an existing visit and POST for a new
     * one, decided by isAddNew. Version 4 always posts form fields.
     */
    public void doCheckIn(final Params apiParams, final VolleyCallback mVolleyCallback) {

        String API_URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int method = Request.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            API_URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.SET_VISIT_ENTRY;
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
                HashMap<String, String> hashMap = getApiHeaders();
                return hashMap;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject odj = new JSONObject();
                    try {
                        odj.put("session", AppController.mainSource.getUserPreferences().getSession());
                        odj.put("visitor_details", new JSONObject(apiParams.getSelectedRecordMap()));
                        odj.put("filename", "");
                        odj.put("fileContent", "");
                        // A missing parent id or module is sent as an empty string, so the key is
                        // always present.
                        odj.put("customer_id", TextUtils.isEmpty(apiParams.getParentId()) ? "" : apiParams.getParentId());
                        odj.put("customer_type", TextUtils.isEmpty(apiParams.getParentModule()) ? "" : apiParams.getParentModule());
                        odj.put("camera_image", apiParams.getCameraFileName());
                        odj.put("camera_image_content", apiParams.getCameraFileContent());
                        JSONArray attachmentIds = new JSONArray();
                        if (apiParams.getAttachments() != null) {
                            for (int i = 0; i < apiParams.getAttachments().size(); i++) {
                                // Only attachments that already have a note id and did not come
                                // from a template are listed, each as an id and a file name.
                                if (!TextUtils.isEmpty(apiParams.getAttachments().get(i).getNoteId()) && !apiParams.getAttachments().get(i).isFromTemplate()) {
                                    JSONObject attachment = new JSONObject();
                                    attachment.put("id", apiParams.getAttachments().get(i).getNoteId());
                                    attachment.put("name", apiParams.getAttachments().get(i).getFileName());
                                    attachmentIds.put(attachment);
                                }
                            }
                        }
                        // The array is always sent, even when it is empty or there are no
                        // attachments.
                        odj.put("attachment_data", attachmentIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("method", ApiName.SET_VISIT_ENTRY);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data", odj.toString());
                    apiParams.setRequestParameters(new JSONObject(params).toString());
                }
                Log.d("R-doCheckIn", params.toString());
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    // In version 7 the selected record fields form the top level of the body, with
                    // the extra keys merged in. Version 4 nests them under visitor_details
                    // instead. Unlike version 4, this body carries no camera image fields.
                    JSONObject odj = new JSONObject(apiParams.getSelectedRecordMap());
                    try {
                        odj.put("filename", "");
                        odj.put("fileContent", "");
                        odj.put("customer_id", TextUtils.isEmpty(apiParams.getParentId()) ? "" : apiParams.getParentId());
                        odj.put("customer_type", TextUtils.isEmpty(apiParams.getParentModule()) ? "" : apiParams.getParentModule());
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
                        odj.put("attachment_data", attachmentIds);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiParams.setRequestParameters(odj.toString());
                    return odj.toString().getBytes();
                } else {
                    // For version 4, this sends the form fields from getParams.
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

}

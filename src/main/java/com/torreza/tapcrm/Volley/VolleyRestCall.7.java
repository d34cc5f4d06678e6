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
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and queues the CRM REST requests for attachments and email. Version 4 posts a form whose
 * "method" field names the remote call and whose "rest_data" field holds JSON with the session.
 * Version 7 appends the call name to the endpoint URL instead.
 */
public class VolleyRestCall {
    private Context mActivity;
    private UserPreferences mPrefs;

    /**
     * Uploads a file as a document revision and reports the new record id through onSuccess. The
     * request body exists only for CRM version 4. Any other version posts to the bare endpoint
     * with an empty form.
     */
    public void setDocumentAttachment(final Params apiParams, final VolleyCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, AppController.mainSource.getUserPreferences().getEndPointURL(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-SET_DOC_ATTACH_DATA", response);
                // The session check runs before any parsing, so an expired-session reply goes to
                // handleFailureIfAny and not to onSuccess or onFailure. The string given to
                // getMethod is this method's own name.
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("setDocumentAttachment"), response, apiParams, callback);
                } else {
                    if (response == null || response.equals("null")) {
                        callback.onFailure(response);
                    }
                    try {
                        JSONObject jsonResp = new JSONObject(response);
                        // A reply counts as success only when it is a JSON object with a non-null
                        // "id". Anything else is passed back whole to onFailure.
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
                // Transport errors share the same failure handler as expired sessions, under the
                // same method name.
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
                        // The file content goes into the JSON as whatever string getFileConent
                        // returns, with no further encoding here.
                        model.put("file", apiParams.getFileConent());

                        JSONObject jobject = new JSONObject();
                        jobject.put("session", AppController.mainSource.getUserPreferences().getSession());
                        jobject.put("note", model);

                        map.put("method", "set_document_revision");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", jobject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSON copy of the form is kept on apiParams, next to the request that
                    // produced it.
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
        // With no connection the request is never queued. Only onNetworkFailure fires, with the
        // localized "msg_no_network" text, and neither Volley listener runs.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(request);
        } else {
            String networkErrorMsg = Localizer.getInstance(mActivity).getString("msg_no_network");
            callback.onNetworkFailure(networkErrorMsg);
        }
    }

    /**
     * Fetches one page of emails filtered by type, status, attachment search and the current user.
     * Version 7 sends the filter as a GET query string. Version 4 posts the same fields inside
     * "filter_details".
     */
    public void getEmailList(final Params apiParams, final VolleyCallback callback) {
        String endPointURL = mPrefs.getEndPointURL();
        int method = Request.Method.POST;
        // CRM version 7 sends the filter as query parameters of a GET request
        if (mPrefs.getCrmVersion() == 7) {
            method = Request.Method.GET;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", apiParams.getEmailType());
            map.put("status", apiParams.getEmailStatus());
            map.put("assigned_user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());
            map.put("attachmentsSearch", apiParams.getAttachmentSearchType());
            // The empty fields are sent on purpose, so the server always gets the full set of
            // filter keys.
            map.put("data_parent_id_search", "");
            map.put("data_parent_name", "");
            map.put("from_addr", "");
            map.put("to_addrs", "");
            map.put("name", "");
            map.put("searchDateFrom", "");
            map.put("searchDateTo", "");
            map.put("order_by", apiParams.getSortBy().getFullOrderByString());
            // Offset and page size are sent as strings in both branches. For example, offset 20
            // with a limit of "20" asks for the third page.
            map.put("offset", String.valueOf(apiParams.getOffset()));
            map.put("max_result", AppController.mainSource.getUserPreferences().getPaginationLimit());
            // The call name is appended straight to the endpoint URL, so the endpoint must already
            // end where a path segment can follow.
            endPointURL = getUrl(mPrefs.getEndPointURL() + "mob_getEmailData", map);
        }
        StringRequest request = new StringRequest(method, endPointURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("R-getEmailList", response);
                if (isSessionExpired(response)) {
                    handleFailureIfAny(getMethod("getEmailList"), response, apiParams, callback);
                } else {
                    // validateResponse decides whether parsing goes ahead. When it returns false,
                    // it is expected to have already told the callback.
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

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (mPrefs.getCrmVersion() == 4) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    JSONObject rootObject = new JSONObject();
                    try {
                        // The session is read again at send time, not captured when getEmailList
                        // was called.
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

                        // The filter fields are nested under "filter_details", while the session
                        // stays at the top level of "rest_data".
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
     * Loads the current user's email templates. Version 7 passes user_id in a GET query. Version 4
     * posts session and user_id in "rest_data".
     */
    public void getEmailTemplates(final Params apiParams, final VolleyCallback callback) {
        int method = Request.Method.POST;
        String endPointURL = mPrefs.getEndPointURL();
        // This map serves only the version 7 query string. getParams below builds its own separate
        // map.
        HashMap<String, String> map = new HashMap<String, String>();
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
     * Loads the sender accounts the user can send from, using the same version split as
     * getEmailTemplates.
     */
    public void getEmailFromAddrs(final Params apiParams, final VolleyCallback callback) {
        int method = Request.Method.POST;
        String endPointURL = mPrefs.getEndPointURL();
        HashMap<String, String> map = new HashMap<String, String>();
        if (mPrefs.getCrmVersion() == 7) {
            method = Request.Method.GET;
            map.put("user_id", mPrefs.getUserId());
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
                // Only version 4 gets a form body. Version 7 already carries user_id in the GET
                // URL.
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
     * Loads the user's email signatures, with the same version split as the other lookups.
     */
    public void getEmailSignatures(final Params apiParams, final VolleyCallback callback) {
        int method = Request.Method.POST;
        String endPointURL = mPrefs.getEndPointURL();
        HashMap<String, String> map = new HashMap<String, String>();
        if (mPrefs.getCrmVersion() == 7) {
            method = Request.Method.GET;
            map.put("user_id", mPrefs.getUserId());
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
                // A version 7 GET returns the default parameters here, since its user_id is
                // already in the URL.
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
     * Sends an email, or saves it as a draft or a scheduled mail, using flags from apiParams. The
     * request is POST for every version. Version 4 sends a form through getParams, and version 7
     * sends raw JSON through getBody.
     */
    public void sendEmail(final Params apiParams, final VolleyCallback callback) {
        String endPointURL = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (mPrefs.getCrmVersion() == 7) {
            // Version 7 names the call in the URL path. Version 4 names it in the "method" form
            // field.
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
                        // Only attachments that have a note id and did not come from a template go
                        // into "attachment_data". Entries with an empty note id are left out of
                        // both arrays.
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
                        // "documents" is always sent as an empty string.
                        emailObject.put("documents", "");

                        JSONArray jarray1 = new JSONArray();
                        // The second pass collects template attachments into
                        // "templateAttachments". Each attachment with a note id lands in exactly
                        // one of the two arrays.
                        for (int i = 0; i < apiParams.getAttachments().size(); i++) {
                            if (!TextUtils.isEmpty(apiParams.getAttachments().get(i).getNoteId()) && apiParams.getAttachments().get(i).isFromTemplate()) {
                                JSONObject attachmentObj = new JSONObject();
                                attachmentObj.put("id", apiParams.getAttachments().get(i).getNoteId());
                                attachmentObj.put("name", apiParams.getAttachments().get(i).getFileName());
                                jarray1.put(attachmentObj);
                            }
                        }

                        emailObject.put("templateAttachments", jarray1);
                        // saveDraft and scheduleMail are sent as JSON booleans, not strings.
                        emailObject.put("saveDraft", apiParams.isSaveDraft());
                        emailObject.put("type", apiParams.getEmailType());
                        emailObject.put("status", apiParams.getEmailStatus());
                        emailObject.put("date_sent", apiParams.getDateSent());
                        emailObject.put("user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());
                        emailObject.put("scheduleMail", apiParams.isScheduleMail());

                        // The session sits beside "email_details" at the top level of "rest_data",
                        // not inside the email object.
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
                        // The attachment rules match the version 4 branch: non-template entries
                        // with a note id here, template entries in the next array.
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
                    // The stored copy is the bare email JSON, not a form map as in the version 4
                    // branch.
                    apiParams.setRequestParameters(emailObject.toString());
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    return emailObject.toString().getBytes();
                } else {
                    // Any version other than 7 falls back to Volley's body built from getParams.
                    // That body is empty unless the version is 4.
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
}

package com.torreza.tapcrm.Volley;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRestCall {

    /*
     * This class contains methods related to API calls and handling of
     * their responses.
     */

    private Context mActivity;
    /**
     * Shared by every instance, so one session regeneration throttles retries across all callers.
     * It holds the time in milliseconds when the last regeneration started, and 0 until the first
     * one.
     */
    private static long LAST_EXPIRED;
    private UserPreferences mPrefs;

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


        final HashMap<String, String> params = new HashMap<>();
        // Version 7 sends a JSON body to a URL that ends in the method name. Version 4 posts form
        // parameters to the bare endpoint, with the method named inside them.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            params.put("module_name", apiParams.getModuleName());
            params.put("id", apiParams.getModuleId());
            url = getUrl(AppController.mainSource.getUserPreferences()
                    .getEndPointURL() + "mob_getEntryQuote", null);

            Log.d("URL", url);

        }

        final VolleyCallback mCallBack = callback;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, response -> {

            Log.v("R-doGetLineItems", response);

            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doGetLineItems"), response,
                        apiParams, callback);
                return;
            }

            // Parsing runs only after validateResponse accepts the reply. Otherwise that method is
            // expected to notify the callback.
            if (validateResponse(apiParams, response, callback)) {
                AppController.mainSource.getVolleyParser().parseLineItemResponse(
                        response, callback);
            }

        }, error -> {
            Log.v("AK-doGetLineItems", error.toString());
            // Errors go through the same expiry handling as successful replies, since an expired
            // session may arrive as an HTTP error body.
            handleFailureIfAny(getMethod("doGetLineItems"), error, apiParams, mCallBack);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                return getApiHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {

                    // Uses the map filled when the request was built. The version check here runs
                    // when the request is sent.
                    JSONObject body = new JSONObject(params);
                    apiParams.setRequestParameters(body.toString());
                    return body.toString().getBytes();
                }
                // For other versions Volley encodes getParams() as the form body. getParams()
                // fills the map only for version 4.
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<>();
                // Version 4 wraps the call as method plus a JSON string in rest_data, with the
                // session token inside that JSON.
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

                    // Keeps a copy of what was sent on apiParams, so it can be attached to error
                    // reports.
                    apiParams.setRequestParameters(new JSONObject(params).toString());

                }
                Log.v("R-doGetLineItems", params.toString());

                return params;

            }
        };

        // Without connectivity the request is never queued, and the callback gets a localized
        // no-network message.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity)
                    .addToRequestQueue(stringRequest);
        } else {
            mCallBack.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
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
        // Version 7 appends the regenerate-session name to the endpoint. Version 4 names it in the
        // form parameters.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            url = AppController.mainSource.getUserPreferences()
                    .getEndPointURL() + ApiName.REGENERATE_SESSION;

            Log.d("URL", url);
        }

        // The stamp is set before the request is queued. Any expiry seen while regeneration is in
        // flight, or for 60 seconds after it, is ignored by handleFailureIfAny.
        LAST_EXPIRED = Calendar.getInstance().getTimeInMillis();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    Log.v("R-GET_OPP_CONFIG", response);
                    try {
                        String key = "id";

                        JSONObject jsonObject = new JSONObject(response);
                        // The session value is read from a different key per CRM version: "id" for
                        // version 4 and "access_token" for version 7. A missing or null key counts
                        // as failure.
                        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                            key = "access_token";
                        }
                        if (!jsonObject.isNull(key)) {
                            AppController.mainSource
                                    .getUserPreferences().setSession(jsonObject.getString(key));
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
            callback.onFailure(error);

        }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Version 4 authenticates with user_auth nested inside rest_data. Version 7 sends
                // username and password as top-level JSON fields in getBody.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    JSONObject restData = new JSONObject();
                    try {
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
        boolean status = false;

        // Defaults to "{}". Null, blank or body-less input then parses to an empty object and
        // yields false instead of throwing.
        String data = new JSONObject().toString();
        if (response != null && !response.toString().trim().isEmpty()) {

            if (response instanceof VolleyError) {
                VolleyError volleyError = (VolleyError) response;
                if (volleyError.networkResponse != null)
                    data = new String(volleyError.networkResponse.data);
            } else
                data = response.toString();
        }

        try {
            JSONObject object = new JSONObject(data);
            // Version 4 signals expiry with error number "11". Other versions use the
            // "invalid_grant" error. Anything unparseable is treated as not expired.
            if (MainSource.getInstance(mActivity).getUserPreferences().getCrmVersion() == 4) {
                String number = ((!object.isNull("number")) ? object.getString("number") : "");
                status = (number.equals("11"));
            } else {
                String error = ((!object.isNull("error")) ? object.getString("error") : "");
                status = (error.equals("invalid_grant"));
            }
        } catch (JSONException ignore) {
        }

        return status;
    }

    // Regenerates an expired session and retries the call; does nothing within 60 seconds of the last regeneration.
    private void handleFailureIfAny(final java.lang.reflect.Method method,
                                    final Object response, final Params params, final VolleyCallback callback) {

        // Stops a retry storm. Within 60 seconds of the last regeneration, nothing is done and the
        // callback is not called at all. For example, 45,000 ms since LAST_EXPIRED becomes diff
        // 45, which is under 60, so this returns.
        if (LAST_EXPIRED > 0) {
            long diff = Calendar.getInstance().getTimeInMillis() - LAST_EXPIRED;
            diff = diff / 1000;
            if (diff < 60) return;
        }

        // Only an expired-session reply leads to regeneration. Any other failure goes straight to
        // the callback.
        if (isSessionExpired(response))
            doRegenerateSession(new VolleyCallback() {
                @Override
                public void onSuccess(Object result) {

                    try {
                        // Reruns the same public method by reflection, with the same params and
                        // callback, once the new session is stored. getMethod only resolves
                        // methods taking (Params, VolleyCallback), so the name passed in must
                        // match such a method exactly.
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

                    // The failure is reported with the original expired-session response, not the
                    // regeneration error.
                    callback.onFailure(response);
                }

                @Override
                public void onNetworkFailure(String msg) {

                }
            });
        else {
            // A network-level error is wrapped with the endpoint URL and request params. This lets
            // the caller report what was sent.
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

    private java.lang.reflect.Method getMethod(String name) {
        try {
            return VolleyRestCall.class.getMethod(name, Params.class, VolleyCallback.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the compare. The appended separator keeps a
     * sibling like ".../Notes2/x" from passing as inside ".../Notes".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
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

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppController.mainSource.getUserPreferences().getEndPointURL(), response -> {

            Log.v("R-GET_NOTE_DATA", response);
            // An expired session is checked before any directory work, so a retry starts from a
            // fresh call.
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("getNoteAttachment"), response, apiParams, callback);
                return;
            }

            String filePath = LocalFileUtils.getAppDirectory(mActivity);
            String appName = AppController.getInstance().getString(R.string.app_name);

            File mFile = new File(filePath + "/" + appName + "/Notes");
            // mkdir creates only the last level, so the app directory and the app-name folder must
            // already exist for this to succeed.
            if (!mFile.exists()) {
                mFile.mkdir();
            }

            if (validateResponse(apiParams, response, callback)) {
                if (!response.trim().isEmpty()) {
                    try {
                        JSONObject objResponse = new JSONObject(response);

                        JSONObject objDocument = objResponse
                                .getJSONObject("note_attachment");
                        String fileName = objDocument.getString("filename");

                        if (fileName == null || fileName.equals("")) {
                            callback.onFailure(response);
                            return;
                        }
                        String fileData = objDocument.getString("file");

                        // An empty "file" value still counts as success. The raw response is
                        // passed to onSuccess instead of a local path.
                        if (fileData != null && !fileData.isEmpty()) {
                            byte[] bytes = Base64.decode(fileData.getBytes(),
                                    Base64.DEFAULT);

                            File file = new File(
                                    filePath + "/" + appName + "/Notes/" + fileName);
                            // The filename comes from the server response, so the resolved target
                            // is checked before any bytes are written. A name like "../x" resolves
                            // outside Notes and is refused.
                            if (!isInsideDirectory(mFile, file)) {
                                callback.onFailure(response);
                                return;
                            }
                            FileOutputStream outputStream = new FileOutputStream(file);
                            outputStream.write(bytes);
                            outputStream.close();

                            // On success the callback receives the absolute path of the written
                            // file.
                            callback.onSuccess(filePath + "/" + appName + "/Notes/" + fileName);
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
                        // Mob_Media records must name their module explicitly. Tour expenses and
                        // media both use the upload-proof method instead of get_note_attachment.
                        if (apiParams.getModuleName().equals("Mob_Media"))
                            restData.put("module_name", "Mob_Media");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String method = "get_note_attachment";
                    if (apiParams.getModuleName().equalsIgnoreCase("oepl_Tour_Expenses") ||
                            apiParams.getModuleName().equalsIgnoreCase("Mob_Media"))
                        method = "mob_getUploadProof";
                    params.put("method", method);
                    params.put("input_type", "JSON");
                    params.put("response_type", "JSON");
                    params.put("rest_data",
                            restData.toString());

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

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppController.mainSource.getUserPreferences().getEndPointURL(), response -> {

            Log.v("R-GET_DOC_ATTACH_DATA", response);
            // Same expiry check as for note attachments, done before creating the Documents
            // directory.
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("getDocumentAttachment"), response, apiParams, callback);
                return;
            }

            String filePath = LocalFileUtils.getAppDirectory(mActivity);
            String appName = AppController.getInstance().getString(R.string.app_name);

            File mFile = new File(filePath + "/" + appName + "/Documents");
            if (!mFile.exists()) {
                mFile.mkdir();
            }

            if (validateResponse(apiParams, response, callback)) {
                if (!response.trim().isEmpty()) {
                    try {
                        JSONObject objResponse = new JSONObject(response);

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
                            // Same containment check as for notes. The server-supplied filename
                            // must resolve under the Documents directory before writing.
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

        String method = "";
        // Version 4 matches "Documents" ignoring case and uses method names without a slash. Other
        // versions match case exactly and append a slash-prefixed path to the URL.
        if (mPrefs.getCrmVersion() == 4) {
            method += (apiParams.getModuleName().equalsIgnoreCase("Documents")) ? "set_document_revision"
                    : "set_note_attachment";
        } else {
            method += (apiParams.getModuleName().equals("Documents")) ? "/mob_set_document_revision"
                    : "/mob_setNoteAttachment";
        }
        final String path = method;

        String url = AppController.mainSource.getUserPreferences().getEndPointURL();
        // Only version 7 puts the method in the URL. Version 4 passes path as the "method" form
        // parameter.
        if (mPrefs.getCrmVersion() == 7)
            url += path;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    Log.v("R-setAttachment", response);
                    if (isSessionExpired(response)) {
                        handleFailureIfAny(getMethod("setAttachment"), response, apiParams, callback);
                        return;
                    }

                    if (response == null || response.equals("null")
                    ) {
                        callback.onFailure(response);
                    }

                    try {

                        JSONObject objResponse = new JSONObject(response);

                        // A reply without an id is reported as a failure.
                        if (objResponse.isNull("id"))
                            callback.onFailure(response);

                        callback.onSuccess(objResponse.getString("id"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            Log.e("R-setAttachment", error.toString());
            handleFailureIfAny(getMethod("setAttachment"), error, apiParams, callback);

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

                        // The same path computed above is used, so documents go to
                        // set_document_revision and everything else goes to set_note_attachment.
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
                // Version 7 sends only the note object, with no session field in the body.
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

        // This always uses set_note_attachment, unlike setAttachment, which picks the document
        // method for the Documents module.
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                AppController.mainSource.getUserPreferences().getEndPointURL(), response -> {

            Log.v("R-SET_NOTE_ATTACHMENT", response);
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("setNoteAttachment"), response, apiParams, callback);
                return;
            }

            if (response == null || response.equals("null")
            ) {
                callback.onFailure(response);
            }

            try {

                JSONObject objResponse = new JSONObject(response);
                if (objResponse.isNull("id"))
                    callback.onFailure(response);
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

}

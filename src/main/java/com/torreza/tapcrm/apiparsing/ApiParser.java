/*
 * Runs CRM REST calls as background HttpHelper tasks and turns each reply into a success or
 * failure callback on the caller's InterfaceApiResponse. getInstance keeps one shared parser and
 * refreshes the static context, preferences, database adapter, request builder and response parser
 * on every call. Each request method builds its parameters, headers and URL, checks the raw reply
 * in doInBackground and reports the outcome in onPostExecute. When the shared
 * Constants.CALL_STATUS flag is false or a reply is judged a failure, every method except the
 * demo-details call resets the flag. On an expired session these methods renew the session and
 * repeat the same call with the same arguments.
 */
package com.torreza.tapcrm.apiparsing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiParser {
    static UserPreferences preferences;
    static DbAdapter dbAdapter;
    public static int relation_offset;
    private static DataParser responseParser;
    private static Context context;
    private static DataSet dataSet;
    private static ApiParser parser;
    /**
     * Holds only the latest onPerformApiCall task, which is the one stopReq cancels; the other
     * request methods keep their tasks in locals that stopReq cannot reach.
     */
    private HttpHelper httpHelper;

    private ApiParser() {
    }

    /**
     * The context is replaced even when the instance already exists, so later requests use the
     * context of the most recent caller.
     */
    public static ApiParser getInstance(Context context) {
        ApiParser.context = context;
        if (parser == null) {
            parser = new ApiParser();
        }
        preferences = UserPreferences.getInstance();
        dbAdapter = AppController.mainSource.getDbAdapter();
        dataSet = DataSet.getInstance(context);
        responseParser = DataParser.getInstance(context);
        return parser;
    }

    @SuppressLint("StaticFieldLeak")
    public void onPerformApiCall(final String apiCallFor, final String reqestType, final int
            restPos, final Params param, final InterfaceApiResponse mApiResponse) {
        // restPos selects, through DataSet, the parameters, the URL and the headers. The
        // parameters are also stored on param as JSON so that a failure report can carry them.
        final Map<String, String> params = DataSet.getDataSet(restPos, param);
        param.setRequestParameters(new JSONObject(params).toString());
        final String url = DataSet.getApiCallUrl(restPos, param);
        Map<String, String> headerData = new HashMap<>();

        httpHelper = new HttpHelper(context, reqestType, preferences.getCrmVersion()) {
            // Each request keeps its own flag, so overlapping calls do not overwrite each other's
            // outcome before onPostExecute reads it.
            boolean isFailure = false;

            @Override
            protected Object doInBackground(Object[] objects) {
                Object result = super.doInBackground(objects);
                Log.d(apiCallFor, result.toString());

                try {
                    // When the shared flag is already false the raw reply is returned unchecked.
                    // onPostExecute reads the flag again and takes the failure path.
                    if (!Constants.CALL_STATUS) {
                        return result.toString();
                    }
                    if (!result.toString().trim().isEmpty()) {
                        // nextValue shows whether the reply is an object, an array or something
                        // else. A bare string or number, for example, falls to the last branch and
                        // counts as a failure.
                        Object jsonObj = new JSONTokener(result.toString()).nextValue();

                        if (jsonObj instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // These are the same keys isSessionExpired inspects, number for
                            // version 4 and error for other versions, so such a reply is sent on
                            // unparsed for the session check.
                            if (jsonObject.has("number") || jsonObject.has("error")) {
                                isFailure = true;
                                return result.toString();
                            }
                        } else if (jsonObj instanceof JSONArray) {
                            try {
                                new JSONArray(result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                isFailure = true;
                                return result.toString();
                            }
                        } else {
                            isFailure = true;
                            return result.toString();
                        }

                        Object responseData;
                        // CRM version 4 replies go to the V4 parser; any other version goes to the
                        // V7 parser.
                        if (preferences.getCrmVersion() == 4) {
                            responseData = responseParser.parseResponseDataV4(restPos, result.toString(), param);
                        } else {
                            responseData = responseParser.parseResponseDataV7(restPos, result.toString(), param);
                        }
                        // The parsers signal a rejected reply with the strings error or deleted.
                        // In that case the raw reply, not the parsed value, is what reaches
                        // onFailure.
                        if (responseData.toString().equals("error")
                                || responseData.toString().equals("deleted")) {
                            isFailure = true;
                            return result.toString();
                        }
                        isFailure = false;
                        return responseData;
                    }
                    // An empty or whitespace-only reply counts as a failure.
                    isFailure = true;
                    return result.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parsing exception returns the raw result and marks the request as failed.
                    isFailure = true;
                    return result;
                }
            }

            @Override
            protected void onPostExecute(final Object result) {
                try {
                    // Success needs three things: the shared flag still true, no failure mark on
                    // this request, and a non-empty result. Anything else takes the failure path.
                    if (Constants.CALL_STATUS && !isFailure && !result.toString().trim().isEmpty()) {
                        mApiResponse.onSuccess(result);
                    } else {
                        // Resetting the shared flag keeps this failure from carrying over to later
                        // requests that read it.
                        Constants.CALL_STATUS = true;
                        isFailure = false;
                        Log.d("Failure:", result.toString());
                        // Any reply other than an expired session becomes a ModelError with the
                        // URL, reply and parameters. An expired session is renewed and the whole
                        // call repeated. If the renewal fails, the original raw reply is passed to
                        // onFailure instead.
                        if (!isSessionExpired(result.toString())) {
                            ModelError modelError = new ModelError();
                            modelError.setUrl(url);
                            modelError.setResponse(result.toString());
                            modelError.setParams(param);
                            modelError.setRequestStatus(GlobalVariable.RESPONSE_STATUS);
                            mApiResponse.onFailure(modelError);
                        } else {
                            AppController.mainSource.getVolleyRestCall().
                                    doRegenerateSession(new VolleyCallback() {
                                        @Override
                                        public void onSuccess(Object result1) {
                                            onPerformApiCall(apiCallFor, reqestType, restPos,
                                                    param, mApiResponse);
                                        }

                                        @Override
                                        public void onFailure(Object result1) {
                                            mApiResponse.onFailure(result);
                                        }

                                        @Override
                                        public void onNetworkFailure(String message) {
                                            mApiResponse.onFailure(result);
                                        }
                                    });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(result);
            }
        };
        httpHelper.execute(params, url, DataSet.getHeaderDataSet(restPos, param));
    }

    /**
     * Asks the latest onPerformApiCall task to cancel without interrupting it if it is already
     * running; with no such task yet, nothing happens.
     */
    public void stopReq() {
        if (httpHelper != null)
            httpHelper.cancel(false);
    }

    /**
     * Version 4 marks an expired session with number 11, other versions with error invalid_grant.
     * For example {"number":"11"} on version 4 gives true. A missing or null key becomes an empty
     * string, and a reply that is not a JSON object gives false, so it is handled as an ordinary
     * failure.
     */
    private boolean isSessionExpired(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (preferences.getCrmVersion() == 4) {
                String errorString = jsonObject.isNull("number") ? "" : jsonObject.getString("number");
                return errorString.equals("11") ? true : false;
            } else {
                String errorString = jsonObject.isNull("error") ? "" : jsonObject.getString("error");
                return errorString.equals("invalid_grant") ? true : false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches demo login details with a GET to a fixed address. A reply that parses as a JSON
     * object is passed on as a string; anything else gives onFailure with the string error. Unlike
     * the other calls it neither reads the shared flag nor renews the session.
     */
    public void getDemoLoginDetailsApiCall(final InterfaceApiResponse mApiResponse) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> headerData = new HashMap<>();
        Params param = new Params();
        HttpHelper httpHelper = new HttpHelper(context, "GET", preferences.getCrmVersion()) {
            @Override
            protected Object doInBackground(Object[] objects) {
                Object result = super.doInBackground(objects);
                Log.d("Demo login details ", result.toString());
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                try {
                    new JSONObject(result.toString());
                    mApiResponse.onSuccess(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    mApiResponse.onFailure("error");
                    // On failure the early return skips super.onPostExecute.
                    return;
                }
                super.onPostExecute(result);
            }
        };
        param.setRequestParameters(new JSONObject(params).toString());
        String url = "https://www.vendor.example/extension/tapcrmdemodetails.php";
        httpHelper.execute(params, url, headerData);
    }

    /**
     * Uploads a file to the version 7 service as Base64 inside a note JSON object. Module
     * Documents selects the document-revision endpoint, and any other module the note-attachment
     * one.
     */
    public void setNoteAttachment(final HashMap<String, String> params, String filePath, final String module,
                                  final InterfaceApiResponse mApiResponse) {
        final Map<String, String> dataSet = new HashMap<>();
        Map<String, String> headerData = new HashMap<>();
        final Params apiParams = new Params();
        // The task is always built for version 7, whatever version the preferences hold.
        HttpHelper httpHelper = new HttpHelper(context, "POST", 7) {

            @Override
            protected Object doInBackground(Object[] objects) {
                Object result = super.doInBackground(objects);
                Log.d("SetNoteAttachment", result.toString());
                if (Constants.CALL_STATUS) {
                    if (result.toString().trim().isEmpty()) {
                    } else {
                    }
                } else {
                    return result.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                try {
                    // Only the shared flag decides success here; the reply body itself is not
                    // checked.
                    if (Constants.CALL_STATUS) {
                        mApiResponse.onSuccess(result.toString());
                    } else {
                        Constants.CALL_STATUS = true;
                        // On expiry the upload is repeated from the start, so the file is read and
                        // encoded again from filePath.
                        if (isSessionExpired(result.toString())) {
                            AppController.mainSource.getVolleyRestCall().
                                    doRegenerateSession(new VolleyCallback() {
                                        @Override
                                        public void onSuccess(Object result1) {
                                            setNoteAttachment(params, filePath, module, mApiResponse);
                                        }

                                        @Override
                                        public void onFailure(Object result1) {
                                            mApiResponse.onFailure(result.toString());
                                        }

                                        // A network failure during session renewal is reported
                                        // to the caller as a failure.
                                        @Override
                                        public void onNetworkFailure(String message) {
                                            mApiResponse.onFailure(result.toString());
                                        }
                                    });
                        } else {
                            ModelError modelError = new ModelError();
                            modelError.setUrl("");
                            modelError.setResponse(result.toString());
                            modelError.setParams(apiParams);
                            modelError.setRequestStatus(GlobalVariable.RESPONSE_STATUS);
                            mApiResponse.onFailure(modelError);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(result);
            }
        };
        String fileNm = params.get("filename");
        Log.d("File name is ", fileNm);
        File file = new File(filePath);
        // The whole file is read into one buffer sized by its length. A read error is only logged,
        // and the request still goes ahead.
        byte[] bytes = new byte[(int) file.length()];
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            bis.read(bytes, 0, bytes.length);
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The body has the shape {"note":{"id":…,"filename":…,"file":<Base64>}} and is sent as the
        // single params entry.
        JSONObject obj = new JSONObject();
        JSONObject subObj = new JSONObject();
        try {
            subObj.put("id", params.get("id"));
            subObj.put("filename", fileNm);
            subObj.put("file", Base64.encodeToString(bytes, Base64.DEFAULT));
            obj.put("note", subObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataSet.put("params", String.valueOf(obj));
        Log.d("params ", String.valueOf(obj));
        // The session token goes in the oauth-token header. paramInJson is true here for the JSON
        // wrapper, while getNoteAttachment sends false for its plain id parameter.
        headerData.put("paramInJson", "true");
        headerData.put("oauth-token", preferences.getSession());
        String url;
        if (module.equals("Documents")) {
            url = preferences.getUrlV7() + "/mob_set_document_revision";
        } else {
            url = preferences.getUrlV7() + "/mob_setNoteAttachment";
        }
        apiParams.setRequestParameters(new JSONObject(dataSet).toString());
        httpHelper.execute(dataSet, url, headerData);
    }

    /**
     * Downloads a note attachment or document revision and writes it to app name/module/filename
     * under the app directory. On success the saved file's absolute path is the result.
     */
    public void getNoteAttachment(final String noteId, final String module,
                                  final InterfaceApiResponse mApiResponse) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> headerData = new HashMap<>();
        final Params apiParams = new Params();
        HttpHelper httpHelper = new HttpHelper(context, "GET", 7) {
            // Set when parsing or writing fails, so that onPostExecute reports the raw reply as a
            // failure even though the shared flag is still true.
            boolean saveFailed = false;

            @Override
            protected Object doInBackground(Object[] objects) {
                Object result = super.doInBackground(objects);
                Log.d("GetNoteAttachment", result.toString());
                if (Constants.CALL_STATUS) {
                    if (result.toString().trim().isEmpty()) {
                    } else {
                        try {
                            String catPath = LocalFileUtils.getAppDirectory(ApiParser.context);
                            String app_name = AppController.getInstance().getString(R.string.app_name);
                            File categoryFile = new File(catPath + "/" + app_name + "/" + module);
                            if (!categoryFile.exists()) {
                                // mkdir creates only the module folder itself. If its parent is
                                // missing, the call fails without an error, the later write
                                // throws, and saveFailed is set.
                                categoryFile.mkdir();
                            }
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // Notes replies carry the file under note_attachment; replies for
                            // every other module carry it under document_revision.
                            JSONObject noteAttachment = jsonObject.getJSONObject(module.equals("Notes")?"note_attachment":"document_revision");
                            String filename = noteAttachment.getString("filename");
                            if (filename != null || !filename.equals("")) {
                                byte[] decode = Base64.decode(noteAttachment.getString("file").getBytes(), Base64.DEFAULT);
                                File file = new File(catPath + "/" + app_name + "/" + module + "/" + filename);
                                // Rejects any filename whose canonical path leaves the module
                                // folder, such as ../x. The IOException thrown here sets
                                // saveFailed.
                                if (!file.getCanonicalPath().startsWith(categoryFile.getCanonicalPath() + File.separator)) {
                                    throw new IOException("Invalid file name: " + filename);
                                }
                                FileOutputStream os = new FileOutputStream(file);
                                os.write(decode);
                                os.close();
                                return file.getAbsolutePath();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            saveFailed = true;
                        }
                    }
                } else {
                    return result.toString();
                }
                // If saving fails, the raw response is returned instead, and onPostExecute
                // reports it as a failure.
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                try {
                    // An empty reply is returned without being saved and without setting
                    // saveFailed, so it also reaches onSuccess, as an empty string.
                    if (Constants.CALL_STATUS && !saveFailed) {
                        mApiResponse.onSuccess(result.toString());
                    } else {
                        Constants.CALL_STATUS = true;
                        if (isSessionExpired(result.toString())) {
                            AppController.mainSource.getVolleyRestCall().
                                    doRegenerateSession(new VolleyCallback() {
                                        @Override
                                        public void onSuccess(Object result1) {
                                            getNoteAttachment(noteId, module, mApiResponse);
                                        }

                                        @Override
                                        public void onFailure(Object result1) {
                                            mApiResponse.onFailure(result.toString());
                                        }

                                        @Override
                                        public void onNetworkFailure(String message) {
                                            mApiResponse.onFailure(result.toString());
                                        }
                                    });
                        } else {
                            ModelError modelError = new ModelError();
                            modelError.setUrl("");
                            modelError.setResponse(result.toString());
                            modelError.setParams(apiParams);
                            modelError.setRequestStatus(GlobalVariable.RESPONSE_STATUS);
                            mApiResponse.onFailure(modelError);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(result);
            }
        };
        // The note or document id is the only parameter sent.
        params.put("id", noteId);
        headerData.put("paramInJson", "false");
        headerData.put("oauth-token", preferences.getSession());
        String url;
        if (module.equals("Documents")) {
            url = preferences.getUrlV7() + "/mob_get_document_revision?";
        } else {
            url = preferences.getUrlV7() + "/mob_getNoteAttachment?";
        }
        apiParams.setRequestParameters(new JSONObject(params).toString());
        httpHelper.execute(params, url, headerData);
    }

    /**
     * Posts a stage change to the version 4 base URL. Success needs the shared flag true and
     * isValidResponse to accept the reply. A rejected reply becomes a ModelError without any
     * session check.
     */
    public void updateOpportunitiesStage(final HashMap<String, String> params, final InterfaceApiResponse mApiResponse) {
        Map<String, String> dataSet = new HashMap<>();
        Map<String, String> headerData = new HashMap<>();
        final Params apiParams = new Params();
        apiParams.setRequestParameters(new JSONObject(params).toString());
        HttpHelper httpHelper = new HttpHelper(context, "POST", 4) {

            @Override
            protected Object doInBackground(Object[] objects) {
                Object result = super.doInBackground(objects);
                Log.d("UpdateOppStage", result.toString());
                if (Constants.CALL_STATUS) {
                    if (result.toString().trim().isEmpty()) {
                    } else {
                    }
                } else {
                    return result.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                try {
                    if (Constants.CALL_STATUS) {
                        if (isValidResponse(result)) {
                            mApiResponse.onSuccess(result.toString());
                        } else {
                            ModelError modelError = new ModelError();
                            modelError.setUrl(preferences.getUrl());
                            modelError.setResponse(result.toString());
                            modelError.setParams(apiParams);
                            modelError.setRequestStatus(GlobalVariable.RESPONSE_STATUS);
                            mApiResponse.onFailure(modelError);
                        }

                    } else {
                        Constants.CALL_STATUS = true;
                        if (isSessionExpired(result.toString())) {
                            AppController.mainSource.getVolleyRestCall().
                                    doRegenerateSession(new VolleyCallback() {
                                        @Override
                                        public void onSuccess(Object result1) {
                                            updateOpportunitiesStage(params, mApiResponse);
                                        }

                                        @Override
                                        public void onFailure(Object result1) {
                                            mApiResponse.onFailure(result.toString());
                                        }

                                        @Override
                                        public void onNetworkFailure(String message) {
                                            mApiResponse.onFailure(result.toString());
                                        }
                                    });
                        } else {
                            ModelError modelError = new ModelError();
                            modelError.setUrl(preferences.getUrl());
                            modelError.setResponse(result.toString());
                            modelError.setParams(apiParams);
                            modelError.setRequestStatus(GlobalVariable.RESPONSE_STATUS);
                            mApiResponse.onFailure(modelError);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(result);
            }
        };
        String url = preferences.getUrl();
        // The caller's params are sent as the request data, and the empty dataSet map takes the
        // headers' place.
        httpHelper.execute(params, url, dataSet);
    }

    /**
     * Only a String result is checked, and it must parse as a JSON object, so "[1]" gives false.
     * Any result that is not a String passes unchecked.
     */
    public boolean isValidResponse(Object result) {
        if (result instanceof String) {
            try {
                new JSONObject((String) result);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * onSuccess may throw JSONException, which the request methods catch and log. onFailure
     * receives a ModelError, the raw reply, or, from the demo call, the string error, depending on
     * the path taken.
     */
    public interface InterfaceApiResponse {
        public void onSuccess(Object result) throws JSONException;

        void onFailure(Object result);
    }
}

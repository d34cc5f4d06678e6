package com.torreza.tapcrm.Volley;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps each CRM call in a Volley StringRequest whose shape depends on getCrmVersion(). Version 7
 * sends REST-style requests with the method name in the URL. Version 4 posts form fields "method",
 * "input_type", "response_type" and "rest_data" to the bare endpoint. Any other version gets no
 * parameters and no custom body.
 */
public class VolleyRestCall {

    /**
     * Used as the context for the connectivity check, the queue singleton and the localizer.
     * Nothing shown assigns it, so those calls get whatever value it holds.
     */
    private Context mActivity;
    
    public void doGetProjectDetails(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int requestMethod = StringRequest.Method.POST;
        // For version 7 the arguments become query-string parameters on a GET. A copy is kept
        // through setRequestParameters so that failure handling can see what was sent. Volley does
        // not use getParams for a GET body.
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

            // Checked before validateResponse. An expired-session reply goes to handleFailureIfAny
            // with this method's name, and neither the parser nor the callback success path runs.
            if (isSessionExpired(response)) {
                handleFailureIfAny(getMethod("doGetProjectDetails"), response, apiParams, callback);
                return;
            }

            // validateResponse decides whether the parser runs. Its false branch is handled inside
            // it, with the callback passed in.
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
                // Volley calls getParams lazily when it builds the body, so the session is read at
                // send time, not when the request is created. setRequestParameters is also
                // refreshed only at that point.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                    JSONObject jsonData = new JSONObject();
                    JSONObject data = new JSONObject();

                    try {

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

        // The connectivity check comes before queueing. When offline, the request is built but
        // never sent, and the callback gets the localized "msg_no_network" message at once, on the
        // calling thread.
        if (Utils.isInternetAvailable(mActivity)) {
            VolleySingleton.getInstance(mActivity).addToRequestQueue(GetProjectDetailsRequest);
        } else {
           callback.onNetworkFailure(Localizer.getInstance(mActivity).getString("msg_no_network"));
        }
    }

    public void doSetProjectDetails(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int requestMethod = StringRequest.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.SET_PROJECT_DATA;
            // Version 7 creates with POST and updates with PUT on the same path. Version 4 always
            // POSTs, and the method name in the form fields decides what happens.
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
                // Overriding getBody means a version 7 request sends raw JSON instead of form
                // encoding, so getParams is never read for the body in that case. getParams
                // returns an empty map for version 7 anyway.
                if(AppController.mainSource.getUserPreferences().getCrmVersion()==7){
                    // The filter JSON from apiParams is sent unchanged as the body. It is the same
                    // object that version 4 nests under "project_details".
                    JSONObject data = apiParams.getFilterParams();
                    apiParams.setRequestParameters(data.toString());
                    // String.getBytes() uses the platform default charset here, and no content
                    // type is overridden, so the server must accept Volley's default body content
                    // type with JSON bytes.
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

    public void doUploadImage(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();

        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            // This path starts with "/", but the other version 7 paths here ("mob_TopSales",
            // "mob_OpportunityPipelineChart") do not. Whether the result is a well-formed URL
            // depends on how the stored endpoint ends.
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
                        jsonData.put("fieldName", apiParams.getRelateFiledName());
                        jsonData.put("fileName", apiParams.getFileName());
                        // The file content goes inline in the JSON string, so the whole payload
                        // sits in memory and in the logged params.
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
                // A JSONException leaves only the fields put before it, and that partial object is
                // still sent.
                if(AppController.mainSource.getUserPreferences().getCrmVersion()==7){
                    JSONObject data = new JSONObject();
                    try {
                        data.put("recordId", apiParams.getRecordId());
                        data.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        data.put("fieldName", apiParams.getRelateFiledName());
                        data.put("fileName", apiParams.getFileName());
                        data.put("fileContent", apiParams.getFileConent());

                        // Only the version 7 body carries moduleName. The version 4 payload has no
                        // module field.
                        data.put("moduleName", apiParams.getModuleName());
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

    public void doGetProjectTasks(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        int requestMethod = StringRequest.Method.POST;
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            requestMethod = StringRequest.Method.GET;
            // The map is a raw type so the pagination limit can be stored without conversion.
            // getUrl receives it as is.
            HashMap params = new HashMap<>();
            params.put("module_name", apiParams.getModuleName());
            params.put("project_id", apiParams.getRecordId());
            // The offset is sent as a string. max_num comes straight from the stored pagination
            // limit. Version 4 names the same limit "max_results".
            params.put("offset", String.valueOf(apiParams.getOffset()));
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
                        // An empty projecttask_fields array is always sent for version 4. Field
                        // selection is left to the server.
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

    public void doGetHistoryData(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        // History stays a POST for version 7. Dates, module and paging go in the JSON body instead
        // of the query string.
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + ApiName.GET_HISTORY_DATA;
            Log.d("URL", URL);
        }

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
                // The bytes are returned from inside the try, so a completed build always sends
                // every field. The fallback after the catch sends whatever fields were put before
                // the exception. Unlike the other bodies, this path never calls
                // setRequestParameters.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        params.put("start_date", apiParams.getStartDate());
                        params.put("end_date", apiParams.getEndDate());
                        params.put("moduleName", apiParams.getModuleName());
                        params.put("offset", String.valueOf(apiParams.getOffset()));
                        params.put("max_results", AppController.mainSource.getUserPreferences().getPaginationLimit());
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

    public void getTopSalesData(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            // Appended directly to the endpoint with no separator.
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_TopSales";
            Log.d("URL", URL);
        }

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
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("user_id", AppController.mainSource.getUserPreferences().getUserId());
                        params.put("start_date", apiParams.getStartDate());
                        params.put("end_date", apiParams.getEndDate());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The body is recorded even if building it threw, so the stored parameters
                    // always match the bytes sent.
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

    public void getOpportunityPipelineChartData(final Params apiParams, final VolleyCallback callback) {
        String URL = AppController.mainSource.getUserPreferences().getEndPointURL();
        if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
            URL = AppController.mainSource.getUserPreferences().getEndPointURL() + "mob_OpportunityPipelineChart";
            Log.d("URL", URL);
        }

        final StringRequest OppPipelineDataRequest = new StringRequest(StringRequest.Method.POST, URL, response -> {
            Log.v("R-getOppPipelineData", response);

            if (isSessionExpired(response)) {
                // The name passed here differs from the one in the error path,
                // "getOppPipelineData". Neither matches this method's own name, so any lookup
                // keyed on it sees different names on the two paths.
                handleFailureIfAny(getMethod("getOpportunityPipelineData"), response, apiParams, callback);
                return;
            }

            if (validateResponse(apiParams, response, callback)) {
                AppController.mainSource.getVolleyParser().parseOpportunityPipelineChartData(response, callback);
            }
        }, error -> {
            Log.e("R-getOppPipelineData", error.toString());
            handleFailureIfAny(getMethod("getOppPipelineData"), error, apiParams, callback);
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

}

package com.torreza.tapcrm.Volley;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Localizer;

/**
 * A failed call as reported to the user and, on request, to the server's error log: what was
 * sent, what came back, and a title and message worked out from those.
 */
public class ModelError {

    private String url;
    private Params params;
    private String response;
    private int requestStatus;
    private int httpCode;
    private VolleyError volleyError;
    private String title;
    private String message;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Params getParams() {
        return params == null ? new Params() : params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
        if (volleyError != null && volleyError.networkResponse != null) {
            httpCode = volleyError.networkResponse.statusCode;
            requestStatus = httpCode;
        }
    }

    /**
     * Short text: unreachable server for connection and timeout failures, else a bad response.
     */
    public String getTitle() {
        if (title != null)
            return title;
        Localizer localizer = Localizer.getInstance();
        if (volleyError instanceof NetworkError || volleyError instanceof TimeoutError)
            return localizer.getString("title_server_unreachable");
        return localizer.getString("msg_api_response_error");
    }

    /**
     * The server's own error text when the body carries one, else the message for the transport
     * failure, else the raw response.
     */
    public String getMessage() {
        if (this.message != null)
            return this.message;
        String message = VolleyErrorHelper.getServerMessage(response);
        if (message != null)
            return message;
        if (volleyError != null)
            return VolleyErrorHelper.getMessage(volleyError);
        if (response != null && !response.trim().isEmpty())
            return response;
        return Localizer.getInstance().getString("msg_something_went_wrong");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

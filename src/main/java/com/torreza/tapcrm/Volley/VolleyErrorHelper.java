package com.torreza.tapcrm.Volley;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

/**
 * Turns the failure handed to a callback (VolleyError, ModelError or a raw response) into the
 * message shown to the user.
 */
public class VolleyErrorHelper {

    /**
     * Shows the message for the failure in an alert on the activity and returns it.
     */
    public static String getMessage(Context context, Object error) {
        String message;
        if (error instanceof ModelError)
            message = ((ModelError) error).getMessage();
        else if (error instanceof VolleyError)
            message = getMessage((VolleyError) error);
        else {
            String text = error == null ? null : error.toString();
            message = getServerMessage(text);
            if (message == null)
                message = Localizer.getInstance().getString("msg_api_response_error");
        }
        if (context instanceof Activity && !((Activity) context).isFinishing())
            CustomAlertDialog.showAlertDialog((Activity) context, null, message);
        return message;
    }

    static String getMessage(VolleyError error) {
        Localizer localizer = Localizer.getInstance();
        if (error instanceof NoConnectionError)
            return localizer.getString("msg_no_network");
        if (error instanceof TimeoutError || error instanceof NetworkError)
            return localizer.getString("title_server_unreachable");
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            String serverMessage = getServerMessage(new String(response.data, StandardCharsets.UTF_8));
            if (serverMessage != null)
                return serverMessage;
        }
        if (error instanceof AuthFailureError)
            return localizer.getString("msg_session_exp");
        if (error instanceof ServerError || error instanceof ParseError || response != null)
            return localizer.getString("msg_api_response_error");
        return localizer.getString("msg_something_went_wrong");
    }

    /**
     * The error text of a server JSON body: "description" (v4), "error_message" (v7), "message"
     * or "msg"; null when there is none.
     */
    static String getServerMessage(String body) {
        if (body == null || body.trim().isEmpty())
            return null;
        try {
            Object json = new JSONTokener(body.trim()).nextValue();
            if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                for (String key : new String[]{"description", "error_message", "message", "msg"}) {
                    String value = object.optString(key);
                    if (!value.isEmpty())
                        return value;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

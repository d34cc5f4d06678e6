package com.torreza.tapcrm.apiparsing;

import android.content.Context;
import android.widget.Toast;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.resource.Utils;

/**
 * Shared call state, fixed third-party endpoints and the common ways of telling the user about a
 * result.
 */
public class Constants {

    /**
     * False while the transport of the last HttpHelper call failed; the ApiParser callbacks set it
     * back to true once they have reported the failure.
     */
    public static boolean CALL_STATUS = true;

    public static final String WEATHER_INFO_API_URL = "https://api.openweathermap.org/data/2.5/weather";
    public static final String WEATHER_INFO_API_KEY = "";

    public static void displayToast(Context context, String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A ModelError is offered for reporting to the server; anything else is shown as a message.
     */
    public static void handleFailure(Object error, Context context) {
        if (error instanceof ModelError) {
            ModelError modelError = (ModelError) error;
            Utils.reportError(context, modelError, modelError.getTitle(), modelError.getMessage());
        } else {
            VolleyErrorHelper.getMessage(context, error);
        }
    }
}

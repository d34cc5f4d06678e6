/*
 * Looks up display text by key in a JSON vocabulary. It prefers the vocabulary saved in user
 * preferences, then falls back to the bundled vocab.json asset, and finally to a title-cased form
 * of the key. One lazily created instance is shared. Both getInstance methods build it on
 * AppController's instance, which is the context used to read the asset.
 */
package com.torreza.tapcrm.resource;

import android.content.Context;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Localizer {

    private static Localizer localizer;
    private DbAdapter dbAdapter;
    private UserPreferences preferences;
    private Context context;

    private Localizer(Context context) {
        this.context = context;
        preferences = UserPreferences.getInstance();
    }

    /**
     * The context argument is not used. The result is the same instance the no-argument form
     * returns.
     */
    public static synchronized Localizer getInstance(Context context) {
        if (localizer == null) {
            localizer = new Localizer(AppController.getInstance());
        }
        return localizer;
    }

    public static synchronized Localizer getInstance() {
        if (localizer == null) {
            localizer = new Localizer(AppController.getInstance());
        }
        return localizer;
    }

    public String getString(String str) {
        JSONObject jsonObject;
        try {
            if (preferences.getLanguageVocab() == null) {
                jsonObject = getJsonFromAsset();
            } else {
                jsonObject = new JSONObject(preferences.getLanguageVocab());
            }
            // Literal backslash-n sequences in the vocabulary text become real line breaks.
            String message = jsonObject.getString(str).replace("\\n","\n");

            JSONArray keys = jsonObject.names();
            JSONArray values = new JSONArray();

            for (int x = 0; x < keys.length(); x++) {
                values.put(jsonObject.getString(keys.getString(x)));
            }
            JSONObject KEYVALUE = new JSONObject();
            KEYVALUE.put("keys", keys);
            KEYVALUE.put("msg", values);


            String finalString = message.trim().isEmpty() ? jsonObject
                    .getString(str).trim() : message.trim();
            return finalString;
        } catch (JSONException e) {
            // Reached when the key is missing or the stored vocabulary cannot be parsed. The asset
            // value is returned as is, without the line-break conversion or trimming. A key absent
            // there too becomes Utils.convertToTitleCase(str).
            try {
                JSONObject jsonObject1 = getJsonFromAsset();
                return jsonObject1.getString(str);
            } catch (JSONException e1) {
                return Utils.convertToTitleCase(str);
            }
        }
    }

    private JSONObject getJsonFromAsset() throws JSONException {
        return new JSONObject(Utils.loadAssetTextAsString(context, "vocab.json"));
    }
}

/*
 * Builds a flat JSON object as text: put appends "key":value, pairs, and toJsonString drops the
 * last comma and wraps the result in braces.
 */
package com.torreza.tapcrm.utility;

import android.util.Log;

public class JSONParams {
    private StringBuilder jsonParam;


    public JSONParams() {
        this.jsonParam = new StringBuilder();
    }

    public String toJsonString() {
        String json = "{" + jsonParam.deleteCharAt(jsonParam.toString().lastIndexOf(",")) + "}";
        Log.d("Params",json);
        return json;
    }

    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (value instanceof String) {
            // Only String values get quotes; other values are appended as text, so 3 stays 3.
            value = "\""+value+"\"";
        }
        this.jsonParam.append("\"").append(key).append("\"").append(":")
                .append(value).append(",");
    }
}

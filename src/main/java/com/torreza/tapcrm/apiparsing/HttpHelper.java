package com.torreza.tapcrm.apiparsing;

import android.content.Context;
import android.os.AsyncTask;

import com.torreza.tapcrm.resource.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP client behind ApiParser. execute(fields, url, headers) sends the fields and returns the
 * body text; a failed transport or an HTTP error status sets Constants.CALL_STATUS to false.
 * CRM version 4 takes every call as a REST form post (GET puts the fields in the query string);
 * version 7 uses the given verb. The header "paramInJson: true" sends the "params" field as a JSON
 * body instead of form fields; it is not sent itself.
 */
public class HttpHelper extends AsyncTask<Object, Void, Object> {

    private final String requestType;
    private final int crmVersion;

    public HttpHelper(Context context, String requestType, int crmVersion) {
        this.requestType = requestType;
        this.crmVersion = crmVersion;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... objects) {
        Map<String, String> fields = objects[0] == null ? new HashMap<>() : (Map<String, String>) objects[0];
        String url = (String) objects[1];
        Map<String, String> headers = new HashMap<>();
        if (objects.length > 2 && objects[2] != null)
            headers.putAll((Map<String, String>) objects[2]);
        boolean paramInJson = "true".equals(headers.remove("paramInJson"));
        String method = crmVersion == 7 ? requestType : ("GET".equals(requestType) ? "GET" : "POST");
        String body = null;
        String contentType = null;
        if (paramInJson) {
            body = fields.containsKey("params") ? fields.get("params") : "{}";
            contentType = "application/json";
        } else if (!fields.isEmpty()) {
            String query = encode(fields);
            if ("GET".equals(method)) {
                url += (url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?") + query;
            } else {
                body = query;
                contentType = "application/x-www-form-urlencoded";
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
            if (body != null && !"GET".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            GlobalVariable.RESPONSE_STATUS = code;
            if (code >= 400)
                Constants.CALL_STATUS = false;
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return in == null ? "" : read(in);
        } catch (IOException e) {
            e.printStackTrace();
            GlobalVariable.RESPONSE_STATUS = 0;
            Constants.CALL_STATUS = false;
            return "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static String encode(Map<String, String> fields) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (builder.length() > 0)
                    builder.append('&');
                builder.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}

package com.torreza.tapcrm.cardreaderapi;

import android.util.Base64;
import android.util.Xml;

import com.torreza.tapcrm.Database.UserPreferences;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP client of the business-card reader service at the processing URL the login gives:
 * processBusinessCard uploads the image, getTaskStatus polls the task, downloadResult fetches the
 * recognised card. Requests carry the application id and password as Basic auth; a 401 fails
 * with the message "unauthorized".
 */
public class Client {

    public String applicationId;
    public String password;
    public String serverUrl = UserPreferences.getInstance().getBussinessCardProcessingUrl();

    public Task processBusinessCard(String filePath, BusCardSettings settings) throws Exception {
        HttpURLConnection connection = open(serverUrl + "/processBusinessCard?" + settings.asUrlParams());
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try (InputStream in = new FileInputStream(filePath); OutputStream out = connection.getOutputStream()) {
            copy(in, out);
        }
        return readTask(connection);
    }

    public Task getTaskStatus(String taskId) throws Exception {
        return readTask(open(serverUrl + "/getTaskStatus?taskId=" + taskId));
    }

    public void downloadResult(Task task, OutputStream out) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.DownloadUrl).openConnection();
        check(connection);
        try (InputStream in = connection.getInputStream()) {
            copy(in, out);
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String credentials = applicationId + ":" + password;
        connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        return connection;
    }

    private static void check(HttpURLConnection connection) throws Exception {
        int code = connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED)
            throw new Exception("unauthorized");
        if (code >= 400)
            throw new Exception("HTTP " + code);
    }

    /**
     * Reads the first task element of the reply: its id, status and result URL.
     */
    private static Task readTask(HttpURLConnection connection) throws Exception {
        check(connection);
        Task task = new Task();
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("task")) {
                    task.Id = parser.getAttributeValue(null, "id");
                    String status = parser.getAttributeValue(null, "status");
                    try {
                        task.Status = Task.TaskStatus.valueOf(status);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        task.Status = Task.TaskStatus.Unknown;
                    }
                    task.DownloadUrl = parser.getAttributeValue(null, "resultUrl");
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            throw new Exception("invalid response", e);
        }
        return task;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
    }
}

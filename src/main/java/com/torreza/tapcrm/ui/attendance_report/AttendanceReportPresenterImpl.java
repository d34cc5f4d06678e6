/*
 * Turns an attendance filter into report requests for the server and hands the outcome to the
 * view. Both getReportData and exportReportData first run isValid, show the loading indicator,
 * build the same JSON payload from the filter and the stored session, pick the endpoint URL by the
 * stored CRM version, and enqueue the call. A successful fetch passes the report rows to
 * onDataLoaded. A successful export writes the returned CSV text to a file under the app directory
 * and passes its path to onExported. Failures hide loading and report the error, and a regenerated
 * session reruns the same request with the same filter.
 */
package com.torreza.tapcrm.ui.attendance_report;

import android.app.Activity;
import android.text.TextUtils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AttendanceReportPresenterImpl<V extends AttendanceReportView> extends BasePresenterImpl<V> implements
        AttendanceReportPresenter<V> {

    public AttendanceReportPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void getReportData(ModelAttendanceFilter filter) {
        // isValid has already shown a toast naming the problem, and showLoading has not run yet,
        // so returning here leaves nothing to undo.
        if (!isValid(filter)) {
            return;
        }

        getView().showLoading();

        JSONObject j = new JSONObject();
        try {
            // The session is read from preferences each time the payload is built, so rerunning
            // this method after a session regeneration sends the new one.
            j.put("session", getPreferences().getSession());
            j.put("user_id", filter.getUserId());
            j.put("start_date", DateTimeUtils.getGmtStartDate(filter.getDisplayStartDate()));
            // The end date is moved forward one day before going through the same conversion as
            // start_date, so choosing 10 to 10 March sends the converted values of 10 March and 11
            // March.
            j.put("end_date", DateTimeUtils.getGmtStartDate(DateUtils.addDays(filter.getDisplayEndDate(), 1)));
            j.put("timeInterval", filter.getTimeInterval());
            j.put("activityType", filter.getActivityType());
            j.put("destination_timezone", Utils.getCurrentTimeZoneOffset());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url;
        // Version 7 puts the method name on the URL path, and other versions post to the bare
        // endpoint; the method name is also passed as its own argument in both cases.
        if (getPreferences().getCrmVersion() == 7) {
            url = getPreferences().getEndPointURL().concat("mob_getAttendanceReport");
        } else {
            url = getPreferences().getEndPointURL();
        }

        getService().getAttendanceReport(url,
                "mob_getAttendanceReport",
                "JSON",
                "JSON",
                j.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelAttendanceReport>() {
                    @Override
                    public void onResponse(Response<ModelAttendanceReport> response) {
                        getView().hideLoading();
                        // With an empty body the loading indicator is hidden but the view gets no
                        // data call.
                        if (response.body() != null) {
                            getView().onDataLoaded(response.body().getReportData());
                        }
                    }

                    @Override
                    public void onFailure(ModelError error) {
                        getView().hideLoading();
                        Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        getReportData(filter);
                    }
                });
    }

    @Override
    public void exportReportData(ModelAttendanceFilter filter) {
        if (!isValid(filter)) {
            return;
        }

        getView().showLoading();

        // Same payload as getReportData, so a field change must be made in both places.
        JSONObject j = new JSONObject();
        try {
            j.put("session", getPreferences().getSession());
            j.put("user_id", filter.getUserId());
            j.put("start_date", DateTimeUtils.getGmtStartDate(filter.getDisplayStartDate()));
            j.put("end_date", DateTimeUtils.getGmtStartDate(DateUtils.addDays(filter.getDisplayEndDate(), 1)));
            j.put("timeInterval", filter.getTimeInterval());
            j.put("activityType", filter.getActivityType());
            j.put("destination_timezone", Utils.getCurrentTimeZoneOffset());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url;
        if (getPreferences().getCrmVersion() == 7) {
            url = getPreferences().getEndPointURL().concat("mob_exportAttendanceReportData");
        } else {
            url = getPreferences().getEndPointURL();
        }

        getService().exportAttendanceReport(url, "mob_exportAttendanceReportData",
                "JSON",
                "JSON",
                j.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelExportCsv>() {
                    @Override
                    public void onResponse(Response<ModelExportCsv> response) {
                        getView().hideLoading();
                        ModelExportCsv resp = response.body();
                        if (resp != null) {

                            String csvString=resp.getFileContent();
                            String name=resp.getFileName();


                            final String appDirectoryName = getActivity().getString(R.string.app_name);
                            // The target path is <app directory>/<app_name>/Csv/<name>.csv, and
                            // mkdir below creates only the Csv folder itself, not its parents.
                            final File imageRoot = new File(LocalFileUtils.getAppDirectory(getActivity()) + "/" +
                                    appDirectoryName);

                            File file = new File(imageRoot.getAbsolutePath() + "/Csv");
                            if (!file.exists()) {
                                file.mkdir();
                            }

                            final File csvDirectory = file;
                            // The file name comes from the server response, with .csv appended.
                            file = new File(file.getAbsolutePath() + "/" + name+".csv");

                            try {
                                // Canonical paths resolve segments such as ".." in the
                                // server-given name; a name that lands outside Csv ends the export
                                // with no file written and no onExported call.
                                if (!isInsideDirectory(file, csvDirectory)) {
                                    return;
                                }
                                BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                                bw.write(csvString);
                                bw.flush();
                                bw.close();
                                // onExported is reached only after the write and close succeed;
                                // any exception is printed and the view is told nothing more.
                                getView()
                                        .onExported(file.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ModelError error) {
                        getView().hideLoading();
                        Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        exportReportData(filter);
                    }
                });

    }

    private static boolean isInsideDirectory(File file, File directory) throws IOException {
        // The trailing separator stops a sibling folder from matching by prefix: with base
        // /x/Csv/, the path /x/Csv2/a.csv is rejected though it starts with /x/Csv.
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public boolean isValid(ModelAttendanceFilter filter) {
        boolean b = true;

        if (filter.getDisplayStartDate() == null) {
            getView().toast(getLocalizer().getString("msg_please_select_start_date"));
            return false;
        } else if (filter.getDisplayEndDate() == null) {
            getView().toast(getLocalizer().getString("msg_please_select_end_date"));
            return false;
        } else if (filter.getDisplayEndDate().before(filter.getDisplayStartDate())) {
            getView().toast(getLocalizer().getString("msg_end_date_greater_than_start_date"));
            return false;
        } else if (TextUtils.isEmpty(filter.getTimeInterval())) {
            getView().toast(getLocalizer().getString("msg_please_select_time_interval"));
            return false;
        } else if (TextUtils.isEmpty(filter.getUserName())) {
            getView().toast(getLocalizer().getString("msg_please_select_user"));
            return false;
        } else if (TextUtils.isEmpty(filter.getActivityType())) {
            getView().toast(getLocalizer().getString("msg_please_select_activity_type"));
            return false;
        }

        return b;
    }
}

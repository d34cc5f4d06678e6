/*
 * Loads the tasks of the project passed in the launching intent, page by page from the server, and
 * parses each response in one of two formats chosen by the stored CRM version. The fetched rows
 * build up in projectTaskList, which the view reads through getProjectTaskList, the PDF export
 * renders and a successful delete tells the view to drop by position. The offset and hasMoreData
 * fields carry paging state between fetches. The constructor must read the intent before any fetch
 * or export, because both use projectData.
 */
package com.torreza.tapcrm.ui.project_task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectTaskListPresenterImpl<V extends ProjectTaskListView> extends BasePresenterImpl<V> implements ProjectTaskListPresenter<V> {

    /**
     * Shared by fetch, view and PDF export; a refreshing fetch clears it when its response
     * arrives, and any other fetch appends to it.
     */
    private ArrayList<ModuleData> projectTaskList;
    private ModuleData projectData;
    /**
     * Keys read from each task's map to build the PDF columns; the list order is the column order,
     * and its size (7) is the column count.
     */
    private List<String> tableFields = Arrays.asList("percent_complete", "name", "duration", "date_start", "date_finish", "assigned_user_name", "actual_duration");

    /**
     * Start index of the next page; reset to 0 on refresh and updated from next_offset only when
     * the CRM version is 4.
     */
    private int offset;
    /**
     * Written only in the version 4 branch, and only when total_count is present; otherwise it
     * keeps its previous value, starting as false.
     */
    private boolean hasMoreData;


    ProjectTaskListPresenterImpl(Activity activity) {
        super(activity);
        init();
    }

    private void init() {
        projectTaskList = new ArrayList<>();
        // Read once here; its id selects the tasks to fetch and its name titles the PDF and its
        // file.
        projectData = (ModuleData) getIntent().getSerializableExtra("module_data");
    }

    @Override
    public void getProjectTaskFromServer(boolean showProgress, final boolean refreshing) {

        // With no list fields stored locally for ProjectTask, the no-list layout is shown and no
        // request is sent, so loading is never shown either.
        if (getDataHelper().getDbHandler().getModuleListFields("ProjectTask").size() <= 0) {
            getView().onNoListLayout();
            return;
        }
        if (showProgress)
            getView().showLoading();

        Params params = new Params();
        params.setModuleName("Project");
        if (refreshing) {
            // Only the offset is reset here; the old rows stay in the list until the refreshed
            // response replaces them in onSuccess.
            offset = 0;
        }
        params.setOffset(offset);
        params.setRecordId(projectData.map.get("id"));

        getDataHelper().getVolleyRestCall().doGetProjectTasks(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                if (refreshing) {
                    projectTaskList.clear();
                }
                String response = result.toString();
                // If parsing fails, this empty object is kept, so neither branch adds rows, yet
                // the view is still refreshed and loading hidden below.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int crmVersion = getDataHelper().getUserPreferences().getCrmVersion();

                if (crmVersion == 4) {
                    try {
                        if (!jsonObject.isNull("next_offset")) {
                            int temp = jsonObject.getInt("next_offset");
                            // A next_offset of -1 keeps the previous offset.
                            if (temp != -1)
                                offset = temp;
                            if (!jsonObject.isNull("total_count")) {
                                int totalCount = jsonObject.getInt("total_count");
                                // Example: next_offset 20 with total_count 45 sets offset 20 and
                                // hasMoreData true; next_offset 45 with total_count 45, or -1,
                                // gives false.
                                if (temp > 0 && temp < totalCount) {
                                    hasMoreData = true;
                                } else {
                                    hasMoreData = false;
                                }

                            }
                        }
                        if (jsonObject.has("ProjectTask") && jsonObject.get("ProjectTask") != null) {
                            if (jsonObject.get("ProjectTask") != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ProjectTask");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = Utils.parseListData(object);
                                    // Marks each fetched row as a server record that is not a
                                    // related field.
                                    map.put("is_offline_record", "0");
                                    map.put("is_relate_field", "0");
                                    ModuleData moduleData = new ModuleData(map, "ProjectTask");
                                    projectTaskList.add(moduleData);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // This format is parsed against the field list stored for ProjectTask;
                        // this branch never touches offset or hasMoreData.
                        ArrayList<String> moduleFields = getDataHelper().getDbHandler().getFields("ProjectTask");
                        if (jsonObject.has("ProjectTask") && jsonObject.getJSONArray("ProjectTask").length() > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ProjectTask");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = Utils.parseListDataV7(object, moduleFields);
                                map.put("is_offline_record", "0");
                                map.put("is_relate_field", "0");
                                ModuleData moduleData = new ModuleData(map, "ProjectTask");
                                projectTaskList.add(moduleData);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after either branch, including after a parse error, so the view always
                // redraws from the current list.
                getView().setProjectTaskList();
                getView().hideLoading();
            }

            @Override
            public void onFailure(Object result) {

                getView().hideLoading();

                // The list is left unchanged on a server error; only the message helper is shown.
                VolleyErrorHelper.getMessage(getActivity(), result);
            }

            @Override
            public void onNetworkFailure(String message) {
                getView().hideLoading();
                getView().onAlert(null, message, false);
            }
        });

    }

    @Override
    public ArrayList<ModuleData> getProjectTaskList() {
        // Returns the field itself, so rows that later fetches add or clear show up in the view's
        // reference too.
        return projectTaskList;
    }

    @Override
    public ModuleData getProjectData() {
        return projectData;
    }

    @Override
    public void delete(ModuleData moduleData, int pos) {
        deleteRecordCall(moduleData, pos);
    }

    @Override
    public void exportToPdf() {
        generatePDF();
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }


    /**
     * Writes the PDF on a background thread; onPostExecute then runs on the UI thread to report
     * the path or show an error toast.
     */
    @SuppressLint("StaticFieldLeak")
    private void generatePDF() {
        new AsyncTask<Void, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // Files go under the app directory in app_name/Projects; mkdir creates only
                    // the final Projects folder.
                    File folder = new File(LocalFileUtils.getAppDirectory(getActivity())
                            + "/" + getActivity().getString(R.string.app_name));
                    folder = new File(folder.getAbsolutePath() + "/Projects");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }

                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String tempDate = simpleDateFormat.format(date);
                    // Slashes become underscores and spaces are dropped, so a name "Site A/B"
                    // gives "SiteA_B" followed by "_", the yyyyMMdd_HHmmss timestamp and ".pdf"; a
                    // missing name falls back to "Project".
                    String fileName = projectData.map.get("name") != null ? projectData.map.get("name").replace("/", "_").replace(" ", "") : "Project";

                    File pdfFile = new File(folder.getAbsolutePath() + "/" + fileName + "_" + tempDate + ".pdf");
                    FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);

                    Document document = new Document(PageSize.A4);
                    document.addTitle(projectData.map.get("name"));
                    document.addCreationDate();
                    // The writer must be bound to the document before open, or nothing is written
                    // to the stream.
                    PdfWriter.getInstance(document, fileOutputStream);
                    document.open();

                    String pdfPath = pdfFile.getAbsolutePath();

                    // Two-column header table holding the project name and today's date as
                    // dd-MM-yyyy, spaced 30 points above the task table.
                    PdfPTable infTable = new PdfPTable(2);
                    infTable.setWidthPercentage(50);
                    infTable.setHorizontalAlignment(50);

                    infTable.addCell("Project Name:");
                    infTable.addCell(projectData.map.get("name"));

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                    infTable.addCell("Date:");
                    infTable.addCell(sdf.format(date));

                    infTable.setSpacingAfter(30);
                    document.add(infTable);

                    PdfPTable table = new PdfPTable(tableFields.size());
                    table.setWidthPercentage(100);

                    // Header row with the field labels
                    for (int i = 0; i < tableFields.size(); i++) {
                        PdfPCell cell = new PdfPCell();
                        Font font = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);

                        // Column headings come from the labels stored locally for each ProjectTask
                        // field, in tableFields order.
                        Paragraph paragraph = new Paragraph(getDataHelper().getDbHandler().getFieldLabel(tableFields.get(i), "ProjectTask"), font);
                        paragraph.setAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.TOP | Rectangle.LEFT);
                        cell.setBorderColor(BaseColor.BLACK);
                        cell.setBackgroundColor(BaseColor.WHITE);
                        cell.addElement(paragraph);

                        table.addCell(cell);
                    }

                    for (int i = 0; i < projectTaskList.size(); i++) {
                        ModuleData moduleData = projectTaskList.get(i);
                        for (int j = 0; j < tableFields.size(); j++) {
                            PdfPCell cell = new PdfPCell();
                            String data = moduleData.map.get(tableFields.get(j));
                            // The duration cell joins the value and its unit with a space, so "3"
                            // and "days" print as "3 days".
                            if (tableFields.get(j).equals("duration"))
                                data = moduleData.map.get(tableFields.get(j)) + " " + moduleData.map.get("duration_unit");

                            // Missing or blank values print as "-" so no cell is left empty.
                            if (data == null || data.trim().isEmpty())
                                data = "-";
                            Paragraph paragraph = new Paragraph(data);
                            paragraph.setAlignment(Element.ALIGN_CENTER);
                            cell.addElement(paragraph);

                            // Alternate row shading
                            BaseColor color = BaseColor.WHITE;
                            // Rows at even indexes (the first, third and so on) get a light tint
                            // and the others stay white.
                            if (i % 2 == 0) {
                                color = new BaseColor(240, 248, 255);
                            }
                            cell.setBackgroundColor(color);

                            table.addCell(cell);
                        }

                    }
                    document.add(table);
                    // Closing the document finishes writing the file; the path is returned only
                    // after this succeeds.
                    document.close();

                    return pdfPath;

                } catch (IOException | DocumentException ex) {
                    ex.printStackTrace();
                }
                // Reached only after an IO or document error, which makes onPostExecute show the
                // download error toast.
                return null;
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                // A null path means the export failed; otherwise the view receives the absolute
                // path of the finished file.
                if (path == null) {
                    Constants.displayToast(getActivity(), getLocalizer().getString("msg_download_err"));
                } else
                    getView().onPdfExported(path);

            }
        }.execute();
    }

    /**
     * Sends a DELETE for the given task through ApiParser; pos is only handed back to the view so
     * it can remove that row.
     */
    private void deleteRecordCall(ModuleData moduleData, final int pos) {
        getView().showLoading();
        Params params = new Params();
        params.setModuleName("ProjectTask");
        params.setModuleData(moduleData);
        getApiParser().onPerformApiCall("For delete record", "DELETE", 17, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                String result = response.toString();
                try {
                    getView().hideLoading();

                    int crmVersion = getDataHelper().getUserPreferences().getCrmVersion();

                    // Version 4 responses must carry a true "success" flag; a false or missing
                    // flag shows the delete-failed alert.
                    if (crmVersion == 4) {
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!jsonObject.isNull("success")) {
                                if (jsonObject.getBoolean("success")) {
                                    getView().onDeleted(pos);
                                } else {
                                    getView().onAlert(null, getLocalizer().getString("msg_delete_failed"), false);
                                }
                            } else {
                                getView().onAlert(null, getLocalizer().getString("msg_delete_failed"), false);
                            }
                        }

                    } else {
                        // Other versions count as deleted only when the returned id equals the
                        // task's id; a mismatch shows nothing, and loading was already hidden
                        // above.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("id") && jsonObject.getString("id").equals(moduleData.map.get("id"))) {
                                getView().onDeleted(pos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().onAlert(null, getLocalizer().getString("msg_delete_failed"), false);
                }
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();

                // On a failed call the list is left unchanged and the error goes to the shared
                // failure handler.
                Constants.handleFailure(error, getActivity());
            }
        });
    }

}

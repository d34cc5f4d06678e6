/*
 * Presenter behind the record edit screen, driven by flags and a record id read once from the
 * launching Intent. Saving first fills combined fields from their source fields, then picks a
 * request by module. Calls and Meetings, Project, and the quote-like line-item modules each get a
 * JSON request; other modules go as a multipart upload. Mass update and opportunity-with-revenue
 * saves have their own requests. Business card scanning runs in an AsyncTask that writes a vCard
 * result file and parses it with ez-vcard. The offline path writes the record into the local
 * database, then splits the "lineItemParams" JSON into group rows and line-item rows. Every
 * outcome goes back to the screen through EditView callbacks such as showLoading, hideLoading,
 * onRecordSaved and onAlert.
 */
package com.torreza.tapcrm.ui.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.cardreaderapi.BusCardSettings;
import com.torreza.tapcrm.cardreaderapi.Client;
import com.torreza.tapcrm.cardreaderapi.Task;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetroUtils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.gson.JsonObject;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Keeps no network state of its own: each save builds a fresh Params or JSON payload from the
 * caller's map and the flags set in the constructor, and the map itself is changed in place before
 * it is handed back through onRecordSaved.
 */
public class EditPresenterImpl<V extends EditView> extends BasePresenterImpl<V> implements EditPresenter<V> {

    private int imageIndex = 0;
    /**
     * Each flag is false when its extra is absent. isAddNew picks insert or update offline and
     * POST or PUT for Calls and Meetings on CRM version 7. isCreateDuplicate clears or removes the
     * id before sending and also decides the screen title.
     */
    private boolean isAddNew, isCreateDuplicate, isCreateRelationship, isForAddOppRevenueItem, isMassUpdate, isFromConvert;
    /**
     * Stays "" when the "map" extra has no "id" key; it is written into the record map at the
     * start of doSaveRecord and sent as the record id of every multipart save.
     */
    private String id = "", moduleName, moduleLabel;

    /**
     * Module names for which showCardScanner returns false; filled once from the constructor and
     * never cleared.
     */
    private ArrayList<String> mBlockedModulesForCardScanner = new ArrayList<>();

    private ArrayList<ModelFile> mImageList = new ArrayList<>();
    private ArrayList<ModelFile> mFailedImageList = new ArrayList<>();

    /**
     * Everything comes from the launching Intent: the record id is read from a HashMap extra named
     * "map", and moduleLabel is looked up once here, so it does not follow later changes to
     * moduleName.
     */
    EditPresenterImpl(Activity activity) {
        super(activity);
        Intent intent = getIntent();

        //noinspection unchecked
        HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("map");
        if (map.containsKey("id")) {
            id = map.get("id");
        }

        moduleName = intent.getStringExtra("module_name");
        moduleLabel = getDataHelper().getDbHandler().getModuleSingularLabel(moduleName);

        isAddNew = intent.getBooleanExtra("is_add_new", false);
        isCreateDuplicate = intent.getBooleanExtra("is_create_duplicate", false);
        isCreateRelationship = intent.getBooleanExtra("is_create_relationship", false);
        isForAddOppRevenueItem = intent.getBooleanExtra("is_for_add_opp_revenue_item", false);
        isMassUpdate = intent.getBooleanExtra("isMassUpdate", false);
        isFromConvert = intent.getBooleanExtra("convert", false);

        setBlockedModulesForCardScanner();
    }

    private void setBlockedModulesForCardScanner() {
        mBlockedModulesForCardScanner.add("Mob_followups");
    }

    /**
     * The checks run in a fixed order (connectivity, then the preference switch, then
     * credentials), and the first one that fails shows its own alert and returns false, so the
     * user only ever sees one message per attempt.
     */
    @Override
    public boolean isValidSetupForCardScanner() {
        if (!Utils.isInternetAvailable(getActivity())) {
            ((EditView) getView()).onAlert(null, getLocalizer().getString("msg_contact_scanner_no_internet"), false);
            return false;
        }
        if (!getPreferences().isCardScannerEnabled()) {
            ((EditView) getView()).onAlert(null, getLocalizer().getString("msg_qr_scanner_disable"), false);
            return false;
        }

        // Both the application id and the password must be non-null, because scanBusinessCard
        // copies them straight into the scanning client.
        if (getPreferences().getBussinessCardApp() == null || getPreferences().getBussinessCardPassword() == null) {
            ((EditView) getView()).onAlert(null, getLocalizer().getString("msg_card_scanner_authentication_error"), false);
            return false;
        }

        return true;
    }

    @Override
    public String getScreenTitle() {
        // With moduleLabel "Contact", an edit gives "<lbl_edit> Contact" and a new record gives
        // "<lbl_create_new> Contact".
        String title = !isAddNew ? String.format("%s %s", getLocalizer().getString("lbl_edit"), moduleLabel) : String.format("%s %s", getLocalizer().getString("lbl_create_new"), moduleLabel);
        // Duplicate wins over both: with isCreateDuplicate true the title is
        // "<lbl_create_duplicate> Contact" whether or not isAddNew is set.
        return isCreateDuplicate ? String.format("%s %s", getLocalizer().getString("lbl_create_duplicate"), moduleLabel) : title;
    }

    @Override
    public boolean showCardScanner() {
        return !mBlockedModulesForCardScanner.contains(moduleName);
    }

    /**
     * Callers pass the edited field map and any attachments. The map gains computed combined
     * fields and an id, then goes to one save path; only the multipart path at the end uses the
     * files list.
     */
    @Override
    public void doSaveRecord(HashMap<String, String> selectedRecordMap, ArrayList<ModelFile> files) {
        ((EditView) getView()).showLoading();

        selectedRecordMap.put("id", id);
        // Each combined field names its source fields as a JSON array string. The database concat
        // list is preferred, and combinedFieldsOf is used only when that list is empty.
        ArrayList<Fields> combinedFields = AppController.mainSource.getDbHandler().fetchCombinedFields(moduleName);

        // Builds each combined value by joining non-blank source values with a space. For example,
        // ["first_name","last_name"] with "Ana" and "Ruiz" gives "Ana Ruiz " (trailing space
        // kept). A missing or blank source is skipped. A parse error or null list leaves whatever
        // was appended so far, and the field is still written.
        for (int i = 0; i < combinedFields.size(); i++) {
            String combinedConcatOf = combinedFields.get(i).getDbConcatFields();
            if (TextUtils.isEmpty(combinedConcatOf))
                combinedConcatOf = combinedFields.get(i).getCombinedFieldsOf();

            StringBuilder result = new StringBuilder();
            try {

                JSONArray array = new JSONArray(combinedConcatOf);
                // Inside this loop id is the array index and shadows the record id field, so
                // nothing here touches the stored record id.
                for (int id = 0; id < array.length(); id++) {
                    if (selectedRecordMap.containsKey(array.getString(id)) &&
                            selectedRecordMap.get(array.getString(id)) != null &&
                            !selectedRecordMap.get(array.getString(id)).trim().isEmpty()) {
                        result.append(selectedRecordMap.get(array.getString(id))).append(" ");
                    }
                }

            } catch (JSONException | NullPointerException ignored) {
            }

            // Written even when nothing matched, so a combined field can be overwritten with "".
            selectedRecordMap.put(combinedFields.get(i).getName(), result.toString());
        }

        // Each specialised path returns early, so the id handling and uploadFilesMultiPart below
        // run only for the remaining modules, and attachments are never sent for Calls, Meetings,
        // Project or quote-like modules.
        if (moduleName.equals("Calls") || moduleName.equals("Meetings")) {
            doSaveCallOrMeeting(selectedRecordMap);
            return;
        }

        if (moduleName.equals("Project")) {
            doSaveProjects(selectedRecordMap);
            return;
        }

        // The same three-module test as isLineItemModule; those modules send their prebuilt
        // "lineItemParams" instead of the field map.
        if (moduleName.equals(Function.getQuotesModule(getPreferences())) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts")) {
            doSaveQuotes(selectedRecordMap);
            return;
        }

        if (!isAddNew)
            selectedRecordMap.put("id", id);

        // For a duplicate, the id put at the top is replaced with "", so the map sent to the
        // server carries no existing record id.
        if (isCreateDuplicate)
            selectedRecordMap.put("id", "");

        uploadFilesMultiPart(selectedRecordMap, files);
    }

    /**
     * Sends only the "lineItemParams" string from the map as the request query. The response shape
     * depends on CRM version: version 4 wraps the saved record under a key equal to the module
     * name, while other versions return "id" at the top level. onRecordSaved is reached only when
     * an id is present.
     */
    private void doSaveQuotes(final HashMap<String, String> selectedRecordMap) {
        ((EditView) getView()).showLoading(getLocalizer().getString("msg_saving"));
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setQuery(selectedRecordMap.get("lineItemParams"));
        getApiParser().onPerformApiCall("Saving Quotes", "POST", 33, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {

                JSONObject object = new JSONObject(response.toString());
                if (getPreferences().getCrmVersion() == 4) {
                    if (!object.isNull(moduleName)) {
                        object = object.getJSONObject(moduleName);
                        selectedRecordMap.put("id", object.getString("id"));
                        ((EditView) getView()).onRecordSaved(selectedRecordMap);
                    }
                } else {
                    if (!object.isNull("id")) {
                        selectedRecordMap.put("id", object.getString("id"));
                        ((EditView) getView()).onRecordSaved(selectedRecordMap);
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                ((EditView) getView()).hideLoading();
                // Loading is hidden before the shared failure handler shows the error.
                Constants.handleFailure(object, getActivity());
            }
        });
    }

    /**
     * Scanning is split across threads: the background step submits the image, waits for the task
     * and downloads the vCard into a file. The UI-thread step then reads that file and passes the
     * first parsed vCard to setQRCodeResult.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void scanBusinessCard(final String imagePath) {
        // Fixed path under the app directory; each scan overwrites it, since the stream below
        // opens with append set to false.
        final String outputFile = LocalFileUtils.getAppDirectory(getActivity()) + "/" + getActivity().getString(R.string.app_name) + "/result.xml";

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ((EditView) getView()).showLoading();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Credentials come from preferences; isValidSetupForCardScanner is the method
                    // that confirms they are non-null before a scan starts.
                    Client restClient = new Client();
                    restClient.applicationId = getPreferences().getBussinessCardApp();
                    restClient.password = getPreferences().getBussinessCardPassword();

                    Task task;
                    BusCardSettings settings = new BusCardSettings();
                    settings.setLanguage("English");
                    settings.setOutputFormat(BusCardSettings.OutputFormat.vCard);
                    task = restClient.processBusinessCard(imagePath, settings);

                    // Re-queries the task status back to back, with no pause, until the task is no
                    // longer active; the final task object decides the outcome.
                    while (task.isTaskActive()) {
                        task = restClient.getTaskStatus(task.Id);
                    }
                    // Only Completed writes the result file. NotEnoughCredits and every other
                    // status throw a localized message, which the catch below shows to the user.
                    switch (task.Status) {
                        case Completed:
                            try (FileOutputStream stream = new FileOutputStream(new File(outputFile), false)) {
                                restClient.downloadResult(task, stream);
                            }
                            break;

                        case NotEnoughCredits:
                            throw new Exception(getLocalizer().getString("msg_card_scanner_not_enough_credit"));

                        default:
                            throw new Exception(getLocalizer().getString("msg_unknown_err"));
                    }

                    return true;
                } catch (Exception e) {
                    getActivity().runOnUiThread(() -> {
                        String message = e.getMessage();
                        if ("unauthorized".equals(message))
                            message = getLocalizer().getString("msg_card_scanner_authentication_error");
                        ((EditView) getView()).onAlert(null, message, true);
                    });
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (!success) {
                    ((EditView) getView()).hideLoading();
                    return;
                }

                // Reads the whole file line by line and rejoins the lines with "\n" before
                // parsing. An IOException is only logged, and loading is still hidden below.
                try {
                    BufferedReader br = new BufferedReader(new FileReader(new File(outputFile)));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    br.close();
                    String result = sb.toString();

                    VCard vCard = Ezvcard.parse(result).first();
                    ((EditView) getView()).setQRCodeResult(vCard);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ((EditView) getView()).hideLoading();
            }
        }.execute();
    }

    /**
     * Returns the text of the last telephone whose type values contain tel as a substring. The
     * break only leaves the inner loop, so a later match replaces an earlier one. With a "work"
     * number first and a "cell" number second, tel "cell" returns the second number. It returns ""
     * when nothing matches or anything throws.
     */
    @Override
    public String getTelephoneNum(String tel, VCard vCard) {
        String telephone = "";
        try {
            if (vCard.getTelephoneNumbers() == null) return telephone;
            for (int i = 0; i < vCard.getTelephoneNumbers().size(); i++) {
                Telephone telForIndex = vCard.getTelephoneNumbers().get(i);
                if (telForIndex == null || telForIndex.getTypes() == null) continue;
                for (int x = 0; x < telForIndex.getTypes().size(); x++) {
                    if (telForIndex.getTypes().get(x).getValue().contains(tel)) {
                        telephone = telForIndex.getText();
                        break;
                    }
                }
            }
            return telephone;
        } catch (Exception ex) {
            ex.printStackTrace();
            return telephone;
        }
    }


    /**
     * Also used directly by callers and by its own session-retry callback. The record id in Params
     * is taken from the id field rather than from the map, while the map's own "id" travels inside
     * the multipart body builder.
     */
    @Override
    public void uploadFilesMultiPart(final HashMap<String, String> selectedRecordMap, final ArrayList<ModelFile> mFileList) {
        ((EditView) getView()).showLoading();

        Params params = new Params();
        params.setSelectedRecordMap(selectedRecordMap);
        params.setModuleName(moduleName);
        params.setRecordId(id);
        params.setFiles(mFileList);

        MultipartBody requestBody = RetroUtils.getMultipartBodyForSaveRecord(params);

        String url = getPreferences().getEndPointURL();
        // CRM version 7 posts to the endpoint with "mob_setEntryAttachment" appended; other
        // versions post to the base endpoint URL.
        if (getPreferences().getCrmVersion() == 7)
            url = url.concat("mob_setEntryAttachment");

        getService().saveRecordWithMultiPart(url, requestBody)
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        ((EditView) getView()).hideLoading();

                        try {
                            Log.d("R-uploadFilesMultiPart", String.valueOf(response.code()));

                            JsonObject object = response.body();
                            if (object != null){

                                // onRecordSaved runs only when the body has an "id"; a body
                                // without one ends with no message.
                                if (object.getAsJsonPrimitive("id") != null) {
                                    String result = object.getAsJsonPrimitive("id").getAsString();

                                    // get value and set in map
                                    selectedRecordMap.put("id", result);

                                    // This module's response carries two server-computed amounts.
                                    // Both are read before either is stored, so if either is
                                    // missing the exception is swallowed and neither is put into
                                    // the map.
                                    if (moduleName.equalsIgnoreCase("oepl_Tour_Expenses")) {
                                        try {
                                            String oepl_balance_amount = object.getAsJsonPrimitive("oepl_balance_amount").getAsString();
                                            String oepl_advance_expense = object.getAsJsonPrimitive("oepl_advance_expense").getAsString();

                                            selectedRecordMap.put("oepl_balance_amount", oepl_balance_amount);
                                            selectedRecordMap.put("oepl_advance_expense", oepl_advance_expense);
                                        } catch (Exception ex) {
                                        }
                                    }
                                    ((EditView) getView()).onRecordSaved(selectedRecordMap);

                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that cannot be read is reported as an API response error with
                            // HTTP 200, since the request itself succeeded.
                            ModelError error = new ModelError();
                            error.setHttpCode(HttpURLConnection.HTTP_OK);
                            error.setMessage(getLocalizer().getString("msg_api_response_error"));
                            error.setTitle(getLocalizer().getString("lbl_alert"));

                            Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(ModelError error) {
                        Log.d("R-uploadFilesMultiPart", "failure");
                        ((EditView) getView()).hideLoading();
                        Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                    }

                    // After the session is renewed, the same map and files are sent again by
                    // calling this method recursively.
                    @Override
                    public void onSessionRegenerated() {
                        uploadFilesMultiPart(selectedRecordMap, mFileList);
                    }
                });
    }

    /**
     * Fetches currencies only when the module's "editviewdefs" layout has currency fields;
     * otherwise the view is marked ready at once. Every callback path calls onViewReady. A network
     * failure falls back to the locally stored currency list, while a server failure shows the
     * error and sets up no currency view.
     */
    @Override
    public void getCurrencyList() {
        if (AppController.mainSource.getDbHandler().getCurrencyTypeFields(moduleName, "editviewdefs").size() > 0) {
            ((EditView) getView()).showLoading();
            AppController.mainSource.getVolleyRestCall().doGetCurrencyList(new VolleyCallback() {
                @Override
                public void onSuccess(Object object) {
                    ((EditView) getView()).hideLoading();
                    ((EditView) getView()).onViewReady();
                    ((EditView) getView()).setupCurrencyView((ArrayList) object);
                }

                @Override
                public void onFailure(Object object) {
                    ((EditView) getView()).onViewReady();
                    ((EditView) getView()).hideLoading();
                    VolleyErrorHelper.getMessage(getActivity(), object);
                }

                @Override
                public void onNetworkFailure(String message) {
                    ((EditView) getView()).hideLoading();
                    ((EditView) getView()).onViewReady();

                    ((EditView) getView()).setupCurrencyView(AppController.mainSource.getDbHandler().getCurrencyList());
                }
            });
        } else {
            ((EditView) getView()).onViewReady();
        }
    }

    /**
     * Links the just-saved record (id from response) to the parent record (id from parentMap). It
     * uses the parent module and link field from Intent extras and marks the link as not deleted.
     * CRM version 4 answers with an object holding "created" and "failed" counts; other versions
     * answer with an array whose first element carries "status_text".
     */
    public void createRelationShip(final HashMap<String, String> response, HashMap<String, String> parentMap) {
        ((EditView) getView()).showLoading();

        ArrayList<String> relationList = new ArrayList<>();
        relationList.add(response.get("id"));

        Params params = new Params();
        params.setParentModule(getIntent().getStringExtra("parent_module_name"));
        params.setModuleId(parentMap.get("id"));
        params.setLinkFieldName(getIntent().getStringExtra("link_field"));
        params.setDeleted(0);
        params.setRecordIdsAl(relationList);

        getApiParser().onPerformApiCall("For create new relationship", "POST", 19, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ((EditView) getView()).hideLoading();
                String result = response.toString();
                if (getPreferences().getCrmVersion() == 4) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Any "created" other than "0" counts as success, and only a "failed" of
                        // exactly "1" shows the error; a response with neither ends with no
                        // callback.
                        if (object.has("created") && !object.getString("created").equals("0")) {
                            ((EditView) getView()).onRelationCreated();
                        } else if (object.has("failed") && object.getString("failed").equals("1")) {
                            ((EditView) getView()).onAlert(null, getLocalizer().getString("msg_relation_link_error"), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONArray responseArray = new JSONArray(result);
                        JSONObject object = responseArray.getJSONObject(0);
                        // Case-insensitive "ok" in the first element means success; any other
                        // value, or no status_text at all, shows the link error.
                        if (object.has("status_text") && object.getString("status_text").equalsIgnoreCase("ok")) {
                            ((EditView) getView()).onRelationCreated();
                        } else {
                            ((EditView) getView()).onAlert(null, getLocalizer().getString("msg_relation_link_error"), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                ((EditView) getView()).hideLoading();
                Constants.handleFailure(object, getActivity());
            }
        });
    }

    public boolean isCreateRelationship() {
        return isCreateRelationship;
    }

    public void setCreateRelationship(boolean create_relationship) {
        this.isCreateRelationship = create_relationship;
    }

    /**
     * On CRM version 7, new records use POST and edits use PUT; every other version always uses
     * POST. Hours and minutes are derived from date_start and date_end and written into the map
     * before the payload is built, so they travel in record_data.
     */
    private void doSaveCallOrMeeting(final HashMap<String, String> selectedRecordMap) {
        String method = getPreferences().getCrmVersion() == 7 ? isAddNew ? "POST" : "PUT" : "POST";

        Params params = new Params();
        String[] timeArray = DbAdapter.getDurationHourMin(selectedRecordMap.get("date_start"), selectedRecordMap.get("date_end"));
        selectedRecordMap.put("duration_hours", timeArray[0]);
        selectedRecordMap.put("duration_minutes", timeArray[1]);

        // prepareCallAndMeetingsParams changes the map in place: it removes invitees, reminders
        // and, for duplicates, id. The map later handed to onRecordSaved therefore lacks them
        // until the response id is put back.
        params.setQuery(prepareCallAndMeetingsParams(selectedRecordMap));
        getApiParser().onPerformApiCall("Saving Meeting or Calls", method, 56, params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) throws JSONException {

                        String result = response.toString();
                        if (result != null) {
                            JSONObject record = new JSONObject(result);
                            String moduleId;
                            // A JSON null or missing id stores null in the map.
                            if (!record.isNull("id")) {
                                moduleId = record.getString("id");
                            } else {
                                moduleId = null;
                            }

                            selectedRecordMap.put("id", moduleId);
                            // Marks the returned record as coming from the server, the opposite of
                            // the "1" written by saveRecordOffline.
                            selectedRecordMap.put("is_offline_record", "0");
                            getIntent().removeExtra("start_date");
                            ((EditView) getView()).onRecordSaved(selectedRecordMap);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        ((EditView) getView()).hideLoading();
                        Constants.handleFailure(object, getActivity());
                    }
                });
    }

    /**
     * Builds the JSON body {module_name, record_data, invitees, remider_data}. The "invitees"
     * entry is required JSON text. If it or "reminders" fails to parse, the catch leaves an object
     * holding only module_name, since that key is set first.
     */
    private String prepareCallAndMeetingsParams(HashMap<String, String> selectedRecordMap) {
        JSONObject object = new JSONObject();
        try {
            object.put("module_name", moduleName);

            if (isCreateDuplicate) {
                selectedRecordMap.remove("id");
            }
            JSONObject invitees = new JSONObject(selectedRecordMap.get("invitees"));
            selectedRecordMap.remove("invitees");

            JSONArray reminder = null;
            if (selectedRecordMap.containsKey("reminders")) {
                reminder = new JSONArray(selectedRecordMap.get("reminders"));
                selectedRecordMap.remove("reminders");
            }

            JSONObject recordData = new JSONObject(selectedRecordMap);
            try {
                // optString with a "" default never returns null, so this branch always runs: a
                // missing key becomes false, "true" (any case) becomes true, and any other text
                // such as "1" becomes false.
                String my_favorites = recordData.optString("my_favorite", "");
                if (my_favorites != null) {
                    recordData.remove("my_favorite");
                    recordData.put("my_favorite", Boolean.parseBoolean(my_favorites));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            object.put("record_data", recordData);
            object.put("invitees", invitees);
            // When no reminders were given, reminder is null, and JSONObject.put with a null value
            // leaves the key out of the body.
            object.put("remider_data", reminder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same record_data pattern as calls and meetings, but the "invitees" entry is sent as
     * "resources" and the request goes through doSetProjectDetails with the add-new flag. A parse
     * failure of invitees sends a body holding only the fields set before it.
     */
    private void doSaveProjects(final HashMap<String, String> selectedRecordMap) {

        JSONObject params = new JSONObject();
        try {
            JSONObject resources = new JSONObject(selectedRecordMap.get("invitees"));
            selectedRecordMap.remove("invitees");

            params.put("module_name", moduleName);
            JSONObject recordData = new JSONObject(selectedRecordMap);
            try {
                String my_favorites = recordData.optString("my_favorite", "");
                if (my_favorites != null) {
                    recordData.remove("my_favorite");
                    recordData.put("my_favorite", Boolean.parseBoolean(my_favorites));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("record_data", recordData);
            params.put("resources", resources);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Params _params = new Params();
        _params.setAddNew(isAddNew);
        _params.setFilterParams(params);

        AppController.mainSource.getVolleyRestCall().doSetProjectDetails(_params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                String result = response.toString();
                // The stored id comes from the response; a JSON null id stores null, and an
                // unparseable response is only logged.
                if (result != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        String moduleId;
                        if (!object.isNull("id")) {
                            moduleId = object.getString("id");
                        } else {
                            moduleId = null;
                        }

                        selectedRecordMap.put("id", moduleId);
                        selectedRecordMap.put("is_offline_record", "0");
                        ((EditView) getView()).onRecordSaved(selectedRecordMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                ((EditView) getView()).hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), object);
            }

            @Override
            public void onNetworkFailure(String message) {
                ((EditView) getView()).hideLoading();
                ((EditView) getView()).onAlert(null, message, true);
            }
        });
    }

    /**
     * Refuses to run without connectivity. It sends one PUT covering every id in recordIdsAl with
     * the same field map. Success needs "status" equal to "done"; any other answer hides loading
     * with no message.
     */
    @Override
    public void doMassUpdate(final HashMap<String, String> selectedRecordMap, final ArrayList<String> recordIdsAl) {
        // check for network connection
        if (!Utils.isInternetAvailable(getActivity())) {
            ((EditView) getView()).onAlert(null, getLocalizer().getString("msg_cant_mass_update_without_internet"), true);
            return;
        }
        Params params = new Params();
        params.setSelectedRecordMap(selectedRecordMap);
        params.setModuleName(moduleName);
        params.setRecordIdsAl(recordIdsAl);

        ((EditView) getView()).showLoading(getLocalizer().getString("msg_saving"));
        getApiParser().onPerformApiCall("Mass Update", "PUT", 42, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                ((EditView) getView()).hideLoading();
                JSONObject object = new JSONObject(response.toString());
                if (!object.isNull("status") && object.getString("status").equals("done")) {
                    // Global flag set before the callbacks so other screens can tell a record
                    // changed.
                    Function.is_record_edit = true;

                    ((EditView) getView()).toast(recordIdsAl.size() + " " + getLocalizer().getString("msg_mass_records_updated_postfix"));
                    ((EditView) getView()).onRecordSaved(selectedRecordMap);
                }
            }

            @Override
            public void onFailure(Object object) {
                Constants.handleFailure(object, getActivity());
                ((EditView) getView()).hideLoading();
            }
        });
    }

    /**
     * At least one revenue line item is required, and an empty array alerts without a request. On
     * success the server's "OpportunityData" is flattened and written to the local database as a
     * synced record. onRecordSaved still receives the submitted map, and a parse error is only
     * logged.
     */
    @Override
    public void doSaveOpportunityWithRevenueData(final HashMap<String, String> selectedRecordMap, JSONArray revenueLineItems) {
        Params _params = new Params();
        if (revenueLineItems.length() != 0) {
            JSONObject rev_opp_params = prepareOppRevenueParams(selectedRecordMap, revenueLineItems);
            _params.setQuery(rev_opp_params.toString());
            ((EditView) getView()).showLoading();
            AppController.mainSource.getVolleyRestCall().doSetOpportunityDataV7(_params, new VolleyCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        object = object.getJSONObject("OpportunityData");
                        HashMap<String, String> temp = Utils.parseListDataV7(object, null);
                        temp.put("is_offline_record", "0");
                        Function.insertRecordInDatabase(temp, getDbAdapter(), moduleName, getPreferences());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((EditView) getView()).showLoading();
                    ((EditView) getView()).onRecordSaved(selectedRecordMap);
                }

                @Override
                public void onFailure(Object object) {
                    ((EditView) getView()).hideLoading();
                    VolleyErrorHelper.getMessage(getActivity(), object);
                }

                @Override
                public void onNetworkFailure(String message) {
                    ((EditView) getView()).hideLoading();
                    CustomAlertDialog.showAlertDialog(getActivity(), null, message);
                }
            });
        } else {
            ((EditView) getView()).onAlert(getLocalizer().getString("lbl_alert"), getLocalizer().getString("alert_atleast_one_revenue_line_item_v7"), true);
        }
    }

    /**
     * Builds {module_name, record_data, revenue_line_items}. For duplicates the id is removed from
     * the caller's map itself, not only from the payload.
     */
    private JSONObject prepareOppRevenueParams(HashMap<String, String> selectedRecordMap, JSONArray revenueLineItems) {

        JSONObject object = new JSONObject();

        try {
            object.put("module_name", moduleName);
            if (isCreateDuplicate)
                selectedRecordMap.remove("id");

            JSONObject recordData = new JSONObject(selectedRecordMap);

            object.put("record_data", recordData);
            // A non-empty team_name is resent as a parsed JSON array. If that text is not a valid
            // array, the catch keeps the plain string already in record_data.
            if (selectedRecordMap.containsKey("team_name") && !selectedRecordMap.get("team_name").isEmpty()) {
                try {
                    // Returns the same recordData object just stored, so the put below updates the
                    // payload directly.
                    recordData = object.getJSONObject("record_data");
                    recordData.put("team_name", new JSONArray(selectedRecordMap.get("team_name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            object.put("revenue_line_items", revenueLineItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public boolean isMassUpdate() {
        return isMassUpdate;
    }

    public boolean isFromConvert() {
        return isFromConvert;
    }

    /**
     * Checks run in order: the related-record check applies only when there is no connectivity,
     * while the attachment, offline-mode and product-image checks apply regardless. With offline
     * mode off, the map and flag go to a dialog instead of being saved. Only after all checks does
     * the record get built and written locally.
     */
    public void saveRecordOffline(final HashMap<String, String> selectedRecordMap, final boolean isFileEntered) {
        // check for network connection
        if (!Utils.isInternetAvailable(getActivity()) && isCreateRelationship() && ((EditView) getView()).getParentMap() != null && !((EditView) getView()).getParentMap().isEmpty()) {
            ((EditView) getView()).toast(getLocalizer().getString("msg_cant_create_related_record_offline"));
            return;
        }
        if (isFileEntered) {
            ((EditView) getView()).toast(getLocalizer().getString("msg_cant_save_record_with_attachments_without_internet"));
            return;
        }
        if (!getPreferences().isOfflineModeEnabled()) {
            ((EditView) getView()).showEnableOfflineModeDialog(selectedRecordMap, isFileEntered);
            return;
        }
        // For AOS_Products, a product image counts as an attachment only when the layout actually
        // has a product_image field.
        if (moduleName.equals("AOS_Products")
                && AppController.mainSource.getDbHandler().isLayoutFieldExists(moduleName,
                "product_image")) {
            if (selectedRecordMap.containsKey("product_image")) {
                ((EditView) getView()).toast(getLocalizer().getString("msg_cant_save_record_with_attachments_without_internet"));
                return;
            }
        }

        // Same combined-field building as in doSaveRecord, so offline rows hold the same joined
        // values an online save would send.
        ArrayList<Fields> combinedFieldsList = AppController.mainSource.getDbHandler().fetchCombinedFields(moduleName);
        for (int i = 0; i < combinedFieldsList.size(); i++) {
            String combinedConcatOf = combinedFieldsList.get(i).getDbConcatFields();
            if (TextUtils.isEmpty(combinedConcatOf))
                combinedConcatOf = combinedFieldsList.get(i).getCombinedFieldsOf();

            StringBuilder result = new StringBuilder();
            try {

                JSONArray array = new JSONArray(combinedConcatOf);
                for (int id = 0; id < array.length(); id++) {
                    if (selectedRecordMap.containsKey(array.getString(id)) &&
                            selectedRecordMap.get(array.getString(id)) != null &&
                            !selectedRecordMap.get(array.getString(id)).trim().isEmpty()) {
                        result.append(selectedRecordMap.get(array.getString(id))).append(" ");
                    }
                }

            } catch (JSONException | NullPointerException ignored) {
            }

            selectedRecordMap.put(combinedFieldsList.get(i).getName(), result.toString());
        }

        // Duration fields are derived the same way doSaveCallOrMeeting derives them, so offline
        // Calls and Meetings rows carry them too.
        if (moduleName.equals("Calls") || moduleName.equals("Meetings")) {
            String[] timeArray = DbAdapter.getDurationHourMin(selectedRecordMap.get("date_start"), selectedRecordMap.get("date_end"));
            selectedRecordMap.put("duration_hours", timeArray[0]);
            selectedRecordMap.put("duration_minutes", timeArray[1]);
        }

        // Marks the row as written offline; online paths store "0" here.
        selectedRecordMap.put("is_offline_record", "1");
        // Kept for new records; edits overwrite it below with Utils.getFormat.
        selectedRecordMap.put("date_modified", DbAdapter.getCurrentDateAndTime());

        if (isAddNew) {
            selectedRecordMap.put("created_by_name", getPreferences().getLastName());
            selectedRecordMap.put("created_by", getPreferences().getUserId());
        }
        selectedRecordMap.put("modified_user_id", getPreferences().getUserId());
        selectedRecordMap.put("modified_by_name", getPreferences().getLastName());

        if (isAddNew) {
            // Offline ids end in "_created"; saveLineItemOffline relies on that suffix to tell
            // local-only rows from server rows.
            selectedRecordMap.put("id", Utils.generateOfflineRecordID() + "" + "_created");

            selectedRecordMap.put("created_by", getPreferences().getUserId());
            selectedRecordMap.put("deleted", "0");

            // CRM version 4 stores date_entered as "yyyy-MM-dd HH:mm:ss"; other versions use the
            // ISO-style pattern with a zone offset.
            if (getPreferences().getCrmVersion() == 4)
                selectedRecordMap.put("date_entered", Utils.getTodaysDate("yyyy-MM-dd HH:mm:ss", true));
            else
                selectedRecordMap.put("date_entered", Utils.getTodaysDate("yyyy-MM-dd'T'HH:mm:ssZ"));
            getDbAdapter().insert(selectedRecordMap, moduleName);
        } else {
            selectedRecordMap.put("date_modified", Utils.getTodaysDate(Utils.getFormat()));
            getDbAdapter().update(moduleName, selectedRecordMap, AppController.mainSource.getDbHandler());
        }

        if (!isAddNew)
            Constants.displayToast(getActivity(), getLocalizer().getString("msg_record_updated_offline"));
        else
            Constants.displayToast(getActivity(), getLocalizer().getString("msg_record_saved_offline"));

        // Groups and line items are saved only after the parent row exists and has a non-empty id,
        // which becomes each group's parent_id.
        if (isLineItemModule() && selectedRecordMap.containsKey("id") && !TextUtils.isEmpty(selectedRecordMap.get("id"))) {
            saveGroupsOffline(selectedRecordMap.get("id"), moduleName, selectedRecordMap);
        }
        ((EditView) getView()).onRecordSaved(selectedRecordMap);
    }

    private boolean isLineItemModule() {
        return moduleName.equals(Function.getQuotesModule(getPreferences())) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts");
    }

    /**
     * The group array is read from "lineItemParams": under Quotes.ProductBundles on CRM version 7,
     * or under aos_line_item_groups otherwise. Every field except the nested products array is
     * copied as a string, and deleted is set to "0". A missing key or bad JSON returns the groups
     * gathered so far, possibly none.
     */
    private ArrayList<ModuleData> getLineItemGroupList(HashMap<String, String> selectedRecordMap) {
        ArrayList<ModuleData> groupList = new ArrayList<>();

        try {
            boolean crmVersion7 = getPreferences().getCrmVersion() == 7;
            JSONArray quotes;
            if (crmVersion7)
                quotes = new JSONObject(
                        new JSONObject(selectedRecordMap).getString("lineItemParams")
                ).getJSONObject("Quotes").getJSONArray("ProductBundles");
            else
                quotes = new JSONObject(
                        new JSONObject(selectedRecordMap).getString("lineItemParams")
                ).getJSONArray("aos_line_item_groups");

            for (int i = 0; i < quotes.length(); i++) {

                JSONObject temp = quotes.getJSONObject(i);
                ModuleData moduleData = new ModuleData();
                HashMap<String, String> map = new HashMap<>();
                for (int k = 0; k < temp.names().length(); k++) {
                    String key = temp.names().getString(k);
                    // The products array is left out here; getLineItemList reads it separately
                    // from the same JSON.
                    if (!key.equalsIgnoreCase(crmVersion7 ? "Products" : "Product"))
                        map.put(key, temp.getString(key));
                }
                map.put("deleted", "0");
                moduleData.setMap(map);
                groupList.add(moduleData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupList;
    }

    /*
     * This function will store group in local database
     */
    public void saveGroupsOffline(String parent_id, String parent_type, HashMap<String, String> selectedRecordMap) {
        ArrayList<ModuleData> groupList = getLineItemGroupList(selectedRecordMap);

        if (groupList.isEmpty())
            return;

        // The table depends on CRM version. This local moduleName shadows the field, which still
        // holds the parent module and arrives here as parent_type.
        String moduleName = getPreferences().getCrmVersion() == 7 ? "ProductBundles" : "AOS_Line_Item_Groups";
        for (int i = 0, index = 0; i < groupList.size(); i++) {
            groupList.get(i).map.put("parent_id", parent_id);
            groupList.get(i).map.put("parent_type", parent_type);

            if (selectedRecordMap.containsKey("assigned_user_id"))
                groupList.get(i).map.put("assigned_user_id", selectedRecordMap.get("assigned_user_id"));

            if (selectedRecordMap.containsKey("assigned_user_name"))
                groupList.get(i).map.put("assigned_user_name", selectedRecordMap.get("assigned_user_name"));

            // index advances once per group, so three groups get numbers "0", "1" and "2".
            groupList.get(i).map.put("number", "" + index++);
            String deleteStr = groupList.get(i).map.get("deleted");
            if (!TextUtils.isEmpty(deleteStr) && deleteStr.equalsIgnoreCase("1")) {
                groupList.get(i).map.put("is_offline_record", "1");
                groupList.get(i).map.put("modified_user_id", getPreferences().getUserId());

                if (TextUtils.isEmpty(groupList.get(i).map.get("id"))) {
                    groupList.get(i).map.put("id", Utils.generateOfflineRecordID() + "_created");
                    groupList.get(i).map.put("created_by", getPreferences().getUserId());
                    getDbAdapter().insert(groupList.get(i).map, moduleName);
                } else {
                    getDbAdapter().update(moduleName, groupList.get(i).map, getDataHelper().getDbHandler());
                }
                // Passing i as the index works because getLineItemList tags items with the
                // position of their group in the same JSON array, read in the same order.
                if (groupList.get(i).map.containsKey("id") && !TextUtils.isEmpty(groupList.get(i).map.get("id")))
                    saveLineItemOffline("" + i, groupList.get(i).map.get("id"), selectedRecordMap);
            } else {
                groupList.get(i).map.put("is_offline_record", "1");
                groupList.get(i).map.put("modified_user_id", getPreferences().getUserId());

                if (TextUtils.isEmpty(groupList.get(i).map.get("id"))) {
                    groupList.get(i).map.put("id", Utils.generateOfflineRecordID() + "_created");
                    groupList.get(i).map.put("created_by", getPreferences().getUserId());
                    getDbAdapter().insert(groupList.get(i).map, moduleName);
                } else
                    getDbAdapter().update(moduleName, groupList.get(i).map, AppController.mainSource.getDbHandler());

                Log.d("GROUP", groupList.get(i).map.get("name") + " saved");
                if (groupList.get(i).map.containsKey("id") && !TextUtils.isEmpty(groupList.get(i).map.get("id"))) {
                    saveLineItemOffline("" + i, groupList.get(i).map.get("id"), selectedRecordMap);
                }
            }
        }
    }

    /*
     * This function will get line item list present in groups from the record map
     *
     * @param data - record map holding the "lineItemParams" json
     * @return ArrayList<ModuleData> - list of line items, each tagged with its group index
     */
    private ArrayList<ModuleData> getLineItemList(HashMap<String, String> data) {
        ArrayList<ModuleData> lineItems = new ArrayList<>();
        try {
            boolean crmVersion7 = getPreferences().getCrmVersion() == 7;
            JSONArray quotes;
            if (crmVersion7)
                quotes = new JSONObject(new JSONObject(data).getString("lineItemParams"))
                        .getJSONObject("Quotes").getJSONArray("ProductBundles");
            else
                quotes = new JSONObject(new JSONObject(data).getString("lineItemParams")).getJSONArray("aos_line_item_groups");
            // Flattens every product of every group into one list, tagging each with its group's
            // position. Groups A with two products and B with one give three items with
            // group_index "0", "0" and "1". A group lacking the products array throws, so items of
            // that group and later groups are dropped.
            for (int i = 0; i < quotes.length(); i++) {

                JSONArray catalogue = quotes.getJSONObject(i).getJSONArray(crmVersion7 ? "Products" : "Product");
                for (int j = 0; j < catalogue.length(); j++) {
                    ModuleData module = new ModuleData();
                    HashMap<String, String> itemMap = new HashMap<>();
                    JSONObject object = catalogue.getJSONObject(j);
                    for (int k = 0; k < object.names().length(); k++) {
                        String key = object.names().getString(k);
                        itemMap.put(key, object.getString(key));
                    }
                    itemMap.put("deleted", "0");
                    itemMap.put("group_index", String.valueOf(i));
                    module.setMap(itemMap);
                    lineItems.add(module);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lineItems;
    }

    /**
     * Called once per group. Each call re-parses the whole line-item list and keeps only items
     * whose group_index equals index. Matched items are linked to group_id and stored in the
     * product line-item table named by Function.getProductQuotesModule.
     */
    public void saveLineItemOffline(String index, String group_id, HashMap<String, String> selectedRecordMap) {
        ArrayList<ModuleData> lineItems = getLineItemList(selectedRecordMap);
        if (lineItems.isEmpty())
            return;
        String moduleName = getPreferences().getCrmVersion() == 7 ? "ProductBundles" : "AOS_Line_Item_Groups";
        for (int i = 0, lineItemNumber = 0; i < lineItems.size(); i++) {
            if (lineItems.get(i).map.containsKey("group_index")) {
                String str_index = lineItems.get(i).map.get("group_index");
                if (!TextUtils.isEmpty(str_index) && str_index.equals(index)) {
                    lineItems.get(i).map.put("parent_id", group_id);
                    lineItems.get(i).map.put("parent_type", moduleName);

                    if (selectedRecordMap.containsKey("assigned_user_id"))
                        lineItems.get(i).map.put("assigned_user_id", selectedRecordMap.get("assigned_user_id"));

                    if (selectedRecordMap.containsKey("assigned_user_name"))
                        lineItems.get(i).map.put("assigned_user_name", selectedRecordMap.get("assigned_user_name"));

                    lineItems.get(i).map.remove("group_index");
                    lineItems.get(i).map.put("group_id", group_id);
                    // lineItemNumber only counts matched items, so numbering restarts at "0"
                    // inside each group.
                    lineItems.get(i).map.put("number", "" + lineItemNumber++);

                    // A non-negative discount is stored with a leading minus: a value that parses
                    // to 5.0 becomes "-5.0", and 0.0 becomes "-0.0". A negative value is kept as
                    // its double text.
                    if (lineItems.get(i).map.containsKey("product_discount_amount")) {
                        double discount_amount = Utils.getDoubleFromString(lineItems.get(i).map.get("product_discount_amount"));
                        lineItems.get(i).map.put("product_discount_amount", discount_amount >= 0 ? "-" + discount_amount : discount_amount + "");
                    }

                    lineItems.get(i).map.put("is_offline_record", "1");
                    lineItems.get(i).map.put("date_modified", DbAdapter.getCurrentDateAndTime());
                    lineItems.get(i).map.put("modified_user_id", getPreferences().getUserId());

                    String lineItemId = lineItems.get(i).map.get("id");
                    // An empty id makes a new local row. For an existing id, a "_created" row
                    // whose deleted flag maps to "1" is removed from the local table, and every
                    // other row is updated.
                    if (lineItemId == null || lineItemId.isEmpty()) {
                        lineItems.get(i).map.put("id", Utils.generateOfflineRecordID() + "" + "_created");
                        lineItems.get(i).map.put("created_by", getPreferences().getUserId());
                        getDbAdapter().insert(lineItems.get(i).map, Function.getProductQuotesModule(getPreferences()));
                    } else {
                        String deletedStr = lineItems.get(i).map.get("deleted");
                        if (lineItemId.contains("_created") && Utils.changeBoolean(deletedStr).equals("1")) {
                            getDbAdapter().delete(Function.getProductQuotesModule(getPreferences()), lineItemId);
                        } else {
                            getDbAdapter().update(Function.getProductQuotesModule(getPreferences()), lineItems.get(i).map, getDataHelper().getDbHandler());
                        }
                    }
                }
            }
        }
    }

    public boolean isAddNew() {
        return isAddNew;
    }

    public void setAddNew(boolean is_add_new) {
        this.isAddNew = is_add_new;
    }

    public boolean isForAddOppRevenueItem() {
        return isForAddOppRevenueItem;
    }

    public void setForAddOppRevenueItem(boolean is_for_add_opp_revenue_item) {
        this.isForAddOppRevenueItem = is_for_add_opp_revenue_item;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Later saves and showCardScanner use the new name, but moduleLabel was set in the
     * constructor, so getScreenTitle keeps the original label.
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}

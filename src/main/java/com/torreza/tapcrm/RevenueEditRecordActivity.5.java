package com.torreza.tapcrm;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit screen for a record. Covers the save flow: validating the panels, choosing the save step,
 * uploading files and images, and reporting the outcome back to the user.
 */
public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static LinearLayout mainContainerLayout;
    public static String file_path = "";
    public static HashMap<String, String> map;
    Localizer localizer;
    Activity context;
    boolean isAddNew, isMassUpdate, isFromConvert;
    boolean isCreateRelationship;
    boolean isCreateDuplicate = false;
    String moduleName;
    String linkFieldName;
    String parentModule;
    String parentRecordId;
    ArrayList<String> durationAl;
    ArrayAdapter<String> duration_adapter;
    CustomSpinner durationSpinner;
    boolean isFromDatePicker = false;
    UserPreferences preferences;
    DbAdapter dbAdapter;
    ApiParser apiParser;
    String tempOfflineRecordId = null;
    int imageIndex = 0;
    private HashMap<String, File> imageFieldMap, failedImageFieldMap;

    private void setDuration() {
        if (durationAl != null && duration_adapter != null && durationSpinner != null) {

            TextView tv_sDate = mainContainerLayout.findViewWithTag("date_start^$#@");
            TextView tv_sTime = mainContainerLayout.findViewWithTag("date_start*#^&");
            TextView tv_eDate = mainContainerLayout.findViewWithTag("date_end^$#@");
            TextView tv_eTime = mainContainerLayout.findViewWithTag("date_end*#^&");

            String sDateTime = tv_sDate.getText().toString().trim() + " " + tv_sTime.getText().toString().trim();
            String eDateTime = tv_eDate.getText().toString().trim() + " " + tv_eTime.getText().toString().trim();
            isFromDatePicker = true;
            String calculatedDuration = DbAdapter.getDurationString(sDateTime, eDateTime);
            if (!durationAl.contains(calculatedDuration)) {
                durationAl.add(calculatedDuration);
                duration_adapter.notifyDataSetChanged();
            }
            durationSpinner.setSelectedValue(calculatedDuration);
        }
    }

    /**
     * Uploads one entry of imageFieldMap per call and chains to the next from the callback, so
     * uploads run one at a time in key order. Entries that fail go into failedImageFieldMap, and
     * showSuccessMessage decides whether to offer a retry.
     */
    private void uploadImage(final int position) {
        showLoading(localizer.getString("lbl_uploading") + " " + (position + 1) + " " + localizer.getString("lbl_of") + " " + imageFieldMap.size() + " " + localizer.getString("lbl_images"));
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setRecordId(map.get("id"));
        Collection<String> list = imageFieldMap.keySet();
        // The keys are copied into a fixed list so that each position keeps pointing at the same
        // key while the chained calls run. The map is not changed until showSuccessMessage swaps
        // it after the last upload.
        final List keys = Arrays.asList(list.toArray(new String[list.size()]));
        final File file = imageFieldMap.get(keys.get(position));
        params.setFileName(file.getName());
        params.setFileConent(LocalFileUtils.getBytesFromFile(file.getAbsolutePath()));
        params.setRelateFiledName((String) keys.get(position));
        AppController.mainSource.getVolleyRestCall().doUploadImage(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (jsonObject.isNull("success") || !jsonObject.getBoolean("success")) {
                        failedImageFieldMap.put((String) keys.get(position), file);
                    }
                    // Reaching the last position ends the chain, whether this upload succeeded or
                    // not. Failed entries were already recorded above, so showSuccessMessage sees
                    // them.
                    if (position == imageFieldMap.size() - 1) {
                        showSuccessMessage();
                    } else {
                        // The pre-increment moves imageIndex forward before the call. This works
                        // only because imageIndex starts at 0 and equals position at every step;
                        // uploadImage(0) and showSuccessMessage both reset it or rely on it being
                        // 0.
                        uploadImage(++imageIndex);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object data) {
                failedImageFieldMap.put((String) keys.get(position), file);
                if (position == imageFieldMap.size() - 1) {
                    showSuccessMessage();
                } else {
                    uploadImage(++imageIndex);
                }
            }

            // A network failure stops the chain at this image. Only this file is marked as failed,
            // so the retry covers just this one image and not the ones after it.
            @Override
            public void onNetworkFailure(String msg) {
                failedImageFieldMap.put((String) keys.get(position), file);
                showSuccessMessage();
            }
        });

    }

    /**
     * The count shown is the size of imageFieldMap, which showSuccessMessage has already replaced
     * with only the failed images. Retry restarts at index 0 over that smaller set; cancel leaves
     * the screen without the success handling.
     */
    private void showRetryUploadDialog() {
        final Activity activity = this;
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(this
                , localizer.getString("lbl_retry")
                , localizer.getString("lbl_cancel")
                , String.valueOf(imageFieldMap.size()) + " " + localizer.getString("msg_file_upload_error")
                , localizer.getString("msg_retry")
                , flag -> {
                    if (flag) {
                        uploadImage(0);
                    } else {
                        activity.onBackPressed();
                    }
                    return false;
                });
    }

    /**
     * Checks the attachment size first, then validates every panel, and starts the save chain at
     * step 0. With no connection, a single record is saved offline instead; a mass update is not
     * saved at all.
     */
    public void saveData() {
        CustomEditText customEditText = mainContainerLayout.findViewWithTag("filename");
        if (customEditText != null && !customEditText.getText().isEmpty()) {
            File file = new File(file_path);
            // The limit is 8 * 1024 * 1024 = 8,388,608 bytes (8 MiB). The check applies only when
            // a file name is entered and the file exists at file_path.
            if (file.exists() && (file.length() > 8 * 1024 * 1024)) {
                Utils.showErrorDialog(context, null, localizer.getString("msg_file_validation"));
                return;
            }
        }
        if (Utils.isInternetAvailable(context)) {
            ArrayList<LayoutData> layoutDataAl = (!isMassUpdate
                    ? Utils.getModuleLayout("editviewdefs", moduleName, getApplicationContext())
                    : Utils.getMassUpdateLayout(moduleName)).getLayoutDataArrayList();
            ArrayList<Boolean> validationAl = new ArrayList<>();
            // Every panel is validated, even after one fails, so that all panels run their field
            // checks and collect their data into map. Stopping at the first failure would skip the
            // remaining panels.
            for (int i = 0; i < layoutDataAl.size(); i++) {
                validationAl.add(validateAndGetPanelFieldData(layoutDataAl.get(i)));
            }

            if (!validationAl.contains(false)) {
                if (isAddNew) {
                    map.put("created_by_name", preferences.getLastName());
                    map.put("created_by", preferences.getUserId());

                }
                map.put("modified_user_id", preferences.getUserId());
                map.put("modified_by_name", preferences.getLastName());
                if (!isMassUpdate) {
                    // An id containing "_created" marks a record that was only saved offline. It
                    // is kept in tempOfflineRecordId and blanked so the server creates a new
                    // record. The offline copy is deleted on success, and the id is put back if
                    // the save fails.
                    if (map.get("id") != null && !map.get("id").trim().isEmpty() && map.get("id").contains("_created")) {
                        tempOfflineRecordId = map.get("id");
                        map.put("id", "");
                        isAddNew = true;
                    }
                    saveRecordStack(0);
                } else {
                    massUpdateDialog();
                }

            } else {
                Constants.displayToast(context, localizer.getString("msg_mandatory_fields"));
            }
        } else {
            // Mass update is not saved offline.
            if (!isMassUpdate) {
                saveRecordOffline();
            }
        }
    }

    /**
     * Dispatches the save steps. 0 saves the record, 1 and 4 save it through the grouped call, 2
     * links it to its parent, and 3 uploads attachments and images and then finishes. Each step
     * chains to the next from its callback.
     */
    public void saveRecordStack(final int type) {
        showLoading(localizer.getString("msg_saving"));
        switch (type) {
            case 0: {
                // Quotes, invoices and contracts go through the grouped save in step 4 instead of
                // the plain record save.
                if (moduleName.equals(Function.getQuotesModule(preferences))
                        || moduleName.equals("AOS_Invoices")
                        || moduleName.equals("AOS_Contracts")) {
                    saveRecordStack(4);
                } else {
                    generalizedMap();
                    if (isCreateDuplicate) {
                        isAddNew = true;
                    }
                    // When the record comes from a conversion, nothing is sent to the server. The
                    // field map, with the file path for Notes, is handed back to the caller
                    // together with the original list position.
                    if (isFromConvert) {
                        if (moduleName.equals("Notes") && !file_path.trim().isEmpty()) {
                            map.put("file_path", file_path);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("map", map);
                        intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    if (moduleName.equals("Calls") || moduleName.equals("Meetings")) {
                        doSaveCallOrMeeting();
                        return;
                    } else if (moduleName.equals("Project")) {
                        doSaveProjects();
                        return;
                    } else if (preferences.isAllowRevenueLineItem() && preferences.getCrmVersion() == 7 && moduleName.equals("Opportunities")) {
                        doSaveOpportunityWithRevenueData();
                        return;
                    }

                    Params params = new Params();
                    params.setModuleName(moduleName);
                    params.setSelectedRecordMap(map);
                    params.setAddNew(isAddNew);
                    params.setSync(false);
                    params.setCreateDuplicate(isCreateDuplicate);
                    if (file_path != null && !file_path.isEmpty()) {
                        params.setFileName(new File(file_path).getName());
                        params.setFileConent(LocalFileUtils.getBytesFromFile(file_path));
                    }

                    String method = "POST";
                    // On CRM version 7, an update uses PUT with the record id. Every new record,
                    // and every save on other versions, uses POST.
                    if (preferences.getCrmVersion() == 7 && !isAddNew) {
                        method = "PUT";
                        params.setRecordId(map.get("id"));
                    }

                    apiParser.onPerformApiCall("For create/update record", method, 20, params, new ApiParser.InterfaceApiResponse() {
                        @Override
                        public void onSuccess(Object result) {
                            if (result instanceof HashMap) {
                                // On success the server's map replaces the local one, so later
                                // steps read the saved id and link_field from the response. Any
                                // other result type leaves the local map unchanged.
                                map = (HashMap<String, String>) result;
                            }
                            Log.d("SaveRes", result.toString());
                            // When no relationship was asked for and no link_field came back, the
                            // save skips to the uploads in step 3. Otherwise the saved record
                            // becomes the parent for the link in step 2.
                            if (!isCreateRelationship && !map.containsKey("link_field")) {
                                saveRecordStack(3);
                            } else {
                                if (!isCreateRelationship) {
                                    // An id of "0" is not taken as the parent, so parentRecordId
                                    // stays as it was passed in.
                                    if (map.containsKey("id") && !map.get("id").equals("0")) {
                                        parentRecordId = map.get("id");
                                    }
                                    parentModule = moduleName;
                                    // link_field is removed so that it is not treated as a record
                                    // field afterwards.
                                    map.remove("link_field");
                                }
                                saveRecordStack(2);
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                            hideLoading();
                            Constants.handleFailure(data, context);
                            // Puts back the offline id that was blanked in saveData, so a later
                            // save again recognises the record as offline-only.
                            if (tempOfflineRecordId != null) {
                                map.put("id", tempOfflineRecordId);
                            }
                        }
                    });
                }
                break;
            }
            case 1:
                deleteEmptyGroups();
                saveBulkGroupsCall(map, moduleName, isAddNew);
                break;
            case 2: {
                // Links the saved record by default. When related_id is present, that record is
                // linked instead.
                ArrayList<String> recordIdsAl = new ArrayList<>();
                recordIdsAl.add(map.get("id"));
                if (map.containsKey("related_id")) {
                    recordIdsAl.clear();
                    recordIdsAl.add(map.get("related_id"));
                }
                Params params = new Params();
                params.setParentModule(parentModule);
                params.setModuleId(parentRecordId);
                params.setLinkFieldName(linkFieldName);
                params.setDeleted(0);
                params.setRecordIdsAl(recordIdsAl);
                apiParser.onPerformApiCall("For create new relationship", "POST", 19, params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading();
                        String jsonString = result.toString();
                        // The response format depends on the version. Version 4 returns an object
                        // with created/failed counts; other versions return an array whose first
                        // element carries status_text.
                        if (preferences.getCrmVersion() == 4) {
                            if (jsonString != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    // A created count other than "0" counts as success. If neither
                                    // created nor failed="1" matches, nothing happens and the flow
                                    // stops with the loader already hidden.
                                    if (jsonObject.has("created") && !jsonObject.getString("created").equals("0")) {
                                        saveRecordStack(3);
                                    } else if (jsonObject.has("failed") && jsonObject.getString("failed").equals("1")) {
                                        CustomAlertDialog.showAlertDialog(RevenueEditRecordActivity.this, null, localizer.getString("msg_relation_link_error"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONArray(jsonString).getJSONObject(0);
                                if (jsonObject.has("status_text") && jsonObject.getString("status_text").equalsIgnoreCase("ok")) {
                                    saveRecordStack(3);
                                } else {
                                    CustomAlertDialog.showAlertDialog(RevenueEditRecordActivity.this, null, localizer.getString("msg_relation_link_error"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        Constants.handleFailure(data, RevenueEditRecordActivity.this);
                    }
                });
            }
            break;
            case 3:
                // A note or document file takes priority. In that case the images in imageFieldMap
                // are not uploaded, because uploadNoteOrDocument ends at showSuccessMessage.
                if (map.containsKey("filename") && !file_path.equals("")) {
                    uploadNoteOrDocument();
                } else if (imageFieldMap.size() > 0) uploadImage(0);
                else showSuccessMessage();
                break;
            case 4:
                saveBulkGroupsCall(map, moduleName, isAddNew);
                break;
        }
    }

    /**
     * Uploads the file at file_path to the saved record. The endpoint and encoding depend on the
     * CRM version and the module. Every path ends either in showSuccessMessage or in an error
     * toast with the loader hidden.
     */
    private void uploadNoteOrDocument() {
        final File file = new File(file_path);
        if (preferences.getCrmVersion() == 4) {
            // On version 4, modules other than Notes and Documents have no attachment step, so the
            // save is finished.
            if (!moduleName.equals("Notes") && !moduleName.equals("Documents")) {
                showSuccessMessage();
            } else {
                map.put("filename", file.getName());
                if (moduleName.equals("Notes")) {
                    Params params = new Params();
                    params.setRecordId(map.get("id"));
                    params.setFileName(map.get("filename"));
                    // The cast to int limits this to files under 2 GiB. saveData already rejects
                    // files over 8 MiB, when a file name is entered.
                    byte[] bytes = new byte[(int) file.length()];
                    BufferedInputStream bufferedInputStream;
                    try {
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                        // A single read call may return fewer bytes than requested. Any bytes not
                        // read stay zero in the encoded content.
                        bufferedInputStream.read(bytes, 0, bytes.length);
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    params.setFileConent(Base64.encodeToString(bytes, Base64.DEFAULT));
                    VolleyRestCall volleyRestCall = new VolleyRestCall(getApplicationContext());
                    volleyRestCall.setNoteAttachment(params, new VolleyCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            if (data != null && !data.equals("-1")) {
                                map.put("filename", file.getName());
                                if (moduleName.equals("Documents"))
                                    map.put("document_revision_id", String.valueOf(data));
                                showSuccessMessage();

                            } else {
                                // On a failed upload, isAddNew is cleared because the record
                                // already exists on the server. A later save then updates it
                                // instead of creating a duplicate.
                                if (isAddNew) {
                                    isAddNew = false;
                                }
                                hideLoading();
                                Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                            Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                            hideLoading();
                        }

                        @Override
                        public void onNetworkFailure(String msg) {

                        }
                    });
                } else {
                    Params params = new Params();
                    params.setRecordId(map.get("id"));
                    params.setFileName(map.get("filename"));
                    byte[] bytes = new byte[(int) file.length()];
                    BufferedInputStream bufferedInputStream;
                    try {
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                        bufferedInputStream.read(bytes, 0, bytes.length);
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    params.setFileConent(Base64.encodeToString(bytes, Base64.DEFAULT));
                    VolleyRestCall volleyRestCall = new VolleyRestCall(getApplicationContext());
                    volleyRestCall.setDocumentAttachment(params, new VolleyCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            if (data != null && !data.equals("-1")) {
                                map.put("filename", file.getName());
                                if (moduleName.equals("Documents"))
                                    map.put("document_revision_id", String.valueOf(data));
                                showSuccessMessage();

                            } else {
                                if (isAddNew) {
                                    isAddNew = false;
                                }
                                hideLoading();

                                Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                            Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                            hideLoading();
                        }

                        @Override
                        public void onNetworkFailure(String msg) {

                        }
                    });
                }
            }

        } else { // CRM versions other than 4.
            if (moduleName.equals("Notes") || moduleName.equals("Documents")) {
                map.put("filename", file.getName());
                ApiParser.getInstance(context).setNoteAttachment(map, file_path, moduleName, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object object) throws JSONException {
                        if (object != null) {
                            JSONObject data = new JSONObject(object.toString());
                            if (!data.isNull("id")) {
                                String id = data.getString("id");
                                if (id != null && !id.equals("-1")) {
                                    map.put("filename", file.getName());
                                    if (moduleName.equals("Documents"))
                                        map.put("document_revision_id", id);
                                    showSuccessMessage();
                                } else {
                                    if (isAddNew) {
                                        isAddNew = false;
                                    }
                                    hideLoading();
                                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                                }
                            }
                        }
                        // This runs after the branches above, so a null object would throw here
                        // even though the check above allowed it.
                        Log.v("CM-", "set note attachment " + object.toString());
                    }

                    @Override
                    public void onFailure(Object data) {
                        Log.v("CM-", "set note attachment failure " + data.toString());
                        Constants.handleFailure(data, context);
                        hideLoading();
                    }
                });
            } else {
                Params params = new Params();
                params.setFileConent(LocalFileUtils.getBytesFromFile(file.getAbsolutePath()));
                params.setModuleName(moduleName);
                params.setRecordId(map.get("id"));
                MainSource.getInstance(this).getVolleyRestCall().setAttachmentDataV7(params, new VolleyCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                if (!jsonObject.isNull("id")) {
                                    String id = jsonObject.getString("id");
                                    if (id != null && !id.equals("-1")) {
                                        map.put("filename", file.getName());
                                        showSuccessMessage();
                                    } else {
                                        if (isAddNew) {
                                            isAddNew = false;
                                        }
                                        hideLoading();
                                        Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoading();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        VolleyErrorHelper.getMessage(RevenueEditRecordActivity.this, data);
                        hideLoading();
                    }

                    @Override
                    public void onNetworkFailure(String msg) {

                    }
                });
            }
        }
    }

    /**
     * Either offers a retry for failed images or finishes. On finishing it shows the right toast,
     * deletes the offline copy the server record replaced, flags that a record was edited and
     * leaves the screen.
     */
    private void showSuccessMessage() {
        if (failedImageFieldMap.size() > 0) {
            hideLoading();
            imageIndex = 0;
            // Retry only the failed images; the failed list starts empty for the retry.
            imageFieldMap = new HashMap<>(failedImageFieldMap);
            failedImageFieldMap.clear();
            showRetryUploadDialog();
        } else {
            if (!isCreateRelationship) {
                if (!isAddNew) {
                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_record_updated"));
                } else {
                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_record_saved"));
                }
            } else {
                // related_id means a related record was saved and linked. Removing it keeps the
                // next pass from linking it again.
                if (map.containsKey("related_id")) {
                    map.remove("related_id");
                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_record_saved"));
                } else {
                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_linked"));
                }
            }

            if (tempOfflineRecordId != null) {
                // Runs only after every upload has succeeded, so the offline record is not lost if
                // an upload fails and the user retries.
                dbAdapter.delete(moduleName, tempOfflineRecordId);
            }
            Function.is_record_edit = true;
            hideLoading();
            onBackPressed();
        }
    }
}

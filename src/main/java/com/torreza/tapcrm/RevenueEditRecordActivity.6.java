package com.torreza.tapcrm;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener

{

    boolean isAddNew;
    boolean isCreateRelationship;

    Activity context;
    String moduleName;

    Localizer localizer;

    public static HashMap<String, String> map;
    ArrayList<ModuleData> lineItemsList;
    ArrayList<ModuleData> tempLineItemsList;
    ArrayList<ModuleData> taxRatesList;
    ArrayList<ModuleData> lineGroupsList;

    int taxSpinnerselectedIndex = 0;

    DbAdapter dbAdapter;

    boolean isCreateDuplicate = false;

    private HashMap<String, File> imageFieldMap;
    ApiParser apiParser;
    UserPreferences preferences;


    /**
     * Sends the record together with its line groups and line items in one call. New records use
     * POST and edits use PUT.
     */
    public void saveBulkGroupsCall(final HashMap<String, String> map, final String moduleName, final boolean isAddNew) {
        showLoading(localizer.getString("msg_saving"));

        String method = "PUT";
        if (!isAddNew)
            method = "PUT";
        else
            method = "POST";

        try {

            Params params = new Params();
            params.setModuleName(moduleName);
            params.setQuery(getLineItemsParams(map));
            params.setAddNew(isAddNew);
            apiParser.onPerformApiCall("Saving Quotes", method, 33, params, new ApiParser.InterfaceApiResponse() {
                @Override
                public void onSuccess(Object result) throws JSONException {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Version 4 nests the saved record under the module name, while other versions
                    // return the id at the top level. The returned id is written back into the map
                    // before the next save step.
                    if (preferences.getCrmVersion() == 4) {
                        if (!jsonObject.isNull(moduleName)) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject(moduleName);
                            map.put("id", jsonObject1.getString("id"));

                            if (isCreateRelationship) {
                                saveRecordStack(2);
                            } else
                                saveRecordStack(3);
                        }
                    } else {
                        if (!jsonObject.isNull("id")) {
                            map.put("id", jsonObject.getString("id"));
                            if (isCreateRelationship) {
                                saveRecordStack(2);
                            } else
                                saveRecordStack(3);
                        }
                    }

                }

                @Override
                public void onFailure(Object error) {
                    hideLoading();
                    Constants.handleFailure(error, RevenueEditRecordActivity.this);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }


    }

    private String getLineItemsParams(HashMap<String, String> map) throws JSONException {
        // When duplicating, the record id is removed, and the line ids are removed below, so the
        // server creates new rows. This changes the caller's map.
        if (isCreateDuplicate) {
            map.remove("id");
        }
        // A blank assigned user is replaced with the signed-in user. A missing key is left
        // missing.
        if (map.containsKey("assigned_user_id") && map.get("assigned_user_id").trim().isEmpty()) {
            map.put("assigned_user_id", preferences.getUserId());
        }
        JSONArray taxJsonArray = new JSONArray();
        int crmVersion = preferences.getCrmVersion();
        boolean isV7;
        if (crmVersion == 7)
            isV7 = true;
        else
            isV7 = false;
        for (int i = 0; i < lineGroupsList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArrayLines = new JSONArray();

            for (int j = 0; j < lineItemsList.size(); j++) {
                // The temporary list is rebuilt for every line item and holds at most the one
                // matching item, so the inner loop runs zero or one time.
                tempLineItemsList = new ArrayList<>();
                // Each line item is grouped by comparing its "group_index" string to the group's
                // loop position as text, so group 0 only matches "0". A line item with no
                // "group_index" entry throws here.
                if ((lineItemsList.get(j).map.get("group_index").equals(i + ""))) {
                    tempLineItemsList.add(lineItemsList.get(j));

                    for (int k = 0; k < tempLineItemsList.size(); k++) {
                        JSONObject lineJsonobject = new JSONObject();

                        if (isCreateDuplicate) {
                            tempLineItemsList.get(k).map.remove("id");
                        }

                        for (Map.Entry<String, String> entry : tempLineItemsList.get(k).map.entrySet()) {
                            if (entry.getValue() != null && entry.getKey() != null)
                                lineJsonobject.put(entry.getKey(), entry.getValue().replaceAll("\\.0*$", ""));
                        }
                        lineJsonobject.put("currency_id", map.get("currency_id"));
                        jsonArrayLines.put(lineJsonobject);
                    }
                }
            }

            if (taxRatesList != null && taxRatesList.size() > 0) {

                // Every group gets the same tax rate, taken from the currently selected tax
                // spinner entry. The index has to be in range for taxRatesList.
                lineGroupsList.get(i).map.put("taxrate_id", taxRatesList.get(taxSpinnerselectedIndex).map.get("id"));
                lineGroupsList.get(i).map.put("taxrate_value", taxRatesList.get(taxSpinnerselectedIndex).map.get("value"));

            }


            // Group ids that contain "new" are dropped, so those groups go out with no id. Groups
            // with a real id keep it.
            if (lineGroupsList.get(i).map != null && lineGroupsList.get(i).map.containsKey("id") && lineGroupsList.get(i).map.get("id").contains("new")) {
                lineGroupsList.get(i).map.remove("id");
            }


            for (Map.Entry<String, String> entry : lineGroupsList.get(i).map.entrySet()) {

                if (entry.getValue() != null && entry.getKey() != null)
                    jsonObject.put(entry.getKey(), entry.getValue().replaceAll("\\.0*$", ""));
            }

            // Any line-item key copied over from the group map is cleared first, so that only the
            // freshly built array is sent under the key that fits the CRM version.
            jsonObject.remove("Product");
            jsonObject.remove("Products");

            // Version 7 expects "Products" inside each group and "ProductBundles" at the top
            // level. Every other version uses "Product" and the lowercased group key.
            if (isV7)
                jsonObject.put("Products", jsonArrayLines);
            else
                jsonObject.put("Product", jsonArrayLines);


            taxJsonArray.put(jsonObject);

        }

        JSONObject jsonObject = new JSONObject();
        // These are local bookkeeping flags set when saving offline, and they are removed before
        // the record is sent.
        map.remove("is_offline_record");
        map.remove("is_relate_field");
        if (isAddNew)
            map.remove("id");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null && entry.getKey() != null)
                jsonObject.put(entry.getKey(), entry.getValue().replaceAll("\\.0*$", ""));
        }
        if (isV7)
            jsonObject.put("ProductBundles", taxJsonArray);
        else
            jsonObject.put("AOS_Line_Item_Groups".toLowerCase(), taxJsonArray);

        JSONObject  moduleParams= new JSONObject();
        // For version 7 the whole record is wrapped under "Quotes". The other versions send it
        // flat, tagged with module_name.
        if (!isV7) {
            jsonObject.put("module_name", moduleName);
            return jsonObject.toString();
        } else {
            moduleParams.put("Quotes", jsonObject);
            Log.d("QuoteParams", moduleParams.toString());
            return moduleParams.toString();
        }
    }


    public void saveRecordOffline() {
        // Quote-like modules and records with pending image files are never saved offline, so this
        // returns with no message.
        if (moduleName.equals(Function.getQuotesModule(preferences)) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts") || imageFieldMap.size() > 0) {
            return;
        }

        if (!preferences.isOfflineModeEnabled()) {
            // Once the user agrees, offline mode is turned on and the save is run again, so the
            // check above now passes.
            CustomAlertDialog.showEnableOfflineModeDialog(RevenueEditRecordActivity.this, result -> {
                if (result) {
                    preferences.enableOfflineMode(true);
                    // Save record in db
                    saveRecordOffline();
                }
                return false;
            });
            return;
        }

        ArrayList<LayoutData> layoutDataArrayList = Utils.getModuleLayout("editviewdefs", moduleName, getApplicationContext()).getLayoutDataArrayList();
        ArrayList<Boolean> isFieldAdded = new ArrayList<>();
        for (int i = 0; i < layoutDataArrayList.size(); i++) {
            isFieldAdded.add(validateAndGetPanelFieldData(layoutDataArrayList.get(i)));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The record is only stored if every layout panel passes validation. Otherwise a
        // mandatory-fields message is shown.
        if (!isFieldAdded.contains(false)) {
            if (moduleName.equals("AOS_Products") && AppController.mainSource.getDbHandler().isLayoutFieldExists(moduleName, "product_image") && map.containsKey("product_image")) {
                return;
            }
            ArrayList<Fields> combinedFieldsList = AppController.mainSource.getDbHandler().fetchCombinedFields(this.moduleName);
            for (int i = 0; i < combinedFieldsList.size(); i++) {
                String dbConcatArray = combinedFieldsList.get(i).getDbConcatFields();
                StringBuilder sb = new StringBuilder();
                try {
                    JSONArray jsonArray = new JSONArray(dbConcatArray);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Composite fields are built by joining each non-blank part with a
                        // trailing space, so "Ann" and "Lee" become "Ann Lee ".
                        if (map.containsKey(jsonArray.getString(j)) && map.get(jsonArray.getString(j)) != null && !map.get(jsonArray.getString(j)).trim().isEmpty()) {
                            sb.append(map.get(jsonArray.getString(j)));
                            sb.append(" ");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put(combinedFieldsList.get(i).getName(), sb.toString());
            }

            if (moduleName.equals("Calls") || moduleName.equals("Meetings")) {
                String[] duration = DbAdapter.getDurationHourMin(map.get("date_start"), map.get("date_end"));
                map.put("duration_hours", duration[0]);
                map.put("duration_minutes", duration[1]);
            }

            map.put("is_offline_record", "1");
            map.put("date_modified", DbAdapter.getCurrentDateAndTime());
            if (isAddNew) {
                map.put("created_by_name", preferences.getLastName());
                map.put("created_by", preferences.getUserId());
            }
            map.put("modified_user_id", preferences.getUserId());
            map.put("modified_by_name", preferences.getLastName());

            if (isAddNew) {
                // Offline-created ids carry a "_created" suffix so they can be told apart from
                // server ids.
                map.put("id", generateOfflineRecordID() + "_created");
                map.put("created_by", preferences.getUserId());
                map.put("deleted", "0");
                // Version 4 stores the created date as a plain timestamp, while other versions use
                // the ISO form with a zone offset.
                if (preferences.getCrmVersion() == 4) {
                    map.put("date_entered", (Utils.getTodaysDate("yyyy-MM-dd HH:mm:ss", true)));
                } else {
                    map.put("date_entered", (Utils.getTodaysDate("yyyy-MM-dd'T'HH:mm:ssZ")));
                }
                dbAdapter.insert(map, moduleName);
            } else {
                map.put("date_modified", (Utils.getTodaysDate(Utils.getFormat())));
                dbAdapter.update(moduleName, map, AppController.mainSource.getDbHandler());
            }
            if (!isAddNew) {
                Constants.displayToast(this, localizer.getString("msg_record_updated_offline"));
            } else {
                Constants.displayToast(this, localizer.getString("msg_record_saved_offline"));
            }

            // This can't be reached for these modules, because the first check in the method
            // already returned for them.
            if ((moduleName.equals(Function.getQuotesModule(preferences)) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts")) && map.containsKey("id") && !map.get("id").isEmpty()) {
                saveGroupsOffline(map.get("id"), moduleName);
            }
            Function.is_record_edit = true;
            onBackPressed();
        } else {
            Constants.displayToast(context, localizer.getString("msg_mandatory_fields"));
        }

        return;
    }

    private String getFileTypeFieldName() {
        if (moduleName.equals("AOS_Products"))
            return "product_image";
        else if (moduleName.equals("Mob_followups"))
            return "uploadfile";
        else
            return "filename";
    }
}

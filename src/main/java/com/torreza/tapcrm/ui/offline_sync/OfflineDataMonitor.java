/*
 * Lists, per local module table, the changes made while offline (new, edited and deleted rows) and
 * pushes them to the CRM server, either for one tapped module or for every module at once.
 * updateSyncMonitor reads each table from the local database and sorts rows into added, updated
 * and deleted using the "_created" id marker and the deleted flag. SyncRecord then sends most
 * modules as one batch through doSyncRecords, while quote and invoice rows go one at a time
 * through syncQuotes together with their line-item groups and products. The shared
 * totalRecordCount, failureCount and isSyncAll, plus each row's status string, decide when the
 * list refreshes and when the sync-all button and loading dialog are restored. Results from a
 * background sync service arrive through the event bus in setProgress.
 */
package com.torreza.tapcrm.ui.offline_sync;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.OfflineDataAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.model.ModelDataMonitor;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SyncData;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDataMonitor extends BaseFragment {
    NoDataView noDataView;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    OfflineDataAdapter dataAdapter;
    DbAdapter dbAdapter;
    ArrayList<ModelDataMonitor> dataMonitorArrayList;
    UserPreferences userPreferences;
    ArrayList<SyncData> syncDataAl;
    ApiParser apiParser;
    Localizer localizer;
    /**
     * isFailure is set by the syncQuotes callbacks; isV7 is true when the stored CRM version is 7
     * and selects between the two request shapes built in getNameValueList and syncQuotes.
     */
    boolean isUpdateTerminate, isDeletedTerminate, isAddedTerminate, isFailure = false, isV7;
    /**
     * totalRecordCount is the number of pending rows across all listed modules, shown on the
     * sync-all label and counted down as rows reach the server; failureCount is kept at 0 or 1 and
     * tells setResult whether to mark a row as success or fail.
     */
    int successCount, totalRecordCount, failureCount, totalProgressCount = 0;
    String moduleName;
    /**
     * True while a sync-all is running; it blocks row taps and further sync-all clicks until the
     * last row is sent or a failure clears it.
     */
    boolean isSyncAll = false;
    /**
     * Module table names from the database handler, walked in order by updateSyncMonitor; names
     * without a local table are skipped there.
     */
    ArrayList<String> allModuleAl;
    ModelDataMonitor dataMonitor;
    private Activity mActivity;
    private ImageView syncAllImg;
    LinearLayout syncAllBtn, syncAllContainer, backBtn;
    TextView totalRecordCountTv;
    FrameLayout tutorial;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for the wait dialog and for stopping the sync service, which both run from
        // callbacks.
        mActivity = getActivity();
        // Registered so setProgress receives the background service's results; onDetach
        // unregisters it.
        GlobalBus.getBus().register(this);
        View rootView = inflater.inflate(R.layout.activity_offline_data_monitor, container, false);
        dbAdapter = AppController.mainSource.getDbAdapter();
        userPreferences = UserPreferences.getInstance();
        apiParser = ApiParser.getInstance(getActivity());
        // The localizer must exist before initialize, which uses it for the empty-view title.
        localizer = Localizer.getInstance(getActivity());
        isV7 = (userPreferences.getCrmVersion() == 7);
        // Creates dataAdapter and the views, so it has to run before the listeners below are
        // attached.
        initialize(rootView);

        dataAdapter.setOnItemClickListener((view, position) -> {
            // Taps are ignored while a sync-all runs or while the background service reports an
            // ongoing sync.
            if (!isSyncAll && !userPreferences.isOfflineSyncOngoing()) {
                ModelDataMonitor model = dataMonitorArrayList.get(position);
                // A module can reach zero on all three counts after a partial sync, so the row may
                // still be listed with nothing left to send.
                if (model.newAddedCount == 0 && model.updatedCount == 0 &&
                        model.deletedCount == 0) {
                    Utils.showToast(OfflineDataMonitor.this.getActivity(), localizer.getString("lbl_no_data_found"));
                } else if (Utils.isInternetAvailable(getActivity())) {
                    try {
                        // Marked "proceed" before sending, which also keeps syncAllRecordsBulk
                        // from sending this module a second time.
                        model.setStatus("proceed");
                        refreshDataItemLayout();
                        ArrayList<ModelDataMonitor> dataMonitors = new ArrayList<>();
                        dataMonitors.add(model);
                        SyncRecord(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(localizer.getString("msg_cant_sync_offline_data_without_internet"));
                }
            }
        });
        syncAllBtn.setOnClickListener(v -> {
            if (Utils.isInternetAvailable(getActivity())) {
                if (!isSyncAll && !userPreferences.isOfflineSyncOngoing())
                    syncAllRecordsBulk();
            } else {
                Utils.showToast(getActivity(),
                    localizer.getString("msg_cant_sync_offline_data_without_internet"));
            }
        });

        // While the service is syncing, the list is not built; the dialog either leaves the screen
        // or stops the service and then builds the list.
        if (userPreferences.isOfflineSyncOngoing()) {
            showSyncInProgressDialog();
        } else {
            updateSyncMonitor();
        }

        return rootView;
    }

    /**
     * The callback's flag picks the action: true leaves the screen, false stops
     * OfflineDataSyncService and then reads the pending changes from the database.
     */
    private void showSyncInProgressDialog() {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(mActivity,
            localizer.getString("lbl_wait"),
            localizer.getString("lbl_stop_sync"),
            localizer.getString("lbl_sync_in_progress"),
            localizer.getString("msg_offline_sync_ongoing"), goBack -> {
                if (goBack) {
                    backPress();
                } else {
                    stopService();
                    updateSyncMonitor();
                }
                return false;
            });
    }

    private void backPress() {
        mActivity.onBackPressed();
    }

    private void stopService() {
        Intent stopIntent = new Intent(mActivity, OfflineDataSyncService.class);
        mActivity.stopService(stopIntent);
    }

    /**
     * Rebuilds the whole list from the database each time, so counts that callbacks decremented in
     * memory are replaced by what is actually still stored.
     */
    public void updateSyncMonitor() {
        ArrayList<ModuleData> insertRecords = null, deleteRecords = null, updateRecords = null;
        totalRecordCount = 0;
        dataMonitorArrayList.clear();

        for (int i = 0; i < allModuleAl.size(); i++) {
            // Modules without a local table get no row and add nothing to the total.
            if (dbAdapter.isTableExist(allModuleAl.get(i))) {
                ModelDataMonitor dataMonitor = new ModelDataMonitor();
                insertRecords = new ArrayList<>();
                deleteRecords = new ArrayList<>();
                updateRecords = new ArrayList<>();
                // Collects rows changed offline that are not flagged deleted; they are split into
                // new and updated just below.
                dbAdapter.getData(insertRecords, allModuleAl.get(i), "is_offline_record='1' " +
                                "and deleted !='1'",
                        AppController.mainSource.getDbHandler());
                // records whose id was not generated offline are updates, not new records
                for (int j = 0; j < insertRecords.size(); j++) {
                    HashMap<String, String> map = new HashMap<>();
                    map = insertRecords.get(j).map;
                    // An id carrying "_created" was made on the device and has no server record
                    // yet, so it stays a new row; for example "lead_created" stays in
                    // insertRecords while "1234" moves to updateRecords.
                    if (map.get("id").contains("_created")) {
                        continue;
                    } else {
                        updateRecords.add(new ModuleData(map));
                        // After removing index j the next row shifts down into j, so j-- makes the
                        // loop check it; for rows [A_created, B, C], removing B at 1 moves C to 1
                        // and the loop checks index 1 again.
                        insertRecords.remove(j);
                        j--;
                    }
                }
                // Deleted rows include both server records and rows that were created offline and
                // never sent; SyncRecord treats the two kinds differently.
                dbAdapter.getData(deleteRecords, allModuleAl.get(i), "deleted='1'",
                        AppController.mainSource.getDbHandler());


                dataMonitor.setModuleName(allModuleAl.get(i));
                dataMonitor.setNewAddedCount(insertRecords.size());
                dataMonitor.setDeletedCount(deleteRecords.size());
                dataMonitor.setUpdatedCount(updateRecords.size());
                dataMonitor.setTotalCount(dataMonitor.getNewAddedCount() + dataMonitor.getDeletedCount() +
                        dataMonitor.getUpdatedCount());
                dataMonitor.setStatus("pending");
                dataMonitor.setAddedRecordAl(insertRecords);
                dataMonitor.setDeletedRecordAl(deleteRecords);
                dataMonitor.setUpdatredRecordAl(updateRecords);
                // Modules with no pending rows are left out of the list, and their zero adds
                // nothing to the total.
                if (dataMonitor.getTotalCount() > 0) {
                    dataMonitorArrayList.add(dataMonitor);
                }
                totalRecordCount += dataMonitor.getTotalCount();
                Log.d("Total", totalRecordCount + "");
            }
        }
        refreshDataItemLayout();
    }


    private void initialize(View rootView) {
        dataMonitorArrayList = new ArrayList<>();
        syncDataAl = new ArrayList<>();
        allModuleAl = new ArrayList<>();
        // Replaces the empty list above with the database handler's module list.
        allModuleAl = AppController.mainSource.getDbHandler().getModuleList();

        syncAllImg = rootView.findViewById(R.id.sync_all_image);
        syncAllBtn = rootView.findViewById(R.id.sync_all_btn_ly);
        syncAllContainer = rootView.findViewById(R.id.data_monitor_bottom_layout);
        backBtn = rootView.findViewById(R.id.back_btn);
        totalRecordCountTv = rootView.findViewById(R.id.total_record_count_tv);
        noDataView = rootView.findViewById(R.id.no_data_view);
        noDataView.setTitle(localizer.getString("lbl_no_data_found"), 0);
        tutorial = rootView.findViewById(R.id.layout_tutorial);
        backBtn.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = rootView.findViewById(R.id.data_monitor_list_view);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given the same list object that updateSyncMonitor clears and fills, so
        // notifyDataSetChanged in refreshDataItemLayout is enough to redraw it.
        dataAdapter = new OfflineDataAdapter(getActivity(), dataMonitorArrayList);
        recyclerView.setAdapter(dataAdapter);
    }

    private void syncAllRecordsBulk() {
        // With nothing pending, only a toast is shown and isSyncAll stays false.
        if (totalRecordCount > 0) {
            isSyncAll = true;
            syncAllBtn.setEnabled(false);
            showLoadingDialog();
            startAnimationFromBackgroundThread();
            for (int i = 0; i < dataMonitorArrayList.size(); i++) {
                String status = dataMonitorArrayList.get(i).getStatus();
                // Modules already synced or already being sent by a single tap are skipped so
                // their rows are not sent twice.
                if (!status.equals("success") && !status.equals("proceed")) {
                    // The "All" name tells the success callbacks to end sync-all mode once
                    // totalRecordCount reaches zero.
                    dataMonitorArrayList.get(i).setName("All");
                    SyncRecord(dataMonitorArrayList.get(i));
                }
            }
        } else {
            Utils.showToast(getActivity(), localizer.getString("lbl_no_data_found"));
        }
    }

    /**
     * Collects a module's added, server-side deleted and non-quote updated rows into one JSON
     * array and one matching list of maps, then sends them in a single doSyncRecords call.
     */
    private void SyncRecord(ModelDataMonitor data) {
        try {
            JSONArray nameValuePairs = new JSONArray();
            ArrayList<HashMap<String, String>> hashMapArrayList = new ArrayList<>();
            // Shadows the moduleName field; only this module's name is used below.
            String moduleName = data.moduleName;

            Log.d("Initial success count", successCount + "");
            if (data.getAddedRecordAl().size() > 0) {
                for (int j = 0; j < data.getAddedRecordAl().size(); j++) {
                    HashMap<String, String> map = new HashMap<>();
                    map = data.getAddedRecordAl().get(j).map;
                    // Quote and invoice rows carry nested line items, so each one is sent on its
                    // own through syncQuotes instead of joining the batch.
                    if (moduleName.equals(Function.getQuotesModule(userPreferences)) ||
                            moduleName.equals("AOS_Invoices")) {
                        // Quote and invoice rows are tagged "one" unless a sync-all is running.
                        if (!isSyncAll) data.setName("one");
                        syncQuotes(true, map, data);
                    } else {
                        // getNameValueList strips a "_created" id from the map, so the server
                        // treats the row as new.
                        nameValuePairs.put(getNameValueList(map, moduleName));
                        hashMapArrayList.add(map);
                    }
                }
            } else {
                isAddedTerminate = true;
            }

            if (data.getDeletedRecordAl().size() > 0) {
                for (int j = 0; j < data.getDeletedRecordAl().size(); j++) {
                    String recordID = data.getDeletedRecordAl().get(j).map.get("id");
                    Log.d("RecordID", recordID);
                    // Example: with deletedCount 3 and totalCount 5, one such row leaves 2 and 4,
                    // and totalRecordCount drops by one without any server call.
                    if (recordID.contains("_created")) { //if record was deleted without syncing to
                        // CRM application
                        dbAdapter.delete(moduleName, recordID);
                        data.setDeletedCount(data.getDeletedCount() - 1);
                        data.setTotalCount(data.getTotalCount() - 1);
                        totalRecordCount--;
                        setResult(data);
                        refreshDataItemLayout();
                        // A local-only delete has no server callback, so if it was the last
                        // pending row of a sync-all, sync-all mode ends here.
                        if (isSyncAll && totalRecordCount == 0) {
                            isSyncAll = false;
                            syncAllBtn.setEnabled(true);
                            hideLoadingDialog();
                        }
                        Log.d("Deleted success count", successCount + "");
                        continue;
                    }
                    // A server-side delete only needs the record id and the deleted flag, not the
                    // stored field values.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", recordID);
                    map.put("deleted", "1");

                    nameValuePairs.put(getNameValueList(map, moduleName));
                    hashMapArrayList.add(map);

                }
            } else {
                isDeletedTerminate = true;
            }
            if (data.getUpdatredRecordAl().size() > 0) {
                for (int j = 0; j < data.getUpdatredRecordAl().size(); j++) {
                    HashMap<String, String> map = new HashMap<>();
                    map = data.getUpdatredRecordAl().get(j).map;
                    if (moduleName.equals(Function.getQuotesModule(userPreferences))) {
                        if (!isSyncAll) data.setName("one");
                        syncQuotes(false, map, data);
                    } else if (moduleName.equals("AOS_Invoices")) {
                        if (!isSyncAll) data.setName("one");
                        syncQuotes(false, map, data);
                    } else {
                        nameValuePairs.put(getNameValueList(map, moduleName));
                        hashMapArrayList.add(map);
                    }
                }
            } else {
                isUpdateTerminate = true;
            }
            // Quote and invoice modules are skipped here unless server-side deletes are pending,
            // because syncQuotes has already sent each of their added and updated rows.
            if (data.getTotalCount() > 0 && (!moduleName.equals(Function.getQuotesModule(userPreferences))
                    && !moduleName.equals("AOS_Invoices") || nameValuePairs.length() > 0)) {
                // The && binds tighter than ||, so the call runs when rows remain and either the
                // module is not a quote or invoice module or the batch is not empty.
                doSyncRecords(data, nameValuePairs, hashMapArrayList);
            }

        } catch (Exception e) {
            // On an exception the row keeps whatever status was last set, such as "proceed".
            e.printStackTrace();
        }
    }

    /**
     * Sends one module's batch; on success the counts of the rows it carried are cleared, since the
     * whole batch went in a single call.
     */
    private void doSyncRecords(ModelDataMonitor data, JSONArray arrayParams,
                               ArrayList<HashMap<String, String>> hashMapArray) {
        // Params carries the module name, the JSON batch and the maps it was built from, in the
        // same order.
        Params params = new Params();
        params.setModuleName(data.moduleName);
        params.setArrayParams(arrayParams);
        params.setHashMapArray(hashMapArray);


        AppController.mainSource.getVolleyRestCall().performSyncRecordCall(params,
                new VolleyCallback() {
                    @Override
                    public void onSuccess(Object Result) {
                        successCount = successCount - arrayParams.length();
                        // The whole batch counts down at once; for example 4 rows sent with a
                        // total of 10 leaves 6.
                        totalRecordCount = totalRecordCount - arrayParams.length();
                        data.setDeletedCount(0);
                        // A quote or invoice batch holds only deletes; syncQuotes counts down the
                        // added and updated rows.
                        if (!data.moduleName.equals(Function.getQuotesModule(userPreferences))
                                && !data.moduleName.equals("AOS_Invoices")) {
                            data.setNewAddedCount(0);
                            data.setUpdatedCount(0);
                        }
                        // The total is recomputed from the remaining counts, which for quote and
                        // invoice modules still hold rows that syncQuotes sends separately.
                        data.setTotalCount(data.getNewAddedCount() + data.getUpdatedCount());

                        // The last batch of a sync-all ends the mode and reloads the list from the
                        // database so it shows only what is still stored.
                        if (data.getName() != null && data.getName().equals("All") &&
                            totalRecordCount == 0) {
                            refreshDataItemLayout();
                            updateSyncMonitor();
                            Constants.displayToast(getActivity(),
                                localizer.getString("msg_synced"));
                            syncAllBtn.setEnabled(true);
                            isSyncAll = false;
                            AppController.getInstance().trackEvent("offline_sync_data",
                                "sync_all_click", "Sync All Click");
                            hideLoadingDialog();
                        } else {
                            // For a single-module sync, failureCount is reset to 0 before
                            // setResult so the row is marked as success.
                            isAddedTerminate = true;
                            failureCount = 0;
                            isDeletedTerminate = true;
                            isUpdateTerminate = true;
                            refreshDataItemLayout();
                            setResult(data);
                        }
                    }

                    @Override
                    public void onFailure(Object Result) {
                        // Setting failureCount to 1 makes setResult mark the row as fail, which
                        // also ends sync-all mode and re-enables the button.
                        failureCount = 1;
                        setResult(data);
                        hideLoadingDialog();
                        refreshDataItemLayout();
                        VolleyErrorHelper.getMessage(getActivity(), Result);
                    }

                    @Override
                    public void onNetworkFailure(String message) {
                        // A network failure marks the row as fail directly, without changing
                        // failureCount.
                        syncFailure(data);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Reads the shared failureCount, so every caller sets it before calling; a successful result
     * also logs an individual-sync analytics event.
     */
    public void setResult(ModelDataMonitor data) {
        if (failureCount == 0) {
            syncSuccess(data);
            AppController.getInstance().trackEvent("offline_sync_data", "individual_sync_click",
                    "Individual Sync Click");
        } else {
            syncFailure(data);
        }
    }

    /**
     * Builds one quote or invoice request: its own fields, its line-item groups (rows whose parent
     * is this record) and each group's products, then sends POST for an added row or PUT for an
     * updated one. On success the record, and the groups and products whose ids were collected,
     * are deleted from the local database.
     */
    public void syncQuotes(final boolean isAdded, HashMap<String, String> map,
                           final ModelDataMonitor data) {
        ArrayList<String> bundleIds, productIds;
        bundleIds = new ArrayList<>();
        productIds = new ArrayList<>();
        ArrayList<ModuleData> productBundleRecords = new ArrayList<>();
        ArrayList<ModuleData> productQuotesRecords = new ArrayList<>();
        // Shadows the field with the same version check.
        boolean isV7 = (userPreferences.getCrmVersion() == 7);
        String productQuotesModuleName = Function.getProductQuotesModule(userPreferences);

        // The line-item group table name depends on the CRM version and is reused as the JSON key
        // below.
        String productBundleModuleName = isV7 ? "ProductBundles" : "AOS_Line_Item_Groups";
        JSONArray productGroupArray = new JSONArray();

        // Groups are matched by parent_id equal to this record's id and parent_type equal to the
        // module name.
        String whereClause = "parent_id='" + map.get("id") + "' and " +
                "parent_type='" + data.getModuleName() + "'";
        dbAdapter.getData(productBundleRecords, productBundleModuleName,
                whereClause, AppController.mainSource.getDbHandler());

        for (int i = 0; i < productBundleRecords.size(); i++) {
            String whereClause2 = "parent_id='" + productBundleRecords.get(i).map.get("id") +
                    "' and parent_type='" +
                    productBundleModuleName + "'";
            // Products of all groups are collected into one list and matched back to their group
            // by parent_id in the loop below.
            dbAdapter.getData(productQuotesRecords, productQuotesModuleName, whereClause2,
                    AppController.mainSource.getDbHandler());
        }
        ArrayList<ModuleData> tempArray2 = new ArrayList(productBundleRecords);
        ArrayList<ModuleData> tempArray3 = new ArrayList(productQuotesRecords);

        try {
            for (int i = 0; i < productBundleRecords.size(); i++) {
                JSONObject j1 = new JSONObject();
                JSONArray productQuoteJsonArray = new JSONArray();

                for (int j = 0; j < productQuotesRecords.size(); j++) {
                    ArrayList<ModuleData> quoteRecords = new ArrayList<>();
                    // Only products whose parent_id is the current group's id go into that group's
                    // array.
                    if (productQuotesRecords.get(j).map.get("parent_id").equals(productBundleRecords.get(i).map.get("id"))) {
                        // Offline-made product ids are kept for the local delete after success and
                        // removed from the payload so the server assigns new ones.
                        if (productQuotesRecords.get(j).map != null && productQuotesRecords.get(j).map.get("id").contains("_created")) {
                            productIds.add(productQuotesRecords.get(j).map.get("id"));
                            productQuotesRecords.get(j).map.remove("id");
                        }

                        // parent_type is left out of each product sent.
                        productQuotesRecords.get(j).map.remove("parent_type");
                        quoteRecords.add(productQuotesRecords.get(j));
                        // quoteRecords is created fresh for each product and holds just that one,
                        // so this loop turns the single product map into one JSON object.
                        for (int k = 0; k < quoteRecords.size(); k++) {
                            JSONObject objC = new JSONObject();
                            Iterator it2 = quoteRecords.get(k).map.entrySet().iterator();
                            while (it2.hasNext()) {
                                Map.Entry pair2 = (Map.Entry) it2.next();
                                if (pair2.getValue() != null && pair2.getKey() != null) {
                                    objC.put((String) pair2.getKey(), (String) pair2.getValue());
                                }
                            }
                            productQuoteJsonArray.put(objC);
                        }
                    }
                }

                if (isV7) {
                    // On version 7 each group takes the parent record's taxrate_id.
                    productBundleRecords.get(i).map.put("taxrate_id", map.get("taxrate_id"));
                }

                // Offline-made group ids are handled the same way as product ids above.
                if (productBundleRecords.get(i).map != null && productBundleRecords.get(i).map.get("id").contains("_created")) {
                    bundleIds.add(productBundleRecords.get(i).map.get("id"));
                    productBundleRecords.get(i).map.remove("id");
                }

                Iterator it3 = productBundleRecords.get(i).map.entrySet().iterator();
                while (it3.hasNext()) {
                    Map.Entry pair3 = (Map.Entry) it3.next();
                    if (pair3.getValue() != null && pair3.getKey() != null) {
                        j1.put((String) pair3.getKey(), (String) pair3.getValue());
                    }
                }

                // The product array's key differs by version: "Products" on version 7, "Product"
                // otherwise.
                if (isV7)
                    j1.put("Products", productQuoteJsonArray);
                else
                    j1.put("Product", productQuoteJsonArray);

                productGroupArray.put(j1);
            }

            JSONObject j = new JSONObject();

            // API call to save item
            String quoteID = map.get("id");
            String httpMethod;
            // An added record is sent without its "_created" id so the server creates it.
            if(isAdded)
                map.remove("id");

            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                if (pair.getValue() != null && pair.getKey() != null) {
                    j.put((String) pair.getKey(), (String) pair.getValue());
                }
            }

            // On version 7 the groups sit under "ProductBundles"; otherwise under
            // "aos_line_item_groups" with an explicit module_name.
            if (isV7) {
                j.put(productBundleModuleName, productGroupArray);
            } else {
                j.put("module_name", data.getModuleName());
                j.put(productBundleModuleName.toLowerCase(), productGroupArray);
            }

            JSONObject Product = new JSONObject();
            Product.put("Quotes", j);
            Log.d("InputLine", Product.toString());
            httpMethod = isAdded ? "POST" : "PUT";
            Params params = new Params();
            params.setModuleName(data.getModuleName());
            // Version 7 wraps the record under a "Quotes" key; other versions send the record
            // object as it is.
            params.setQuery(isV7 ? Product.toString() : j.toString());
            params.setAddNew(isAdded);

            apiParser.onPerformApiCall("Saving Quotes", httpMethod, 33,
                    params, new ApiParser.InterfaceApiResponse() {
                        @Override
                        public void onSuccess(Object Result) {
                            isFailure = false;
                            // Removes the record and the collected group and product rows, so the
                            // next updateSyncMonitor no longer counts them.
                            dbAdapter.delete(data.getModuleName(), quoteID);
                            dbAdapter.delete(productBundleModuleName, bundleIds);
                            dbAdapter.delete(productQuotesModuleName, productIds);
                            // Each quote or invoice counts as one pending row, whatever the number
                            // of line items it carries.
                            totalRecordCount -= 1;
                            // In a sync-all, the quote that brings the total to zero reloads the
                            // list and ends the mode; a single-module sync instead counts the row
                            // down on the card.
                            if (data.getName().equals("All") && totalRecordCount == 0) {
                                updateSyncMonitor();
                                hideLoadingDialog();
                                Constants.displayToast(getActivity(),
                                        localizer.getString("msg_synced"));
                                syncAllBtn.setEnabled(true);
                                isSyncAll = false;
                            } else if (data.getName().equals("one")) {
                                if (isAdded) {
                                    data.newAddedCount--;
                                } else {
                                    data.updatedCount--;
                                }
                                data.setTotalCount(data.getTotalCount() - 1);
                                syncSuccess(data);
                            }
                            refreshDataItemLayout();
                        }

                        @Override
                        public void onFailure(Object Result) {
                            isFailure = true;
                            // Puts the saved id back into the row map, which is the same map held
                            // in the monitor's record list, so a later attempt has it again.
                            map.put("id", quoteID);
                            Constants.handleFailure(Result, getActivity());
                            syncFailure(data);
                            hideLoadingDialog();
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    private void syncSuccess(ModelDataMonitor model) {
        if (model != null) {
            model.setStatus("success");
            refreshDataItemLayout();
        }
    }

    /**
     * Unlike syncSuccess, this always refreshes and ends sync-all mode, even when the model is
     * null.
     */
    private void syncFailure(ModelDataMonitor model) {
        if (model != null) {
            model.setStatus("fail");
        }
        refreshDataItemLayout();
        syncAllBtn.setEnabled(true);
        isSyncAll = false;
    }

    /**
     * Label reads the sync-all text followed by the count in brackets, e.g. "(3)"; the sync-all
     * bar is hidden when the list is empty or nothing is pending.
     */
    public void refreshDataItemLayout() {
        totalRecordCountTv.setText(localizer.getString("lbl_sync_all") + "(" + totalRecordCount + ")");
        dataAdapter.notifyDataSetChanged();
        if (dataMonitorArrayList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            syncAllContainer.setVisibility(totalRecordCount > 0 ? View.VISIBLE: View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            syncAllContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("ChildCount", recyclerView.getChildCount() + "");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tutorial overlay is hidden whenever the configuration changes, such as on rotation.
        tutorial.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getActivity(), "offline_monitor_screen",
                getClass().getSimpleName());
    }

    /**
     * Returns a JSONArray of name/value objects for versions other than 7 and a flat JSONObject
     * with a "module" key on version 7. The map itself is changed (id removed, module added), and
     * the same map is also kept in the batch's map list. Example: {name=Acme, id=x_created}
     * becomes [{"name":"name","value":"Acme"}] on older versions, or
     * {"name":"Acme","module":"Accounts"} on version 7.
     */
    private Object getNameValueList(HashMap<String, String> map, String module) throws JSONException{
        JSONArray nameValuePairs = new JSONArray();
        if (map.get("id") != null && map.get("id").contains("_created")) {
            map.remove("id");
        }

        if (!isV7) {
            for (String key : map.keySet()) {
                JSONObject json = new JSONObject();
                json.put("name", key);
                json.put("value", map.get(key));
                nameValuePairs.put(json);
            }
            return nameValuePairs;
        } else {
            map.put("module", module);
            return new JSONObject(map);
        }
    }

    /**
     * Calls showLoadingDialog on a newly created single-thread executor rather than on the calling
     * thread.
     */
    public void startAnimationFromBackgroundThread() {
        Executors.newSingleThreadExecutor().submit(() -> {
            Log.v("TAG","Worker thread id:" + Thread.currentThread().getId());
            showLoadingDialog();
        });
    }

    @Subscribe
    public void setProgress(ModelOfflineSyncResult result) {
        failureCount = result.isFailure() ? 1 : 0;
        setResult(result.getModelDataMonitor());
        
        // A completed service run shows the synced toast, re-enables sync-all and hides the
        // loading dialog.
        if (result.isSyncCompleted()) {
            Constants.displayToast(getActivity(),
                    localizer.getString("msg_synced"));
            syncAllBtn.setEnabled(true);
            hideLoadingDialog();
        }
        
        if (result.isUpdateSyncMonitor()) {
            updateSyncMonitor();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onCreateView so no more bus events reach this fragment.
        GlobalBus.getBus().unregister(this);
        // Cancels pending network requests tagged "sync" so their callbacks do not run after the
        // fragment is gone.
        AppController.mainSource.getVolleyRestCall().cancelRequest("sync");
    }
}

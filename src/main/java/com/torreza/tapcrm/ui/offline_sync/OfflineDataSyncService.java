/*
 * Runs as an Android foreground service that pushes records changed while offline up to the CRM
 * server, one module monitor at a time. onStartCommand takes a list of ModelDataMonitor entries
 * from the intent, and syncAllRecordsBulk passes each one whose status is neither "success" nor
 * "proceed" to syncRecord, which builds a JSON batch of its added, deleted and updated records.
 * Quote, invoice and contract rows are sent one at a time through syncQuotes with their line-item
 * groups and products nested in, while other modules go in one bulk call in doSyncRecords. Results
 * reach the event bus through postProgress, which also refreshes the progress notification or,
 * once getProgress counts every monitor as done, shows a finished notification and stops the
 * service. The offline-sync flag in user preferences is set in onCreate and cleared in onDestroy.
 */
package com.torreza.tapcrm.ui.offline_sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.events.Events;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.model.ModelDataMonitor;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDataSyncService extends Service {

    /**
     * One shared ID, so each createProgressNotification call replaces the foreground notification
     * started in onCreate instead of adding another.
     */
    private static final int NOTIFICATION_ID = 987;
    /**
     * Set in onStartCommand; getProgress and every completion check read this list, so it must be
     * set before any sync or progress notification runs.
     */
    private ArrayList<ModelDataMonitor> dataMonitorArrayList;
    private int index;
    /**
     * These initializers run when the service object is constructed, before onCreate, so
     * AppController.mainSource must already be set by then.
     */
    private DbAdapter dbAdapter = AppController.mainSource.getDbAdapter();
    private UserPreferences userPreferences = AppController.mainSource.getUserPreferences();
    private MainSource mainSource;
    private ApiParser apiParser;
    private int offset;
    /**
     * Read once at construction; getNameValueList uses it to pick between the two payload shapes,
     * while syncQuotes reads the version again into a local.
     */
    private boolean isV7 = userPreferences.getCrmVersion() == 7;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the rest of the app can see a sync is running; onDestroy clears it.
        userPreferences.setIsOfflineSyncOngoing(true);
        // Greenrobot EventBus accepts a registration only from a class with a @Subscribe method,
        // which is why onRetry exists below.
        GlobalBus.getBus().register(this);
        mainSource = MainSource.getInstance(this);
        apiParser = ApiParser.getInstance(this);
        // Android expects a service started in the foreground to call startForeground promptly;
        // the bar is indeterminate because the record list has not arrived yet.
        startForeground(NOTIFICATION_ID, createNotification(this, "Record Syncing", mainSource.getLocalizer().getString("lbl_sync_in_progress")));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An empty or missing list ends the service at once, without posting any result.
        dataMonitorArrayList = (ArrayList<ModelDataMonitor>) intent.getSerializableExtra("records");
        if (dataMonitorArrayList == null || dataMonitorArrayList.isEmpty()) {
            stopForeground(true);
            stopSelf();
        } else {
            syncAllRecordsBulk();
        }
        // START_NOT_STICKY means the system does not recreate the service if it is killed, so an
        // interrupted sync must be started again by the caller.
        return START_NOT_STICKY;
    }

    /**
     * The loop does not wait for results; they arrive through callbacks, and the end of the run is
     * judged by getProgress rather than by this loop.
     */
    private void syncAllRecordsBulk() {
        for (int i = 0; i < dataMonitorArrayList.size(); i++) {
            String status = dataMonitorArrayList.get(i).getStatus();
            if (!(status.equals("success") || status.equals("proceed"))) {
                // The name "All" marks a bulk sync; doSyncRecords and the quote callback read it
                // to decide whether a success may end the run, and syncRecord overwrites it with
                // "one" for line-item modules.
                dataMonitorArrayList.get(i).setName("All");
                syncRecord(dataMonitorArrayList.get(i));
            }
        }
    }

    /**
     * array gets one server-format entry per record from getNameValueList, and inputParams keeps
     * the matching raw maps in the same order; counts on data drop as records are removed locally
     * or confirmed by the server.
     */
    private void syncRecord(ModelDataMonitor data) {
        try {
            JSONArray array = new JSONArray();
            ArrayList<HashMap<String, String>> inputParams = new ArrayList<>();
            String moduleName = data.moduleName;
            if (data.getAddedRecordAl().size() > 0) {
                for (int i = 0; i < data.getAddedRecordAl().size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map = data.getAddedRecordAl().get(i).map;
                    // Line-item records need their groups and products nested, so each goes out
                    // alone through syncQuotes as a POST, and "one" tells its callback to
                    // decrement counts per record.
                    if (!isLineItemModule(moduleName)) {
                        array.put(getNameValueList(map, moduleName));
                        inputParams.add(map);
                    } else {
                        data.setName("one");
                        syncQuotes(true, map, data);
                    }
                }
            }
            if (data.getDeletedRecordAl().size() > 0) {
                for (int i = 0; i < data.getDeletedRecordAl().size(); i++) {
                    String recordId = data.getDeletedRecordAl().get(i).map.get("id");
                    Log.d("RecordID", recordId);
                    // For example, a record created and then deleted while offline has an id like
                    // "12_created"; the server never saw it, so it is removed locally and both the
                    // deleted and total counts drop by one.
                    if (recordId.contains("_created")) {
                        // Record was created offline only, so it can be dropped locally
                        dbAdapter.delete(moduleName, recordId);
                        data.setDeletedCount(data.getDeletedCount() - 1);
                        data.setTotalCount(data.getTotalCount() - 1);
                        postProgress(data, false, getProgress() >= dataMonitorArrayList.size(), false);
                    } else {
                        // A record the server knows is deleted by sending an entry holding only
                        // its id and the deleted flag "1".
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", recordId);
                        map.put("deleted", "1");
                        array.put(getNameValueList(map, moduleName));
                        inputParams.add(map);
                    }
                }
            }

            if (data.getUpdatredRecordAl().size() > 0) {
                for (int i = 0; i < data.getUpdatredRecordAl().size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map = data.getUpdatredRecordAl().get(i).map;
                    // Same split as for added records, but syncQuotes gets isAddNew false and so
                    // sends a PUT.
                    if (!isLineItemModule(moduleName)) {
                        array.put(getNameValueList(map, moduleName));
                        inputParams.add(map);
                    } else {
                        data.setName("one");
                        syncQuotes(false, map, data);
                    }
                }
            }

            // Quotes and invoices were already sent record by record above, so the bulk call is
            // skipped for them unless server-side deletes are pending. The contract module is
            // line-item too but still goes on to the bulk call.
            if (data.getTotalCount() > 0) {
                // Example: a quotes monitor with two updates and no deletes leaves array empty, so
                // no bulk call is made; with one server-side delete, array has one entry and the
                // bulk call carries it. If all deletes were local-only and nothing else is
                // pending, the total is zero and nothing is sent.
                if (!(moduleName.equals(Function.getQuotesModule(userPreferences)) ||
                        moduleName.equals("AOS_Invoices")) || array.length() > 0) {
                    doSyncRecords(data, array, inputParams);
                }
            }
        } catch (Exception e) {
            // Any exception is only printed and no result is posted from here.
            e.printStackTrace();
        }
    }

    /**
     * The quotes and contract names come from Function, the quotes one depending on user
     * preferences; the invoice name is fixed.
     */
    private boolean isLineItemModule(String moduleName) {
        return moduleName.equals(Function.getQuotesModule(userPreferences)) ||
                moduleName.equals("AOS_Invoices") ||
                moduleName.equals(Function.getContractModule());
    }

    /**
     * Subscribers receive the monitor object itself, so they see its current counts.
     * isSyncCompleted true shows the finished notification and stops the service; otherwise the
     * progress notification is rebuilt.
     */
    private void postProgress(ModelDataMonitor data, boolean isFailure, boolean isSyncCompleted, boolean isUpdateSyncMonitor) {
        ModelOfflineSyncResult result = new ModelOfflineSyncResult();
        result.setFailure(isFailure);
        result.setModelDataMonitor(data);
        result.setUpdateSyncMonitor(isUpdateSyncMonitor);
        result.setSyncCompleted(isSyncCompleted);
        GlobalBus.getBus().post(result);
        if (isSyncCompleted) {
            Utils.showOfflineDataSyncedNoti(this, mainSource.getLocalizer().getString("title_synced_success"), mainSource.getLocalizer().getString("msg_synced_with_crm"));
            stopForeground(true);
            stopSelf();
        } else {
            createProgressNotification(data);
        }
    }

    /**
     * Sends the batch built by syncRecord for one module; on success every count on the monitor is
     * zeroed, so getProgress then counts it as done.
     */
    private void doSyncRecords(
            final ModelDataMonitor data, JSONArray input0, ArrayList<HashMap<String, String>> inputParams) {
        createProgressNotification(data);
        Params params = new Params();
        params.setModuleName(data.moduleName);
        params.setArrayParams(input0);
        params.setHashMapArray(inputParams);

        AppController.mainSource.getVolleyRestCall().performSyncRecordCall(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                data.setDeletedCount(0);
                data.setNewAddedCount(0);
                data.setUpdatedCount(0);
                data.setTotalCount(0);
                // Example with three monitors: the first success sees progress 1 of 3 and posts
                // without finishing; the success that brings getProgress to 3 posts completion and
                // stops the service. A monitor named "one" never ends the run from here.
                if (data.getName() != null && data.getName().equals("All")
                        && getProgress() >= dataMonitorArrayList.size()) {
                    postProgress(data, false, true, true);
                } else {
                    postProgress(data, false, false, true);
                }
            }

            @Override
            public void onFailure(Object response) {
                // Counts are left as they were, so the monitor stays pending in getProgress and
                // the service keeps running.
                postProgress(data, true, false, false);
            }

            @Override
            public void onNetworkFailure(String message) {
                // A network failure ends the whole service at once, even while other modules are
                // still in flight.
                postProgress(data, true, false, false);
                stopForeground(true);
                stopSelf();
            }
        });
    }

    /**
     * Sends one quote-like record with its groups and their products, read from the local
     * database. Ids made on the device are stripped from groups and items and remembered, so those
     * local rows can be deleted once the server accepts the record.
     */
    public void syncQuotes(boolean isAddNew, HashMap<String, String> finalMap, ModelDataMonitor data) {

        createProgressNotification(data);
        String reqType;
        Params params;
        ArrayList<String> quotGroupListIds = new ArrayList<>();
        ArrayList<String> quotItemsListIds = new ArrayList<>();
        ArrayList<ModuleData> quotesGroupList = new ArrayList<>();
        ArrayList<ModuleData> quotesItemList = new ArrayList<>();
        int crmVersion = userPreferences.getCrmVersion();
        boolean isV7 = crmVersion == 7;
        final String productQuotesModule = Function.getProductQuotesModule(userPreferences);
        // The group table is "ProductBundles" on CRM version 7 and "AOS_Line_Item_Groups"
        // otherwise.
        final String groupName = isV7 ? "ProductBundles" : "AOS_Line_Item_Groups";

        JSONArray groupArray = new JSONArray();
        // Groups are found by the record's id and module; then the items of every group pile up in
        // one quotesItemList, and the loop below matches them back to their group by parent_id.
        String itemsFilter = "parent_id='" + finalMap.get("id") + "' and parent_type='" + data.getModuleName() + "'";
        dbAdapter.getData(quotesGroupList, groupName, itemsFilter, AppController.mainSource.getDbHandler());
        for (int i = 0; i < quotesGroupList.size(); i++) {
            itemsFilter = "parent_id='" + quotesGroupList.get(i).map.get("id") + "' and parent_type='" + groupName + "'";
            dbAdapter.getData(quotesItemList, productQuotesModule, itemsFilter, AppController.mainSource.getDbHandler());
        }
        try {
            for (int i = 0; i < quotesGroupList.size(); i++) {
                JSONObject group = new JSONObject();
                JSONArray groupItemArray = new JSONArray();
                for (int j = 0; j < quotesItemList.size(); j++) {
                    ArrayList<ModuleData> tempQuotesItemList = new ArrayList<>();
                    if (quotesItemList.get(j).map.get("parent_id").equals(quotesGroupList.get(i).map.get("id"))) {
                        // A device-made id is dropped from the item so it is sent without one, and
                        // saved in quotItemsListIds for the local delete after success.
                        if (quotesItemList.get(j).map != null && quotesItemList.get(j).map.get("id").contains("_created")) {
                            quotItemsListIds.add(quotesItemList.get(j).map.get("id"));
                            quotesItemList.get(j).map.remove("id");
                        }
                        // parent_type is removed from each item, while parent_id stays in the
                        // item.
                        quotesItemList.get(j).map.remove("parent_type");
                        tempQuotesItemList.add(quotesItemList.get(j));
                        for (int k = 0; k < tempQuotesItemList.size(); k++) {
                            JSONObject eachObject = new JSONObject();
                            for (Map.Entry<String, String> eachItemMapData : tempQuotesItemList.get(k).map.entrySet()) {
                                if (eachItemMapData.getValue() != null && eachItemMapData.getKey() != null) {
                                    eachObject.put(eachItemMapData.getKey(), eachItemMapData.getValue());
                                }
                            }
                            groupItemArray.put(eachObject);
                        }
                    }
                }
                // On version 7 each group also carries the parent record's taxrate_id.
                if (isV7) {
                    quotesGroupList.get(i).map.put("taxrate_id", finalMap.get("taxrate_id"));
                }
                if (quotesGroupList.get(i).map != null && quotesGroupList.get(i).map.get("id").contains("_created")) {
                    quotGroupListIds.add(quotesGroupList.get(i).map.get("id"));
                    quotesGroupList.get(i).map.remove("id");
                }

                for (Map.Entry<String, String> eachgroupItem : quotesGroupList.get(i).map.entrySet()) {
                    if (eachgroupItem.getValue() != null && eachgroupItem.getKey() != null) {
                        group.put(eachgroupItem.getKey(), eachgroupItem.getValue());
                    }
                }
                // The product list key is "Products" on version 7 and "Product" otherwise.
                if (isV7) {
                    group.put("Products", groupItemArray);
                } else {
                    group.put("Product", groupItemArray);
                }
                groupArray.put(group);
            }
            JSONObject quotesDetails = new JSONObject();
            String recordId = finalMap.get("id");

            // A new record is sent without its id; recordId keeps it for the local delete on
            // success and for putting it back on failure.
            if (isAddNew) {
                finalMap.remove("id");
            }
            for (Map.Entry<String, String> entry : finalMap.entrySet()) {
                if (entry.getValue() != null && entry.getKey() != null) {
                    quotesDetails.put(entry.getKey(), entry.getValue());
                }
            }
            // Version 7 builds {"Quotes": {fields..., "ProductBundles": [{group fields...,
            // "Products": [...]}]}}; other versions add module_name and an "aos_line_item_groups"
            // array, and only this inner object is sent.
            if (isV7) {
                quotesDetails.put(groupName, groupArray);
            } else {
                quotesDetails.put("module_name", data.getModuleName());
                quotesDetails.put(groupName.toLowerCase(), groupArray);
            }

            JSONObject quotes = new JSONObject();
            quotes.put("Quotes", quotesDetails);

            Log.d("InputLine", quotes.toString());

            reqType = isAddNew ? "POST" : "PUT";
            params = new Params();
            params.setModuleName(data.getModuleName());
            params.setQuery(isV7 ? quotes.toString() : quotesDetails.toString());
            params.setAddNew(isAddNew);
            ApiParser.InterfaceApiResponse interfaceApiResponse = new ApiParser.InterfaceApiResponse() {
                @Override
                public void onSuccess(Object response) {
                    // Deletes the local record plus the groups and items whose ids were made on
                    // the device.
                    dbAdapter.delete(data.getModuleName(), recordId);
                    dbAdapter.delete(groupName, quotGroupListIds);
                    dbAdapter.delete(productQuotesModule, quotItemsListIds);
                    // "All" ends the run outright without checking other monitors; "one" drops one
                    // add or update and one total, then finishes only if getProgress reaches the
                    // monitor count.
                    if (data.getName().equals("All")) {
                        postProgress(data, false, true, true);
                    } else if (data.getName().equals("one")) {
                        if (isAddNew) {
                            data.newAddedCount = data.newAddedCount - 1;
                        } else {
                            data.updatedCount = data.updatedCount - 1;
                        }
                        data.totalCount = data.totalCount - 1;
                        postProgress(data, false, getProgress() >= dataMonitorArrayList.size(), true);
                    }
                }

                @Override
                public void onFailure(Object response) {
                    // finalMap is the map held in the monitor's record list, so its id is put back
                    // for a later attempt.
                    finalMap.put("id", recordId);
                    postProgress(data, true, false, true);
                }
            };
            apiParser.onPerformApiCall("Saving Quotes", reqType,
                    33, params, interfaceApiResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Changes the given map in place, and the same map is then stored in inputParams. Example:
     * {id: "12_created", name: "Acme"} becomes [{"name":"name","value":"Acme"}] on non-7 versions,
     * or {"name":"Acme","module":<moduleName>} on version 7; key order follows the HashMap.
     */
    private Object getNameValueList(HashMap<String, String> map, String moduleName) throws JSONException {
        if (map.get("id").contains("_created")) {
            map.remove("id");
        }
        JSONArray array = new JSONArray();
        if (!isV7) {
            for (String key : map.keySet()) {
                JSONObject eachObject = new JSONObject();
                eachObject.put("name", key);
                eachObject.put("value", map.get(key));
                array.put(eachObject);
            }
            return array;
        } else {
            map.put("module", moduleName);
            return new JSONObject(map);
        }
    }


    /**
     * Builds the first foreground notification; because the progress is indeterminate, the values
     * 100 and 10 are not shown as a fraction.
     */
    private Notification createNotification(Context context, String notificationTitle, String notificationMessage) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, createNotificationChannel());
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.lubi_logo);
        notificationBuilder.setContentTitle(notificationTitle);
        notificationBuilder.setContentText(notificationMessage);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        notificationBuilder.setProgress(100, 10, true);
        return notificationBuilder.build();
    }

    /**
     * Called before each notification is built; creating a channel again with an existing id does
     * not add a second channel, so the repeat is harmless.
     */
    private String createNotificationChannel() {
        String channelId = "my_service";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// NotificationChannel exists only on Android 8.0 and above
            // IMPORTANCE_NONE is the lowest channel importance, and lock-screen content is kept
            // private.
            NotificationChannel channel = new NotificationChannel(channelId, "My Background Service", NotificationManager.IMPORTANCE_NONE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (service != null) {
                service.createNotificationChannel(channel);
            }
        }
        return channelId;
    }

    /**
     * Replaces the foreground notification with a determinate bar whose maximum is the number of
     * monitors and whose value is how many are done, e.g. 2 of 5, titled with the module's label.
     */
    private void createProgressNotification(ModelDataMonitor data) {
        final NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, createNotificationChannel());
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.lubi_logo);
        notificationBuilder.setContentTitle(mainSource.getDbHandler().getModuleLabel(data.getModuleName()));
        notificationBuilder.setContentText(mainSource.getLocalizer().getString("lbl_sync_in_progress"));
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        notificationBuilder.setProgress(dataMonitorArrayList.size(), getProgress(), false);
        startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

    // Number of monitored modules that have nothing left to sync
    private int getProgress() {
        // A total count of zero or below counts as done, so a monitor skipped by
        // syncAllRecordsBulk counts only if its total is already zero.
        int progressCount = 0;
        for (int i=0; i< dataMonitorArrayList.size(); i++) {
            if (dataMonitorArrayList.get(i).getTotalCount() <= 0) {
                progressCount++;
            }
        }
        return progressCount;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after every stopSelf path; the flag is cleared and the bus subscription ended so no
        // more results reach this instance.
        apiParser.stopReq();
        userPreferences.setIsOfflineSyncOngoing(false);
        GlobalBus.getBus().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Receives ActivityActivityMessage events while registered and does nothing with them.
     */
    @Subscribe
    public void onRetry(Events.ActivityActivityMessage ev) {
    }
}

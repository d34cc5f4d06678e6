/*
 * Runs as a foreground service that downloads module records page by page from the CRM API and
 * stores them in the local database. onStartCommand queues the modules it receives, and the head
 * of the queue is synced from offset 0. Each successful page either requests the next page or,
 * when paging ends, removes the head, saves the new last-sync time and moves on to the next
 * module. Progress and errors are posted on the global event bus as Intents, and each progress
 * update replaces the foreground notification. On network or API failure the queue and offset are
 * kept, so a retry event resumes where paging stopped; stopSelf runs after the last module
 * finishes.
 */
package com.torreza.tapcrm.ui.module_sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.events.Events;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SortCriteria;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleSyncService extends Service {

    /**
     * Shared by the initial notification and every progress notification, so each startForeground
     * call replaces the one shown.
     */
    private final static int NOTIFICATION_ID = 988;
    private MainSource mainSource;
    private ApiParser apiParser;
    /**
     * Sent with every progress event.
     */
    private int index;
    /**
     * Offset of the latest page request; onRetry resumes from it, and the version 4 paging check
     * compares next_offset against it.
     */
    private int offset;
    /**
     * Queue of modules still to sync; the head is the module being synced, and it is removed only
     * after its last page succeeds.
     */
    private ArrayList<ModuleSyncItem> modules;
    /**
     * Set while paging is in progress; onStartCommand reads it to decide whether to start a new
     * run or only extend the queue.
     */
    private boolean syncing;
    /**
     * Taken when a module's first page is requested, and saved as that module's last-sync date
     * once all its pages are done.
     */
    private String syncStartTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers before any request is made so that retry events are received.
        GlobalBus.getBus().register(this);
        modules = new ArrayList<>();
        mainSource = MainSource.getInstance(this);
        apiParser = ApiParser.getInstance(this);
        // Enters the foreground state at once with an indeterminate notification, before any
        // module is known.
        startForeground(NOTIFICATION_ID, createNotification(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Requests one page of the item's records, then calls itself on success for the next page or
     * the next module; the success path assumes item is modules.get(0).
     */
    private void syncModules(final ModuleSyncItem item, int offset) {
        // Without a connection the run stops: an error event is posted and the notification is
        // removed, but the queue and offset stay for a later retry.
        if (!Utils.isInternetAvailable(this)) {
            Intent messageEvent = new Intent();
            messageEvent.putExtra("error", true);
            messageEvent.putExtra("error_msg", mainSource.getLocalizer().getString("msg_cant_sync_modules_without_internet"));
            GlobalBus.getBus().post(messageEvent);
            syncing = false;
            stopForeground(true);
            return;
        }
        if (offset < 0)
            offset = 0;
        // Only a module's first page sets the start time, so records changed while later pages
        // load still match the date filter on the next sync.
        if (offset == 0)
            syncStartTime = DateTimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        syncing = true;
        Params params = new Params();

        // The API is sent Users where the module list says Employees.
        params.setModuleName(item.getModuleName().equalsIgnoreCase("Employees") ? "Users" : item.getModuleName());
        this.offset = offset;
        params.setOffset(offset);
        params.setShowAll(true);
        params.setPageLimit("100");

        final String lastSyncTime = mainSource.getUserPreferences().getModuleLastSyncDate(item.getModuleName());

        String query = "";
        if (!TextUtils.isEmpty(item.getQuery()))
            query = item.getQuery() + " AND ";
        SortCriteria sortCriteria = new SortCriteria();
        sortCriteria.setFullOrderByString("");
        params.setSortBy(sortCriteria);
        // With a stored last-sync time T, only records modified since T are requested: an item
        // query of x=1 on table Accounts becomes x=1 AND accounts.date_modified>='T'. With no
        // stored time, the item's own query is sent alone.
        params.setQuery(lastSyncTime != null ? query + item.getTableName().toLowerCase() + ".date_modified>='" + lastSyncTime + "'" : item.getQuery());

        apiParser.onPerformApiCall("Syncing " + item.getModuleName(), "GET", 14, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object result) throws JSONException {
                final ArrayList<ModuleData> moduleDataArrayList = new ArrayList<>();
                String response = result.toString();

                JSONObject jsonObjRec = new JSONObject(response);

                // next_offset is -1 when the response lacks it; totalCount stays 0 unless a
                // version 4 response carries total_count.
                int totalCount = 0, nextOffset = jsonObjRec.has("next_offset") ? jsonObjRec.getInt("next_offset") : -1;
                boolean moreRecordsAvailable = false;
                try {
                    // On version 4, paging stops when next_offset reaches total_count. With a null
                    // total_count, paging continues while next_offset moves past the requested
                    // offset. Other versions page while next_offset is positive.
                    if (UserPreferences.getInstance().getCrmVersion() == 4) {
                        if (!jsonObjRec.isNull("total_count")) {
                            totalCount = jsonObjRec.getInt("total_count");
                            // For example, with total_count 250 and 100 records per page,
                            // next_offset goes 100, 200, 250, and the third page ends paging
                            // because 250 is not below 250.
                            moreRecordsAvailable = nextOffset > 0 && nextOffset < totalCount;
                        } else {
                            moreRecordsAvailable = nextOffset > ModuleSyncService.this.offset;
                        }

                    } else {
                        moreRecordsAvailable = nextOffset > 0;
                    }
                    // Two response shapes are handled: entry_list rows are parsed with
                    // parseListData, and records rows with parseListDataV7 using the field list of
                    // each record's _module.
                    if (jsonObjRec.has("entry_list")) {
                        if (jsonObjRec.get("entry_list") != null && jsonObjRec.get("entry_list") != null) {
                            JSONArray jsonArray = jsonObjRec.getJSONArray("entry_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, String> fields = Utils.parseListData(jsonObject);
                                // Rows written by a sync are marked as server records and not as
                                // relate-field rows.
                                fields.put("is_offline_record", "0");
                                fields.put("is_relate_field", "0");
                                ModuleData moduleData = new ModuleData(fields);
                                moduleDataArrayList.add(moduleData);
                            }
                            if (!LocalFileUtils.isStorageLimitExceeds()) {
                                // The insert runs on its own thread, so the next page is requested
                                // without waiting for it.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        mainSource.getDbAdapter().insertList(moduleDataArrayList, item.getModuleName());
                                    }
                                }.start();
                            } else {
                                Intent messageEvent = new Intent();
                                messageEvent.putExtra("error", true);
                                messageEvent.putExtra("error_msg", mainSource.getLocalizer().getString("msg_insufficient_storage"));
                                GlobalBus.getBus().post(messageEvent);
                                syncing = false;
                                stopForeground(true);
                                return; // nothing stored: no last-sync date, so the next sync fetches these records again
                            }
                        }
                    } else if (jsonObjRec.has("records") && jsonObjRec.getJSONArray("records").length() != 0
                            && jsonObjRec.get("records") != null) {
                        JSONArray jsonArray = jsonObjRec.getJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> fields = Utils.parseListDataV7(jsonObject, AppController.mainSource.getDbHandler().getFields(jsonObject.getString("_module")));
                            fields.put("is_offline_record", "0");
                            fields.put("is_relate_field", "0");
                            ModuleData moduleData = new ModuleData();
                            moduleData.map = fields;
                            moduleData.module = jsonObject.getString("_module");
                            moduleDataArrayList.add(moduleData);
                        }
                        // Same storage check and error path as for entry_list.
                        if (!LocalFileUtils.isStorageLimitExceeds()) {
                            new Thread() {
                                @Override
                                public void run() {
                                    mainSource.getDbAdapter().insertList(moduleDataArrayList, item.getModuleName());
                                }
                            }.start();
                        } else {
                            Intent messageEvent = new Intent();
                            messageEvent.putExtra("error", true);
                            messageEvent.putExtra("error_msg", mainSource.getLocalizer().getString("msg_insufficient_storage"));
                            GlobalBus.getBus().post(messageEvent);
                            syncing = false;
                            stopForeground(true);
                            return;
                        }

                    }
                    // Outside version 4, totalCount is 0 here, so the item's max and progress are
                    // both set to 0.
                    if (!moreRecordsAvailable) {
                        item.setMax(totalCount);
                        item.setProgress(totalCount);

                        // Drops the finished head and saves the remaining queue in preferences.
                        modules.remove(0);
                        mainSource.getUserPreferences().setCurrentSyncModules(modules);

                        createProgressNotification(ModuleSyncService.this, item);
                        // Saved only after the module's last page, so an interrupted module keeps
                        // its old date and is fetched again from that point.
                        mainSource.getUserPreferences().setModuleLastSyncDate(item.getModuleName(), syncStartTime);
                        if (modules.size() > 0) {
                            ModuleSyncService.this.syncModules(modules.get(0), 0);
                        } else {
                            // A max and progress of -1 mark the end of the whole run for event
                            // listeners.
                            item.setMax(-1);
                            item.setProgress(-1);

                            createProgressNotification(ModuleSyncService.this, item);

                            Utils.showOfflineDataSyncedNoti(ModuleSyncService.this,
                                    mainSource.getLocalizer().getString("title_synced_success"),
                                    mainSource.getLocalizer().getString("msg_synced_to_offline_database"));
                            syncing = false;
                            // onDestroy then cancels requests, clears the saved queue and
                            // unregisters from the bus.
                            stopSelf();
                        }
                    } else {
                        // In the middle of a module, progress is the next offset out of the total,
                        // for example 200 of 250.
                        item.setMax(totalCount);
                        item.setProgress(nextOffset);
                        createProgressNotification(ModuleSyncService.this, item);
                        ModuleSyncService.this.syncModules(item, nextOffset);
                    }
                } catch (JSONException e) {
                    // A malformed page marks the run as stopped and leaves the queue and offset in
                    // place.
                    syncing = false;
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object error) {
                Intent messageEvent = new Intent();
                messageEvent.putExtra("error", true);
                messageEvent.putExtra("error_msg", mainSource.getLocalizer().getString("msg_api_response_error"));
                GlobalBus.getBus().post(messageEvent);
                syncing = false;
                stopForeground(true);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Expects a serializable list under the modules extra; a missing or empty list stops the
        // service.
        ArrayList<ModuleSyncItem> moduleSyncItems = (ArrayList<ModuleSyncItem>) intent.getSerializableExtra("modules");
        if (moduleSyncItems != null && !moduleSyncItems.isEmpty()) {
            // Read before queueing: if a run is active, the new modules are only appended and are
            // picked up when the queue reaches them.
            boolean wasSyncing = syncing;
            setupModules(moduleSyncItems);
            if (!wasSyncing)
                syncModules(modules.get(0), 0);
            // START_NOT_STICKY means the system does not recreate the service with a null intent
            // after killing it.
            return START_NOT_STICKY;
        } else {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
    }

    private Notification createNotification(Context context) {
        String channelId = createNotificationChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.lubi_logo);
        builder.setContentTitle("Module Syncing");
        builder.setContentText(mainSource.getLocalizer().getString("lbl_sync_in_progress"));
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setProgress(100, 10, true);

        return builder.build();
    }


    /**
     * On Android O and later a channel with importance none is created on each call, and creating
     * an existing id again leaves that channel in place; older versions only return the id.
     */
    private String createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_service";
            String channelName = "My Background Service";
            NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (service != null) {
                service.createNotificationChannel(chan);
            }
            return channelId;
        } else {
            return "my_service";
        }

    }


    /**
     * Posts the item and index on the bus for the UI, then replaces the foreground notification
     * with a determinate bar showing the item's progress out of its max.
     */
    private void createProgressNotification(Context context, ModuleSyncItem item) {
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                createNotificationChannel());
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.drawable.lubi_logo);
        mBuilder.setContentTitle(mainSource.getDbHandler().getModuleLabel(item.getModuleName()));
        mBuilder.setContentText(mainSource.getLocalizer().getString("lbl_sync_in_progress"));
        mBuilder.setOngoing(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        mBuilder.setCategory(Notification.CATEGORY_SERVICE);
        mBuilder.setProgress(item.getMax(), item.getProgress(), false);

        Intent messageEvent = new Intent();
        messageEvent.putExtra("sync_item", item);
        messageEvent.putExtra("index", index);
        GlobalBus.getBus().post(messageEvent);

        startForeground(NOTIFICATION_ID, mBuilder.build());
    }

    private void setupModules(ArrayList<ModuleSyncItem> moduleSyncItems) {
        // Appends without checking for modules already queued.
        modules.addAll(moduleSyncItems);
    }

    @Subscribe
    public void onRetry(Events.ActivityActivityMessage event) {
        // Resumes the head module at the saved offset; it needs at least one queued module.
        syncModules(modules.get(0), offset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiParser.stopReq();
        UserPreferences.getInstance().clearSyncModules();
        GlobalBus.getBus().unregister(this);
    }
}

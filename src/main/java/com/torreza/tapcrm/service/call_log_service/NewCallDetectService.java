/*
 * Foreground service that shows a draggable overlay window listing CRM records matching a phone
 * number, so the call can be logged against one of them. onStartCommand reads the number, the
 * direction and the call start and end dates from its intent and binds the overlay layout.
 * viewSetup then adds the window and asks the presenter to search, with results coming back
 * through the view callbacks. Tapping a result asks the presenter to log the call, while the add
 * button builds a new-record map prefilled with the number. Either path ends in onCallLog, which
 * opens the edit screen and stops the service, and onDestroy then removes the overlay.
 */
package com.torreza.tapcrm.service.call_log_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.RecentRecordAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.resource.ContactsProviders;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Module;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NewCallDetectService extends Service implements CallDetectServiceView {
    private WindowManager windowManager;
    /**
     * Root of the inflated overlay layout; inflated on each start command and removed from the
     * window manager in onDestroy.
     */
    View view;
    @BindView(R.id.tvRecordLabel)
    TextView tvRecordLabel;
    @BindView(R.id.ivCreateContact)
    ImageView ivCreateContact;
    @BindView(R.id.rvSearchResults)
    RecyclerView rvSearchResults;
    @BindView(R.id.no_data_found_layout)
    NoDataView no_data_found_layout;
    @BindView(R.id.title_container)
    CardView cardView;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.tvPressAdd)
    TextView tvPressAdd;
    /**
     * Number from the start intent; viewSetup replaces it with its national-number form before the
     * search, so the add menu later reads the formatted value.
     */
    private String number;
    private ArrayList<RecentRecordData> recordsList;
    private RecentRecordAdapter adapter;
    private CallDetectServicePresenter presenter;
    /**
     * Call details copied from the start intent and passed unchanged to logCall and to the
     * new-record intent.
     */
    private boolean isIncoming;
    private Date startDate;
    private Date endDate;
    private Context mContext;
    private Localizer mLocalizer;
    private UserPreferences preferences;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Creating the call log service
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        preferences = AppController.mainSource.getUserPreferences();
        mLocalizer = MainSource.getInstance(mContext).getLocalizer();
        // The service acts as both view and context for the presenter, whose constructor already
        // checks permissions to fix the searched modules.
        presenter = new CallDetectServiceImpl(this, this);
        // The service is promoted to the foreground at creation, with the notification built by
        // createNotification.
        startForeground(9083150, createNotification(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The layout is inflated and bound before the intent is read, so the annotated fields
        // exist by the time viewSetup uses them.
        view = View.inflate(getApplicationContext(), R.layout.layout_call_log_search, null);
        ButterKnife.bind(this, view);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        number = intent.getStringExtra("cnt_number");
        isIncoming = intent.getBooleanExtra("is_incoming", false);
        startDate = (Date) intent.getSerializableExtra("start_date");
        endDate = (Date) intent.getSerializableExtra("end_date");
        // Without a number there is nothing to search, so the service stops without showing the
        // overlay; absent dates simply stay null.
        if (number != null) {
            viewSetup();
        } else {
            stopSelf();
        }
        // With NOT_STICKY the system does not recreate the service after the process is killed,
        // which fits a service that reads all its input from the start intent.
        return START_NOT_STICKY;
    }

    /**
     * callLog modules in pop up
     *
     * @param v
     */
    @OnClick(R.id.ivCreateContact)
    void showPopUpMenu(View v) {
        PopupMenu popup = new PopupMenu(mContext, v);
        Menu menu = popup.getMenu();
        ArrayList<Module> modules = presenter.getCallLogModules();
        for (int i = 0; i < modules.size(); i++) {
            // Each item id is the module's position in the presenter's list; the switch below
            // relies on ids 0 to 3 meaning Accounts, Contacts, Prospects, Leads.
            menu.add(Menu.NONE, i, i, modules.get(i).getModuleLabel());
        }
        popup.setOnMenuItemClickListener(item -> {
            Intent callIntent = new Intent(mContext, EditActivity.class);
            HashMap<String, String> map = new HashMap<>();
            // If the id matches no case, moduleName stays empty and map stays a fresh empty map,
            // and the intent is still sent.
            String moduleName = "";
            switch (item.getItemId()) {
                case 0:
                    moduleName = "Accounts";
                    map = MainSource.getInstance(NewCallDetectService.this).getDbAdapter()
                            .getMap("Accounts", MainSource.getInstance(mContext).getDbHandler());
                    break;
                case 1:
                    moduleName = "Contacts";
                    map = MainSource.getInstance(mContext).getDbAdapter()
                            .getMap("Contacts", MainSource.getInstance(mContext).getDbHandler());
                    break;
                case 2:
                    moduleName = "Prospects";
                    map = MainSource.getInstance(mContext).getDbAdapter()
                            .getMap("Prospects", MainSource.getInstance(mContext).getDbHandler());
                    break;
                case 3:
                    moduleName = "Leads";
                    map = MainSource.getInstance(mContext).getDbAdapter()
                            .getMap("Leads", MainSource.getInstance(mContext).getDbHandler());
                    break;
            }
            // The same number fills all four phone fields, and the name comes from
            // ContactsProviders for that number.
            map.put("name", ContactsProviders.getContactName(mContext, number));
            map.put("phone_mobile", number);
            map.put("phone_work", number);
            map.put("phone_office", number);
            map.put("phone_home", number);
            map.put("assigned_user_name", MainSource.getInstance(mContext).getUserPreferences().getLastName());
            map.put("assigned_user_id", MainSource.getInstance(mContext).getUserPreferences().getUserId());
            callIntent.putExtra("is_add_new", true);
            callIntent.putExtra("is_create_duplicate", false);
            callIntent.putExtra("is_from_import_contact", false);
            callIntent.putExtra("map", map);
            // Unlike logCall, which puts the call dates into the record map, this path passes them
            // as separate extras in server date format.
            callIntent.putExtra("start_date", DateTimeUtils.toFullServerDate(startDate));
            callIntent.putExtra("end_date", DateTimeUtils.toFullServerDate(endDate));
            callIntent.putExtra("module_name", moduleName);
            // Shares the exit path of a logged call: open the edit screen, then stop the service.
            onCallLog(callIntent);
            return true;
        });
        popup.show();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRecordsLoaded(ArrayList<RecentRecordData> allRecordsAl) {
        // An empty result only reveals the add hint. Results are appended to recordsList, which
        // the adapter shares, so notifyDataSetChanged is enough to redraw.
        if (allRecordsAl.isEmpty()) {
            tvPressAdd.setVisibility(View.VISIBLE);
        } else {
            tvPressAdd.setVisibility(View.GONE);
            recordsList.addAll(allRecordsAl);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCallLog(Intent callIntent) {
        // The edit screen is opened before stopSelf, whose onDestroy removes the overlay.
        goToEdit(callIntent);
        stopSelf();
    }

    /**
     * Set up the overlay view and call the presenter layer to load the data
     */

    private void viewSetup() {
        tvRecordLabel.setTextColor(Color.WHITE);
        ThemeFunctions.setCardBackGroundColor(cardView);
        // recordsList is created before the adapter so both hold the one list that onRecordsLoaded
        // appends to.
        recordsList = new ArrayList<>();
        ivClose.setVisibility(View.VISIBLE);
        String sb2 = "CRM Records for the number:" + '\n' +
                number;
        tvRecordLabel.setText(sb2);
        rvSearchResults.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecentRecordAdapter(this, recordsList);
        adapter.setMenuEnabled(false);
        rvSearchResults.setAdapter(adapter);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, //Width
                WindowManager.LayoutParams.WRAP_CONTENT,//Height
                WindowManager.LayoutParams.TYPE_PHONE,//Type
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,    //Flag, allows interaction outside the dialog
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.TOP;
        // The type given to the constructor is replaced here: up to Android 7.1 the priority phone
        // type is used, and from Android 8.0 on apps may only use the application overlay type.
        params.type = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                ? WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.windowAnimations = android.R.style.Animation_InputMethod;
        params.x = 0;
        // With top gravity the window starts 100 pixels below the top edge; the drag handler moves
        // it from these coordinates.
        params.y = 100;
        // The overlay is only added when the network is available; otherwise the search below
        // still runs with no visible window.
        if (view != null && Utils.isInternetAvailable(this)) {
            windowManager.addView(view, params);
        }
        // Parsed as a US number and reduced to its national part, so +1 415 555 0100 becomes
        // 4155550100; a number that fails to parse is searched as given.
        number = formatNumber(number);
        presenter.getCallLogData(number);
        // On item click listener implementation
        adapter.setOnItemClickListener((view, item) -> {
            // Tapping a record logs the call against it; the presenter answers through onCallLog.
            presenter.logCall(item, startDate, endDate, isIncoming);
        });
        // touch listener for moving the view
        view.setOnTouchListener(new View.OnTouchListener() {
            // Window position and finger position at ACTION_DOWN; each move offsets the window by
            // how far the finger has travelled since then.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        try {
                            // With the window at (0,100), touch down at raw (200,300) and the
                            // finger moved to (250,280), the window goes to (50,80).
                            params.x = initialX + (int) (event.getRawX() - initialTouchX);
                            params.y = initialY + (int) (event.getRawY() - initialTouchY);
                            windowManager.updateViewLayout(view, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                }
                // Any other action is left unhandled.
                return false;
            }
        });
    }

    /**
     * Create notification for the foreground service
     *
     * @param context the context
     * @return the notification
     */
    Notification createNotification(Context context) {
        // The channel is created first, so its id exists before the builder uses it on Android 8.0
        // and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder
                (context, createNotificationChannel())
                .setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.lubi_logo);
        builder.setContentTitle("Call Logging");
        builder.setContentText("Checking for contacts");
        builder.setOngoing(true);
        // Minimum priority and the ongoing flag keep the foreground notification in place but
        // unobtrusive.
        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        return builder.build();
    }

    /**
     * Create notification channel for the foreground service
     *
     * @return the string
     */
    private String createNotificationChannel() {
        String NOTIFICATION_CHANNEL_ID = "my_service";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE keeps this channel's notifications hidden; creating a channel whose
            // id already exists does not add a second one, so this can run on every call.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Background Service", NotificationManager.IMPORTANCE_NONE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (service != null) {
                service.createNotificationChannel(chan);
            }
        }
        return NOTIFICATION_CHANNEL_ID;
    }

    private void goToEdit(Intent callIntent) {
        // The task stack puts the edit screen's declared parent activities below it, so navigating
        // back from the new screen follows that hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(EditActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(callIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT lets a later call replace the extras of an
        // earlier matching pending intent.
        PendingIntent editPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        try {
            // Sending starts the stack at once; if the pending intent was cancelled, the failure
            // is only logged and no screen opens.
            editPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }


    /**
     * Close call detector view
     */
    @OnClick(R.id.ivClose)
    void close() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal is wrapped because the overlay is not added when there was no network, and
        // removing a view that is not attached throws.
        try {
            if (view != null)
                windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatNumber(String incomingNumber) {
        // A new PhoneNumberUtil is created on each call; US is the default region used for numbers
        // written without a country code.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(this);
        try {
            Phonenumber.PhoneNumber parse = phoneUtil.parse(incomingNumber, "US");
            // Only the national number is kept, so the country code and any formatting are
            // dropped.
            return String.valueOf(parse.getNationalNumber());
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return incomingNumber;
    }
}

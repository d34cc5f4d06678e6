/*
 * Lets the user choose modules and run a foreground sync service over them, showing each module's
 * progress in a list. Progress arrives on the global event bus as intents. The list acts as a
 * queue whose index 0 is the module being synced, and that row is removed once its progress
 * reaches its max. Modules still pending are saved to user preferences when the screen is
 * destroyed mid-sync, and are restored on creation with the button in its stop state. The single
 * button starts a sync of the selection, or of every module when nothing is selected, or stops a
 * running sync.
 */
package com.torreza.tapcrm.ui.module_sync;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.events.Events;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ModuleSyncActivity extends BaseActivity {

    @BindView(R.id.rv_sync)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sync_all_image)
    ImageView ivSyncAll;
    @BindView(R.id.sync_all_tv)
    TextView tvSyncAll;
    @BindView(R.id.sync_all_btn_ly)
    LinearLayout syncAllBtn;

    private ArrayList<ModuleSyncItem> modules;
    private ModuleSyncAdapter adapter;
    private Localizer mLocalizer;
    private UserPreferences mPrefs;
    private Handler handler;
    private MainSource mainSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        // Stays registered until onDestroy, so progress events keep reaching the list while the
        // screen exists.
        GlobalBus.getBus().register(this);
        setContentView(R.layout.activity_module_sync);
        Utils.lockPortraitOnPhones(this);

        ButterKnife.bind(this);
        initialization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(ModuleSyncActivity.this, "sync_module_screen", ModuleSyncActivity.class.getSimpleName());
    }

    private void initialization() {
        mPrefs = UserPreferences.getInstance();
        handler = new Handler();
        mainSource = MainSource.getInstance(this);
        mLocalizer = mainSource.getLocalizer();
        modules = new ArrayList<>();

        toolbar.setTitle(mLocalizer.getString("lbl_sync_modules"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        adapter = new ModuleSyncAdapter(modules);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Any selection change resets the button label. Once the last item is deselected,
        // selection mode ends and the whole list rebinds.
        adapter.setOnItemSelectionListener(selectedItems -> {
            tvSyncAll.setText(mLocalizer.getString("lbl_sync_modules"));
            if (selectedItems.isEmpty()) {
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
            }
        });
        setupModules();
    }

    private void setupModules() {
        modules.clear();
        ArrayList<ModuleSyncItem> currentSyncModules = mPrefs.getCurrentSyncModules();

        // An empty saved list means no sync was left running, so the full module list is shown in
        // idle state. Otherwise the saved leftovers are shown with the button in stop state.
        if (currentSyncModules.isEmpty()) {
            stopSyncUi();
            modules.addAll(SyncUtils.getModules(this));
        } else {
            startSyncUi();
            modules.addAll(currentSyncModules);
        }

        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.sync_all_btn_ly)
    void syncAll() {
        // Whether a sync is running is read from the adapter flag, which startSyncUi and
        // stopSyncUi set.
        if (adapter.hasSyncStarted()) {
            stopSync();
        } else {
            ArrayList<ModuleSyncItem> selectedItems = adapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                startSync(modules);
                AppController.getInstance().trackEvent("sync_modules", "sync_all_click", getLocalizer().getString("lbl_sync_modules"));
            } else {
                AppController.getInstance().trackEvent("sync_modules", "sync_individual_click", getLocalizer().getString("lbl_sync_modules"));
                // The list is cut down to the selection, so index 0, which progress events update,
                // is the first selected module.
                modules.clear();
                modules.addAll(selectedItems);
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
                startSync(selectedItems);
            }
        }
    }

    private void startSync(ArrayList<ModuleSyncItem> modules) {
        startSyncUi();
        Intent intent = new Intent(this, ModuleSyncService.class);
        // The list travels as a Serializable extra. startForegroundService obliges the service to
        // call startForeground promptly on newer Android versions.
        intent.putExtra("modules", modules);
        ContextCompat.startForegroundService(this, intent);
    }

    private void startSyncUi() {
        syncAllBtn.setBackgroundColor(Color.parseColor("#FFDC2F2F"));
        ivSyncAll.setImageResource(R.drawable.mockup_ic_cancel);
        tvSyncAll.setText(mLocalizer.getString("lbl_stop_sync"));
        adapter.setHasSyncStarted(true);
        adapter.notifyDataSetChanged();
    }

    private void stopSync() {
        stopSyncUi();
        // stopSyncUi has already cleared the saved modules, so setupModules reloads the full idle
        // list rather than the leftovers.
        setupModules();
        stopService(new Intent(this, ModuleSyncService.class));
    }

    private void stopSyncUi() {
        syncAllBtn.setBackgroundColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
        ivSyncAll.setImageResource(R.drawable.mockup_ic_sync);
        tvSyncAll.setText(mLocalizer.getString("lbl_sync_modules"));
        mPrefs.clearSyncModules();
        adapter.setHasSyncStarted(false);
    }

    @Subscribe
    public void getProgress(Intent intent) {
        ModuleSyncItem item = (ModuleSyncItem) intent.getSerializableExtra("sync_item");
        intent.getIntExtra("index", 0);

        if (!intent.hasExtra("error")) {
            if (item.getProgress() >= 0) {
                if (item.getMax() == item.getProgress()) {
                    modules.remove(0);
                    adapter.notifyItemRemoved(0);
                    // Rebinds the remaining rows, whose positions shifted after the removal.
                    adapter.notifyItemRangeChanged(0, modules.size());
                } else {
                    modules.set(0, item);
                    adapter.notifyItemChanged(0);
                }
            } else {
                toast(mLocalizer.getString("msg_synced"));
                // Clearing preferences first makes setupModules fall back to the full list and the
                // idle button.
                mPrefs.clearSyncModules();
                setupModules();
            }
        } else {
            String errorMsg = intent.getStringExtra("error_msg");
            CustomAlertDialog.showCallBackAlertDialogWithCustomButton(this,
                    getLocalizer().getString("lbl_retry"),
                    getLocalizer().getString("lbl_cancel"),
                    null,
                    errorMsg,
                    (boolean reload) -> {
                        if (reload) {
                            GlobalBus.getBus().post(new Events.ActivityActivityMessage("retry"));
                        } else {
                            stopSync();
                        }
                        return false;
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving the adapter's remaining items lets a reopened screen show the running sync again.
        // A finished or stopped sync leaves nothing saved.
        if (adapter.hasSyncStarted()) {
            mPrefs.setCurrentSyncModules(adapter.getItems());
        } else {
            mPrefs.clearSyncModules();
        }
        GlobalBus.getBus().unregister(ModuleSyncActivity.this);
    }
}

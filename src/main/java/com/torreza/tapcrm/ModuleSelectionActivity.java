/*
 * Lets the user review, reorder by drag and save the app settings for one group, chosen by intent
 * extras: main menu, quick-create menu or dashboard cards. onCreate loads the group's module list
 * and, for each module, puts one AppSettings row into an editable list and another into a
 * snapshot. DashletAdapter shows the editable list and calls back onStartDrag, which hands the row
 * to the ItemTouchHelper. The save menu item validates, persists and returns the edited list,
 * while the toolbar's navigation returns the snapshot instead.
 */
package com.torreza.tapcrm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DashletAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.OnStartDragListener;
import com.torreza.tapcrm.adapters.SimpleItemTouchHelperCallback;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.ui.base.BaseActivity;

import java.util.ArrayList;

public class ModuleSelectionActivity extends BaseActivity implements OnStartDragListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    RecyclerView settingList;
    DbAdapter dbAdapter;
    UserPreferences userPreferences;
    Localizer localizer;
    /**
     * The adapter edits menuSettingsAl, and save returns it. oldSettingAl holds the pre-edit state
     * returned by toolbar navigation. Both are built in the same order as allModuleAl.
     */
    ArrayList<AppSettings> menuSettingsAl, oldSettingAl;
    ArrayList<String> allModuleAl;
    NoDataView noDataView;
    /**
     * Set once per mode in onCreate, then passed to the adapter, to validation and to the settings
     * lookups.
     */
    String settingName,settingType;
    DashletAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    LinearLayoutManager manager;
    boolean isForMainMenu,isForQuickCreateMenu,isForDbCards;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_module_selection);

        ButterKnife.bind(this);

        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        dbAdapter = AppController.mainSource.getDbAdapter();
        localizer=Localizer.getInstance(this);
        userPreferences=UserPreferences.getInstance();

        Utils.lockPortraitOnPhones(this);

        allModuleAl=new ArrayList<>();
        menuSettingsAl=new ArrayList<>();
        oldSettingAl=new ArrayList<>();
        settingList = findViewById(R.id.module_selection_dynamic_list_view);
        manager=new LinearLayoutManager(this);
        settingList.setLayoutManager(manager);

        toolbar.setTitle(getIntent().getStringExtra("header_name"));
        setSupportActionBar(toolbar);
        // Navigation hands back the untouched snapshot under "settings_al" with RESULT_OK. The
        // system back button finishes without setting a result.
        toolbar.setNavigationOnClickListener(v -> {
            Intent intent=new Intent();
            intent.putExtra("settings_al",oldSettingAl);
            setResult(RESULT_OK,intent);
            onBackPressed();
        });
        noDataView= findViewById(R.id.no_data_found);
        // The extras are checked in order: main menu wins over quick create, and with neither flag
        // the dashboard cards are used.
        if(getIntent().getBooleanExtra("is_for_main_menu",false)){
            isForMainMenu=true;
            settingName="main_menu_setting";
            settingType="type_main_menu";
            allModuleAl.clear();
            allModuleAl= (ArrayList) AppController.mainSource.getDbHandler().getSettingsModuleList("type_main_menu");
            menuSettingsAl.clear();
            oldSettingAl.clear();
            for(int i=0;i<allModuleAl.size();i++) {
                // Each module is fetched twice, once for each list, so the snapshot comes from a
                // separate lookup rather than sharing the first list.
                menuSettingsAl.add(AppController.mainSource.getDbHandler().getAppSettingsByNameAndModule(settingName,allModuleAl.get(i)));
                oldSettingAl.add(AppController.mainSource.getDbHandler().getAppSettingsByNameAndModule(settingName,allModuleAl.get(i)));
            }
            Log.d("For","Main menu");
            }
        else if(getIntent().getBooleanExtra("is_for_quick_create",false)){
            isForQuickCreateMenu=true;
            settingName="quick_menu_setting";
            settingType="type_quick_create_menu";
            allModuleAl.clear();
            allModuleAl= (ArrayList) AppController.mainSource.getDbHandler().getSettingsModuleList("type_quick_create_menu");
            menuSettingsAl.clear();
            oldSettingAl.clear();
            for(int i=0;i<allModuleAl.size();i++) {
                menuSettingsAl.add(AppController.mainSource.getDbHandler().getAppSettingsByNameAndModule(settingName,allModuleAl.get(i)));
                oldSettingAl.add(AppController.mainSource.getDbHandler().getAppSettingsByNameAndModule(settingName,allModuleAl.get(i)));
            }
            Log.d("For","Quick Create");

        }
        else {
            isForDbCards=true;
            settingName="dashboard_setting";
            settingType="type_dashboard";
            allModuleAl.clear();
            // In dashboard mode the module names come from getAllDashboardCards, not from the
            // settings module list.
            allModuleAl= (ArrayList) AppController.mainSource.getDbHandler().getAllDashboardCards("type_dashboard");
            menuSettingsAl.clear();
            oldSettingAl.clear();
            for(int i=0;i<allModuleAl.size();i++) {
                menuSettingsAl.add(AppController.mainSource.getDbHandler().getAppSettingsByNameAndModule(settingName,allModuleAl.get(i)));
                oldSettingAl.add(AppController.mainSource.getDbHandler().getAppSettingsByNameAndModule(settingName,allModuleAl.get(i)));
            }
            Log.d("For","Db cards");
        }
            // The adapter gets this activity as its drag listener, and that is how onStartDrag is
            // reached.
            adapter = new DashletAdapter(this, menuSettingsAl, settingName,settingType,this);
            settingList.setAdapter(adapter);
            noDataView.setTitle("No Module Found",0);
            // An empty list shows the no-data view, and onCreateOptionsMenu then leaves out the
            // save item.
            if(menuSettingsAl.isEmpty()){
                noDataView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            }else {
                noDataView.setVisibility(View.GONE);
            }

        // Row moves from the touch helper reach the adapter through this callback; onStartDrag
        // starts drags on it explicitly.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(settingList);



    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * Greys the dragged row to mark it.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
    }
    /**
     * Runs after onCreate, so menuSettingsAl is already filled. Save goes ahead only when
     * validateSettings accepts the list; the settings are then persisted and returned under
     * "save_settings_al". If validation fails, the screen stays open.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(!menuSettingsAl.isEmpty()){
            menu.add(getLocalizer().getString("lbl_save"))
                    .setOnMenuItemClickListener(item -> {
                        if(Utils.validateSettings(ModuleSelectionActivity.this,settingName,menuSettingsAl)){
                            Intent intent=new Intent();
                            Utils.saveUpdatedSettings(menuSettingsAl);
                            intent.putExtra("save_settings_al",menuSettingsAl);
                            setResult(RESULT_OK,intent);
                            onBackPressed();
                        }
                        return false;
                    })
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

}

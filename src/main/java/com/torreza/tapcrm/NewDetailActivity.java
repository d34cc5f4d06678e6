package com.torreza.tapcrm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.BottomView;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.TouchImageView;
import com.torreza.tapcrm.fragments.ActivityStreamFragment;
import com.torreza.tapcrm.fragments.DetailFragment;
import com.torreza.tapcrm.fragments.MediaFragment;
import com.torreza.tapcrm.fragments.QuickNotesFragment;
import com.torreza.tapcrm.fragments.RelateFragment;
import com.torreza.tapcrm.fragments.SurveyFragment;
import com.torreza.tapcrm.fragments.TeamFragment;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.ModelStages;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.case_update.CaseUpdateFragment;
import com.torreza.tapcrm.ui.checkin_list.CheckInListFragment;
import com.torreza.tapcrm.ui.convert_lead.ConvertActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.project_task.ProjectTaskListFragment;
import com.torreza.tapcrm.ui.reschedule_history.RescheduleHistoryFragment;
import com.torreza.tapcrm.ui.tour_schedule_timeline.TourScheduleFragment;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A record's detail screen: header with name and favourite, tabs (details, related records),
 * the quick actions bar, edit and delete; opportunities can change their sales stage here.
 */
public class NewDetailActivity extends BaseActivity {

    private static final int REQ_EDIT = 501;
    private static final int REQ_CONVERT = 502;

    TabLayout detailTabLayout;
    ViewPager detailViewPager;
    TextView moduleNameTv;
    TextView moduleDesc;
    ImageView favIcon;
    BottomView bottomView;
    ImageView backBtn;
    CircleImageView moduleImage;
    ImageView delete;
    ImageView edit;
    LinearLayout descLayout;
    View fullScreenIVLayout;
    TouchImageView touchImageView;
    ImageView closeFullIV;

    TextView convertTv;

    DetailFragment detailView;
    RelateFragment relateFragment;
    private boolean relatedListShown;
    ModuleData moduleFields;
    ModelStages modelStages;
    private String moduleName;
    private ApiParser apiParser;
    private PermissionManager permissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.lockPortraitOnPhones(this);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_new_detail);
        ButterKnife.bind(this);
        convertTv = findViewById(R.id.convert_tv);
        convertTv.setText(getLocalizer().getString("lbl_convert"));
        convertTv.setOnClickListener(v -> onConvert());
        apiParser = ApiParser.getInstance(this);
        permissionManager = PermissionManager.getInstance(this);
        moduleName = getIntent().getStringExtra("module_name");
        moduleFields = (ModuleData) getIntent().getSerializableExtra(moduleName.toLowerCase());
        String id = moduleFields != null ? moduleFields.map.get("id") : getIntent().getStringExtra("id");
        if (moduleFields == null && id != null && AppController.mainSource.getDbAdapter().contain(moduleName, id))
            moduleFields = AppController.mainSource.getDbAdapter().getRecord(moduleName, id, AppController.mainSource.getDbHandler());
        if (moduleFields != null)
            setUpScreen();
        // Opened by id (notification, tag, parent link): the record is (re)loaded from the server.
        if (getIntent().hasExtra("id") && Utils.isInternetAvailable(this))
            fetchRecord(id);
        else if (moduleFields == null)
            finish();
    }

    private void fetchRecord(String id) {
        showLoading();
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setRecordId(id);
        apiParser.onPerformApiCall("For record detail", "GET", 23, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                hideLoading();
                JSONObject object = new JSONObject(response.toString());
                if (object.optBoolean("deleted", false) || (object.has("entry_list") && object.getJSONArray("entry_list").length() == 0)) {
                    toast(getLocalizer().getString("msg_record_not_found"));
                    finish();
                    return;
                }
                HashMap<String, String> map = object.has("entry_list")
                        ? Utils.parseListData(object.getJSONArray("entry_list").getJSONObject(0))
                        : Utils.parseListDataV7(object, AppController.mainSource.getDbHandler().getFields(moduleName));
                boolean firstLoad = moduleFields == null;
                if (firstLoad)
                    moduleFields = new ModuleData(map, moduleName);
                else
                    moduleFields.map.putAll(map);
                if (firstLoad)
                    setUpScreen();
                else
                    refresh();
            }

            @Override
            public void onFailure(Object response) {
                hideLoading();
                Constants.handleFailure(response, NewDetailActivity.this);
                if (moduleFields == null)
                    finish();
            }
        });
    }

    private void setUpScreen() {
        moduleFields.module = moduleName;
        Bundle args = new Bundle();
        args.putString("moduleName", moduleName);
        args.putSerializable("moduleData", moduleFields);
        detailView = DetailFragment.getInstance(args);
        relateFragment = RelateFragment.getInstance(args);
        relateFragment.setRelateActionListener(new RelateFragment.OnRelateActionListener() {
            @Override
            public void onItemClick(String module, String linkField, boolean[] canAccess) {
                relatedListShown = true;
            }

            @Override
            public void onBackClick() {
                relatedListShown = false;
            }
        });
        ArrayList<Fragment> tabs = new ArrayList<>(Arrays.asList(detailView, relateFragment));
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getLocalizer().getString("lbl_details"), getLocalizer().getString("lbl_related")));
        addRecordTabs(args, tabs, titles);
        detailViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        detailTabLayout.setupWithViewPager(detailViewPager);
        if ("Opportunities".equals(moduleName))
            loadStages();
        assignTopPanelView();
        setUpDetailBottomPanel();
        updateEditActionIfVisitModule();
    }

    /**
     * The record tabs the first commit's fragments serve: the record's stream where its module has
     * one; an account's media, quick notes and surveys; the check-ins of accounts, contacts and
     * leads; the teams of a record with a team field; a tour plan's schedule; a call's reschedule
     * history; a project's tasks and a case's updates (these two read the record from this
     * screen's intent).
     */
    private void addRecordTabs(Bundle args, ArrayList<Fragment> tabs, ArrayList<String> titles) {
        DatabaseHandler db = AppController.mainSource.getDbHandler();
        String id = moduleFields.map.get("id");
        if (db.isFeatureAvailable(moduleName, "activity_stream_available")) {
            ActivityStreamFragment stream = ActivityStreamFragment.getInstance(args);
            stream.fromDetail = true;
            addTab(tabs, titles, stream, "lbl_activity_stream");
        }
        if ("Accounts".equals(moduleName)) {
            if (db.isModuleEnable("Mob_Media"))
                addTab(tabs, titles, MediaFragment.getInstance(args), "lbl_media");
            Bundle notes = new Bundle();
            notes.putString("id", id);
            addTab(tabs, titles, QuickNotesFragment.getInstance(notes), "lbl_quick_notes");
            addTab(tabs, titles, SurveyFragment.getInstance(args), "lbl_survey");
        }
        if (Arrays.asList("Accounts", "Contacts", "Leads").contains(moduleName) && db.isModuleEnable("Mob_Visit")) {
            Bundle parent = new Bundle();
            parent.putSerializable("module_data", moduleFields);
            addTab(tabs, titles, CheckInListFragment.newInstance(parent), "lbl_checkin_events");
        }
        if (db.getFields(moduleName).contains("team_name")) {
            Bundle teams = new Bundle();
            teams.putString("label", db.getFieldLabel("team_name", moduleName));
            teams.putParcelableArrayList("teams", Utils.parseTeamResponse(moduleFields.map.get("team_name")));
            teams.putString("module_name", moduleName);
            TeamFragment teamFragment = TeamFragment.getInstance(teams);
            teamFragment.setOnTeamAction(new TeamFragment.OnTeamAction() {
                @Override
                public void onTeamSave(ArrayList<Team> teamArrayList) {
                    saveTeams(teamArrayList);
                }

                @Override
                public void onBack(ArrayList<Team> teamArrayList) {
                }
            });
            addTab(tabs, titles, teamFragment, "lbl_teams");
        }
        switch (moduleName) {
            case "oepl_Tour_Planning":
                addTab(tabs, titles, TourScheduleFragment.newInstance(id, moduleFields.map.get("name")), "lbl_tour");
                break;
            case "Calls":
                if (db.isModuleEnable("Calls_Reschedule")) {
                    RescheduleHistoryFragment history = new RescheduleHistoryFragment();
                    Bundle call = new Bundle();
                    call.putString("id", id);
                    history.setArguments(call);
                    addTab(tabs, titles, history, "title_history");
                }
                break;
            case "Project":
                getIntent().putExtra("module_data", moduleFields);
                addTab(tabs, titles, new ProjectTaskListFragment(), "lbl_project_task");
                break;
            case "Cases":
                getIntent().putExtra("data", moduleFields);
                addTab(tabs, titles, new CaseUpdateFragment(), "lbl_case_updates");
                break;
            default:
        }
    }

    private void addTab(ArrayList<Fragment> tabs, ArrayList<String> titles, Fragment tab, String label) {
        tabs.add(tab);
        titles.add(getLocalizer().getString(label));
    }

    /**
     * Stores the teams chosen on the teams tab as the record's team_name.
     */
    private void saveTeams(ArrayList<Team> teams) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", moduleFields.map.get("id"));
        map.put("team_name", new Gson().toJson(teams));
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setSelectedRecordMap(map);
        params.setAddNew(false);
        showLoading();
        apiParser.onPerformApiCall("For create/update record", "PUT", 20, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                moduleFields.map.put("team_name", map.get("team_name"));
                Function.is_record_edit = true;
                toast(getLocalizer().getString("msg_record_updated"));
            }

            @Override
            public void onFailure(Object response) {
                hideLoading();
                Constants.handleFailure(response, NewDetailActivity.this);
            }
        });
    }

    private void refresh() {
        detailView.setRecordDetails();
        assignTopPanelView();
        setUpDetailBottomPanel();
        updateEditActionIfVisitModule();
    }

    /**
     * Header: module label, the record's name (or, for opportunities, its sales stage), icon,
     * favourite star and the edit/delete actions the user's permissions allow.
     */
    void assignTopPanelView() {
        HashMap<String, String> map = moduleFields.map;
        moduleNameTv.setText(AppController.mainSource.getDbHandler().getModuleSingularLabel(moduleName));
        String name = !TextUtils.isEmpty(map.get("name")) ? map.get("name")
                : ((map.get("first_name") == null ? "" : map.get("first_name")) + " " + (map.get("last_name") == null ? "" : map.get("last_name"))).trim();
        if (modelStages != null && map.get("sales_stage") != null)
            name = name + "\n" + AppController.mainSource.getDbHandler().fetchFieldValue(map.get("sales_stage"), moduleName, "sales_stage");
        moduleDesc.setText(name);
        moduleImage.setImageDrawable(Utils.getModuleIcon(this, moduleName, true));
        boolean favourite = "1".equals(map.get("my_favorite")) || "true".equals(map.get("my_favorite"));
        favIcon.setImageResource(favourite ? R.drawable.ic_star_gold : android.R.drawable.btn_star_big_off);
        favIcon.setVisibility(AppController.mainSource.getDbHandler().isFeatureAvailable(moduleName, "favorite_available") ? View.VISIBLE : View.GONE);
        edit.setVisibility(permissionManager.hasPermission(moduleName, "edit", map) ? View.VISIBLE : View.GONE);
        delete.setVisibility(permissionManager.hasPermission(moduleName, "delete", map) && Utils.isRecordDeletable(map, moduleName) ? View.VISIBLE : View.GONE);
        descLayout.setOnClickListener(modelStages == null ? null : v -> showStageDialog());
        convertTv.setVisibility("Leads".equals(moduleName) && !"Converted".equals(map.get("status"))
                && permissionManager.hasPermission(moduleName, "edit", map) ? View.VISIBLE : View.GONE);
    }

    private void loadStages() {
        modelStages = new ModelStages();
        ArrayList<ModelStages.Stage> stages = new ArrayList<>();
        for (ModelKeyValue option : AppController.mainSource.getDbHandler().fetchEnumDataWithKey("sales_stage", moduleName)) {
            ModelStages.Stage stage = modelStages.getStageInstance();
            stage.setId(option.getKey());
            stage.setName(option.getKey());
            stages.add(stage);
        }
        modelStages.setAllStages(stages);
    }

    private void showStageDialog() {
        if (!permissionManager.hasPermission(moduleName, "edit", moduleFields.map) || modelStages.getAllStages().isEmpty())
            return;
        String[] labels = new String[modelStages.getAllStages().size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = AppController.mainSource.getDbHandler().fetchFieldValue(modelStages.getAllStages().get(i).getName(), moduleName, "sales_stage");
        new AlertDialog.Builder(this)
                .setTitle(AppController.mainSource.getDbHandler().getFieldLabel("sales_stage", moduleName))
                .setItems(labels, (dialog, which) -> updateSalesStage(which))
                .show();
    }

    /**
     * Saves the chosen stage (index into modelStages.getAllStages()) on the server.
     */
    private void updateSalesStage(final Object tag) {
        if (!Utils.isInternetAvailable(this)) {
            toast(getLocalizer().getString("msg_no_internet"));
            return;
        }
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONArray nameValueList = new JSONArray()
                    .put(new JSONObject().put("name", "id").put("value", moduleFields.map.get("id")))
                    .put(new JSONObject().put("name", "sales_stage").put("value", modelStages.getAllStages().get((Integer) tag).getName()));
            params.put("method", "set_entry");
            params.put("input_type", "JSON");
            params.put("response_type", "JSON");
            params.put("rest_data", new JSONObject().put("session", getPreferences().getSession())
                    .put("module_name", moduleName).put("name_value_list", nameValueList).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiParser.updateOpportunitiesStage(params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject obj = new JSONObject(response.toString());
                // A reply with no "id" counts as a failure, even when the request itself succeeded.
                if (obj.isNull("id")) {
                    Constants.handleFailure(response, NewDetailActivity.this);
                } else {
                    Log.v("R-UpdateOppStage", response.toString());
                    // The map is changed only after the server confirms, so the screen never shows a stage
                    // the server rejected.
                    NewDetailActivity.this.moduleFields.map.put("sales_stage", NewDetailActivity.this.modelStages.getAllStages().get(((Integer) tag).intValue()).getName());
                    NewDetailActivity.this.detailView.setRecordDetails();

                    NewDetailActivity.this.assignTopPanelView();

                    Function.is_record_edit = true;
                }
                // Runs on both branches so the spinner is always dismissed.
                NewDetailActivity.this.hideLoading();
            }

            @Override
            public void onFailure(Object response) {
                Constants.handleFailure(response, NewDetailActivity.this);
                NewDetailActivity.this.hideLoading();
            }
        });
    }

    /**
     * Quick actions (call, SMS, e-mail, map) for the values the record has.
     */
    public void setUpDetailBottomPanel() {
        HashMap<String, ArrayList<DetailActionData>> actions = Utils.getActionData(this, moduleFields);
        String[] keys = {"call", "sms", "email", "map"};
        int[] icons = {android.R.drawable.ic_menu_call, android.R.drawable.sym_action_chat, android.R.drawable.sym_action_email, android.R.drawable.ic_dialog_map};
        LinkedHashMap<String, Drawable> items = new LinkedHashMap<>();
        ArrayList<String> shownKeys = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            if (actions.get(keys[i]) != null && !actions.get(keys[i]).isEmpty()) {
                items.put(getLocalizer().getString("lbl_" + keys[i]), ContextCompat.getDrawable(this, icons[i]).mutate());
                shownKeys.add(keys[i]);
            }
        }
        bottomView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        bottomView.setUpBottomView(items);
        bottomView.setOnItemClickListener((view, position) ->
                Utils.showActionDialog(this, "map".equals(shownKeys.get(position)) ? "address" : shownKeys.get(position), actions.get(shownKeys.get(position)), moduleFields));
    }

    /**
     * A visit that is checked out can no longer be edited.
     */
    public void updateEditActionIfVisitModule() {
        if ("Mob_Visit".equals(moduleName) && !TextUtils.isEmpty(moduleFields.map.get("check_out_time")))
            edit.setVisibility(View.GONE);
    }

    void backPress() {
        onBackPressed();
    }

    void onFavClick() {
        if (!Utils.isInternetAvailable(this)) {
            toast(getLocalizer().getString("msg_no_internet"));
            return;
        }
        boolean favourite = !("1".equals(moduleFields.map.get("my_favorite")) || "true".equals(moduleFields.map.get("my_favorite")));
        Params params = new Params();
        try {
            params.setQuery(new JSONObject().put("module_name", moduleName).put("record_id", moduleFields.map.get("id"))
                    .put("user_id", getPreferences().getUserId()).put("is_favorite", favourite ? "1" : "0").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        apiParser.onPerformApiCall("For favourite record", "POST", 50, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                moduleFields.map.put("my_favorite", favourite ? "1" : "0");
                if (AppController.mainSource.getDbAdapter().contain(moduleName, moduleFields.map.get("id")))
                    AppController.mainSource.getDbAdapter().update(moduleName, moduleFields.map, AppController.mainSource.getDbHandler());
                Function.is_record_edit = true;
                assignTopPanelView();
            }

            @Override
            public void onFailure(Object response) {
                hideLoading();
                Constants.handleFailure(response, NewDetailActivity.this);
            }
        });
    }

    void onEdit(View view) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("is_add_new", false);
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("map", moduleFields.map);
        intent.putExtra("module_name", moduleName);
        startActivityForResult(intent, REQ_EDIT);
    }

    /**
     * Converts the lead: ConvertActivity takes it as "map" and returns it with status Converted.
     */
    void onConvert() {
        if (!Utils.isInternetAvailable(this)) {
            toast(getLocalizer().getString("msg_no_internet"));
            return;
        }
        Intent intent = new Intent(this, ConvertActivity.class);
        intent.putExtra("map", moduleFields.map);
        startActivityForResult(intent, REQ_CONVERT);
    }

    void onDelete(View view) {
        CustomAlertDialog.showCallBackAlertDialog(this, null, getLocalizer().getString("msg_delete_record"), accepted -> {
            if (accepted)
                deleteRecord();
            return false;
        });
    }

    private void deleteRecord() {
        String id = moduleFields.map.get("id");
        // Records made on the device and never synced are only deleted locally.
        if (id != null && id.contains("_created")) {
            AppController.mainSource.getDbAdapter().delete(moduleName, id);
            onDeleted();
            return;
        }
        if (!Utils.isInternetAvailable(this)) {
            toast(getLocalizer().getString("msg_cant_delete_record_without_internet"));
            return;
        }
        showLoading();
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setModuleData(moduleFields);
        apiParser.onPerformApiCall("For delete record", "DELETE", 17, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                hideLoading();
                JSONObject object = new JSONObject(response.toString());
                if (object.optBoolean("success", false) || id.equals(object.optString("id"))) {
                    AppController.mainSource.getDbAdapter().delete(moduleName, id);
                    onDeleted();
                } else
                    toast(getLocalizer().getString("msg_delete_failed"));
            }

            @Override
            public void onFailure(Object response) {
                hideLoading();
                Constants.handleFailure(response, NewDetailActivity.this);
            }
        });
    }

    private void onDeleted() {
        toast(getLocalizer().getString("msg_record_deleted"));
        Function.is_record_edit = true;
        setResult(RESULT_OK, new Intent().putExtra("deleted", true));
        finish();
    }

    void onClickCloseFullIv() {
        fullScreenIVLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQ_EDIT || requestCode == REQ_CONVERT) && resultCode == RESULT_OK && data != null) {
            moduleFields.map.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            Function.is_record_edit = true;
            refresh();
        }
        // the check-in tab starts its screens from this activity: it reloads on their result
        if (requestCode == CheckInListFragment.REQ_RELATED)
            for (Fragment f : getSupportFragmentManager().getFragments())
                f.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (fullScreenIVLayout != null && fullScreenIVLayout.getVisibility() == View.VISIBLE) {
            onClickCloseFullIv();
            return;
        }
        if (relatedListShown && detailViewPager.getCurrentItem() == 1) {
            relateFragment.backPress();
            return;
        }
        if (Function.is_record_edit)
            setResult(RESULT_OK, new Intent().putExtra("map", moduleFields == null ? null : moduleFields.map));
        super.onBackPressed();
    }
}

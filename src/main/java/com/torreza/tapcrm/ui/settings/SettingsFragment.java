/*
 * Shows the settings screen as one RecyclerView list of SettingItemModel rows, each identified by
 * a string key, and turns taps, spinner picks and switch flips on those rows into UserPreferences
 * writes, dialogs or screen launches. onCreateView gathers the data sources and the language list,
 * then onViewCreated builds the adapter and fills the rows, in that order. Several actions are
 * multi-step chains: enabling call logging walks runtime permissions, then the overlay permission
 * screen, then onActivityResult; changing language confirms, downloads a language pack and logs
 * the user out; resetting clears the database and preferences before returning to login.
 */
package com.torreza.tapcrm.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.ModuleSelectionActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.ThemeSelectionAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.model.ModuleDrawerItem;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.authentication.LockUtils;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.default_screen_selection.DefaultScreenSelectionActivity;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.torreza.tapcrm.ui.offline_sync.OfflineDataMonitor;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsFragment extends BaseFragment{

    /**
     * Rows shown by the adapter; the same list object is passed to SettingsAdapter, so adding or
     * replacing entries here changes what is shown once the adapter is notified. The spinner and
     * switch callbacks index it by adapter position.
     */
    ArrayList<SettingItemModel> list;
    @BindView(R.id.rvSettingsFragment)
    RecyclerView recyclerView;
    SettingsAdapter adapter;
    Localizer localizer;
    Activity mActivity;
    /**
     * Holds the most recently constructed instance: both the constructor and getInstance assign
     * it, so it refers to the last fragment created, not necessarily one that is attached.
     */
    public static SettingsFragment fragment;
    UserPreferences userPreferences;
    DbAdapter dbAdapter;
    /**
     * Request code matched in onActivityResult when the system overlay permission screen returns.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_CODE = 9865;
    /**
     * Request codes for screens launched through the host activity's startActivityForResult; those
     * results are delivered to the activity, not to this fragment's onActivityResult.
     */
    int MAIN_MENU_REQ_CODE = 1;
    int QUICK_MENU_REQ_CODE = 2;
    int DB_CARDS_REQ_CODE = 3;
    /**
     * Choices offered by the page limit spinner; the chosen string, such as "30", is saved as is.
     */
    String[] page_limit = {"10", "20", "30", "40", "50"};
    String[] languages = {"English(US)"};
    private ArrayList<String> languageList, languageCodes, allModuleAl, dashBoardCardAl;
    String pageLimit = "", selectedLanguage = "", selectedLanguageCode = "";
    private ApiParser apiParser;

    public SettingsFragment() {
        fragment = this;
    }

    /**
     * Creates a new fragment, attaches the bundle as arguments only when one is given, and records
     * it in the static field.
     */
    public static SettingsFragment getInstance(Bundle bundle) {
        fragment = new SettingsFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_layout, container, false);
        this.mActivity = getActivity();
        ButterKnife.bind(this, view);
        // Data sources are taken from AppController.mainSource here because setupDataItem and
        // every row callback read them later.
        dbAdapter = AppController.mainSource.getDbAdapter();
        userPreferences = AppController.mainSource.getUserPreferences();
        apiParser = ApiParser.getInstance(getActivity());
        localizer = Localizer.getInstance(getActivity());

        allModuleAl = new ArrayList<>();
        allModuleAl = AppController.mainSource.getDbHandler().getModuleList();
        dashBoardCardAl = new ArrayList<>();
        languageList = new ArrayList<>();
        languageCodes = new ArrayList<>();
        // The stored language code is looked up in the database to get the display name that the
        // spinner is put back to when a language change is refused.
        selectedLanguageCode = userPreferences.getLanguageCode();
        selectedLanguage = AppController.mainSource.getDbHandler().getLanguage(selectedLanguageCode);
        if (AppController.mainSource.getDbHandler().getLanguageList() != null) {
            languageList = AppController.mainSource.getDbHandler().getLanguageList();
        }
        // Falls back to a single English entry when the database has no languages, so the spinner
        // and the cancel path in languageConfirmationDialog have a first entry to use.
        if (languageList.isEmpty()) {
            languageList.add("English (US)");
        }

        dashBoardCardAl = (ArrayList<String>) AppController.mainSource.getDbHandler().getAllDashboardCards("type_dashboard");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: setupRecyclerView creates the list and adapter that setupDataItem then
        // fills and notifies.
        setupRecyclerView();
        setupDataItem();
    }

    private void setupRecyclerView() {

        list = new ArrayList<>();
        adapter = new SettingsAdapter(mActivity, list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // One listener serves every row type and dispatches on the row's key; keys not matched by
        // a switch statement are ignored.
        adapter.setClickListener(new SettingsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, SettingItemModel obj) {
                switch (obj.getItemKey()) {
                    case "main_menu":
                        Intent intent = new Intent(getActivity(), ModuleSelectionActivity.class);
                        intent.putExtra("header_name", localizer.getString("lbl_main_menu"));
                        intent.putExtra("is_for_main_menu", true);
                        // Launched through the host activity, so the result carrying
                        // MAIN_MENU_REQ_CODE reaches the activity's onActivityResult rather than
                        // this fragment's.
                        mActivity.startActivityForResult(intent, MAIN_MENU_REQ_CODE);
                        break;
                    case "select_theme":
                        showThemeSelectionDialog();
                        break;
                    case "change_url":
                        Intent intentUrl = new Intent(mActivity, URLConfigurationActivity.class);
                        intentUrl.putExtra("url_change_from_setting", true);
                        // Passes false to the logout flag before opening URL configuration,
                        // whereas the reset path passes true.
                        userPreferences.isSetLogout(false);
                        startActivity(intentUrl);
                        break;
                    case "reset_app":
                        resetConfirmationDialog();
                        break;
                    case "launch_screen_setup":
                        Intent launchScreenIntent = new Intent(getActivity(), DefaultScreenSelectionActivity.class);
                        startActivity(launchScreenIntent);
                        break;
                    case "dashboard_re_arrangement":
                        Intent dashboardRearrangeIntent = new Intent(getActivity(), ModuleSelectionActivity.class);
                        dashboardRearrangeIntent.putExtra("header_name", localizer.getString("lbl_dashboard_section_rearrangement"));
                        dashboardRearrangeIntent.putExtra("is_for_db_card", true);
                        mActivity.startActivityForResult(dashboardRearrangeIntent, DB_CARDS_REQ_CODE);
                        break;
                }
            }

            @Override
            public void onSpinnerItemClick(CustomSpinner customSpinner, int parentPos, int position) {
                // Builds a fresh model from the row at parentPos; the chosen entry is read from
                // its value list at position, so position 2 of the page limit row gives "30".
                SettingItemModel model = new SettingItemModel(list.get(parentPos).getItemLabel(), ((ArrayList<String>) list.get(parentPos).getItemValue()),
                        list.get(parentPos).getItemKey(), list.get(parentPos).getViewType());
                switch (model.getItemKey()) {
                    case "page_limit":
                        String pageLimit = ((ArrayList<String>) model.getItemValue()).get(position);
                        userPreferences.setPaginationLimit(pageLimit);
                        break;
                    case "languages":
                        // A language change is refused while offline records exist: the spinner is
                        // put back to the current language and the user is offered the offline
                        // data monitor instead.
                        if (dbAdapter.hasOfflineRecord(AppController.mainSource.getDbHandler())) {
                            customSpinner.setSelectedValue(selectedLanguage);
                            CustomAlertDialog.showCallBackAlertDialogWithCustomButton(getActivity(), localizer.getString("lbl_goto_sync"),
                                    localizer.getString("lbl_cancel"), localizer.getString("lbl_warning"),
                                    localizer.getString("msg_offline_warning_lang_change"), response -> {
                                        if (response) {
                                            ModuleDrawerItem moduleDrawerItem = new ModuleDrawerItem();
                                            moduleDrawerItem.setFragment(new OfflineDataMonitor());
                                            moduleDrawerItem.setModuleLabel(localizer.getString("lbl_offline_monitor"));
                                            // The drawer item carrying an OfflineDataMonitor is
                                            // posted on the event bus; whichever subscriber
                                            // receives it performs the navigation.
                                            GlobalBus.getBus().post(moduleDrawerItem);
                                        }
                                        return false;
                                    });
                        } else {
                            // The dialog returns before the user answers, so the fields below are
                            // updated straight from the spinner; by the time the user confirms,
                            // getLanguagePack reads the new selectedLanguageCode.
                            languageConfirmationDialog(customSpinner);
                            selectedLanguage = customSpinner.getSelectedValue();
                            selectedLanguageCode = AppController.mainSource.getDbHandler().getLanguageKey(selectedLanguage);
                            Log.d("Pos", "" + parentPos);
                            Log.d("SelectedLan", selectedLanguage);
                            Log.d("SelectedLanCode", selectedLanguageCode);
                        }
                        break;
                }
            }

            @Override
            public void onSwitchChecked(boolean isChecked, int pos) {
                // The model is rebuilt with the new checked state; it only replaces the list entry
                // in branches that call list.set.
                SettingItemModel model = new SettingItemModel(list.get(pos).getItemLabel(), isChecked,
                        list.get(pos).getItemKey(), list.get(pos).getViewType());
                switch (model.getItemKey()) {
                    case "store_date_offline":
                        // Switching offline storage off while offline records exist goes through a
                        // warning dialog instead of changing the preference; in every other case
                        // the preference follows the switch.
                        if (!isChecked) {
                            if (dbAdapter.hasOfflineRecord(AppController.mainSource.getDbHandler())) {
                                setOfflineModeOff(pos, model);
                            } else {
                                userPreferences.enableOfflineMode(false);
                            }
                        } else {
                            userPreferences.enableOfflineMode(true);
                        }
                        break;
                    case "one_touch_login":
                        userPreferences.setIsTouchIdEnable(isChecked);
                        break;
                    case "call_logging":
                        // Enabling does not write the preference here; checkPermission writes true
                        // only once the permission chain completes.
                        checkPermission(isChecked);
                        break;
                    case "pending_checkout_notification":
                        userPreferences.setIsShowPendingCheckoutNotification(isChecked);
                        break;
                    case "overdue_activity_notification":
                        userPreferences.setIsShowOverdueActivityNotification(isChecked);
                        break;
                    case "is_show_list_labels":
                        userPreferences.setShowListLabels(isChecked);
                        break;
                    case "auto_sync_enable":
                        // Auto sync requires offline mode: the switch is forced back to false in
                        // the list, only that row is redrawn, and the preference is left
                        // unchanged.
                        if (isChecked && !userPreferences.isOfflineModeEnabled()) {
                            toast(localizer.getString("msg_please_enable_offline_mode_first"));
                            model.setItemValue(false);
                            list.set(pos, model);
                            adapter.notifyItemChanged(pos);
                        } else {
                            userPreferences.setIsAutoSyncEnabled(isChecked);
                        }
                        break;
                    case "auto_fill":
                        userPreferences.setShowAutoFillDialog(isChecked);
                        break;
                }
            }
        });
    }

    /**
     * Builds the rows in display order; the trailing number is the view type the adapter receives,
     * and the three rows keyed header are matched by no callback. Conditional rows shift later
     * positions, which is why onActivityResult finds the call logging row by key rather than by
     * index.
     */
    private void setupDataItem() {
        list.add(new SettingItemModel(localizer.getString("lbl_general"), "",
                "header", 8));
        list.add(new SettingItemModel(localizer.getString("lbl_page_limit"), new ArrayList<>(Arrays.asList(page_limit)),
                "page_limit", 4));
        list.add(new SettingItemModel(localizer.getString("lbl_select_language"), languageList,
                "languages", 4));
        // Call logging is offered only when isForUnknownSource is set and a SIM card is present.
        if (userPreferences.isForUnknownSource() && Utils.isSimCardAvailable(mActivity)) {
            list.add(new SettingItemModel(localizer.getString("lbl_call_logg"), userPreferences.isCallLoggingEnable(),
                    "call_logging", 1));
        }

        list.add(new SettingItemModel(localizer.getString("lbl_store_offline"), userPreferences.isOfflineModeEnabled(),
                "store_date_offline", 1));

        // On API 23 and above the app lock preference is switched off when the device has neither
        // enrolled fingerprints nor a secure keyguard, before the row is built, so the row then
        // shows off; the row is added only if isHardwareDetected returns true. Below API 23 the
        // row is never added.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            LockUtils lockUtils = new LockUtils(mActivity);
            if (!lockUtils.hasEnrolledFingerprints() && !lockUtils.isKeyGuardSecure()) {
                userPreferences.setIsTouchIdEnable(false);
            }
            if (lockUtils.isHardwareDetected()) {
                list.add(new SettingItemModel(localizer.getString("lbl_enable_app_lock"), userPreferences.getIsTouchIdEnable(),
                        "one_touch_login", 1));
            }
        }

        list.add(new SettingItemModel(localizer.getString("lbl_enable_auto_sync"), userPreferences.isAutoSyncEnabled(),
                "auto_sync_enable", 1));

        list.add(new SettingItemModel(localizer.getString("lbl_enable_enable_pending_checkout_notification"), userPreferences.getIsShowPendingCheckoutNotification(),
                "pending_checkout_notification", 1));

        list.add(new SettingItemModel(localizer.getString("lbl_enable_enable_overdue_activity_notification"), userPreferences.getIsShowOverdueActivityNotification(),
                "overdue_activity_notification", 1));

        // The list labels row is hidden on tablets.
        if (!Utils.isTablet(mActivity)) {
            list.add(new SettingItemModel(localizer.getString("lbl_show_labels_list"), userPreferences.isShowListLabels(),
                    "is_show_list_labels", 1));
        }
        list.add(new SettingItemModel(localizer.getString("lbl_enable_auto_fill"), userPreferences.isAutoFillDialogEnable(),
                "auto_fill", 1));

        list.add(new SettingItemModel(localizer.getString("lbl_select_theme"), "",
                "select_theme", 3));
        list.add(new SettingItemModel(localizer.getString("lbl_dashboard"), "",
                "header", 8));
        list.add(new SettingItemModel(localizer.getString("lbl_main_menu"), "", "main_menu", 5));
        list.add(new SettingItemModel(localizer.getString("lbl_dashboard_section_rearrangement"), "", "dashboard_re_arrangement", 5));
        list.add(new SettingItemModel(localizer.getString("lbl_launch_screen_setup"), "", "launch_screen_setup", 5));
        list.add(new SettingItemModel("", "", "header", 8));
        // Demo logins get no reset row.
        if (!userPreferences.isDemoLogin()) {
            list.add(new SettingItemModel(localizer.getString("lbl_reset_app"), "", "reset_app", 7));
        }
        // A single full refresh after all rows have been added.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the bottom sheet in code: a vertical layout with 16dp margins holding a single-column
     * list of themes from ThemeSelectionAdapter and a cancel button whose text size is 18 on
     * tablets and 14 otherwise.
     */
    final void showThemeSelectionDialog() {
        final int margin = (int) Utils.convertDpToPixel(16f, mActivity);

        final LinearLayout mLayout = new LinearLayout(getActivity());
        mLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        params.bottomMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        mLayout.setLayoutParams(params);
        final RecyclerView mRecycler = new RecyclerView(getActivity());
        mRecycler.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayout.addView(mRecycler);

        final Button cancelButton = new Button(getActivity());
        LinearLayout.LayoutParams curBtnParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        curBtnParams.topMargin = margin;
        cancelButton.setBackgroundResource(R.drawable.white_square_bg);
        cancelButton.setLayoutParams(curBtnParams);
        cancelButton.setText(localizer.getString("lbl_cancel"));
        cancelButton.setTextSize(Utils.isTablet(mActivity) ? 18 : 14);
        cancelButton.setAllCaps(false);
        mLayout.addView(cancelButton);

        final ThemeSelectionAdapter mAdapter = new ThemeSelectionAdapter(mActivity);

        cancelButton.setText(localizer.getString("lbl_cancel"));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecycler.setBackgroundResource(R.drawable.white_square_bg);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(gridLayoutManager);
        mRecycler.setAdapter(mAdapter);

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity, R.style.BottomDialogStyle);
        mBottomSheetDialog.setContentView(mLayout);

        // The behavior is taken from the layout's parent, which exists only after setContentView
        // has placed the layout inside the dialog's container.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) mLayout.getParent());
        // Expand the sheet to the full content height once it has been laid out
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Peek height is the measured layout height plus 100 pixels; removing the listener
                // makes this run on the first layout pass only.
                mBehavior.setPeekHeight(mLayout.getHeight() + 100);
                mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mBottomSheetDialog.show();
        cancelButton.setOnClickListener(view -> mBottomSheetDialog.dismiss());

        mAdapter.setOnActionClick((moduleDrawerItem, position) -> {
            mBottomSheetDialog.dismiss();

            // Picking the current theme only closes the sheet; a different key is saved and
            // MainActivity is started with CLEAR_TOP and the themeChanged extra, skipped when the
            // fragment is no longer attached to an activity.
            if (!userPreferences.getCurrentTheme().equals(moduleDrawerItem.getKey())) {
                userPreferences.setCurrentTheme(moduleDrawerItem.getKey());
                if (getActivity() != null) {
                    Intent startActivity = new Intent(getActivity(), MainActivity.class);
                    startActivity.putExtra("themeChanged", true);
                    startActivity.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startActivity);
                }
            }
        });
    }

    /**
     * Only a positive answer resets; the callback returns false in both cases.
     */
    final void resetConfirmationDialog() {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(getActivity(), localizer.getString("lbl_reset"),
                localizer.getString("lbl_cancel"), localizer.getString("lbl_confirm_reset"),
                localizer.getString("msg_confirm_reset"), response -> {
                    if (response) {
                        redirectToUrlConfiguration();
                    }
                    return false;
                });
    }

    /**
     * Resets the app: sets the logout flag, wipes the database and preferences, reapplies layout
     * direction, then opens the login screen flagged as coming from settings and finishes the
     * current activity. getActivity must be non-null here, or the final finish call throws a
     * NullPointerException.
     */
    private void redirectToUrlConfiguration() {
        userPreferences.isSetLogout(true);
        final Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        dbAdapter.clearDataBase();
        userPreferences.clearPrefrences();
        Utils.setLayoutDirection(getActivity());
        intent.putExtra("is_from_setting", true);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Disabling writes the preference at once; enabling starts the chain
     * askRequiredPermissionsPhoneState, askForOverlayPermission and possibly onActivityResult, and
     * true is written only at its end.
     */
    public void checkPermission(boolean isChecked) {
        if (!isChecked) {
            userPreferences.setCallLoggingEnable(false);
        } else {
            askRequiredPermissionsPhoneState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the overlay settings screen: the call logging row is located by key
        // because its position depends on which conditional rows were added.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_CODE) {
            try {
                // The overlay permission belongs to the call logging switch
                SettingItemModel model = null;
                for (SettingItemModel item : list) {
                    if ("call_logging".equals(item.getItemKey())) {
                        model = item;
                        break;
                    }
                }
                // Only a row still holding false is updated: it takes the current overlay grant,
                // and checkPermission then either reruns the chain, which reaches
                // setCallLoggingEnable(true) when the other permissions are held, or disables the
                // preference. The catch prints anything thrown, including from the Boolean casts.
                if (model != null && !((Boolean) model.getItemValue())) {
                    model.setItemValue(Settings.canDrawOverlays(getActivity()));
                    checkPermission((Boolean) model.getItemValue());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void askRequiredPermissionsPhoneState() {
        // When all five permissions are already held, the request is skipped and the overlay step
        // follows directly.
        if (PermissionUtils.isGranted(getActivity(), PermissionEnum.READ_PHONE_STATE, PermissionEnum.READ_CONTACTS,
                PermissionEnum.CALL_PHONE, PermissionEnum.READ_CALL_LOG, PermissionEnum.PROCESS_OUTGOING_CALLS)) {
            askForOverlayPermission();
        } else {
            // On API 23 and above a list is requested: the three call permissions are added only
            // for isForUnknownSource, phone state and contacts always. A refusal opens this app's
            // system settings page. Below API 23 permissions are granted at install, so the
            // overlay step follows directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<PermissionEnum> permissionList = new ArrayList<>();
                if (userPreferences.isForUnknownSource()) {
                    permissionList.add(PermissionEnum.CALL_PHONE);
                    permissionList.add(PermissionEnum.READ_CALL_LOG);
                    permissionList.add(PermissionEnum.PROCESS_OUTGOING_CALLS);
                }
                permissionList.add(PermissionEnum.READ_PHONE_STATE);
                permissionList.add(PermissionEnum.READ_CONTACTS);
                PermissionManager.with(mActivity)
                        .permissions(permissionList)
                        .askagain(true)
                        .askagainCallback(response -> CustomAlertDialog.showAskAgainPermissionDialog(mActivity, response))
                        .callback(permissionGranted -> {
                            if (permissionGranted) {
                                askForOverlayPermission();
                            } else {
                                PermissionUtils.openApplicationSettings(mActivity, mActivity.getPackageName());
                            }
                        }).ask();
            } else {
                askForOverlayPermission();
            }
        }
    }

    /**
     * Overlay permission exists from API 23; below that, or when it is already granted, call
     * logging is enabled immediately. Otherwise the system overlay screen for this package opens
     * through the fragment's own startActivityForResult, so the result comes back to this
     * fragment's onActivityResult.
     */
    private void askForOverlayPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //If the draw over permission is not available open the settings screen
            //to grant the permission.
            if (!Settings.canDrawOverlays(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + mActivity.getPackageName()));
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_CODE);
            } else {
                userPreferences.setCallLoggingEnable(true);
            }
        } else {
            userPreferences.setCallLoggingEnable(true);
        }
    }

    /**
     * A positive answer downloads the language pack; a negative one restores the spinner to the
     * stored language name, or to the first list entry when no name is stored.
     */
    final void languageConfirmationDialog(CustomSpinner customSpinner) {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(getActivity(), localizer.getString("lbl_continue"),
                localizer.getString("lbl_cancel"), localizer.getString("lbl_warning"),
                localizer.getString("msg_should_login_again"), response -> {
                    if (response) {
                        getLanguagePack();
                    } else {
                        if (userPreferences.getLanguage() != null) {
                            customSpinner.setSelectedValue(userPreferences.getLanguage());
                        } else
                            customSpinner.setSelectedValue(languageList.get(0));
                    }
                    return false;
                });
    }

    /**
     * Without internet it only shows a toast and returns, before any loading indicator appears.
     * Otherwise it requests the pack for selectedLanguageCode through ApiParser and writes
     * language preferences only in the success callback.
     */
    private void getLanguagePack() {
        if (!Utils.isInternetAvailable(getActivity())) {
            Constants.displayToast(getActivity(), localizer.getString("msg_cant_update_language_without_internet"));
            return;
        }
        showLoading();
        Params params = new Params();
        params.setLanguageCode(selectedLanguageCode);
        apiParser.onPerformApiCall("Getting Language Pack", "GET", 32, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object data) {
                // On success the language list is reloaded from the database, the chosen name is
                // stored (or the first entry when selectedLanguage is null and the list is not
                // empty), the code is stored, and the user is sent to login.
                languageList = AppController.mainSource.getDbHandler().getLanguageList();
                if (selectedLanguage != null) {
                    userPreferences.setLanguage(selectedLanguage);
                } else {
                    if (!languageList.isEmpty()) {
                        userPreferences.setLanguage(languageList.get(0));
                    }
                }
                userPreferences.setLanguageCode(selectedLanguageCode);
                redirectToLogin();
                hideLoading();

            }

            @Override
            public void onFailure(Object error) {
                // On failure the error goes to Constants.handleFailure and no language preference
                // changes.
                Constants.handleFailure(error, getActivity());
                hideLoading();

            }
        });
    }

    /**
     * Logs the user out to the login screen after a language change; unlike
     * redirectToUrlConfiguration it keeps the database and preferences.
     */
    private void redirectToLogin() {
        userPreferences.isSetLogout(true);
        final Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        intent.putExtra("is_from_setting", true);
        startActivity(intent);
        mActivity.finish();
    }



    /**
     * Shown when offline storage is switched off while offline records remain. The positive button
     * posts the offline monitor on the event bus and leaves offline mode enabled; the cancel
     * button and dismissing the dialog both reset the switch to the stored preference, which this
     * path never changed, and refresh the whole list.
     */
    final void setOfflineModeOff(int pos, SettingItemModel<Boolean> model) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(localizer.getString("lbl_warning"));
        alertDialog.setMessage(localizer.getString("msg_offline_warning"));
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(localizer.getString("lbl_goto_sync"), (dialog, which) -> {
            ModuleDrawerItem moduleDrawerItem = new ModuleDrawerItem();
            moduleDrawerItem.setFragment(new OfflineDataMonitor());
            moduleDrawerItem.setModuleLabel(localizer.getString("lbl_offline_monitor"));
            GlobalBus.getBus().post(moduleDrawerItem);
        });

        alertDialog.setNegativeButton(localizer.getString("lbl_cancel"), (dialog, which) -> {
            Boolean isOfflineEnable = userPreferences.isOfflineModeEnabled();
            model.setItemValue(isOfflineEnable);
            list.set(pos, model);
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });

        alertDialog.setOnCancelListener(dialog -> {
            Boolean isOfflineEnable = userPreferences.isOfflineModeEnabled();
            model.setItemValue(isOfflineEnable);
            list.set(pos, model);
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();
    }
}

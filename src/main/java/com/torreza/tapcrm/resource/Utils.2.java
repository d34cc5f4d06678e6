package com.torreza.tapcrm.resource;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.fragments.ChartsFragment;
import com.torreza.tapcrm.fragments.FollowUpsModuleFragment;
import com.torreza.tapcrm.fragments.RecentRecordFragment;
import com.torreza.tapcrm.fragments.TodaysActivityFragment;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.roomDb.models.ChartData;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.dashboard.dashlet.TileItemModel;
import com.torreza.tapcrm.ui.history.HistoryPagerFragment;
import com.torreza.tapcrm.ui.list.ListFragment;
import com.torreza.tapcrm.ui.opportunity_pipeline.OpportunityPipelineFragment;
import com.torreza.tapcrm.ui.sales_pipeline.SalesPipelineFragment;
import com.torreza.tapcrm.ui.settings.SettingsFragment;
import com.torreza.tapcrm.ui.top_sales_pipeline.BubbleChartFragment;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build, refresh and serialize the app's dashboard, menu, recent-record,
 * follow-up, chart and today's-activity settings rows, and map dashlet module names to icons,
 * titles and fragments. Every method except getFormat reaches the database or localizer through
 * AppController.mainSource, so they must run only after that is set up.
 */
public class Utils {
    /**
     * Computed with the default locale's lower-casing, so the stored dashlet type is
     * "type_dashlet"; getTiles, updateDashLets and the inserted report rows all rely on this same
     * value.
     */
    public static final String TYPE_DASHLET = "TYPE_DASHLET".toLowerCase();

    /**
     * Returns the square or circle drawable for a dashlet module name. Matching is case-sensitive
     * ("Cases" and "Mob_followups" keep their capitals), and any unknown name falls back to the
     * today's-activity icon. A null name throws, because a switch on a String dereferences it.
     */
    public static int getDashletIcon(String dashName, boolean isCircle) {
        switch (dashName) {
            case "Mob_followups":
                return !isCircle ? R.drawable.ic_dash_follow_ups : R.drawable.ic_dash_follow_ups_circle;
            case "analytical_charts":
                return !isCircle ? R.drawable.ic_dash_analytical_charts : R.drawable.ic_dash_analytical_charts_circle;
            case "recently_view":
                return !isCircle ? R.drawable.ic_dash_recently_viewed : R.drawable.ic_dash_recently_viewed_circle;
            case "settings":
                return !isCircle ? R.drawable.ic_dash_settings : R.drawable.ic_dash_settings_circle;
            case "sales":
                return !isCircle ? R.drawable.ic_dash_sales : R.drawable.ic_dash_sales_circle;
            case "history":
                return !isCircle ? R.drawable.ic_dash_history : R.drawable.ic_dash_history_circle;
            case "sales_pipeline":
                return !isCircle ? R.drawable.ic_dash_sales_pipeline : R.drawable.ic_dash_sales_pipeline_circle;
            case "web_page":
                return !isCircle ? R.drawable.ic_dash_webpage : R.drawable.ic_dash_webpage_circle;
            case "Cases":
                return !isCircle ? R.drawable.ic_dash_open_cases : R.drawable.ic_dash_open_cases_circle;
            case "opportunity_pipeline":
                return !isCircle ? R.drawable.ic_dash_opportunity_pipeline : R.drawable.ic_dash_opportunity_pipeline_circle;
            case "todays_activity":
                return !isCircle ? R.drawable.ic_dash_todays_activity : R.drawable.ic_dash_todays_activity_circle;
            case "recent_records":
                return !isCircle ? R.drawable.ic_dash_recent_records : R.drawable.ic_dash_recent_records_circle;
            case "accounts_report":
                // Both account report tiles share one icon pair.
                return !isCircle ? R.drawable.mockup_ic_acc : R.drawable.mockup_ic_round_acc;
            case "accounts_hierarchy_report":
                return !isCircle ? R.drawable.mockup_ic_acc : R.drawable.mockup_ic_round_acc;
            case "checkin_report":
                return !isCircle ? R.drawable.mockup_ic_checkin_events : R.drawable.ic_check_in_round;
            default:
                return !isCircle ? R.drawable.ic_dash_todays_activity : R.drawable.ic_dash_todays_activity_circle;
        }
    }

    /**
     * Maps a module name to its localized dashlet title. Unknown modules, including the three
     * report tiles, get "", and updateDashLets then stores that empty label.
     */
    public static String getDashletTitle(final String module) {
        Localizer localizer = AppController.mainSource.getLocalizer();
        switch (module) {
            case "Mob_followups":
                return localizer.getString("title_follow_ups");
            case "analytical_charts":
                return localizer.getString("title_chart");
            case "recently_view":
                return localizer.getString("title_recent_view");
            case "settings":
                return localizer.getString("title_setting");
            case "sales":
                return localizer.getString("title_sales");
            case "history":
                return localizer.getString("title_history");
            case "sales_pipeline":
                return localizer.getString("title_sales_pipeline");
            case "web_page":
                return localizer.getString("title_web_page");
            case "Cases":
                return localizer.getString("title_open_case");
            case "opportunity_pipeline":
                return localizer.getString("title_opportunity_pipeline");
            case "todays_activity":
                return localizer.getString("title_today_act");
            case "recent_records":
                return localizer.getString("title_recent");
            default:
                return "";
        }
    }

    /**
     * Builds the fragment a dashlet opens. Unknown names, including the report tiles, fall back to
     * the settings fragment, as does "web_page".
     */
    private static Fragment getDashletFragment(final String module) {
        Bundle bundle;
        switch (module) {

            case "Mob_followups":
                return FollowUpsModuleFragment.getInstance(null);
            case "analytical_charts":
                return ChartsFragment.getInstance(null);
            // Recently viewed and recent records share RecentRecordFragment; only the
            // "for_recent_view" flag tells them apart.
            case "recently_view": {
                bundle = new Bundle();
                bundle.putBoolean("for_recent_view", true);
                return RecentRecordFragment.getInstance(bundle);
            }
            case "settings":
                return SettingsFragment.getInstance(null);
            case "sales":
                return new BubbleChartFragment();
            case "history":
                return new HistoryPagerFragment();
            case "sales_pipeline":
                return new SalesPipelineFragment();
            case "web_page":
                return SettingsFragment.getInstance(null);
            case "Cases":
                // An unsaved filter with the id "temp_filter" is passed so ListFragment opens
                // Cases already filtered. The JSON content maps a field to a list of allowed
                // values.
                SearchFilter filter = new SearchFilter();
                String ss = "{\"state\":{\"value\":[\"Open\"]}}";
                // Sugar v6 and CRM version 7 filter cases on "status" = "New"; every other backend
                // filters on "state" = "Open".
                if(AppController.mainSource.getUserPreferences().isSugarV6() || AppController.mainSource.getUserPreferences().getCrmVersion() == 7){
                    ss = "{\"status\":{\"value\":[\"New\"]}}";
                }
                filter.setContent(ss);
                filter.setName("Open " + AppController.mainSource.getDbHandler().getModuleLabel("Cases"));
                filter.setId("temp_filter");
                filter.setSaved(false);

                bundle = new Bundle();
                bundle.putSerializable("temp_filter", filter);
                bundle.putString("module_name", "Cases");
                bundle.putString("module_label", AppController.mainSource.getDbHandler().getModuleLabel("Cases"));
                return ListFragment.getInstance(bundle);
            case "opportunity_pipeline":
                return new OpportunityPipelineFragment();
            case "todays_activity":
                return TodaysActivityFragment.getInstance(null);
            case "recent_records": {
                bundle = new Bundle();
                bundle.putBoolean("for_recent_view", false);
                return RecentRecordFragment.getInstance(bundle);
            }
            default:
                return SettingsFragment.getInstance(null);
        }
    }

    /**
     * Inserts the fixed dashboard rows "filters" and "utilities", with the list position as their
     * index and access that cannot be changed by the user. The "biz_branding_activity" case is
     * never reached from this list.
     */
    private static void setDefaultDashboardSettings() {
        ArrayList<String> defaultTiles = new ArrayList<>();
        defaultTiles.add("filters");
        defaultTiles.add("utilities");
        Localizer localizer = Localizer.getInstance();
        for (int i = 0; i < defaultTiles.size(); i++) {
            AppSettings ms = new AppSettings();
            ms.setAppSettingName("dashboard_setting");
            ms.setAccess("true");
            ms.setCanSetAccess(false);
            ms.setModule(defaultTiles.get(i));
            ms.setModIndex(i);
            switch (defaultTiles.get(i)) {
                case "filters":
                    ms.setLabel(localizer.getString("lbl_quick_filter"));
                    break;
                case "biz_branding_activity":
                    ms.setLabel(MainSource.getInstance(AppController.getInstance()).getDbHandler().getModuleLabel("biz_branding_activity"));
                    break;
                default:
                    ms.setLabel(localizer.getString("lbl_utility_items"));
                    break;
            }
            ms.setType("type_dashboard");
            AppController.mainSource.getDbHandler().insertAppSettings(ms);
        }
    }

    /**
     * Builds the dashboard tiles from the stored dashlet settings, in stored order. If any of the
     * three report tiles is missing, it is put at the front of the list and a row for it is
     * inserted, so it is only added once.
     */
    public static ArrayList<TileItemModel> getTiles() {
        ArrayList<TileItemModel> tiles = new ArrayList<>();
        List<AppSettings> userTiles = AppController.mainSource.getDbHandler().getAppSettings(TYPE_DASHLET);
        boolean isAccountsReportAvailable = false, isCheckinAvailable = false, isAccountsHierarchyAvailable = false;
        for (int i = 0; i < userTiles.size(); i++) {
            String module = userTiles.get(i).getModule();
            // Matching here ignores case, but getDashletIcon and getDashletFragment match
            // case-sensitively.
            if (module.equalsIgnoreCase("accounts_report"))
                isAccountsReportAvailable = true;
            if (module.equalsIgnoreCase("accounts_hierarchy_report"))
                isAccountsHierarchyAvailable = true;
            if (module.equalsIgnoreCase("checkin_report"))
                isCheckinAvailable = true;
            TileItemModel dashlet = new TileItemModel(module, userTiles.get(i).getLabel(), Utils.getDashletIcon(module, false),
                    Utils.getDashletFragment(module));
            tiles.add(dashlet);
        }
        // Report tiles missing from the stored settings are added at the front and persisted
        if (!isAccountsHierarchyAvailable) {
            TileItemModel fragment = new TileItemModel("accounts_hierarchy_report", Localizer.getInstance().getString("lbl_accounts_hierarchy_report"),
                    getDashletIcon("accounts_report", false), getDashletFragment("accounts_hierarchy_report"));
            tiles.add(0, fragment);
            AppController.mainSource.getDbHandler().insertAppSettings(new AppSettings("dashboard_setting", "accounts_hierarchy_report", "true", Localizer.getInstance().getString("lbl_accounts_hierarchy_report"), Utils.TYPE_DASHLET, 2, true));
        }
        if (!isCheckinAvailable) {
            TileItemModel fragment = new TileItemModel("checkin_report", Localizer.getInstance().getString("lbl_check_in_report"),
                    getDashletIcon("checkin_report", false), getDashletFragment("checkin_report"));
            tiles.add(0, fragment);
            AppController.mainSource.getDbHandler().insertAppSettings(new AppSettings("dashboard_setting", "checkin_report", "true", Localizer.getInstance().getString("lbl_check_in_report"), Utils.TYPE_DASHLET, 1, true));
        }
        if (!isAccountsReportAvailable) {
            TileItemModel fragment = new TileItemModel("accounts_report", Localizer.getInstance().getString("lbl_accounts_report"),
                    getDashletIcon("accounts_report", false), getDashletFragment("accounts_report"));
            tiles.add(0, fragment);
            AppController.mainSource.getDbHandler().insertAppSettings(new AppSettings("dashboard_setting", "accounts_report", "true", Localizer.getInstance().getString("lbl_accounts_report"), Utils.TYPE_DASHLET, 0, true));
        }
        return tiles;
    }

    /**
     * Wipes all app settings and rebuilds the defaults. Dashboard rows are inserted first, then
     * tiles, then one main-menu row and one recent-record row per module, plus a follow-up row
     * where that feature exists. Chart rows and today's-activity rows come last. An empty module
     * list leaves only the non-module rows.
     */
    public static void setDefaultSettings() {
        AppController.mainSource.getDbHandler().clearAppSettings();

        setDefaultDashboardSettings();
        setDefaultTiles();

        ArrayList<String> moduleList = AppController.mainSource.getDbHandler().getModuleList();

        for (int i = 0; i < moduleList.size(); i++) {
            AppSettings ms = new AppSettings();
            ms.setAppSettingName("main_menu_setting");
            ms.setAccess("true");
            ms.setModule(moduleList.get(i));
            ms.setModIndex(i);
            ms.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
            ms.setType("type_main_menu");
            AppController.mainSource.getDbHandler().insertAppSettings(ms);

            // Only the first five modules are shown in recent records by default
            AppSettings rs = new AppSettings();
            rs.setAppSettingName("recent_record");
            // For example, with 8 modules, indexes 0 to 4 get "true" and 5 to 7 get "false".
            rs.setAccess((i < 5) ? "true" : "false");
            rs.setModule(moduleList.get(i));
            rs.setModIndex(i);
            rs.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
            rs.setType("type_recent_record");
            AppController.mainSource.getDbHandler().insertAppSettings(rs);

            if (AppController.mainSource.getDbHandler().isFeatureAvailable(moduleList.get(i), "follow_ups_available")) {

                ms = new AppSettings();
                ms.setAppSettingName("follow_ups");
                ms.setAccess("true");
                ms.setModule(moduleList.get(i));
                ms.setModIndex(i);
                ms.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
                ms.setType("type_follow_ups");
                AppController.mainSource.getDbHandler().insertAppSettings(ms);

            }
        }

        List<AppSettings> chartsList = new ArrayList<>();
        // getAvailableChartList also inserts the chart data rows, so calling it here writes those
        // rows as a side effect. chartsList is never filled.
        ArrayList<ChartData> charts = getAvailableChartList();
        for (int i = 0; i < charts.size(); i++) {
            AppSettings ms = new AppSettings();
            ms.setAppSettingName("charts");
            ms.setAccess("true");
            ms.setModule(charts.get(i).getChartKey());
            ms.setModIndex(i);
            ms.setLabel(charts.get(i).getChartName());
            ms.setType("type_chart");
            AppController.mainSource.getDbHandler().insertAppSettings(ms);
        }

        ArrayList<String> todaysActivityModuleList = new ArrayList<>();
        todaysActivityModuleList.add("Tasks");
        todaysActivityModuleList.add("Calls");
        todaysActivityModuleList.add("Meetings");
        todaysActivityModuleList.add("Mob_followups");

        for (int i = 0; i < todaysActivityModuleList.size(); i++) {
            AppSettings ms = new AppSettings();
            ms.setAppSettingName("todays_activity");
            ms.setAccess("true");
            ms.setModule(todaysActivityModuleList.get(i));
            ms.setModIndex(i);
            // The label is the raw module name, not a localized title.
            ms.setLabel(todaysActivityModuleList.get(i));
            ms.setType("type_todays_act");

            AppController.mainSource.getDbHandler().insertAppSettings(ms);
        }
    }

    /**
     * Rewrites each dashlet label with the current localized title and saves all of them in one
     * call. Modules that getDashletTitle does not know get an empty label. availableTiles is not
     * read.
     */
    private static void updateDashLets() {
        ArrayList<String> availableTiles = new ArrayList<>();
        availableTiles = AppController.mainSource.getDbHandler().getAllModuleList();
        List<AppSettings> as = AppController.mainSource.getDbHandler()
                .getAllAppSettings(Utils.TYPE_DASHLET);
        for (int i = 0; i < as.size(); i++) {
            AppSettings appSettings = as.get(i);
            appSettings.setLabel(getDashletTitle(appSettings.getModule()));
        }
        AppController.mainSource.getDbHandler().insertAppSettings(as);
    }

    /**
     * Syncs settings with the current module list. It refreshes dashlet labels, deletes main,
     * quick-create and recent rows for modules that were removed, then adds missing rows. New
     * main-menu rows start as accessible; new quick-create and recent rows start hidden.
     */
    public static void updateSettings() {
        ArrayList<String> moduleList = AppController.mainSource.getDbHandler().getModuleList();
        // The module list is turned into an argument string, which is used to query the modules no
        // longer present.
        String command = argsArrayToString(moduleList);

        ArrayList<String> deletedModuleList = AppController.mainSource.getDbHandler().getDeletedModuleList(command);

        ArrayList<String> settingsMainMenuModuleList = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_main_menu");

        ArrayList<String> settingsQuickCreateMenuModuleList = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_quick_create_menu");

        ArrayList<String> settingsRecentRecordModuleList = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_recent_record");

        updateDashLets();

        // Remove settings of modules that no longer exist
        for (int i = 0; i < deletedModuleList.size(); i++) {
            if (settingsMainMenuModuleList.contains(deletedModuleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("main_menu_setting");
                as.setType("type_main_menu");
                as.setModule(deletedModuleList.get(i));
                AppController.mainSource.getDbHandler().deleteAppSetting(as);
            }

            if (settingsQuickCreateMenuModuleList.contains(deletedModuleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("quick_menu_setting");
                as.setType("type_quick_create_menu");
                as.setModule(deletedModuleList.get(i));
                AppController.mainSource.getDbHandler().deleteAppSetting(as);
            }

            if (settingsRecentRecordModuleList.contains(deletedModuleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("recent_record");
                as.setType("type_recent_record");
                as.setModule(deletedModuleList.get(i));
                AppController.mainSource.getDbHandler().deleteAppSetting(as);
            }
        }

        // These lists are read once, before the loop, so their sizes do not grow as rows are
        // inserted. Every module added in one run gets the same index, size + 1, and ties are left
        // to the order the database returns.
        ArrayList<String> accessibleMainMenuList = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_main_menu");
        ArrayList<String> accessibleQuickCreateMenuList = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_quick_create_menu");
        ArrayList<String> accessibleRecentRecordList = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_recent_record");

        // Add settings for modules that have none yet
        for (int i = 0; i < moduleList.size(); i++) {
            if (!accessibleMainMenuList.contains(moduleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("main_menu_setting");
                as.setType("type_main_menu");
                as.setModule(moduleList.get(i));
                as.setModIndex(accessibleMainMenuList.size() + 1);
                as.setAccess("true");
                as.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
                AppController.mainSource.getDbHandler().insertAppSettings(as);
            }

            if (!accessibleQuickCreateMenuList.contains(moduleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("quick_menu_setting");
                as.setType("type_quick_create_menu");
                as.setModule(moduleList.get(i));
                as.setModIndex(accessibleQuickCreateMenuList.size() + 1);
                as.setAccess("false");
                as.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
                // Reports, Users, Employees and AOR_Reports never get a quick-create row.
                if(!(as.getModule().equals("Reports") || as.getModule().equals("Users") || as.getModule().equals("Employees") || as.getModule().equals("AOR_Reports")))
                    AppController.mainSource.getDbHandler().insertAppSettings(as);
            }

            if (!accessibleRecentRecordList.contains(moduleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("recent_record");
                as.setType("type_recent_record");
                as.setModule(moduleList.get(i));
                as.setModIndex(accessibleRecentRecordList.size() + 1);
                as.setAccess("false");
                as.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
                AppController.mainSource.getDbHandler().insertAppSettings(as);
            }

        }
    }

    /**
     * Returns the five built-in charts in a fixed order. It inserts each one into the chart table
     * on every call, so repeated calls write the rows again.
     */
    public static ArrayList<ChartData> getAvailableChartList() {
        ArrayList<ChartData> charts = new ArrayList<>();

        ChartData cd = new ChartData();
        cd.setChartName("Outcome by Month");
        cd.setChartKey("OutcomeByMonthDashlet");
        cd.setChartType("stacked group by chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        cd = new ChartData();
        cd.setChartName("All Opportunities by Lead Source");
        cd.setChartKey("OpportunitiesByLeadSourceDashlet");
        cd.setChartType("Pie chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        cd = new ChartData();
        cd.setChartName("Pipeline By Sales Stage");
        cd.setChartKey("PipelineBySalesStageDashlet");
        cd.setChartType("horizontal stacked group by chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        cd = new ChartData();
        cd.setChartName("All Opportunities By Lead Source By Outcome");
        cd.setChartKey("OpportunitiesByLeadSourceByOutcomeDashlet");
        cd.setChartType("horizontal stacked group by chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        cd = new ChartData();
        cd.setChartName("Campaign ROI");
        cd.setChartKey("CampaignROIChartDashlet");
        cd.setChartType("Vertical Bar chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        return charts;
    }

    /**
     * Adds or replaces an entry keyed by module under the "module" object of settings. If that
     * object is missing, a JSONException is caught and printed, and settings is left unchanged.
     */
    public static void addModuleSetting(JSONObject settings, AppSettings appSettings) {
        try {
            JSONObject mainSetting = settings.getJSONObject("module");
            JSONObject s = new JSONObject();
            s.put("label", appSettings.getLabel());
            s.put("index", appSettings.getModIndex());
            s.put("access", appSettings.getAccess());
            s.put("type", appSettings.getType());

            mainSetting.put(appSettings.getModule(), s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

  
    /**
     * Writes the fields straight into the object named by the setting name. Existing keys are
     * overwritten; if that object is missing, the error is printed and nothing is written.
     */
    public static void addCardSetting(JSONObject settings, AppSettings appSettings) {
        try {
            JSONObject mainSetting = settings.getJSONObject(appSettings.getAppSettingName());
            mainSetting.put("label", appSettings.getLabel());
            mainSetting.put("index", appSettings.getModIndex());
            mainSetting.put("access", appSettings.getAccess());
            mainSetting.put("type", appSettings.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renumbers the settings to match their list order, so index i becomes i, and updates each
     * row. A null list is ignored.
     */
    public static void saveUpdatedSettings(List<AppSettings> updateSettingsList) {
        if (updateSettingsList != null) {
            for (int i = 0; i < updateSettingsList.size(); i++) {
                updateSettingsList.get(i).setModIndex(i);
                AppController.mainSource.getDbHandler().updateAppSettings(updateSettingsList.get(i));
            }
        }
    }

    public static String getTodaysDate(String format) {
        return getTodaysDate(format, false);
    }

    public static String getFormat(){
        // CRM version 4 uses a plain date-time with no zone. Other versions use ISO style with a
        // 'T' and a numeric zone offset, for example 2024-01-05T09:30:00+0000.
        return UserPreferences.getInstance().getCrmVersion() == 4 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd'T'HH:mm:ssZ";
    }

    public static Date getCurrentDateObject(){
        // Gives the current moment. This has the same value as new Date().
        return  new Date(Calendar.getInstance().getTimeInMillis());
    }
}

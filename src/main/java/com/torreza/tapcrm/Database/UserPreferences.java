/*
 * Persists the app's session, server, locale, feature-flag, sort, filter, sync and report settings
 * in two private SharedPreferences files, and exposes each setting as a typed getter and setter
 * pair. Nearly every key lives in the main file, which clearPrefrences wipes. Only the push device
 * token is stored in the second file, so it survives that clear. Plain values map one key to one
 * primitive. Lists, maps and model objects are stored as JSON text through Gson or org.json and
 * rebuilt on each read, and missing or unreadable data usually turns into an empty collection,
 * null or a fixed default. Compound settings such as sort criteria, disabled filters and
 * per-module sync dates are changed by reading the whole map, editing one entry and writing the
 * whole map back.
 */
package com.torreza.tapcrm.Database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.SortCriteria;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.account_report.ModelAccountReportParams;
import com.torreza.tapcrm.ui.dashboard.dashlet.ModuleTileModel;
import com.torreza.tapcrm.ui.module_sync.ModuleSyncItem;
import com.torreza.tapcrm.ui.relate_comparison.ModelRelateFieldsComparison;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferences {
    public static final int COMBO = 1;
    public static final int OFFLINE = 2;
    public static final int RELATED_360 = 3;

    /**
     * Key names for the launch-tracking values read and written by getDaysLaunches,
     * setDaysLaunches, getLaunches and setLaunches. The string, not the constant name, is what
     * lands in the preferences file, so changing the text orphans values saved under the old key.
     */
    private static final String DATE_LAUNCHES = "date_firstlaunch";
    private static final String LAUNCH_COUNT = "launch_count";

    private static final String V7_URL = "url_v7";
    private static final String IMAGE_PATH = "image_path";
    private final String DEVICE_ID = "device_id";
    private final String IMEI_NO = "imei_no";
    private final String GCM_DEVICE_TOKEN = "gcm_device_token";
    /**
     * Each literal here is lower-cased once when the class loads, so the stored key is the
     * lowercase text. For example, USER_IMAGE_DATA is saved under user_image_data. Editing the
     * literal's case or spelling silently disconnects existing saved data.
     */
    private static final String USER_IMAGE_DATA = "USER_IMAGE_DATA".toLowerCase();
    private static final String PACKAGE_VERSION_CODE = "PACKAGE_VERSION_CODE".toLowerCase();
    private static final String MODULE_SYNC_DATES = "MODULE_SYNC_DATES".toLowerCase();
    private static final String CURRENT_SYNC_MODULE = "CURRENT_SYNC_MODULES".toLowerCase();

    private static final String USER_TITLE = "USER_TITLE".toLowerCase();
    private static final String USER_DEPARTMENT = "USER_DEPARTMENT".toLowerCase();
    private static final String USER_WORK_PHONE = "USER_WORK_PHONE".toLowerCase();
    private static final String USER_MOBILE = "USER_WORK_MOBILE".toLowerCase();
    /**
     * Calling toString on a literal returns the same text, so these keys stay upper case, unlike
     * their lower-cased neighbours. Any change to the case would point reads at a different, empty
     * key.
     */
    private static final String KEY_USER_INFO = "KEY_USER_INFO".toString();
    private static final String LIVE_LOCATION_ENABLED = "LIVE_LOCATION_ENABLED".toString();
    private static final String HAS_SUBMITTED_REQUEST_DEMO = "HAS_SUBMITTED_REQUEST_DEMO".toString();
    private static final String MODULE_DASH_FILTER_RESULT = "MODULE_DASH_FILTER_RESULT".toLowerCase();
    private static final String ACCOUNT_REPORT_START_DATE = "ACCOUNT_REPORT_START_DATE".toLowerCase();
    private static final String ACCOUNT_REPORT_END_DATE = "ACCOUNT_REPORT_END_DATE".toLowerCase();
    private static final String ACCOUNT_REPORT_SELECTED_TYPES = "ACCOUNT_REPORT_SELECTED_TYPES".toLowerCase();
    private static final String ACCOUNT_REPORT_SELECTED_USERS = "ACCOUNT_REPORT_SELECTED_USERS".toLowerCase();

    private static final String ACCOUNTS_HIERARCHY_REPORT_START_DATE = "ACCOUNTS_HIERARCHY_REPORT_START_DATE".toLowerCase();
    private static final String ACCOUNTS_HIERARCHY_REPORT_END_DATE = "ACCOUNTS_HIERARCHY_REPORT_END_DATE".toLowerCase();
    private static final String ACCOUNTS_HIERARCHY_REPORT_SELECTED_TYPES = "ACCOUNTS_HIERARCHY_REPORT_SELECTED_TYPES".toLowerCase();
    private static final String ACCOUNTS_HIERARCHY_REPORT_SELECTED_USERS = "ACCOUNTS_HIERARCHY_REPORT_SELECTED_USERS".toLowerCase();

    private static final String CHECKIN_REPORT_START_DATE = "CHECKIN_REPORT_START_DATE".toLowerCase();
    private static final String CHECKIN_REPORT_END_DATE = "CHECKIN_REPORT_END_DATE".toLowerCase();
    private static final String CHECKIN_REPORT_SELECTED_USERS = "CHECKIN_REPORT_SELECTED_USERS".toLowerCase();
    private static final String BRANCH_MANAGER_OF = "BRANCH_MANAGER_OF".toLowerCase();
    private static final String EMPLOYEE_CODE = "EMPLOYEE_CODE".toLowerCase();
    private static final String EMPLOYEE_NAME = "EMPLOYEE_NAME".toLowerCase();
    private static final String DASHLET_COUNT_SELECTED_IDS = "DASHLET_COUNT_SELECTED_IDS".toLowerCase();
    private static final String SURVEY_SELECTED_USERS = "SURVEY_SELECTED_USERS".toLowerCase();
    private static final String REPORT_SURVEY_SELECTED_USERS = "REPORT_SURVEY_SELECTED_USERS".toLowerCase();
    private static final String REPORT_TEMP_FILTER = "REPORT_TEMP_FILTER".toLowerCase();
    private static final String REPORT_SAVE_FILTER = "REPORT_SAVE_FILTER".toLowerCase();
    private static final String EMPLOYEE_COMPANY = "EMPLOYEE_COMPANY".toLowerCase();
    /**
     * Used as a prefix rather than a full key. setSelectedFilterCategory and
     * getSelectedFilterCategory append the screen name to it, giving one stored int per screen.
     */
    private static final String SELECTED_FILTER_CATEGORY = "SELECTED_FILTER_CATEGORY";
    private static final String IS_ATTENDANCE_SELECTION_COMPLETED = "IS_ATTENDANCE_SELECTION_COMPLETED".toLowerCase();





    /**
     * Lazily created shared instance returned by getInstance. It stays null until the first
     * getInstance call.
     */
    private static UserPreferences userPreferences;
    /**
     * Main preferences file, which holds every key except the push device token. clearPrefrences
     * empties this file only.
     */
    private SharedPreferences preferences;
    /**
     * Second preferences file, which only the GCM token getter and setter touch. Because
     * clearPrefrences never edits it, the token is kept across a full clear.
     */
    private SharedPreferences finalPreferences;
    private final String USER_PREFERENCE        = "user_preference";
    private final String USER_PREFERENCE_FINAL  = "user_preference_final";
    private final String NAMESPACE              = "namespace";
    private final String OLD_NAMESPACE          = "old_namespace";
    private final String URL                    = "url";
    private final String SOAP_URL               = "soap_url";
    private final String USER_NAME              = "user_name";
    private final String AUTH_USER_NAME         = "auth_user_name";
    private final String AUTH_PASSWORD          = "auth_password";
    private final String USER_EMAIL             = "user_email";
    private final String PASSWORD               = "password";
    private final String ADMIN_USER_NAME        = "admin_user_name";
    private final String ADMIN_PASSWORD         = "admin_password";
    private final String LAST_NAME              = "last_name";
    private final String PAGINATION_LIMIT       = "pagination_limit";
    private final String NOTIFICATION           = "notification";
    private final String DATE_FORMAT            = "date_format";
    private final String REMEMBER_ME            = "remember_me";
    private final String IS_LOGOUT              = "logout";
    private final String IS_URL_SET             = "is_url_set";
    private final String SESSION                = "session";
    private final String OFFLINE_MODE           = "off_mode";
    private final String IS_DEMO_LOGIN          = "is_demo_login";
    private final String IS_USER_LOGING         = "is_user_login";
    private final String VERSION_CODE           = "version_code";
    private final String LAST_SYNC_DATE         = "last_sync_date";
    private final String USER_ID                = "user_id";
    private final String SELECTED_LANGUAGE      = "selected_language";
    private final String SELECTED_LANGUAGE_CODE = "selected_language_code";
    private final String FILTER_START_DATE      = "filter_start_date";
    private final String FILTER_END_DATE        = "filter_end_date";
    private final String IS_FREE_APP            = "free_app";
    private final String IS_NEW_LOGIN           = "is_new_login";
    private final String IS_ADMIN               = "is_admin_user";
    private final String IS_RM_USER             = "is_rm_user";
    private final String IS_BM_USER             = "is_bm_user";
    private final String SAVED_LEAD_SOURCE      = "lead_source";
    private final String SAVED_SALE_STAGES      = "sale_stages";
    private final String ORDER_ID               = "order_id";
    private final String CONFIRM_ORDER_ID       = "CONFIRM_ORDER_ID".toLowerCase();
    private final String KEY                = "key";
    private final String CONFIRM_KEY       = "CONFIRM_KEY".toLowerCase();
    private final String IS_DASHBORD_SET        = "is_dashboard_set";
    private final String IS_SYNC_SET            = "is_sync_set";
    private final String IS_LIST_SET            = "is_list_set";
    private final String IS_DETAIL_SET          = "is_detail_set";
    private final String IS_DEVICE_REGISTER     = "IS_DEVICE_REGISTER".toLowerCase();
    private final String LAST_DATE_VALIDATE     = "LAST_DATE_VALIDATE".toLowerCase();
    private final String IS_FEATURE_PUCHASED    = "IS_FEATURE_PUCHASED".toLowerCase();

    private final String LANGUAGE_LIST = "LANGUAGE_LIST".toLowerCase();
    private final String LANGUAGE_CODES = "LANGUAGE_CODES".toLowerCase();
    private final String LANGUAGE_VOCAB = "LANGUAGE_VOCAB".toLowerCase();


    private final String LAST_CALL_DETAILS = "LAST_CALL_DETAILS".toLowerCase();
    private final String TIME_ZONE = "TIME_ZONE".toLowerCase();
    private final String TIME_ZONE_OFFSET = "TIME_ZONE_OFFSET".toLowerCase();
    private final String GROUP_ACCESS_IDS = "GROUP_ACCESS_IDS".toLowerCase();
    private final String TEAM_ACCESS_MODUELS = "TEAM_ACCESS_MODUELS".toLowerCase();
    private final String USER_TEAMS = "USER_TEAMS".toLowerCase();
    private final String DEAFULT_TEAM = "DEAFULT_TEAM".toLowerCase();

    private final String IS_CALL_LOGGING = "IS_CALL_LOGGING".toLowerCase();
    private final String DISTANCE_UNIT = "DISTANCE_UNIT".toLowerCase();
    private final String RADIUS = "RADIUS".toLowerCase();
    private final String GEOCODE_MODULES = "GEOCODE_MODULES".toLowerCase();

    private final String DEAFULT_DATE_FORMAT = "DEAFULT_DATE_FORMAT".toLowerCase();
    private final String TIME_FORMAT = "TIME_FORMAT".toLowerCase();
    private final String IS_SUGAR_V6 = "IS_SUGAR_V6".toLowerCase();
    private final String IS_PLUGING_INSTALLED = "IS_PLUGING_INSTALLED".toLowerCase();
    private final String IS_INSTRUCTION_DONE = "IS_INSTRUCTION_DONE".toLowerCase();
    private final String END_POINT_URL = "end_point_url";
    private final String NAMESPACE_URL = "namespace_url";

    private final String CRM_VERSION = "crm_version";
    private final String IS_URL_CONFIGURE = "is_url_configure";
    private final String FILTER_FIELDS = "filter_fields";

    private final String GLOABL_SEARCH_FIELDS  = "GLOABL_SEARCH_FIELDS".toLowerCase();

    private final String BUSSINESS_CARD_APP = "BUSSINESS_CARD_APP".toLowerCase();
    private final String BUSSINESS_CARD_PASSWORD = "BUSSINESS_CARD_PASSWORD".toLowerCase();
    private final String BUSSINESS_CARD_PROCESSING_URL = "BUSSINESS_CARD_PROCESSING_URL".toLowerCase();
    private final String QR_CODE_ENABLE = "QR_CODE_ENABLE".toLowerCase();
    private final String CARD_SCANNER_ENABLE = "CARD_SCANNER_ENABLE".toLowerCase();

    private final String IS_ALLOW_REVENUE_LINE_ITEM = "revenue_line_item";
    private final String IS_DATABASE_UPDATED = "IS_DATABASE_UPDATED".toLowerCase();

    private final String IS_GROUP_ENABLE = "IS_GROUP_ENABLE".toLowerCase();
    private final String IS_CLIENT_CUSTOMIZATION = "IS_CLIENT_CUSTOMIZATION".toLowerCase();
    private final String TAX_RATES = "TAX_RATES".toLowerCase();
    private final String SORT_FIELDS = "SORT_FIELDS".toLowerCase();
    private final String SORT_CRITERIA="SORT_CRITERIA".toLowerCase();
    private final String DECIMAL_SEPERATOR = "DECIMAL_SEPERATOR".toLowerCase();
    private final String THOUSAND_SEPERATOR = "THOUSAND_SEPERATOR".toLowerCase();
    private final String CURRENT_THEME = "CURRENT_THEME".toLowerCase();
    private final String COMPARISION_FIELDS = "COMPARISION_FIELDS".toLowerCase();

    private final String MODULE_FILTER = "MODULE_FILTER".toLowerCase();
    private final String DISABLED_FILTERS = "DISABLED_FILTERS".toLowerCase();
    private final String QUICK_FILTER_SORT_ORDER = "QUICK_FILTER_SORT_ORDER".toLowerCase();

    private final String IS_TOUCH_ID_ENABLE = "IS_TOUCH_ID_ENABLE".toLowerCase();
    private final String DEFAULT_SCREEN_SETUP = "DEFAULT_SCREEN_SETUP".toLowerCase();
    private final String FILTER_SALES_STAGES = "FILTER_SALES_STAGES".toLowerCase();
    private final String FILTER_DATES = "FILTER_DATES".toLowerCase();
    /**
     * The two trailing spaces are part of the stored key after lower-casing. Trimming them would
     * make getLastVisitedBookmark fall back to its default for every user who already has a value
     * saved.
     */
    private final String LAST_VISITED_BOOKMARK = "LAST_VISITED_BOOKMARK  ".toLowerCase();
    private final String SHOW_ENABLE_TOUCH_ID_DIALOG = "SHOW_ENABLE_TOUCH_ID_DIALOG".toLowerCase();

    private final String IS_SHOW_PENDING_CHECK_OUT_NOTIFICATION = "IS_SHOW_PENDING_CHECK_OUT_NOTIFICATION".toLowerCase();
    private final String IS_SHOW_OVERDUE_ACTIVITY_NOTIFICATION = "IS_SHOW_OVERDUE_ACTIVITY_NOTIFICATION".toLowerCase();
    private final String IS_SHOW_LIST_LABELS = "IS_SHOW_LIST_LABELS".toLowerCase();
    private final String IS_OFFLINE_SYNC_ONGOING = "IS_OFFLINE_SYNC_ONGOING".toLowerCase();
    private final String IS_AUTO_SYNC_ENABLED = "IS_AUTO_SYNC_ENABLED".toLowerCase();
    private final String IS_AOP_ENABLED = "IS_AOP_ENABLED".toLowerCase();
    private final String USER_LICENSE_KEY = "USER_LICENSE_KEY".toLowerCase();
    private final String SET_RATING_DIALOG_SHOWN = "setratingdilogshown";


    private final String SHOW_AUTO_FILL_DIALOG = "SHOW_AUTO_FILL_DIALOG".toLowerCase();
    /**
     * Opens both preference files through the application-wide context from AppController. Because
     * of this, getInstance can only be used once AppController.getInstance() returns a live
     * instance.
     */
    private UserPreferences() {
        preferences         = AppController.getInstance().getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        finalPreferences    = AppController.getInstance().getSharedPreferences(USER_PREFERENCE_FINAL, Context.MODE_PRIVATE);
    }

    /**
     * Builds a separate object over the same two named files. Android hands back the same
     * SharedPreferences object for a given name within a process, so values written through this
     * instance or the singleton are visible through both.
     */
    public UserPreferences(Context context) {
        preferences = context.getSharedPreferences(USER_PREFERENCE,
                android.content.Context.MODE_PRIVATE);
        finalPreferences = context.getSharedPreferences(USER_PREFERENCE_FINAL,
                Context.MODE_PRIVATE);
    }

    /**
     * Creates the singleton on the first call and returns the same object afterwards. Nothing
     * guards the null check, so the instance is whatever object the first completed assignment
     * stored.
     */
    public static UserPreferences getInstance(){
        if(userPreferences == null)
            userPreferences = new UserPreferences();
        return userPreferences;
    }


    /**
     * Returns false until setLoginParams stores a value. setLoginParams is the only writer of this
     * key in this class.
     */
    public boolean isRememberMe() {
        return preferences.getBoolean(REMEMBER_ME, false);
    }

    public String getLanguage() {
        // Returns null when no language has been chosen, while getLanguageCode below falls back to
        // "en_us". Callers have to handle the two defaults differently.
        return preferences.getString(SELECTED_LANGUAGE, null);
    }

    public void setLanguage(String value) {
        Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, value);
        editor.apply();
    }
    public String getLanguageCode() {
        return preferences.getString(SELECTED_LANGUAGE_CODE, "en_us");
    }

    public void setLanguageCode(String value) {
        Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE_CODE, value);
        editor.apply();
    }


    /**
     * Returns an empty string when nothing is saved. getUserName, by contrast, returns null, so a
     * caller checking stored credentials must test the name for null and the password for
     * emptiness.
     */
    public String getPassword() {
        return preferences.getString(PASSWORD, "");
    }

    public void setPassword(String passWord) {
        Editor editor = preferences.edit();
        editor.putString(PASSWORD, passWord);
        editor.apply();

    }

    public String getUserEmail() {
        return preferences.getString(USER_EMAIL, "");
    }

    public void setUserEmail(String email) {
        Editor editor = preferences.edit();
        editor.putString(USER_EMAIL, email);
        editor.apply();
    }

    public String getUserName() {
        // Returns null rather than an empty string when unset. The same value is also written by
        // setLoginParams.
        return preferences.getString(USER_NAME, null);
    }

    public void setUserName(String userName) {
        Editor editor = preferences.edit();
        editor.putString(USER_NAME, userName);
        editor.apply();

    }
    public String getUserNameForApiAuthentication() {
        // The credentials below are stored separately from the login user name and password, and
        // both default to null when absent.
        return preferences.getString(AUTH_USER_NAME, null);
    }

    public void setUserNameForApiAuthentication(String authUserName) {
        Editor editor = preferences.edit();
        editor.putString(AUTH_USER_NAME, authUserName);
        editor.apply();

    }
    public String getPasswordForApiAuthentication() {
        return preferences.getString(AUTH_PASSWORD, null);
    }

    public void setPasswordForApiAuthentication(String authPassword) {
        Editor editor = preferences.edit();
        editor.putString(AUTH_PASSWORD, authPassword);
        editor.apply();

    }

    public String getAdminUserName() {
        return preferences.getString(ADMIN_USER_NAME, "");
    }

    public void setAdminUserName(String userName) {
        Editor editor = preferences.edit();
        editor.putString(ADMIN_USER_NAME, userName);
        editor.apply();
    }

    public String getAdminPassword() {
        return preferences.getString(ADMIN_PASSWORD, "");
    }

    public void setAdminPassword(String adminPassWord) {
        Editor editor = preferences.edit();
        editor.putString(ADMIN_PASSWORD, adminPassWord);
        editor.apply();

    }

    public String getLastName() {
        return preferences.getString(LAST_NAME, "");
    }

    public void setLastName(String lastName) {
        Editor editor = preferences.edit();
        editor.putString(LAST_NAME, lastName);
        editor.apply();
    }

    /**
     * The limit is stored as text and defaults to "10". Callers that need a number must parse it,
     * and a non-numeric saved value would fail at that point rather than here.
     */
    public String getPaginationLimit() {
        return preferences.getString(PAGINATION_LIMIT, "10");
    }

    public void setPaginationLimit(String paginationLimit) {
        Editor editor = preferences.edit();
        editor.putString(PAGINATION_LIMIT, paginationLimit);
        editor.apply();

    }

    public String getNamespace() {
        // Returns an empty string when unset. The value is written by setNameSpace.
        return preferences.getString(NAMESPACE, "");
    }

    /**
     * Does not read the key written by setUrl. It delegates to getEndPointURL, so the result is
     * the saved end-point URL or its built-in default.
     */
    public String getUrl() {
        return  getEndPointURL();
    }

    /**
     * Appends the fixed REST path to the given base before storing it. For example, a base of B is
     * saved as B + "/custom/service/mob_v4/rest.php?". A null base is concatenated as the text
     * "null" rather than rejected.
     */
    public void setUrl(String base_url) {
        String url = base_url + "/custom/service/mob_v4/rest.php?";

        Editor editor = preferences.edit();
        editor.putString(URL, url);
        editor.apply();

    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        Editor editor = preferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();

    }
    public String getSoapUrl() {
        return preferences.getString(SOAP_URL, "");
    }

    /**
     * An empty base leaves any earlier SOAP URL in place instead of clearing it. A non-empty base
     * gets "/service/", the value of Function.SUGAR_VERSION and "/soap.php?wsdl" appended. A null
     * base throws NullPointerException at the equals check.
     */
    public void setSoapUrl(String base_url) {
        String soap_url = base_url;
        if(!soap_url.equals("") ) {
            soap_url = soap_url + "/service/"+Function.SUGAR_VERSION+"/soap.php?wsdl";
            Editor editor = preferences.edit();
            editor.putString(SOAP_URL, soap_url);
            editor.apply();
        }
    }

    public int getNotificationValue() {
        // Returns 1 when no notification setting has been stored.
        return preferences.getInt(NOTIFICATION, 1);
    }

    public void setNotification(int notification) {
        Editor editor = preferences.edit();
        editor.putInt(NOTIFICATION, notification);
        editor.apply();

    }

    public String getDateFormat() {
        // The default pattern "yyyy-MM-dd" is returned until setDateFormat stores another pattern.
        return preferences.getString(DATE_FORMAT, "yyyy-MM-dd");
    }

    public void setDateFormat(String date_format) {
        Editor editor = preferences.edit();
        editor.putString(DATE_FORMAT, date_format);
        editor.apply();
    }
    public String getTimeFormat() {
        // There is no matching setter in this class, so this always yields the saved value if
        // another writer stored one, and otherwise "hh:mm a".
        return preferences.getString(TIME_FORMAT, "hh:mm a");
    }

    public String getLastSyncDate(){
        return preferences.getString(LAST_SYNC_DATE, "");
    }

    public void setLastSyncDate(String date) {
        Editor editor = preferences.edit();
        editor.putString(LAST_SYNC_DATE, date);
        editor.apply();
    }
    public String getSession(){
        return preferences.getString(SESSION, "");
    }
    public void setSession(String session) {
        Editor editor = preferences.edit();
        editor.putString(SESSION, session);
        editor.apply();
    }
    public String getDeviceId() {
        return preferences.getString(DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        Editor editor = preferences.edit();
        editor.putString(DEVICE_ID, deviceId);
        editor.apply();

    }
    public String getImeiNo(){
        return preferences.getString(IMEI_NO,"");
   }
    /**
     * Read from the second preferences file, so it stays available after clearPrefrences. It
     * returns null, not an empty string, when no token was saved.
     */
    public String getGCMDeviceToken() {
        return finalPreferences.getString(GCM_DEVICE_TOKEN, null);
    }

    public void setGCMDeviceToken(String GCMDeviceToken) {
        Editor editor = finalPreferences.edit();
        editor.putString(GCM_DEVICE_TOKEN, GCMDeviceToken);
        editor.apply();
    }
    public String getVersionCode(){
        return preferences.getString(VERSION_CODE,"");
    }
    public void setVersionCode(String versionCode){
        Editor editor = preferences.edit();
        editor.putString(VERSION_CODE, versionCode);
        editor.apply();
    }
    public int getPackageVersionCode() {
        // Returns 410 when no package version code has been stored.
        return preferences.getInt(PACKAGE_VERSION_CODE,410);
    }

    public void setPackageVersionCode(int value) {
        Editor editor = preferences.edit();
        editor.putInt(PACKAGE_VERSION_CODE,value);
        editor.apply();
    }
    /**
     * Despite the "is" prefix, this writes the logout flag. It pairs with isLogout, which defaults
     * to true, so a fresh install reads as logged out until a caller passes false here.
     */
    public void isSetLogout(boolean flag) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_LOGOUT, flag);
        editor.apply();
    }

    public boolean isLogout() {
        return preferences.getBoolean(IS_LOGOUT, true);
    }

    public void setURLFlag(boolean flag) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_URL_SET, flag);
        editor.apply();
    }

    public boolean isUrlSet() {
        return preferences.getBoolean(IS_URL_SET, false);
    }

    /**
     * Writes the remember-me flag, user name and password through one editor, so the three values
     * are applied together rather than one by one.
     */
    public void setLoginParams(String userName, String passWord, boolean isRemeber) {
        Editor editor = preferences.edit();
        editor.putBoolean(REMEMBER_ME, isRemeber);
        editor.putString(USER_NAME, userName);
        editor.putString(PASSWORD, passWord);
        editor.apply();
    }

    public void setNameSpace(String namespace) {
        Editor editor = preferences.edit();
        editor.putString(NAMESPACE, namespace);
        editor.apply();

    }

    public void setIMEINo(String imeiNo) {
        Editor editor = preferences.edit();
        editor.putString(IMEI_NO, imeiNo);
        editor.apply();

    }

    public boolean isOfflineModeEnabled() {
        // Offline mode defaults to true, so it counts as enabled until enableOfflineMode(false) is
        // called.
        return preferences.getBoolean(OFFLINE_MODE, true);
    }

    public void enableOfflineMode(boolean isEnable) {
        Editor editor = preferences.edit();
        editor.putBoolean(OFFLINE_MODE, isEnable);
        editor.apply();
    }


    public boolean isDemoLogin() {
        return preferences.getBoolean(IS_DEMO_LOGIN, false);
    }

    public void setTryDemoLogin(boolean isLogin) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_DEMO_LOGIN, isLogin);
        editor.apply();

    }

    public boolean isLogin() {
        // Returns false until setLogin(true) runs, and false again after clearPrefrences removes
        // the key.
        return preferences.getBoolean(IS_USER_LOGING, false);
    }

    public void setLogin(boolean isLogin) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_USER_LOGING, isLogin);
        editor.apply();
    }

    /**
     * Removes every key in the main file. That includes credentials, URLs, tutorial flags, sort
     * criteria, saved filters and report filters, after which each getter falls back to its
     * default. The push token in the second file is not touched.
     */
    public void clearPrefrences() {
        Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public String getFilterStartDate() {
        // Both filter dates return null when unset, so callers must null-check them instead of
        // expecting an empty string.
        return preferences.getString(FILTER_START_DATE,null);
    }

    public void setFilterStartDate(String filterSDate) {
        Editor editor = preferences.edit();
        editor.putString(FILTER_START_DATE, filterSDate);
        editor.apply();
    }
    public String getFilterEndDate() {
        return preferences.getString(FILTER_END_DATE,null);
    }

    public void setFilterEndDate(String filterEDate) {
        Editor editor = preferences.edit();
        editor.putString(FILTER_END_DATE, filterEDate);
        editor.apply();
    }
    /**
     * Returns false in every case. isCallLoggingEnable ANDs its stored flag with this value.
     */
    public boolean isForUnknownSource() {
            return false;
    }


    public boolean isTapTrackerPurchased() {
        return false;
    }

    public int getCrmVersion() {
        // Defaults to 4. A stored value of 7 changes the format of getSortCriteria's full order
        // string and is one condition of isAddRevenuePanel.
        return preferences.getInt(CRM_VERSION,4);
    }

    public void setCrmVersion(int crmVersion) {
        Editor editor = preferences.edit();
        editor.putInt(CRM_VERSION, crmVersion);
        editor.apply();
    }

    /**
     * Like getUrl, this resolves through getEndPointURL, not the value setUrlV7 writes under the
     * url_v7 key.
     */
    public String getUrlV7() {
        return getEndPointURL();
    }

    /**
     * An empty base is ignored and any earlier value is kept. Otherwise "/rest/v10/" is appended,
     * so a base B is saved as B + "/rest/v10/". A null base throws NullPointerException at the
     * equals check.
     */
    public void setUrlV7(String base_url) {
        if(!base_url.equals("")){
            Editor editor = preferences.edit();
            editor.putString(V7_URL, base_url+"/rest/v10/");
            editor.apply();
        }

    }

    /**
     * The admin, RM and BM role flags are stored independently and each defaults to false. Setting
     * one does not clear the others.
     */
    public void setIsAdminUser(boolean isAdminUser) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_ADMIN, isAdminUser);
        editor.apply();
    }
    public boolean isAdminUser() {
       return preferences.getBoolean(IS_ADMIN, false);
    }

    public void setIsRMUser(boolean isRMUser) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_RM_USER, isRMUser);
        editor.apply();
    }
    public boolean isRMUser() {
        return preferences.getBoolean(IS_RM_USER, false);
    }

    public void setIsBMUser(boolean isBMUser) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_BM_USER, isBMUser);
        editor.apply();
    }
    public boolean isBMUser() {
        return preferences.getBoolean(IS_BM_USER, false);
    }

    /**
     * The new-login flag defaults to false and is only changed by explicit calls.
     */
    public void setIsNewLogin(boolean isNewLogin) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_NEW_LOGIN, isNewLogin);
        editor.apply();
    }

    public boolean isNewLogin() {
        return preferences.getBoolean(IS_NEW_LOGIN, false);
    }

    public String getUserTimeZoneOffset() {
        // Without a saved value, this returns the device's time zone ID, not a numeric offset.
        // That is the same fallback getUserTimeZone uses.
        return preferences.getString(TIME_ZONE_OFFSET,TimeZone.getDefault().getID());
    }

    public void setUserTimeZoneOffset(String timeZoneOffset) {
        Editor editor = preferences.edit();
        editor.putString(TIME_ZONE_OFFSET, timeZoneOffset);
        editor.apply();
    }
    public String getUserTimeZone() {
        // Falls back to the device's current default zone ID, which is why isSameTimeZone is true
        // when no zone has been saved.
        return preferences.getString(TIME_ZONE,TimeZone.getDefault().getID());
    }

    public void setUserTimeZone(String timeZone) {
        Editor editor = preferences.edit();
        editor.putString(TIME_ZONE, timeZone);
        editor.apply();
    }

    public String getUserImageData(){
        return preferences.getString(USER_IMAGE_DATA,"");
    }
    public void setUserImageData(String imageData){
        Editor editor = preferences.edit();
        editor.putString(USER_IMAGE_DATA, imageData);
        editor.apply();
    }
    public String getImagePath(){
        return preferences.getString(IMAGE_PATH,"");
    }
    public void setImagePath(String imagePath){
        Editor editor = preferences.edit();
        editor.putString(IMAGE_PATH, imagePath);
        editor.apply();
    }
    /**
     * The string-set getters here and below return null when the key was never written, so callers
     * must null-check before iterating.
     */
    public Set<String> getLeadSources(){
        return preferences.getStringSet(SAVED_LEAD_SOURCE,null);
    }
    public void setLeadSources(Set<String> savedLeadSource){
        Editor editor = preferences.edit();
        editor.putStringSet(SAVED_LEAD_SOURCE, savedLeadSource);
        editor.apply();
    }
    public Set<String> getSalestages(){
        return preferences.getStringSet(SAVED_SALE_STAGES,null);
    }
    public void setSalestages(Set<String> savedSaleStages){
        Editor editor = preferences.edit();
        editor.putStringSet(SAVED_SALE_STAGES, savedSaleStages);
        editor.apply();
    }

    public String getConfirmOrderId(){
        // The order ID, confirm-order ID, key, confirm key and last-validation date all return
        // null when absent and are stored as independent strings.
        return preferences.getString(CONFIRM_ORDER_ID,null);
    }
    public void setConfirmOrderId(String orderId){
        Editor editor = preferences.edit();
        editor.putString(CONFIRM_ORDER_ID, orderId);
        editor.apply();
    }

    public String getOrderId(){
        return preferences.getString(ORDER_ID,null);
    }
    public void setOrderId(String orderId){
        Editor editor = preferences.edit();
        editor.putString(ORDER_ID, orderId);
        editor.apply();
    }


    public String getLastDateValidate(){
        return preferences.getString(LAST_DATE_VALIDATE,null);
    }
    public void setLastDateValidate(String lastDateValidate){
        Editor editor = preferences.edit();
        editor.putString(LAST_DATE_VALIDATE, lastDateValidate);
        editor.apply();
    }

    public String getKey(){
        return preferences.getString(KEY,null);
    }
    public void setKey(String key){
        Editor editor = preferences.edit();
        editor.putString(KEY, key);
        editor.apply();
    }
    public String getConfirmKey(){
        return preferences.getString(CONFIRM_KEY,null);
    }
    public void setConfirmKey(String key){
        Editor editor = preferences.edit();
        editor.putString(CONFIRM_KEY, key);
        editor.apply();
    }

    /**
     * The tutorial-seen flags for dashboard, sync, list and detail views each default to false and
     * are written by their own setter.
     */
    public boolean isDashboardSet(){
        return preferences.getBoolean(IS_DASHBORD_SET,false);
    }
    public void setDashboardTutorial(boolean isDashboardSet){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_DASHBORD_SET, isDashboardSet);
        editor.apply();
    }

    public boolean isSyncSet(){
        return preferences.getBoolean(IS_SYNC_SET,false);
    }
    public void setSynTutorial(boolean isSynSet){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_SYNC_SET, isSynSet);
        editor.apply();
    }

    public boolean isListSet(){
        return preferences.getBoolean(IS_LIST_SET,false);
    }
    public void setListTutorial(boolean isListSet){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_LIST_SET, isListSet);
        editor.apply();
    }

    public boolean isDetailSet(){
        return preferences.getBoolean(IS_DETAIL_SET,false);
    }
    public void setDetailTutorial(boolean isDetailSet){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_DETAIL_SET, isDetailSet);
        editor.apply();
    }

    public boolean isDeviceRegister(){
        // Defaults to false until setDeviceRegister(true) stores it.
        return preferences.getBoolean(IS_DEVICE_REGISTER,false);
    }

    public void setDeviceRegister(boolean isDeviceRegister){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_DEVICE_REGISTER, isDeviceRegister);
        editor.apply();
    }

    public boolean isFeaturePurchased(){
        return preferences.getBoolean(IS_FEATURE_PUCHASED,false);
    }

    public void setFeaturePurchased(boolean isDeviceRegister){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_FEATURE_PUCHASED, isDeviceRegister);
        editor.apply();
    }

    public Set<String> getLanguageList(){
        return preferences.getStringSet(LANGUAGE_LIST,null);
    }
    public void setLanguageList(Set<String> languagesName){
        Editor editor = preferences.edit();
        editor.putStringSet(LANGUAGE_LIST, languagesName);
        editor.apply();
    }

    public Set<String> getLanguageCodes(){
        return preferences.getStringSet(LANGUAGE_CODES,null);
    }
    public void setLanguageCodes(Set<String> languageCodes){
        Editor editor = preferences.edit();
        editor.putStringSet(LANGUAGE_CODES, languageCodes);
        editor.apply();
    }

    public String getLanguageVocab() {
        // Returns null when no vocabulary string has been stored. The text is saved as given
        // without parsing.
        return preferences.getString(LANGUAGE_VOCAB,null);
    }

    public void setLanguageVocab(String vocabString) {
        Editor editor = preferences.edit();
        editor.putString(LANGUAGE_VOCAB, vocabString);
        editor.apply();
    }


    public Set<String> getGroupAccessIds(){
        return preferences.getStringSet(GROUP_ACCESS_IDS,null);
    }
    public  void setGroupAccessIds(Set<String> ids){
        Editor editor = preferences.edit();
        editor.putStringSet(GROUP_ACCESS_IDS, ids);
        editor.apply();
    }
    /**
     * Parses the stored text as a JSON array of strings. When the key is missing, the empty-string
     * default makes Gson return null rather than an empty list. Malformed stored text throws
     * JsonSyntaxException out of this method.
     */
    public ArrayList<String> getTeamAccessModules(){
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString(TEAM_ACCESS_MODUELS,""), new TypeToken<ArrayList<String>>(){}.getType());
    }
    /**
     * Stores the caller's text verbatim, so it must already be a JSON array of strings for
     * getTeamAccessModules to parse it.
     */
    public  void setTeamAccessModules(String teamModules){
        Editor editor = preferences.edit();
        editor.putString(TEAM_ACCESS_MODUELS, teamModules);
        editor.apply();
    }

    /**
     * Parses the whole stored object on every call and returns the array saved under moduleName.
     * It returns null when the module is absent or mapped to JSON null. It also returns null when
     * the stored text or that module's value is not valid JSON of the expected shape, because the
     * JSONException is caught.
     */
    public JSONArray getFilterFields(String moduleName){
        try {
            JSONObject filterObj = new JSONObject(preferences.getString(FILTER_FIELDS,"{}"));
            if(!filterObj.isNull(moduleName)) {
                return filterObj.getJSONArray(moduleName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the raw JSON text, "{}" when unset, for callers that want to inspect or rewrite the
     * whole per-module map.
     */
    public String getFilterFields(){
        return preferences.getString(FILTER_FIELDS,"{}");
    }

    /**
     * Replaces the entire per-module map in one write. Callers updating one module must merge it
     * into the existing text first.
     */
    public void setFilterFields(String filterFields){
        Editor editor = preferences.edit();
        editor.putString(FILTER_FIELDS, filterFields);
        editor.apply();
    }

    public String getGlobalSearchFields(){
        return preferences.getString(GLOABL_SEARCH_FIELDS,"{}");
    }
    /**
     * Works the same way as getFilterFields(moduleName) but on the global-search key. The result
     * is null when the module is missing or the stored JSON cannot be read as an object holding an
     * array for it.
     */
    public JSONArray getGlobalSearchFields(String moduleName){
        try {
            JSONObject filterObj = new JSONObject(preferences.getString(GLOABL_SEARCH_FIELDS,"{}"));
            if(!filterObj.isNull(moduleName)) {
                return filterObj.getJSONArray(moduleName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setGlobalSearchFields(String globalSearchFields){
        Editor editor = preferences.edit();
        editor.putString(GLOABL_SEARCH_FIELDS, globalSearchFields);
        editor.apply();
    }
    /**
     * Null-safe wrapper over getTeamAccessModules. When nothing is saved, the parsed list is null
     * and the method returns false instead of throwing.
     */
    public boolean isTeamEnabled(String teamName){
        ArrayList<String> teams = getTeamAccessModules();
        return teams != null && teams.contains(teamName);
    }

    public ArrayList<String> getUserTeams(){
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString(USER_TEAMS,""), new TypeToken<ArrayList<String>>(){}.getType());
    }

    public  void setUserTeams(String userTeams){
        Editor editor = preferences.edit();
        editor.putString(USER_TEAMS, userTeams);
        editor.apply();
    }
    public boolean isUserTeam(String module){
        // Reads the user's team list and returns false for a null list, so an unset key reads as
        // "not a member".
        ArrayList<String> teams = getUserTeams();
        return teams != null && teams.contains(module);
    }

    /**
     * Deserializes a JSON array of Team objects. It returns null when nothing is saved, because
     * Gson yields null for the empty-string default.
     */
    public ArrayList<Team> getDefaultTeam(){
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString(DEAFULT_TEAM,""), new TypeToken<ArrayList<Team>>(){}.getType());
    }

    public  void setDefaultTeam(String userTeams){
        Editor editor = preferences.edit();
        editor.putString(DEAFULT_TEAM, userTeams);
        editor.apply();
    }

    public ModuleData getLastCallDetails(){
        // Returns null when no call details have been saved. Otherwise it rebuilds the ModuleData
        // object from the JSON written by setLastCallDetails.
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString(LAST_CALL_DETAILS,""), new TypeToken<ModuleData>(){}.getType());
    }

    /**
     * Serializes the whole ModuleData with Gson, so the value read back is a fresh object rather
     * than the caller's instance.
     */
    public  void setLastCallDetails(ModuleData ModuleData){
        Gson gson = new Gson();
        Editor editor = preferences.edit();
        editor.putString(LAST_CALL_DETAILS, gson.toJson(ModuleData));
        editor.apply();
    }

    public boolean isCallLoggingEnable() {
        // Both conditions must hold. Because isForUnknownSource returns false, this returns false
        // whatever flag setCallLoggingEnable stored.
        return preferences.getBoolean(IS_CALL_LOGGING, false) && isForUnknownSource() ;
    }

    public  void setCallLoggingEnable(boolean isCallLoggingEnable){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_CALL_LOGGING, isCallLoggingEnable);
        editor.apply();
    }

    public boolean isSugarV6() {
        return preferences.getBoolean(IS_SUGAR_V6, false) ;
    }

    public  void setSugarV6(boolean isSugarV6){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_SUGAR_V6, isSugarV6);
        editor.apply();
    }

    public boolean isPluginInstalled() {
        return preferences.getBoolean(IS_PLUGING_INSTALLED, false) ;
    }

    public  void setPlugingInstalled(boolean isPluginInstalled){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_PLUGING_INSTALLED, isPluginInstalled);
        editor.apply();
    }

    public boolean isInstructionDone() {
        return preferences.getBoolean(IS_INSTRUCTION_DONE, false) ;
    }

    public  void setInstructionDone(boolean isInstructionDone){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_INSTRUCTION_DONE, isInstructionDone);
        editor.apply();
    }

    public int getRadius(){
        // Radius defaults to 1 and the unit below defaults to "km". The two are stored separately,
        // so changing the unit does not convert a saved radius.
        return preferences.getInt(RADIUS,1);
    }

    public  void setRadius(int radius){
        Editor editor = preferences.edit();
        editor.putInt(RADIUS, radius);
        editor.apply();
    }

    public String getDistanceUnit() {
        return preferences.getString(DISTANCE_UNIT, "km");
    }

    public  void setDistanceUnit(String unit){
        Editor editor = preferences.edit();
        editor.putString(DISTANCE_UNIT, unit);
        editor.apply();
    }

    public ArrayList<String> getGeocodeModules(){
        // Like getTeamAccessModules, this returns null when unset and throws JsonSyntaxException
        // if the stored text is not a JSON array of strings.
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString(GEOCODE_MODULES,""), new TypeToken<ArrayList<String>>(){}.getType());
    }

    public  void setGeocodeModules(String geocodeModules){
        Editor editor = preferences.edit();
        editor.putString(GEOCODE_MODULES, geocodeModules);
        editor.apply();
    }

    public String getEndPointURL() {
        // Both getUrl and getUrlV7 end up here. Until setEndPointURL stores a value, every caller
        // gets the built-in default end point.
        return preferences.getString(END_POINT_URL,"https://server.example:4434/instance//custom/service/mob_v4/rest.php?");
    }

    public void setEndPointURL(String endPointURL) {
        Editor editor = preferences.edit();
        editor.putString(END_POINT_URL, endPointURL);
        editor.apply();
    }

    public String getNamespaceURL() {
        // Falls back to a fixed default namespace URL when nothing has been saved under
        // namespace_url.
        String defaultURL;

        defaultURL = "https://server.example:4434/instance/";

        return preferences.getString(NAMESPACE_URL, defaultURL);
    }

    public void setNamespaceURL(String namespaceURL) {
        Editor editor = preferences.edit();
        editor.putString(NAMESPACE_URL, namespaceURL);
        editor.apply();
    }

    public boolean isURLConfigure() {
        // Defaults to true, so a fresh install reports the URL as configured until
        // setURLConfigured(false) is called.
        return preferences.getBoolean(IS_URL_CONFIGURE, true);
    }

    public void setURLConfigured(boolean URLConfigured) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_URL_CONFIGURE, URLConfigured);
        editor.apply();
    }
    public String getBussinessCardApp(){
        // The business-card app, password and processing URL values below each return null when
        // never set.
        return preferences.getString(BUSSINESS_CARD_APP,null);
    }
    public void setBussinessCardApp(String bussinessCardApp){
        Editor editor = preferences.edit();
        editor.putString(BUSSINESS_CARD_APP, bussinessCardApp);
        editor.apply();
    }

    public String getBussinessCardPassword(){
        return preferences.getString(BUSSINESS_CARD_PASSWORD,null);
    }
    public void setBussinessCardPassword(String bussinessCardPassword){
        Editor editor = preferences.edit();
        editor.putString(BUSSINESS_CARD_PASSWORD, bussinessCardPassword);
        editor.apply();
    }

    public String getBussinessCardProcessingUrl(){
        return preferences.getString(BUSSINESS_CARD_PROCESSING_URL,null);
    }
    public void setBussinessCardProcessingUrl(String bussinessCardProcessingUrl){
        Editor editor = preferences.edit();
        editor.putString(BUSSINESS_CARD_PROCESSING_URL, bussinessCardProcessingUrl);
        editor.apply();
    }

    /**
     * Compares time zone IDs as strings. When no zone is saved, the fallback is the device's own
     * ID, so the result is true. Two different IDs with the same current offset still compare as
     * different.
     */
    public boolean isSameTimeZone(){
        String userTimeZone = getUserTimeZone();
        String androidTimezone = TimeZone.getDefault().getID();
        return androidTimezone.equals(userTimeZone);
    }
    public void setIsAllowRevenueLineItem(boolean isAllowRevenueLineItem){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_ALLOW_REVENUE_LINE_ITEM, isAllowRevenueLineItem);
        editor.apply();
    }
    public boolean isAllowRevenueLineItem(){
        // Defaults to false. This flag is one of the three conditions checked by
        // isAddRevenuePanel.
        return preferences.getBoolean(IS_ALLOW_REVENUE_LINE_ITEM, false) ;
    }

    public boolean isDatabaseUpdated(){
        // The database-updated, group-enable and client-customization flags are independent. Only
        // group-enable defaults to true.
        return preferences.getBoolean(IS_DATABASE_UPDATED, false) ;
    }

    public void setDatabaseUpdated(boolean isDatabaseUpdated){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_DATABASE_UPDATED, isDatabaseUpdated);
        editor.apply();
    }

    public boolean isGroupEnable(){
        return preferences.getBoolean(IS_GROUP_ENABLE, true) ;
    }

    public void setGroupEnable(boolean isGroupEnable){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_GROUP_ENABLE, isGroupEnable);
        editor.apply();
    }

    public boolean isClientCustomization(){
        return preferences.getBoolean(IS_CLIENT_CUSTOMIZATION, false) ;
    }

    public void setClientCustomization(boolean isClientCustomization){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_CLIENT_CUSTOMIZATION, isClientCustomization);
        editor.apply();
    }
    /**
     * True only when all three conditions hold. For example, "Opportunities" with CRM version 7
     * and the revenue-line-item flag on gives true, while any other module name, version 4, a null
     * name or a false flag gives false.
     */
    public boolean isAddRevenuePanel(String moduleName){
        if(moduleName!=null
                && moduleName.equals("Opportunities")
                && getCrmVersion()==7
                && isAllowRevenueLineItem()){
            return true;
        }
        return false;
    }

    public void setCardScannerEnable(boolean isCardScannerEnable) {
        Editor editor = preferences.edit();
        editor.putBoolean(CARD_SCANNER_ENABLE, isCardScannerEnable);
        editor.apply();
    }
    public boolean isCardScannerEnabled() {
        // Card scanning and QR-code support are stored as separate flags, and both default to
        // false.
        return preferences.getBoolean(CARD_SCANNER_ENABLE, false);
    }

    public void setQRCodeEnable(boolean isQRCodeEnable) {
        Editor editor = preferences.edit();
        editor.putBoolean(QR_CODE_ENABLE, isQRCodeEnable);
        editor.apply();
    }
    public boolean isQRCodeEnabled() {
        return preferences.getBoolean(QR_CODE_ENABLE, false) ;
    }

    /**
     * Gson returns null for the empty-string default, so the null check turns an unset key into an
     * empty list. Callers therefore never receive null here.
     */
    public ArrayList<ModuleData> getTaxRates(){
        Gson gson = new Gson();
        ArrayList<ModuleData> list = gson.fromJson(preferences.getString(TAX_RATES,""),
                new TypeToken<ArrayList<ModuleData>>(){}.getType());
        if(list==null){
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Stores the list as Gson JSON, replacing any earlier tax-rate list entirely.
     */
    public  void setTaxRates(ArrayList<ModuleData> taxRate){
        Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(TAX_RATES, gson.toJson(taxRate));
        editor.apply();
    }

    /**
     * Read-modify-write of the per-module sort map. Other modules' entries are written back
     * unchanged, and an existing entry for this module is updated in place, so any other fields it
     * holds are kept.
     */
    public void setSortCriteria(String moduleName, String orderByString,boolean isAcending){
       HashMap<String,SortCriteria> sortCriteriaMap=getSortCriteriaMap();

        // Looks the module up twice. A missing entry gets a new SortCriteria, which is then filled
        // in and added to the map.
        SortCriteria sortCriteria=sortCriteriaMap.get(moduleName)==null?new SortCriteria():sortCriteriaMap.get(moduleName);
        sortCriteria.setOrderByString(orderByString);
        sortCriteria.setAscending(isAcending);
        sortCriteriaMap.put(moduleName,sortCriteria);

        Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(SORT_CRITERIA, gson.toJson(sortCriteriaMap));
        editor.apply();
    }
    /**
     * Deserializes the per-module sort map from JSON. An unset key gives an empty string, Gson
     * returns null for it, and the method turns that into an empty map so callers can read and put
     * without null checks.
     */
    private HashMap<String,SortCriteria>getSortCriteriaMap(){
        Gson gson = new Gson();
        HashMap<String, SortCriteria> sortCriteriaMap = gson.fromJson(preferences.getString(SORT_CRITERIA,""),
                new TypeToken<HashMap<String,SortCriteria>>(){}.getType());
        if(sortCriteriaMap==null){
            sortCriteriaMap = new HashMap<>();
        }
        return sortCriteriaMap;
    }

    /**
     * Resets every module's sort choice at once by storing an empty JSON object instead of
     * removing the key.
     */
    public void clearSortCriteria(){
        Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(SORT_CRITERIA, gson.toJson(new HashMap <String,SortCriteria>()));
        editor.apply();
    }

    /**
     * Builds all derived order strings from the saved column and direction. For example, column
     * "name" with ascending true gives fullOrderByStringDB "LOWER(name) asc" and fullOrderByString
     * "name asc", or "name:ASC" when the CRM version is 7.
     */
    public SortCriteria getSortCriteria(String moduleName){
        HashMap<String,SortCriteria> sortCriteriaMap=getSortCriteriaMap();
        String orderByString="date_modified";
        String ascendingString="";
        String fullOrderByString="";
        // getSortCriteriaMap never returns null, so in practice the module lookup decides. A
        // module with nothing saved gets a fresh SortCriteria and the date_modified column.
        SortCriteria sortCriteria=sortCriteriaMap==null?new SortCriteria():sortCriteriaMap.get(moduleName);
        sortCriteria=sortCriteria==null?new SortCriteria():sortCriteria;
        if (sortCriteria.getOrderByString() != null) {
            orderByString = sortCriteria.getOrderByString();
        }
        // The direction string is exactly "asc" or "desc", based only on the stored ascending
        // flag.
        ascendingString=sortCriteria.isAscending()?"asc":"desc";
        // Wrapping the column in the SQL LOWER function makes the local query order text
        // case-insensitively. The server-side string built next does not use it.
        String fullOrderByStringDB = "LOWER(" + orderByString + ") " + ascendingString;
        fullOrderByString = orderByString + " " + ascendingString;
        // With CRM version 7, the server form switches to column:DIRECTION with an upper-case
        // direction, and replaces the space-separated form built just above.
        if(getCrmVersion() == 7){
            fullOrderByString = orderByString + ":" + ascendingString.toUpperCase();
        }
        sortCriteria.setOrderByString(orderByString);
        sortCriteria.setFullOrderByString(fullOrderByString);
        sortCriteria.setFullOrderByStringDB(fullOrderByStringDB);
        sortCriteria.setAscendingString(ascendingString);
        // Re-derives the boolean from the string, so isAscending and getAscendingString on the
        // returned object always agree.
        sortCriteria.setAscending("asc".equalsIgnoreCase(ascendingString));
        return sortCriteria;
    }

    /**
     * Reads the map through getSortFields, so an empty list comes back when nothing is saved for
     * the module.
     */
    public ArrayList<String> getSortField(String moduleName) {
        HashMap<String, ArrayList<String>> fieldList = getSortFields();
        return fieldList.get(moduleName) != null ? fieldList.get(moduleName) : new ArrayList<String>();
    }

    /**
     * Defaults to "{}", which parses to an empty map. The null check covers stored text that Gson
     * reads as null, so callers always get a usable map.
     */
    public HashMap<String, ArrayList<String>> getSortFields() {
        HashMap<String, ArrayList<String>> fieldList = new Gson().fromJson(preferences.getString(SORT_FIELDS,"{}"), new TypeToken<HashMap<String, ArrayList<String>>>(){}.getType());
        if(fieldList==null){
            fieldList=new HashMap<>();
        }
        return fieldList;
    }

    /**
     * Replaces the whole field map. getSortField then reads single modules out of it.
     */
    public void setSortFields(HashMap<String, ArrayList<String>> sortFieldMap) {
        Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(SORT_FIELDS, gson.toJson(sortFieldMap));
        editor.apply();
    }

    /**
     * Defaults to ",". Any exception from the read, such as the key holding a non-string type,
     * which makes getString throw ClassCastException, yields an empty string instead.
     */
    public String getDecimalSeperator(){
        String seperator="";
        try{
            seperator=preferences.getString(DECIMAL_SEPERATOR,",");
        }catch (Exception e){
            seperator="";
        }
        return seperator;
    }

    public  void setDecimalSeperator(String decimalSeperator){
        Editor editor = preferences.edit();
        editor.putString(DECIMAL_SEPERATOR, decimalSeperator);
        editor.apply();
    }

    /**
     * Defaults to "," just like getDecimalSeperator, so with neither value saved both separators
     * are the same character. A failed read yields an empty string.
     */
    public String getThousandSeperator(){
        String seperator="";
        try{
            seperator=preferences.getString(THOUSAND_SEPERATOR,",");
        }catch (Exception e){
            seperator="";
        }
        return seperator;
    }

    public  void setThousandSeperator(String thousandSeperator){
        Editor editor = preferences.edit();
        editor.putString(THOUSAND_SEPERATOR, thousandSeperator);
        editor.apply();
    }

    public String getCurrentTheme(){
        // Returns "t1" when no theme has been stored.
        return preferences.getString(CURRENT_THEME,"t1");
    }
    public  void setCurrentTheme(String theme){
        Editor editor = preferences.edit();
        editor.putString(CURRENT_THEME, theme);
        editor.apply();
    }

    /**
     * Builds a new JSON object holding only moduleName, then method, then the list, and stores it
     * as the whole comparison value. Entries saved earlier for other modules or methods are not
     * carried over.
     */
    public void saveComparision(String moduleName,String method, ArrayList<ModelRelateFieldsComparison> modelRelateFieldsComparisonArrayList){
        Gson gson = new Gson();
        JSONObject modulesObject=new JSONObject();
        JSONObject methodsObject=new JSONObject();

        try {
            // Gson turns the model list into JSON text, which is then parsed into a JSONArray so
            // it can nest inside the org.json objects written below.
            methodsObject.put(method,new JSONArray(gson.toJson(modelRelateFieldsComparisonArrayList)));
            modulesObject.put(moduleName,methodsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This write runs even after a caught JSONException, in which case the stored object can
        // lack the module or method entry.
        Editor editor = preferences.edit();
        editor.putString(COMPARISION_FIELDS,modulesObject.toString());
        editor.apply();
    }

    /**
     * Returns null when the module or method is absent. It also returns null when the module's
     * value is not a JSON object, because getJSONObject throws and the exception is caught.
     */
    public ArrayList<ModelRelateFieldsComparison> getComparisionFields(String moduleName, String method){
        JSONObject comparisionObject=getComparisionObject();
        try {
            // Checks the module key before calling getJSONObject on it, so a missing module
            // short-circuits instead of throwing.
            if(!comparisionObject.isNull(moduleName) && !comparisionObject.getJSONObject(moduleName).isNull(method)) {
                Gson gson = new Gson();
                ArrayList<ModelRelateFieldsComparison> comparisionFields = gson.fromJson(comparisionObject.getJSONObject(moduleName).getJSONArray(method).toString(),
                        new TypeToken<ArrayList<ModelRelateFieldsComparison>>() {
                        }.getType());
                return comparisionFields;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty JSONObject when nothing is saved or the stored text is not a valid JSON
     * object, so callers never get null.
     */
    public JSONObject getComparisionObject(){
        JSONObject savedObject=new JSONObject();
        try {
            savedObject=new JSONObject(preferences.getString(COMPARISION_FIELDS,"{}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return savedObject;
    }

    /**
     * Read-modify-write keyed by module name. If the stored text cannot be parsed, the
     * JSONException is caught before the editor runs, and the old stored value is left as it was.
     */
    public void saveFilter(String moduleName,String filter){
        try {
            JSONObject savedFilterObject=getSavedFilterObject();
            savedFilterObject.put(moduleName,filter);

            Editor editor = preferences.edit();
            editor.putString(MODULE_FILTER, savedFilterObject.toString());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "local_all" both when the module has no saved filter and when the stored text is
     * unreadable, because getString throws JSONException for a missing key.
     */
    public String getSavedFilter(String moduleName){
        try {
            JSONObject object = getSavedFilterObject();
            return object.getString(moduleName);
        } catch (JSONException e) {
            return "local_all";
        }
    }

    /**
     * Propagates JSONException for malformed stored text. saveFilter and getSavedFilter both catch
     * it and apply their own fallback.
     */
    private JSONObject getSavedFilterObject() throws JSONException {
        String savedObjectString = preferences.getString(MODULE_FILTER, null);
        JSONObject savedObject;
        if(savedObjectString!=null)
            savedObject = new JSONObject(savedObjectString);
        else
            savedObject=new JSONObject();
        return savedObject;
    }

    public void clearFilter(){
        // Putting null through SharedPreferences.Editor is equivalent to removing the key, so
        // getSavedFilterObject afterwards starts from an empty object.
        Editor editor = preferences.edit();
        editor.putString(MODULE_FILTER,null);
        editor.apply();
    }

    /**
     * Uses the module name itself as the key in the main file. A module name equal to any other
     * key in this class would share that entry.
     */
    public void setTutorialCompleted(String moduleName, boolean isCompleted){
        Editor editor = preferences.edit();
        editor.putBoolean(moduleName, isCompleted);
        editor.apply();
    }

    /**
     * Appends filterKey without checking whether it is already present. Disabling the same key
     * twice stores it twice.
     */
    public void disableFilter(String moduleName, String filterKey) {
        HashMap<String, List<String>> disabledList = getDisabledFilterList();
        List<String> listForModule = disabledList.containsKey(moduleName) ? disabledList.get(moduleName) : new ArrayList<String>();
        listForModule.add(filterKey);
        disabledList.put(moduleName, listForModule);
        setDisabledFilterList(disabledList);
    }

    /**
     * Does nothing when the module has no list. List.remove drops only the first matching
     * occurrence, so a key disabled twice stays disabled after one call. An emptied list stays in
     * the map.
     */
    public void enableFilter(String moduleName, String filterKey){
        HashMap<String, List<String>> disabledList = getDisabledFilterList();
        if(disabledList.containsKey(moduleName)){
            disabledList.get(moduleName).remove(filterKey);
            setDisabledFilterList(disabledList);
        }
    }

    /**
     * True when the module has no list or the key is not in it. Nothing stored means every filter
     * is enabled.
     */
    public boolean isFilterEnabled(String moduleName, String filterKey) {
        HashMap<String, List<String>> disabledList = getDisabledFilterList();
        List<String> listForModule = disabledList.containsKey(moduleName) ? disabledList.get(moduleName) : new ArrayList<String>();

        return !listForModule.contains(filterKey);
    }

    /**
     * Deserializes into ArrayList values so the lists can be modified by disableFilter and
     * enableFilter. When nothing is stored, a fresh empty map is returned.
     */
    public HashMap<String, List<String>> getDisabledFilterList() {
        String savedObjectString = preferences.getString(DISABLED_FILTERS, null);

        Gson gson = new Gson();
        HashMap<String, List<String>> dataMap;

        if(savedObjectString!=null) {
            dataMap = gson.fromJson(savedObjectString, new TypeToken<HashMap<String, ArrayList<String>>>(){}.getType());
        }else {
            dataMap=new HashMap<>();
        }
        return dataMap;
    }

    /**
     * Overwrites the stored map with the caller's full map. Callers must pass the complete set,
     * not just the changed module.
     */
    public void setDisabledFilterList(HashMap<String, List<String>> listToSet){
        Gson gson = new Gson();

        Editor editor = preferences.edit();
        editor.putString(DISABLED_FILTERS,gson.toJson(listToSet));
        editor.apply();
    }

    /**
     * Returns every module name present in the stored map, including modules whose lists became
     * empty after enableFilter, since enableFilter never removes the module key.
     */
    public List<String> getDisabledFilterModuleList() {
        String savedObjectString = preferences.getString(DISABLED_FILTERS, null);

        Gson gson = new Gson();
        HashMap<String, List<String>> dataMap;

        if(savedObjectString!=null) {
            dataMap = gson.fromJson(savedObjectString, new TypeToken<HashMap<String, ArrayList<String>>>(){}.getType());
            return new ArrayList<>(dataMap.keySet());
        }else {
            return new ArrayList<>();
        }
    }

    public boolean isTutorialCompleted(String moduleName){
        // Defaults to false for any module name never passed to setTutorialCompleted.
        return preferences.getBoolean(moduleName, false);
    }

    public String getQuickFilterOrder() {
        // Defaults to "FILTER_DATE_CREATED asc" until setQuickFilterOrder stores another value.
        return preferences.getString(QUICK_FILTER_SORT_ORDER, "FILTER_DATE_CREATED asc");
    }

    public void setQuickFilterOrder(String order){
        Editor editor = preferences.edit();
        editor.putString(QUICK_FILTER_SORT_ORDER, order);
        editor.apply();
    }

    public boolean getIsTouchIdEnable() {
        // Touch ID defaults to off, while the prompt offering to enable it
        // (getShowEnableTouchIdDialog) defaults to on.
        return preferences.getBoolean(IS_TOUCH_ID_ENABLE, false) ;
    }

    public void setIsTouchIdEnable(boolean isTouchIdEnable){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_TOUCH_ID_ENABLE, isTouchIdEnable);
        editor.apply();
    }
//dashboard, list
    public void setDefaultScreen(String defaultScreen){
        // Stores the chosen start screen. getDeafaultScreen returns "dashboard" until this is
        // called.
        Editor editor = preferences.edit();
        editor.putString(DEFAULT_SCREEN_SETUP, defaultScreen);
        editor.apply();
    }
    public String getDeafaultScreen(){
        return preferences.getString(DEFAULT_SCREEN_SETUP, "dashboard");
    }

    /**
     * Stores the range as one string joined with "_". For example, S and E become "S_E". A null
     * date is concatenated as the text "null".
     */
    public void setFilterDates(String key,String startDate,String endDate){
        HashMap<String,String> filterDatesMap=getFilterDateMap();
        filterDatesMap.put(key,startDate+"_"+endDate);
        Editor editor = preferences.edit();
        editor.putString(FILTER_DATES, new Gson().toJson(filterDatesMap));
        editor.apply();
    }

    /**
     * Without a saved range, the result is a fresh range from three months ago to today, both
     * formatted as dd-MM-yyyy, and nothing is written back. The saved form is split on "_", so
     * dates containing an underscore would produce more than two parts.
     */
    public String[] getFilterDates(String key){
        HashMap<String,String> filterDatesMap=getFilterDateMap();
        if(!filterDatesMap.containsKey(key) || filterDatesMap.get(key)==null){
            Calendar calendar=Calendar.getInstance();
            String endDate=DateTimeUtils.dateToString(calendar.getTime(),"dd-MM-yyyy");
            String startDate = "";
            // The end date is formatted before the calendar is moved back three months.
            // Calendar.add clamps the day, so the 31st of a month maps to the last day of a
            // shorter month three months earlier.
            calendar.add(Calendar.MONTH,-3);
            startDate=DateTimeUtils.dateToString(calendar.getTime(),"dd-MM-yyyy");
            return new String[]{startDate,endDate};
        }

        return filterDatesMap.get(key).split("_");
    }

    /**
     * Parses the stored map with "{}" as the default. getFilterDates and setFilterDates both call
     * this before reading or updating one key.
     */
    public HashMap<String,String> getFilterDateMap(){
        String mapString=preferences.getString(FILTER_DATES,"{}");
        return new Gson().fromJson(mapString, new TypeToken<HashMap<String,String>>(){}.getType());
    }

    public ArrayList<ModelKeyValue>getFilterSalesStages(){
        // Defaults to "[]", which parses to an empty list, so an unset key yields an empty list
        // rather than null.
        String stageString=preferences.getString(FILTER_SALES_STAGES,"[]");
        return new Gson().fromJson(stageString, new TypeToken<ArrayList<ModelKeyValue>>(){}.getType());
    }

    public void setFilterSalesStages(ArrayList<ModelKeyValue> salesStageList){
        Editor editor = preferences.edit();
        editor.putString(FILTER_SALES_STAGES, new Gson().toJson(salesStageList));
        editor.apply();
    }

    /**
     * Returns a fixed default address until setLastVisitedBookmark stores one. The key includes
     * trailing spaces, as noted on the field.
     */
    public String getLastVisitedBookmark(){
        return preferences.getString(LAST_VISITED_BOOKMARK,"https://www.google.com");
    }

    public void setLastVisitedBookmark(String url){
        Editor editor = preferences.edit();
        editor.putString(LAST_VISITED_BOOKMARK, url);
        editor.apply();
    }

    public boolean getShowEnableTouchIdDialog() {
        // Defaults to true, so the Touch ID enable prompt counts as due until
        // setShowEnableTouchIdDialog(false) is called.
        return preferences.getBoolean(SHOW_ENABLE_TOUCH_ID_DIALOG, true) ;
    }

    public void setShowEnableTouchIdDialog(boolean isShow){
        Editor editor = preferences.edit();
        editor.putBoolean(SHOW_ENABLE_TOUCH_ID_DIALOG, isShow);
        editor.apply();
    }

    /**
     * Read-modify-write of the per-module date map. Other modules' dates are written back
     * unchanged and this module's entry is replaced.
     */
    public void setModuleLastSyncDate(String moduleName, String moduleLastSyncDate){
        Gson gson = new Gson();
        HashMap<String,String> moduleDateList = getModuleLastSyncDates();
        moduleDateList.put(moduleName,moduleLastSyncDate);
        Editor editor = preferences.edit();
        editor.putString(MODULE_SYNC_DATES, gson.toJson(moduleDateList));
        editor.apply();
    }

    /**
     * After clearModuleSyncDates removes the key, the "{}" default parses to an empty map, so
     * setModuleLastSyncDate can still put into it.
     */
    public HashMap<String,String> getModuleLastSyncDates(){
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString(MODULE_SYNC_DATES,"{}"),new TypeToken<HashMap<String,String>>(){}.getType());
    }
    /**
     * Returns null for a module that has never been given a sync date.
     */
    public String getModuleLastSyncDate(String moduleName){
        HashMap<String,String> moduleDateList = getModuleLastSyncDates();
        return moduleDateList.get(moduleName);
    }
    public void clearModuleSyncDates(){
        Editor editor = preferences.edit();
        // Putting null removes the key, so the next read falls back to "{}" rather than keeping
        // any module's date.
        editor.putString(MODULE_SYNC_DATES,null);
        editor.apply();
    }

    /**
     * An empty or missing value short-circuits to an empty list without calling Gson. The null
     * check also catches JSON that parses to null, so callers always get a list.
     */
    public ArrayList<ModuleSyncItem> getCurrentSyncModules(){
        Gson gson=new Gson();
        String jsonString = preferences.getString(CURRENT_SYNC_MODULE, "");
        ArrayList<ModuleSyncItem> syncModules=null;
        if(!TextUtils.isEmpty(jsonString)){
            syncModules=gson.fromJson(jsonString ,new TypeToken<ArrayList<ModuleSyncItem>>(){}.getType());
        }
        if(syncModules==null){
            syncModules=new ArrayList<>();
        }
        return syncModules;
    }

    public void setCurrentSyncModules(ArrayList<ModuleSyncItem> syncModules){
        // Serializes with an explicit list type token. Unlike the other writers in this class, it
        // calls commit, which writes synchronously before returning.
        String json=new Gson().toJson(syncModules,new TypeToken<ArrayList<ModuleSyncItem>>(){}.getType());
        Editor editor = preferences.edit();
        editor.putString(CURRENT_SYNC_MODULE,json);
        editor.commit();
    }

    /**
     * Stores an empty JSON array instead of removing the key. getCurrentSyncModules reads this
     * back as an empty list.
     */
    public void clearSyncModules() {
        setCurrentSyncModules(new ArrayList<ModuleSyncItem>());
    }

    public boolean getIsShowPendingCheckoutNotification() {
        // The pending check-out and overdue activity notification flags each default to false.
        return preferences.getBoolean(IS_SHOW_PENDING_CHECK_OUT_NOTIFICATION, false) ;
    }

    public void setIsShowPendingCheckoutNotification(boolean isShow){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_PENDING_CHECK_OUT_NOTIFICATION, isShow);
        editor.apply();
    }

    public boolean getIsShowOverdueActivityNotification() {
        return preferences.getBoolean(IS_SHOW_OVERDUE_ACTIVITY_NOTIFICATION, false) ;
    }

    public void setIsShowOverdueActivityNotification(boolean isShow){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_OVERDUE_ACTIVITY_NOTIFICATION, isShow);
        editor.apply();
    }

    public void setIsOfflineSyncOngoing(boolean setIsOfflineSyncOngoing) {
        // Defaults to false, so an unset key reads as no offline sync in progress. The value only
        // changes through this setter or clearPrefrences.
        Editor editor = preferences.edit();
        editor.putBoolean(IS_OFFLINE_SYNC_ONGOING, setIsOfflineSyncOngoing);
        editor.apply();
    }
    public boolean isOfflineSyncOngoing(){
        return preferences.getBoolean(IS_OFFLINE_SYNC_ONGOING, false) ;
    }

    public void setIsAutoSyncEnabled(boolean isAutoSyncEnabled) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_AUTO_SYNC_ENABLED, isAutoSyncEnabled);
        editor.apply();
    }
    /**
     * Defaults to false, so auto sync stays off until setIsAutoSyncEnabled(true) is called.
     */
    public boolean isAutoSyncEnabled(){
        return preferences.getBoolean(IS_AUTO_SYNC_ENABLED, false) ;
    }

    public String getOldNamespaceURL() {
        // Returns null when no previous namespace URL has been saved.
        return preferences.getString(OLD_NAMESPACE, null);
    }

    public void setOldNamespaceURL(String oldNamespaceURL) {
        Editor editor = preferences.edit();
        editor.putString(OLD_NAMESPACE, oldNamespaceURL);
        editor.apply();
    }

    public void setIsAOPEnabled(boolean isAopEnabled){
        Editor editor = preferences.edit();
        editor.putBoolean(IS_AOP_ENABLED, isAopEnabled);
        editor.apply();
    }
    public boolean isAOPEnabled(){
        // Defaults to false. The license key below defaults to an empty string.
        return preferences.getBoolean(IS_AOP_ENABLED, false);
    }

    public void setLicenseKey(String licenseKey) {
        Editor editor = preferences.edit();
        editor.putString(USER_LICENSE_KEY, licenseKey);
        editor.apply();
    }
    public String getLicenseKey(){
        return preferences.getString(USER_LICENSE_KEY, "");
    }
    /**
     * Both launch values are stored as longs and return 0 when never set. The setters take boxed
     * Long, so passing null throws NullPointerException on unboxing.
     */
    public Long getDaysLaunches() {
        return preferences.getLong(DATE_LAUNCHES, 0);
    }

    public void setDaysLaunches(Long dateLaunches) {
        Editor editor = preferences.edit();
        editor.putLong(DATE_LAUNCHES, dateLaunches);
        editor.apply();
    }
    public Long getLaunches() {
        return preferences.getLong(LAUNCH_COUNT, 0);
    }

    public void setLaunches(Long launches) {
        Editor editor = preferences.edit();
        editor.putLong(LAUNCH_COUNT, launches);
        editor.apply();
    }

    public boolean isRatingDialogShown() {
        // Returns false until setRatingDialogShown(true) stores it.
        return preferences.getBoolean(SET_RATING_DIALOG_SHOWN, false);
    }

    public void setRatingDialogShown(boolean isShow) {
        Editor editor = preferences.edit();
        editor.putBoolean(SET_RATING_DIALOG_SHOWN, isShow);
        editor.apply();
    }


    public boolean isShowListLabels() {
        // List labels are hidden by default, until setShowListLabels(true) is called.
        return preferences.getBoolean(IS_SHOW_LIST_LABELS, false);
    }


    public void setShowListLabels(boolean isShowListLabels) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_LIST_LABELS, isShowListLabels);
        editor.apply();
    }
    /**
     * Keys the value by prefix plus screen name. For example, screen "Leads" is stored under
     * "SELECTED_FILTER_CATEGORYLeads". Reads default to 1.
     */
    public void setSelectedFilterCategory(String screenName, int filterCategory) {
        Editor editor = preferences.edit();
        editor.putInt(SELECTED_FILTER_CATEGORY+screenName, filterCategory);
        editor.apply();
    }
    public int getSelectedFilterCategory(String screenName) {
        return preferences.getInt(SELECTED_FILTER_CATEGORY+screenName, 1);
    }

    public void setUserInfo(ModelUserInfo userInfo){

        // A null argument returns early and leaves any earlier saved user info in place instead of
        // clearing it.
        if(userInfo==null){
            return;
        }

        Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_USER_INFO, gson.toJson(userInfo));
        editor.apply();

    }
    /**
     * Never returns null. An empty or missing value produces a new ModelUserInfo, and otherwise
     * the stored JSON is deserialized with Gson.
     */
    public ModelUserInfo getUserInfo(){
        ModelUserInfo userInfo;
        Gson gson = new Gson();
        if(TextUtils.isEmpty(preferences.getString(KEY_USER_INFO, ""))){
            userInfo=new ModelUserInfo();
        }else{
            userInfo=gson.fromJson(preferences.getString(KEY_USER_INFO, ""),ModelUserInfo.class);
        }
        return userInfo;
    }

    /**
     * The user's title, department, work phone and mobile are stored as separate strings, and each
     * defaults to an empty string.
     */
    public void setUserTitle(String userTitle){
        Editor editor = preferences.edit();
        editor.putString(USER_TITLE, userTitle);
        editor.apply();

    }
    public String getUserTitle(){
        return preferences.getString(USER_TITLE, "");
    }

    public void setUserDepartment(String userDepartment){
        Editor editor = preferences.edit();
        editor.putString(USER_DEPARTMENT, userDepartment);
        editor.apply();

    }
    public String getUserDepartment(){
        return preferences.getString(USER_DEPARTMENT, "");
    }

    public void setUserWorkPhone(String userWorkPhone){
        Editor editor = preferences.edit();
        editor.putString(USER_WORK_PHONE, userWorkPhone);
        editor.apply();

    }
    public String getUserWorkPhone(){
        return preferences.getString(USER_WORK_PHONE, "");
    }

    public void setUserMobile(String userMobile){
        Editor editor = preferences.edit();
        editor.putString(USER_MOBILE, userMobile);
        editor.apply();
    }
    public String getUserMobile(){
        return preferences.getString(USER_MOBILE, "");
    }

    public void setLiveLocationEnabled(boolean isEnabled) {
        Editor editor = preferences.edit();
        editor.putBoolean(LIVE_LOCATION_ENABLED, isEnabled);
        editor.apply();
    }

    /**
     * Live location sharing defaults to false until setLiveLocationEnabled(true) is called.
     */
    public boolean isLiveLocationEnabled() {
        return preferences.getBoolean(LIVE_LOCATION_ENABLED, false) ;
    }

    public void setHasSubmittedRequestDemo(boolean flag) {
        Editor editor = preferences.edit();
        editor.putBoolean(HAS_SUBMITTED_REQUEST_DEMO, flag);
        editor.apply();
    }

    /**
     * Returns false until setHasSubmittedRequestDemo(true) stores it.
     */
    public boolean hasSubmittedRequestDemo() {
        return preferences.getBoolean(HAS_SUBMITTED_REQUEST_DEMO, false) ;
    }

    public void setShowAutoFillDialog(boolean flag){
        Editor editor = preferences.edit();
        editor.putBoolean(SHOW_AUTO_FILL_DIALOG, flag);
        editor.apply();
    }
    public boolean isAutoFillDialogEnable(){
        // The auto-fill prompt defaults to off.
        return preferences.getBoolean(SHOW_AUTO_FILL_DIALOG, false) ;
    }


    /**
     * Stores one list per module under the prefix plus module name. Any exception during
     * serialization or the edit is caught and ignored, leaving the earlier value in place.
     */
    public void setModuleDashFilterResult(String moduleName,ArrayList<ModuleTileModel> result) {
        try {
            Editor editor = preferences.edit();
            editor.putString(MODULE_DASH_FILTER_RESULT + moduleName, new Gson().toJson(result));
            editor.apply();
        }catch (Exception e){

        }
    }

    /**
     * When nothing is saved, Gson returns null for the empty-string default, so this returns null.
     * Only malformed stored JSON yields an empty list.
     */
    public ArrayList<ModuleTileModel> getModuleDashFilterResult(String moduleName){
        try {
            ArrayList<ModuleTileModel> list = new Gson().fromJson(preferences.getString(MODULE_DASH_FILTER_RESULT + moduleName, ""),
                    new TypeToken<ArrayList<ModuleTileModel>>() {
                    }.getType());
            return list;
        }catch (JsonSyntaxException ex){
            return new ArrayList<>();
        }
    }

    /**
     * Selected types are joined with commas and users are stored as Gson JSON. Both
     * getSelectedStatus and getSelectedUsers are read directly, and a null status list makes
     * TextUtils.join throw.
     */
    public void setAccountReportFilter(ModelAccountReportParams params){

        Editor editor = preferences.edit();
        editor.putString(ACCOUNT_REPORT_START_DATE, params.getStartDate());
        editor.putString(ACCOUNT_REPORT_END_DATE, params.getEndDate());
        editor.putString(ACCOUNT_REPORT_SELECTED_TYPES, TextUtils.join(",", params.getSelectedStatus()));
        editor.putString(ACCOUNT_REPORT_SELECTED_USERS,new Gson().toJson(params.getSelectedUsers()));
        editor.apply();
    }

    /**
     * Each key is removed through its own editor and apply. Afterwards getAccountReportFilter
     * falls back to a default seven-day range, all account types and the current user.
     */
    public void clearAccountReportFilter(){

        preferences.edit().remove(ACCOUNT_REPORT_START_DATE).apply();
        preferences.edit().remove(ACCOUNT_REPORT_END_DATE).apply();
        preferences.edit().remove(ACCOUNT_REPORT_SELECTED_TYPES).apply();
        preferences.edit().remove(ACCOUNT_REPORT_SELECTED_USERS).apply();
    }

    /**
     * Rebuilds the filter from the four keys and fills every missing piece with a default. The
     * PermissionManager is obtained from the given activity and used only for the account-type
     * lookup.
     */
    public ModelAccountReportParams getAccountReportFilter(Activity activity){
        ModelAccountReportParams params=new ModelAccountReportParams();
        // The default start and end dates are computed on every call, even when stored values
        // exist, because Java evaluates getString's default argument first. The start defaults to
        // seven days before now.
        params.setStartDate(preferences.getString(ACCOUNT_REPORT_START_DATE, DateTimeUtils.getGmtStartDate(DateUtils.addDays(new Date(),-7))));
        params.setEndDate(preferences.getString(ACCOUNT_REPORT_END_DATE, DateTimeUtils.getGmtEndDate(null)));

        // Loads all account_type keys for Accounts from the local database and drops the blank
        // key. This list is used when no types were saved.
        ArrayList<String> allAccountType = AppController.mainSource.getDbHandler().fetchEnumDataKeys("account_type",
                "Accounts", PermissionManager.getInstance(activity));
        allAccountType.remove("");

        // An empty stored value means "all types". Otherwise the comma split restores the list, so
        // a type containing a comma would come back as two entries.
        String accountType  =preferences.getString(ACCOUNT_REPORT_SELECTED_TYPES,"");
        if(!TextUtils.isEmpty(accountType)){
            String[] accountTypeArray=accountType.split(",");
            params.setSelectedStatus(new ArrayList<String>(Arrays.asList(accountTypeArray)));
        }else {
            params.setSelectedStatus(allAccountType);
        }

        // Unparsable JSON is swallowed and the list stays empty. Gson can also return null for
        // JSON null, which is handled below.
        String jsonArray = preferences.getString(ACCOUNT_REPORT_SELECTED_USERS, null);
        ArrayList<Invitee> inviteeList = new ArrayList<>();
        if(jsonArray!=null) {
            try {
                inviteeList = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<Invitee>>() {
                }.getType());
            }catch (JsonSyntaxException e){

            }
        }
        // With no saved users, the current user is selected through the singleton's user ID and
        // last name with the type "Users". The singleton reads the same file as this instance.
        if(inviteeList==null || inviteeList.isEmpty()){
            inviteeList = new ArrayList<>();
            inviteeList.add(new Invitee(UserPreferences.getInstance().getUserId(),
                    UserPreferences.getInstance().getLastName(),"Users"));
        }
        params.setSelectedUsers(inviteeList);

        return params;
    }


    /**
     * Removes the hierarchy report keys one by one. They are separate from the account report
     * keys, so clearing one report leaves the other's filter in place.
     */
    public void clearAccountHierarchyReportFilter(){

        preferences.edit().remove(ACCOUNTS_HIERARCHY_REPORT_START_DATE).apply();
        preferences.edit().remove(ACCOUNTS_HIERARCHY_REPORT_END_DATE).apply();
        preferences.edit().remove(ACCOUNTS_HIERARCHY_REPORT_SELECTED_TYPES).apply();
        preferences.edit().remove(ACCOUNTS_HIERARCHY_REPORT_SELECTED_USERS).apply();
    }

    /**
     * Works like setAccountReportFilter but writes the hierarchy keys. A null status list makes
     * TextUtils.join throw in the same way.
     */
    public void setAccountHierarchyReportFilter(ModelAccountReportParams params){

        Editor editor = preferences.edit();
        editor.putString(ACCOUNTS_HIERARCHY_REPORT_START_DATE, params.getStartDate());
        editor.putString(ACCOUNTS_HIERARCHY_REPORT_END_DATE, params.getEndDate());
        editor.putString(ACCOUNTS_HIERARCHY_REPORT_SELECTED_TYPES, TextUtils.join(",", params.getSelectedStatus()));
        editor.putString(ACCOUNTS_HIERARCHY_REPORT_SELECTED_USERS,new Gson().toJson(params.getSelectedUsers()));
        editor.apply();
    }

    /**
     * Follows the same defaults as getAccountReportFilter on its own keys: a seven-day range,
     * every account type from the database without the blank key, and the current user when no
     * users are saved.
     */
    public ModelAccountReportParams getAccountHierarchyReportFilter(Activity activity){
        ModelAccountReportParams params=new ModelAccountReportParams();
        params.setStartDate(preferences.getString(ACCOUNTS_HIERARCHY_REPORT_START_DATE, DateTimeUtils.getGmtStartDate(DateUtils.addDays(new Date(),-7))));
        params.setEndDate(preferences.getString(ACCOUNTS_HIERARCHY_REPORT_END_DATE, DateTimeUtils.getGmtEndDate(null)));

        ArrayList<String> allAccountType = AppController.mainSource.getDbHandler().fetchEnumDataKeys("account_type",
                "Accounts", PermissionManager.getInstance(activity));
        allAccountType.remove("");

        String accountType  =preferences.getString(ACCOUNTS_HIERARCHY_REPORT_SELECTED_TYPES,"");
        if(!TextUtils.isEmpty(accountType)){
            String[] accountTypeArray=accountType.split(",");
            params.setSelectedStatus(new ArrayList<String>(Arrays.asList(accountTypeArray)));
        }else {
            params.setSelectedStatus(allAccountType);
        }

        // Users are stored as Gson JSON. A parse failure is swallowed and the empty list then
        // triggers the current-user fallback below.
        String jsonArray = preferences.getString(ACCOUNTS_HIERARCHY_REPORT_SELECTED_USERS, null);
        ArrayList<Invitee> inviteeList = new ArrayList<>();
        if(jsonArray!=null) {
            try {
                inviteeList = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<Invitee>>() {
                }.getType());
            }catch (JsonSyntaxException e){

            }
        }
        if(inviteeList==null || inviteeList.isEmpty()){
            inviteeList = new ArrayList<>();
            inviteeList.add(new Invitee(UserPreferences.getInstance().getUserId(),
                    UserPreferences.getInstance().getLastName(),"Users"));
        }
        params.setSelectedUsers(inviteeList);

        return params;
    }

    /**
     * Stores only dates and users. This report has no account-type selection, unlike the two
     * account reports.
     */
    public void setCheckInReportFilter(ModelAccountReportParams params){

        Editor editor = preferences.edit();
        editor.putString(CHECKIN_REPORT_START_DATE, params.getStartDate());
        editor.putString(CHECKIN_REPORT_END_DATE, params.getEndDate());
        editor.putString(CHECKIN_REPORT_SELECTED_USERS,new Gson().toJson(params.getSelectedUsers()));
        editor.apply();
    }

    public void clearCheckInReportFilter(){

        preferences.edit().remove(CHECKIN_REPORT_START_DATE).apply();
        preferences.edit().remove(CHECKIN_REPORT_END_DATE).apply();
        preferences.edit().remove(CHECKIN_REPORT_SELECTED_USERS).apply();
    }

    /**
     * Needs no Activity, because there is no account-type lookup. Dates default to the last seven
     * days and users default to the current user.
     */
    public ModelAccountReportParams getCheckInReportFilter(){
        ModelAccountReportParams params=new ModelAccountReportParams();
        params.setStartDate(preferences.getString(CHECKIN_REPORT_START_DATE, DateTimeUtils.getGmtStartDate(DateUtils.addDays(new Date(),-7))));
        params.setEndDate(preferences.getString(CHECKIN_REPORT_END_DATE, DateTimeUtils.getGmtEndDate(null)));

        String jsonArray = preferences.getString(CHECKIN_REPORT_SELECTED_USERS, null);
        ArrayList<Invitee> inviteeList = new ArrayList<>();
        if(jsonArray!=null) {
            try {
                inviteeList = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<Invitee>>() {
                }.getType());
            }catch (JsonSyntaxException e){

            }
        }
        if(inviteeList==null || inviteeList.isEmpty()){
            inviteeList = new ArrayList<>();
            inviteeList.add(new Invitee(UserPreferences.getInstance().getUserId(),
                    UserPreferences.getInstance().getLastName(),"Users"));
        }
        params.setSelectedUsers(inviteeList);

        return params;
    }

    /**
     * Stores the JSONArray's text form. A null argument throws NullPointerException before
     * anything is written.
     */
    public void setBranchManagerOf(JSONArray ids){
        Editor editor = preferences.edit();
        editor.putString(BRANCH_MANAGER_OF, ids.toString());
        editor.apply();

    }
    /**
     * Any failure while parsing is swallowed, and a missing key makes Gson return null. Both cases
     * end as an empty list, so callers never receive null.
     */
    public ArrayList<String> getBranchManagerOf(){
        ArrayList<String> ss = new ArrayList<>();
        try {
            Gson gson = new Gson();
            ss = gson.fromJson(preferences.getString(BRANCH_MANAGER_OF, ""),
                    new TypeToken<ArrayList<String>>() {
            }.getType());
        }catch(Exception e){

        }
        if(ss == null){
            ss = new ArrayList<>();
        }
        return ss;
    }

    public void setEmployeeCode(String emp){
        Editor editor = preferences.edit();
        editor.putString(EMPLOYEE_CODE, emp);
        editor.apply();

    }
    public String getEmployeeCode(){
        return preferences.getString(EMPLOYEE_CODE, "");
    }

    public void setEmployeeName(String emp){
        Editor editor = preferences.edit();
        editor.putString(EMPLOYEE_NAME, emp);
        editor.apply();

    }
    public String getEmployeeName(){
        return preferences.getString(EMPLOYEE_NAME, "");
    }

    public void setEmployeeCompany(String emp){
        Editor editor = preferences.edit();
        editor.putString(EMPLOYEE_COMPANY, emp);
        editor.apply();

    }
    public String getEmployeeCompany(){
        return preferences.getString(EMPLOYEE_COMPANY, "");
    }
    public void setAttendanceSelectionCompleted(boolean isComplete) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_ATTENDANCE_SELECTION_COMPLETED, isComplete);
        editor.apply();
    }

    public boolean isAttendanceSelectionCompleted() {
        return preferences.getBoolean(IS_ATTENDANCE_SELECTION_COMPLETED, false);
    }

    /**
     * An empty selection is saved as a JSON string literal, not an array. Gson then throws
     * JsonSyntaxException, which is caught, so the method returns the empty list it started with.
     * Nothing saved also gives an empty list.
     */
    public ArrayList<Invitee> getDashletCountSelectedId() {
            String jsonArray = preferences.getString(DASHLET_COUNT_SELECTED_IDS, null);
            ArrayList<Invitee> inviteeList = new ArrayList<>();
            if(jsonArray!=null) {
                try {
                    inviteeList = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<Invitee>>() {
                    }.getType());
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
            return inviteeList;
    }

    /**
     * An empty list is written as Gson's encoding of an empty string, which reads back as an empty
     * list through the caught parse error. A null list throws on size().
     */
    public void setDashletCountSelectedId(ArrayList<Invitee> ids) {
            Editor editor = preferences.edit();
            if(ids.size() == 0){
                editor.putString(DASHLET_COUNT_SELECTED_IDS, new Gson().toJson(""));
            }else{

                editor.putString(DASHLET_COUNT_SELECTED_IDS, new Gson().toJson(ids));
            }
            editor.apply();
    }

    /**
     * Reads the survey user selection with the same behaviour as getDashletCountSelectedId: no
     * value, or the empty-selection marker, gives an empty list.
     */
    public ArrayList<Invitee> getSurveySelectedUserId() {
            String jsonArray = preferences.getString(SURVEY_SELECTED_USERS, null);
            ArrayList<Invitee> inviteeList = new ArrayList<>();
            if(jsonArray!=null) {
                try {
                    inviteeList = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<Invitee>>() {
                    }.getType());
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
            return inviteeList;
    }

    /**
     * Empty selections are stored as a JSON string literal, matching the dashlet setter, and a
     * null list throws on size().
     */
    public void setSurveySelectedUserId(ArrayList<Invitee> ids) {
            Editor editor = preferences.edit();
            if(ids.size() == 0){
                editor.putString(SURVEY_SELECTED_USERS, new Gson().toJson(""));
            }else{

                editor.putString(SURVEY_SELECTED_USERS, new Gson().toJson(ids));
            }
            editor.apply();
    }


    /**
     * Kept under its own key, separate from the survey selection above, so the report and the
     * survey screens remember different users.
     */
    public ArrayList<Invitee> getSurveyReportSelectedUserId() {
            String jsonArray = preferences.getString(REPORT_SURVEY_SELECTED_USERS, null);
            ArrayList<Invitee> inviteeList = new ArrayList<>();
            if(jsonArray!=null) {
                try {
                    inviteeList = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<Invitee>>() {
                    }.getType());
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
            return inviteeList;
    }

    /**
     * Writes the report's user selection using the same empty-list encoding as the other selection
     * setters.
     */
    public void setSurveyReportSelectedUserId(ArrayList<Invitee> ids) {
            Editor editor = preferences.edit();
            if(ids.size() == 0){
                editor.putString(REPORT_SURVEY_SELECTED_USERS, new Gson().toJson(""));
            }else{

                editor.putString(REPORT_SURVEY_SELECTED_USERS, new Gson().toJson(ids));
            }
            editor.apply();
    }

    /**
     * The temporary and saved report filters use two independent keys, and each defaults to an
     * empty string. Writing one never changes the other.
     */
    public void setTempReportFilter(String filter){
        Editor editor = preferences.edit();
        editor.putString(REPORT_TEMP_FILTER, filter);
        editor.apply();
    }
    public String getTempReportFilter(){
        return preferences.getString(REPORT_TEMP_FILTER, "");
    }

    public void setSaveReportFilter(String filter){
        Editor editor = preferences.edit();
        editor.putString(REPORT_SAVE_FILTER, filter);
        editor.apply();
    }
    public String getSaveReportFilter(){
        return preferences.getString(REPORT_SAVE_FILTER, "");
    }

}

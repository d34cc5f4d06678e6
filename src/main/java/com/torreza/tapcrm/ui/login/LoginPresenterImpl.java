/*
 * Drives the login screen by checking the entered credentials, running a chain of asynchronous
 * server calls, and then saving the login and sending the view to the main screen. doLogin fills
 * the shared credentials field and calls performLogin. Unless this is a demo login, performLogin
 * then calls doValidateLicence, which leads to fetchFieldsAndLayout. That step either downloads
 * module data or goes straight to the language pack, and the language pack calls gotoMain whether
 * it succeeds or fails. The bundle field carries the login response between callbacks. isNewUser
 * is recomputed at several steps and writes its result to preferences each time.
 */
package com.torreza.tapcrm.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Credentials;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.resource.EmailValidator;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class LoginPresenterImpl<V extends LoginView> extends BasePresenterImpl<V>
        implements LoginPresenter<V> {

    /**
     * Shared by doLogin and doForgotPassword. doLogin sets the email to null, which sends
     * verifyCredentialsForLogin down the password checks; doForgotPassword sets it, which selects
     * the email checks. gotoMain later saves the username and password from here.
     */
    private Credentials credentials;
    /**
     * Login response kept from performLogin's success callback until insertCRMModules reads the
     * module and currency lists from it. It is null until a non-null response arrives.
     */
    private Bundle bundle;
    /**
     * Compared with the stored package version after the licence check passes. A stored version
     * above it calls onUpdateApplication, one below it calls onUpdatePackage, and only an exact
     * match continues to fetchFieldsAndLayout.
     */
    private int TARGETED_VERSION_CODE = 23;
    /**
     * Counts calls to logLoginFailure; it goes back to zero each time it reaches 3.
     */
    private int failureCount;

    LoginPresenterImpl(Activity activity) {
        super(activity);
        credentials = new Credentials();
    }

    @Override
    public void setView(V view) {
        // Must run first so that getView() returns this view for the calls below.
        super.setView(view);
        getView().updateUI(getPreferences().isRememberMe(),
                getPreferences().getUserName(),
                getPreferences().getPassword());
        isFromSetting();

        // A demo login starts at once with the stored name and password, skips every check, and
        // does not set remember.
        if (getDataHelper().getUserPreferences().isDemoLogin()) {
            doLogin(getDataHelper().getUserPreferences().getUserName(),
                    getDataHelper().getUserPreferences().getPassword(),
                    false,
                    true);
        }
    }

    /**
     * Runs only when the activity was started with the is_from_setting extra set to true. It then
     * reapplies the layout direction, clears the local database and tells the view.
     */
    private void isFromSetting() {
        boolean isFromSetting = getIntent().getBooleanExtra("is_from_setting", false);

        if (isFromSetting) {
            Utils.setLayoutDirection(getActivity());
            getDataHelper().getDbAdapter().clearDataBase();
            getView().fromSetting();
        }
    }

    @Override
    public void doLogin(String username, String password, boolean isRemember, boolean skipVerification) {
        // Setting the email to null makes verifyCredentialsForLogin use the username and password
        // checks.
        credentials.setUsername(username);
        credentials.setPassword(password);
        credentials.setRemember(isRemember);
        credentials.setEmail(null);

        // gotoMain logs the same tag, so the two entries bracket the whole login chain.
        Date d1 = new Date();
        Log.d("TimeStart", d1.toString());

        // With skipVerification true, no check runs at all, not even the internet check.
        if (skipVerification || verifyCredentialsForLogin())
            performLogin();
    }

    /**
     * Reports only the first failing check to the view and returns false. The checks run in this
     * order: connectivity, URL configured, then field checks that depend on whether email is null.
     * Example: username "a" with password "  " trims to empty and fails with msg_password_empty.
     */
    private boolean verifyCredentialsForLogin() {

        if (!Utils.isInternetAvailable(getActivity())) {
            getView().toast(getLocalizer().getString("msg_cant_login_without_internet"));
            return false;
        }

        if (!getDataHelper().getUserPreferences().isURLConfigure()) {
            getView().onOtherError(getLocalizer().getString("msg_no_url_configured"));
            return false;
        }

        // A non-null email means a password reset request. The username and email must both be
        // non-blank and the email must pass EmailValidator.
        if (credentials.getEmail() != null) {
            if (credentials.getUsername().trim().isEmpty() && credentials.getEmail().trim().isEmpty()) {
                getView().onEmailError(getLocalizer().getString("msg_username_email_empty"));
                return false;
            }

            if (credentials.getUsername().trim().isEmpty()) {
                getView().onEmailError(getLocalizer().getString("msg_username_empty"));
                return false;
            }

            if (credentials.getEmail().trim().isEmpty()) {
                getView().onEmailError(getLocalizer().getString("msg_email_empty"));
                return false;
            }

            EmailValidator emailValidator = new EmailValidator();
            if (!emailValidator.validate(credentials.getEmail().trim())) {
                getView().onEmailError(getLocalizer().getString("msg_email_err"));
                return false;
            }
        } else {
            if (credentials.getUsername().trim().isEmpty() && credentials.getPassword().trim().isEmpty()) {
                getView().onEmailError(getLocalizer().getString("msg_username_password_empty"));
                return false;
            }

            if (credentials.getUsername().trim().isEmpty()) {
                getView().onEmailError(getLocalizer().getString("msg_username_empty"));
                return false;
            }

            if (credentials.getPassword().trim().isEmpty()) {
                getView().onEmailError(getLocalizer().getString("msg_password_empty"));
                return false;
            }

            // isNewUser is evaluated first on this path, so it writes the new-login flag to
            // preferences even when the whole condition is false. The login is blocked only for a
            // new user who has offline records while the database is not marked as updated.
            if (isNewUser() && getDbAdapter()
                    .hasOfflineRecord(getDataHelper().getDbHandler()) && !getDataHelper()
                    .getUserPreferences()
                    .isDatabaseUpdated()) {

                getView().hasOfflineRecord();
                return false;
            }
        }
        return true;
    }

    /**
     * A new user has the language reset before the request goes out. Loading stays visible through
     * the later chained calls until a failure or gotoMain hides it.
     */
    private void performLogin() {

        if (isNewUser())
            resetLanguage();

        getView().showLoading();

        Params params = new Params();
        params.setUsername(credentials.getUsername());
        params.setPassword(credentials.getPassword());
        params.setNewUser(isNewUser());

        getDataHelper().getVolleyRestCall().performLoginCall(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {

                if (response != null) {
                    // Stored in the field because insertCRMModules reads it later, possibly from
                    // inside doValidateLicence's callback.
                    bundle = (Bundle) response;
                    String[] dataList = bundle.getStringArray("authorization");

                    // An authorization array whose first element is "0" means the login was
                    // rejected, and the second element is the message shown to the user.
                    if (dataList != null && dataList[0].equals("0")) {

                        if (!getDataHelper().getUserPreferences().isDemoLogin()) {
                            getView().onValidateLicenceFailure(dataList[1]);
                            getView().hideLoading();

                            logLoginFailure(dataList[1]);
                        } else {
                            // A rejected demo login leaves this screen for URL configuration with
                            // demo_error set, and finishes this activity.
                            Intent intent = new Intent(getActivity(), URLConfigurationActivity.class);
                            intent.putExtra("demo_error", true);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }

                    } else {
                        // A non-demo login passes both authorization values on to the licence
                        // check. A demo login skips that check and stores the modules directly.
                        if (!getDataHelper().getUserPreferences().isDemoLogin())
                            doValidateLicence(dataList);
                        else {
                            insertCRMModules();
                            fetchFieldsAndLayout();
                        }
                    }

                } else
                    getView().hideLoading();
            }

            @Override
            public void onFailure(Object error) {
                // Marks the session as logged out; only gotoMain sets this back to false.
                getDataHelper().getUserPreferences().isSetLogout(true);
                getView().hideLoading();

                String errorMessage = VolleyErrorHelper.getMessage(getActivity(), error);

                logLoginFailure(errorMessage);
            }

            @Override
            public void onNetworkFailure(String errorCode) {
                getDataHelper().getUserPreferences().isSetLogout(true);
                getView().hideLoading();
                getView().onOtherError(errorCode);
            }
        });

    }

    /**
     * Does nothing until a login response has been stored. For a new user, it clears the database
     * before inserting, so the old account's data is not mixed with the new lists.
     */
    private void insertCRMModules() {

        if (bundle != null) {
            if (isNewUser()) {
                getDataHelper().getDbAdapter().clearDataBase();
            }

            ArrayList arrayList = (ArrayList) bundle.getSerializable("module_list");
            getDataHelper().getDbHandler().insertModuleList(arrayList);

            ArrayList currencies = (ArrayList) bundle.getSerializable("currency_list");
            getDataHelper().getDbHandler().insertCurrencies(currencies);
        }
    }

    /**
     * Sends both authorization values to the licence check. The response must be JSON; anything
     * unparsable, or a failure reply without "msg", ends in the catch block with a generic alert.
     */
    private void doValidateLicence(final String[] dataList) {

        getDataHelper().getVolleyRestCall().doValidateLicence(dataList[0], dataList[1], new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // A missing or null "suc" counts as "0", which is treated as a failure.
                    String success = "0";
                    if (!jsonObject.isNull("suc"))
                        success = jsonObject.getString("suc");

                    if (success.equals("1")) {
                        insertCRMModules();

                        int versionCode = getDataHelper().getUserPreferences().getPackageVersionCode();

                        // Example with target 23: a stored 24 asks for an app update, a stored 22
                        // asks for a package update, and only 23 goes on to fetch fields.
                        if (versionCode > TARGETED_VERSION_CODE) {
                            getView().onUpdateApplication(getLocalizer().getString("msg_update_app"));
                            getView().hideLoading();

                        } else if (versionCode < TARGETED_VERSION_CODE) {
                            getView().onUpdatePackage(getLocalizer().getString("msg_update_crm"));
                            getView().hideLoading();

                        } else {
                            fetchFieldsAndLayout();
                        }

                    } else {
                        logLoginFailure(jsonObject.getString("msg"));

                        getView().onValidateLicenceFailure(jsonObject.getString("msg"));
                        getView().hideLoading();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().hideLoading();

                    getView().onAlert(null, getLocalizer().getString("msg_api_response_error"), true);
                }
            }

            @Override
            public void onFailure(Object error) {
                getDataHelper().getUserPreferences().isSetLogout(true);
                getView().hideLoading();

                String errorMessage = VolleyErrorHelper.getMessage(getActivity(), error);
                logLoginFailure(errorMessage);
            }

            @Override
            public void onNetworkFailure(String errorCode) {
                getDataHelper().getUserPreferences().isSetLogout(true);
                getView().hideLoading();
                getView().onOtherError(errorCode);
            }
        });
    }

    /**
     * Resets or refreshes user settings first, then decides whether module layouts must be
     * downloaded.
     */
    @Override
    public void fetchFieldsAndLayout() {
        resetUserSettings();

        updateModuleData();
    }

    /**
     * Checks each stored module in order. The first enabled module whose edit, list, search and
     * detail layout lists are all empty sets fetchData and stops the loop. A new user always
     * fetches; everyone else goes straight to the language pack.
     */
    private void updateModuleData() {
        DatabaseHandler dbHandler = new DatabaseHandler(getActivity());

        ArrayList<String> moduleList = dbHandler.getModuleList();

        boolean fetchData = false;

        for (int i = 0; i < moduleList.size(); i++) {

            if (dbHandler.isModuleEnable(moduleList.get(i))) {
                ArrayList arrayList = new ArrayList<>();
                arrayList.addAll(dbHandler.getLayoutFields(moduleList.get(i), "editviewdefs"));
                arrayList.addAll(dbHandler.getLayoutFields(moduleList.get(i), "listviewdefs"));
                arrayList.addAll(dbHandler.getLayoutFields(moduleList.get(i), "searchviewdefs"));
                arrayList.addAll(dbHandler.getLayoutFields(moduleList.get(i), "detailviewdefs"));

                if (arrayList.isEmpty()) {
                    fetchData = true;
                    break;
                }
            }
        }

        if (isNewUser() || fetchData)
            fetchModuleData();
        else
            getLanguagePack();
    }

    private void fetchModuleData() {
        // Passed empty with the request, together with every module name from the database.
        final ArrayList<SyncLayoutModel> syncLayoutList = new ArrayList<>();

        getView().showLoading();

        Params params = new Params();
        params.setModuleList(getDataHelper().getDbHandler().getAllModuleList());
        params.setSyncLayoutList(syncLayoutList);

        getDataHelper().getVolleyRestCall().getModuleData(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {

                // The response is not read here; success only moves the chain on to the language
                // pack.
                getLanguagePack();
            }

            @Override
            public void onFailure(Object error) {

                // Both failure paths end the chain here with loading hidden, so gotoMain is never
                // reached.
                getView().hideLoading();

                String errorMessage = VolleyErrorHelper.getMessage(getActivity(), error);
                logLoginFailure(errorMessage);
            }

            @Override
            public void onNetworkFailure(String errorCode) {
                getView().hideLoading();
                getView().onOtherError(errorCode);
            }
        });
    }

    /**
     * Requests the language pack for the stored language code, which resetLanguage may have set to
     * null for a new user.
     */
    private void getLanguagePack() {

        getView().showLoading();

        Params params = new Params();
        params.setLanguageCode(getDataHelper().getUserPreferences().getLanguageCode());

        getApiParser().onPerformApiCall("Getting Language Pack", "GET",
                32, params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {

                        Log.v("R-Language Pack", response.toString());
                        gotoMain();
                    }

                    @Override
                    public void onFailure(Object error) {
                        // A failed download still completes the login, the same as success.
                        gotoMain();
                    }
                });
    }

    /**
     * Last step of the chain. It clears the logout flag and records the current namespace URL as
     * the old one, so the next isNewUser compares against it. It then saves the credentials with
     * the remember choice and clears the new-login flag before navigating.
     */
    private void gotoMain() {

        getView().hideLoading();

        Date d1 = new Date();
        Log.d("TimeStart", d1.toString());

        getDataHelper().getUserPreferences().isSetLogout(false);
        getDataHelper().getUserPreferences().setOldNamespaceURL(getDataHelper().getUserPreferences().getNamespaceURL());
        getDataHelper().getUserPreferences().setLoginParams(credentials.getUsername(),
                credentials.getPassword(), credentials.isRemember());
        getDataHelper().getUserPreferences().setIsNewLogin(false);
        getView().gotoMain();
    }

    @Override
    public void doForgotPassword(String username, String email) {
        // The password and remember values are left over from any earlier doLogin. The non-null
        // email makes verifyCredentialsForLogin run the email checks.
        credentials.setUsername(username);
        credentials.setEmail(email);

        if (!verifyCredentialsForLogin())
            return;

        getView().showLoading();

        Params params = new Params();
        params.setUsername(username);
        params.setEmail(email);
        params.setUrl(getDataHelper().getUserPreferences().getEndPointURL());

        // The reply is JSON with a "success" string and a message. "true" reports success, "false"
        // reports an error, and any other value only hides the loading indicator.
        getApiParser().onPerformApiCall("For resetting Password", "GET",
                26, params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {

                        if (response.toString() != null) {
                            String success = "";
                            String msg = "";

                            try {
                                JSONObject object = new JSONObject(response.toString());

                                if (object.has("success"))
                                    success = object.getString("success");

                                if (object.has("massage"))
                                    msg = object.getString("massage");

                                // When both keys are present, "error_msg" replaces the message
                                // read from "massage".
                                if (object.has("error_msg"))
                                    msg = object.getString("error_msg");

                                if (success.equals("true")) {
                                    getView().onForgotPasswordSuccess(msg);
                                } else if (success.equals("false")) {
                                    getView().onOtherError(msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs after parsing whatever the outcome, including a JSON error, so the
                        // indicator never stays visible.
                        getView().hideLoading();
                    }

                    @Override
                    public void onFailure(Object error) {
                        getView().hideLoading();
                        Constants.handleFailure(error, getActivity());

                        // The forgot-password failure also counts toward the login-failure total.
                        logLoginFailure(error.toString());
                    }
                });
    }

    /**
     * Clears the stored language code and reapplies the layout direction, except when the screen
     * was opened from settings.
     */
    private void resetLanguage() {

        boolean isFromSetting = getIntent().getBooleanExtra("is_from_setting", false);

        if (!isFromSetting) {
            getDataHelper().getUserPreferences().setLanguageCode(null);
            Utils.setLayoutDirection(getActivity());
        }
    }

    private void resetUserSettings() {

        // A new user has three report filters cleared and default settings applied. A returning
        // user keeps these and only has settings updated.
        if (isNewUser()) {
            getPreferences().clearAccountReportFilter();
            getPreferences().clearAccountHierarchyReportFilter();
            getPreferences().clearCheckInReportFilter();
            Utils.setDefaultSettings();
        } else {
            Utils.updateSettings();
        }
    }

    /**
     * Opening from settings always counts as a new user. Otherwise the user is new when no old
     * namespace URL is stored or it differs from the current one, or when a stored username
     * differs from the entered one. A null stored username alone never counts. Example: same URL,
     * stored "ann" and entered "bob" gives true.
     */
    private boolean isNewUser() {
        boolean isFromSetting = getIntent().getBooleanExtra("is_from_setting", false);

        if (isFromSetting)
            return true;

        boolean isURLNew = getDataHelper().getUserPreferences().getOldNamespaceURL() == null ||
                !getDataHelper().getUserPreferences().getNamespaceURL()
                        .equals(getDataHelper().getUserPreferences().getOldNamespaceURL());

        boolean isUserNameNew = getDataHelper().getUserPreferences().getUserName() != null &&
                !getDataHelper().getUserPreferences().getUserName()
                        .equals(credentials.getUsername());


        getDataHelper().getUserPreferences().setIsNewLogin(isURLNew || isUserNameNew);
        return isURLNew || isUserNameNew;
    }

    /**
     * Every third call since the last report tracks a login_failed_thrice event with the endpoint
     * URL, the entered username and the latest message, then restarts the count. Example: calls
     * one and two only count, call three reports and resets to zero.
     */
    private void logLoginFailure(String errorMessage) {

        failureCount += 1;

        if (failureCount >= 3) {
            failureCount = 0;

            Bundle bundle = new Bundle();
            bundle.putString("url", getDataHelper().getUserPreferences().getEndPointURL());
            bundle.putString("username", credentials.getUsername());
            bundle.putString("failure_message", errorMessage);

            AppController.getInstance()
                    .trackEvent("login_failed_thrice", bundle);
        }
    }

}

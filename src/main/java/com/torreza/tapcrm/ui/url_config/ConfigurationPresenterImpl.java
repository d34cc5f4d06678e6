/*
 * Drives the CRM server configuration screen. It validates the URL typed in the view, calls the
 * server-info endpoint, and on success writes the configured flag, CRM version, endpoint and
 * namespace into user preferences before sending the view to login. The demo path first fetches a
 * demo URL and credentials and keeps them in GlobalVariable static fields. It then runs the same
 * server-info call with demo set, and preferencesSetup reads those fields. The crmVersion field
 * carries the version from the success callback into preferencesSetup and getEndPointURL, and
 * failureCounter lives as long as this instance. The URL check, the server call and the demo flow
 * all reach the view through getView, so they rely on setView having run first.
 */
package com.torreza.tapcrm.ui.url_config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;

import com.android.volley.VolleyError;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.TourActivity;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.net.HttpURLConnection;

import org.json.JSONObject;

class ConfigurationPresenterImpl<V extends ConfigurationView> extends BasePresenterImpl<V> implements ConfigurationPresenter<V> {

    /**
     * Version parsed from the latest successful server-info response. getEndPointURL returns the
     * mob_v4 path only when this is 4, so it must be set before preferencesSetup builds the
     * endpoint.
     */
    private int crmVersion;
    /**
     * Counts failed server-info calls for both typed and demo URLs. It is reset to 0 each time it
     * reaches 2, so one analytics event is logged per two failures.
     */
    private int failureCounter;

    ConfigurationPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void getServerInfo(boolean tryDemoLogin) {
        // An invalid URL has already shown an alert inside validateUrl, so nothing else happens
        // here.
        if (validateUrl()) {
            // When tryDemoLogin is true, the typed URL goes to the server-info call with demo
            // false, so preferencesSetup stores the typed values and not the demo ones.
            if (tryDemoLogin) {
                doGetServerInfo(false, getDefaultEndPointURL(getView().getNamespaceWithProtocol()));
            } else {
                // Otherwise no network call is made. A typed URL that differs from the stored
                // protocol plus namespace asks the user to log in again, and an unchanged one just
                // closes the screen.
                if (!getView().getNamespaceWithProtocol().equals(getUrlWithPrefix()[0] + getUrlWithPrefix()[1]))
                    getView().showShouldLoginAgainDialog();
                else
                    getActivity().finish();
            }
        }
    }

    @Override
    public void doTryDemo() {
        performTryDemo();
    }

    @Override
    public void takeTour() {
        getActivity().startActivity(new Intent(getActivity(), TourActivity.class));
    }

    @Override
    public boolean isTryDemoEnable() {
        // Demo is offered only while no username is stored.
        return getDataHelper().getUserPreferences().getUserName() == null;
    }

    @Override
    public boolean canShowInstructions() {
        // Instructions show only on a first setup whose instructions are not yet done and that was
        // not opened from settings.
        return !getDataHelper().getUserPreferences().isURLConfigure()
                && !getDataHelper().getUserPreferences().isInstructionDone()
                && !getIntent().getBooleanExtra("is_from_setting", false);
    }

    @Override
    public boolean isUrlConfigured() {
        return getDataHelper().getUserPreferences().isURLConfigure();
    }

    @Override
    public boolean isForUrlChangeFromSetting() {
        return getIntent().getBooleanExtra("url_change_from_setting", false);
    }

    @Override
    public String getOldUrl(){
        return getDataHelper().getUserPreferences().getOldNamespaceURL();
    }

    @Override
    public void storeServerAuthticationCredentials(String username, String password) {
        getDataHelper().getUserPreferences().setUserNameForApiAuthentication(username);
        getDataHelper().getUserPreferences().setPasswordForApiAuthentication(password);
    }

    private boolean validateUrl() {
        String urlWithPrefix = getView().getNamespaceWithProtocol();
        // Blank input and input rejected by Android's WEB_URL pattern both show the same
        // msg_url_err alert and return false.
        if (urlWithPrefix.trim().isEmpty()) {
            getView().onAlert(null, getLocalizer().getString("msg_url_err"), false);
            return false;
        } else {
            if (!Patterns.WEB_URL.matcher(urlWithPrefix).matches()) {
                getView().onAlert(null, getLocalizer().getString("msg_url_err"), false);
                return false;
            }
        }
        return true;
    }

    private void doGetServerInfo(final boolean demo, String endPointURL) {
        // Loading stays visible until one of the three callbacks below hides it.
        getView().showLoading();
        getDataHelper().getVolleyRestCall().performServerInfoCall(endPointURL, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                // The parsed version is kept in the field because preferencesSetup and
                // getEndPointURL read it from there.
                crmVersion = getDataHelper().getVolleyParser().getCRMVersion(response.toString());
                getView().hideLoading();
                // A version of 0 counts as no usable server, so nothing is stored and
                // err_server_url_unavailable is shown.
                if (crmVersion != 0) {
                    preferencesSetup(demo);
                } else {
                    getView().onAlert(null,
                            getLocalizer().getString("err_server_url_unavailable"),
                            true);
                }
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                // Example: the first failure leaves the counter at 1. The second brings it to 2,
                // logs url_failed_twice with the typed URL and resets it to 0.
                failureCounter++;
                if (failureCounter >= 2) {
                    failureCounter = 0;

                    Bundle bundle = new Bundle();
                    bundle.putString("url", getView().getNamespaceWithProtocol());
                    AppController.getInstance().trackEvent("url_failed_twice", bundle);
                }

                if (error instanceof VolleyError) {
                    // HTTP_UNAUTHORIZED means the server wants HTTP credentials, so the view asks
                    // for them and no other error is shown.
                    if (((VolleyError) error).networkResponse != null && ((VolleyError) error).networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        getView().onServerAuthenticationRequired();
                        return;
                    } else if (((VolleyError) error).networkResponse == null || ((VolleyError) error).networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        getView().onAlert(getLocalizer().getString("title_server_unreachable"),
                                demo ? getLocalizer().getString("msg_demo_url_not_working") : getLocalizer().getString("err_server_url_unavailable"),
                                true);
                        return;
                    }
                }

                // Any other status, or an error that is not a VolleyError, is handed to the shared
                // error helper.
                VolleyErrorHelper.getMessage(getActivity(), error);
            }

            @Override
            public void onNetworkFailure(String msg) {
                getView().hideLoading();
                // The network message is shown as given, with the last flag false, unlike the
                // server-error alerts above.
                getView().onAlert(null, msg, false);
            }
        });
    }

    private void preferencesSetup(boolean demo) {

        // The configured flag and version are saved on both paths. getEndPointURL below reads the
        // crmVersion field, which the success callback has already set.
        getDataHelper().getUserPreferences().setURLConfigured(true);
        getDataHelper().getUserPreferences().setCrmVersion(crmVersion);


        if (!demo) {
            // The endpoint is built from the URL with protocol, while the namespace comes from the
            // view's getNamespaceUrl. getUrlWithPrefix later reads these two preferences back
            // separately.
            getDataHelper().getUserPreferences().setEndPointURL(getEndPointURL(getView().getNamespaceWithProtocol()));
            getDataHelper().getUserPreferences().setNamespaceURL(getView().getNamespaceUrl());
        } else {
            // Demo values come from the GlobalVariable fields filled by performTryDemo, and the
            // demo credentials are stored as the login user.
            getDataHelper().getUserPreferences().setNamespaceURL(GlobalVariable.DEMO_URL);
            getDataHelper().getUserPreferences().setCrmVersion(crmVersion);
            getDataHelper().getUserPreferences().setEndPointURL(getEndPointURL(GlobalVariable.DEMO_URL));
            getDataHelper().getUserPreferences().setTryDemoLogin(true);
            getDataHelper().getUserPreferences().setUserName(GlobalVariable.DEMO_USERNAME);
            getDataHelper().getUserPreferences().setPassword(GlobalVariable.DEMO_PWD);
        }
        // A login counts as new when no old namespace is stored or the newly saved namespace
        // differs from it. For example, old A and new A gives false, and an old value of null
        // gives true.
        boolean isNewLogin = (getDataHelper().getUserPreferences().getOldNamespaceURL() == null) || !getDataHelper().getUserPreferences().getNamespaceURL().equals(getDataHelper().getUserPreferences().getOldNamespaceURL());
        getDataHelper().getUserPreferences().setIsNewLogin(isNewLogin);

        // Only a new non-demo login clears the stored login parameters, so reconfiguring the same
        // server keeps them.
        if (!demo && isNewLogin) {
            getDataHelper().getUserPreferences().setLoginParams(null, null, false);
        }
        getView().gotoLogin(isNewLogin, demo);
    }

    private String getDefaultEndPointURL(String namespaceUrl) {
        // Example: namespace N yields N/service/v4_1/rest.php?. This fixed path is used for the
        // server-info call before any version is known.
        return namespaceUrl + "/service/v4_1/rest.php?";
    }

    private String getEndPointURL(String namespaceUrl) {
        // Version 4 maps to the custom mob_v4 REST path, and any other value, including 0, maps to
        // rest/v10.
        return crmVersion == 4 ? namespaceUrl + "/custom/service/mob_v4/rest.php?" : namespaceUrl + "/rest/v10/";
    }

    @Override
    public void setView(V v) {
        // The base class stores the view first, so the getView calls below have a view to use.
        super.setView(v);
        // A leftover demo session is wiped when the screen opens, so demo settings are not shown
        // as the configured server.
        if (getDataHelper().getUserPreferences().isDemoLogin())
            Utils.resetUserPref();
        // Callers can pass demo_error to open the screen already showing the unreachable-demo
        // alert.
        if (getIntent().getBooleanExtra("demo_error", false))
            getView().onAlert(getLocalizer().getString("title_server_unreachable"),
                    getLocalizer().getString("msg_demo_url_not_working"),
                    true);

        // The view is prefilled with the stored protocol and namespace, and the back button
        // appears only once a URL has been configured.
        getView().showSetUrl(getUrlWithPrefix()[0], getUrlWithPrefix()[1]);
        getView().showBackButton(getDataHelper().getUserPreferences().isURLConfigure());
    }

    /**
     *  get url with protocol http/s from preference.
     */
    private String[] getUrlWithPrefix() {
        String urlWithPrefix[] = new String[2];
        String endpUrl = getDataHelper().getUserPreferences().getEndPointURL();
        if (endpUrl.trim().isEmpty()) {
            urlWithPrefix[0] = "http://";
            urlWithPrefix[1] = endpUrl;
        } else {
            urlWithPrefix[0] = endpUrl.substring(0, endpUrl.indexOf("//") + 2);
            urlWithPrefix[1] = getDataHelper().getUserPreferences().getNamespaceURL();
        }
        return urlWithPrefix;
    }

    private void performTryDemo() {
        // Loading is shown here and shown again by doGetServerInfo, whose callbacks hide it; the
        // failure branch below hides it directly.
        getView().showLoading();
        getApiParser().getDemoLoginDetailsApiCall(new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // The response must carry url, username and password strings. A missing key or
                    // bad JSON throws, and the catch below handles it.
                    JSONObject responseObject = new JSONObject(response.toString());
                    String getUrl = responseObject.getString("url");
                    String getUserName = responseObject.getString("username");
                    String getPassword = responseObject.getString("password");

                    if (!getUrl.startsWith("http://") && !getUrl.startsWith("https://")) {
                        getUrl = "http://" + getUrl;
                    }
                    // These static fields carry the demo values to preferencesSetup, which reads
                    // them after the server-info call succeeds.
                    GlobalVariable.DEMO_URL = getUrl;
                    GlobalVariable.DEMO_PWD = getPassword;
                    GlobalVariable.DEMO_USERNAME = getUserName;
                    doGetServerInfo(true, getDefaultEndPointURL(getUrl));

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), response);
            }
        });
    }
}

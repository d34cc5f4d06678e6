/*
 * Contract for the presenter of the CRM server address screen: checking and storing the address,
 * starting the demo or tour, and answering the view's questions about stored setup state.
 */
package com.torreza.tapcrm.ui.url_config;

import com.torreza.tapcrm.ui.base.BasePresenter;

interface ConfigurationPresenter<V extends ConfigurationView> extends BasePresenter<V> {
    void getServerInfo(boolean tryDemoLogin);

    void doTryDemo();

    void takeTour();

    boolean isTryDemoEnable();

    boolean canShowInstructions();

    boolean isUrlConfigured();

    boolean isForUrlChangeFromSetting();

    String getOldUrl();

    void storeServerAuthticationCredentials(String username, String password);
}

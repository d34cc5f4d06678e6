/*
 * Operations the configuration presenter calls on its screen: reading the typed URL with and
 * without protocol, showing prompts and the stored URL, and moving to login.
 */
package com.torreza.tapcrm.ui.url_config;

import com.torreza.tapcrm.ui.base.BaseView;

interface ConfigurationView extends BaseView {
    void showBackButton(boolean show);

    void showShouldLoginAgainDialog();

    void gotoLogin(boolean isNewLogin, boolean demo);

    String getNamespaceUrl();

    void onServerAuthenticationRequired();

    String getNamespaceWithProtocol();

    void showSetUrl(String protocol, String namespaceUrl);
}

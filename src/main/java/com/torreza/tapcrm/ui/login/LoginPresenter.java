/*
 * Contract for the login screen presenter: signing in, requesting a password reset, and loading
 * module fields and layouts.
 */
package com.torreza.tapcrm.ui.login;

import com.torreza.tapcrm.ui.base.BasePresenter;

interface LoginPresenter<V extends LoginView> extends BasePresenter<V> {
    void doLogin(String username, String password, boolean isRemember, boolean skipVerification);
    void doForgotPassword(String username, String email);
    void fetchFieldsAndLayout();
}

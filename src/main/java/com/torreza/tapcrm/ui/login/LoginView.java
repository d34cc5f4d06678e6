/*
 * Callbacks the login presenter uses to fill the form, report validation, licence, update and
 * other errors, confirm a password reset, and open the main screen.
 */
package com.torreza.tapcrm.ui.login;

import com.torreza.tapcrm.ui.base.BaseView;

interface LoginView extends BaseView {
    void updateUI(boolean isRemember, String username, String password);

    void gotoMain();

    void onOtherError(String error);

    void fromSetting();

    void onValidateLicenceFailure(String error);

    void hasOfflineRecord();

    void onEmailError(String error);

    void onForgotPasswordSuccess(String msg);

    void onUpdateApplication(String msg);

    void onUpdatePackage(String msg);
}

/*
 * Screen contract for the login presenter: it supplies the password and selected parent, and
 * receives the parent list and the user-info result.
 */
package com.torreza.tapcrm.ui.tap_tracker.FirebaseLogin;

import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;

import java.util.ArrayList;

public interface FirebaseLoginView extends BaseView {

    void onRegistrationSuccess();

    void onResponseUserInfo();

    void setParentListSpinner(ArrayList<ModelUserInfo> modelUserInfoArrayList);

    ModelUserInfo getSelectedParentInfo();

    String getPassword();
}

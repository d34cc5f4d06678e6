/*
 * Operations the Firebase login screen asks of its presenter: validating user details, logging in
 * or registering, and fetching user info and parent users.
 */
package com.torreza.tapcrm.ui.tap_tracker.FirebaseLogin;

import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;

public interface FirebaseLoginPresenter<V extends BaseView> extends BasePresenter<V> {
    void loginFirebaseUser(ModelUserInfo userInfo);

    void registerFirebaseUser(ModelUserInfo userInfo);

    boolean isValidUserDetails(ModelUserInfo userInfo);

    void getUserInfo();

    void getParentListFromFirebase();
}

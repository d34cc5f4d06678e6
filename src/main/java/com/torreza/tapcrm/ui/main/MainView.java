/*
 * Callbacks through which the main screen receives user details, intents to launch for a new
 * record or after logout, and overdue and pending checkout counts.
 */
package com.torreza.tapcrm.ui.main;

import android.content.Intent;

import com.torreza.tapcrm.ui.base.BaseView;

import java.util.HashMap;

public interface MainView extends BaseView {
    void onLoadUserDetails(HashMap<String, String> userDetails);

    void onAddNewRecord(Intent intent);

    void onLoggedOut(Intent intent);

    void showHasOverdueActivitiesNotification(int overdue);

    void showHasPendingCheckoutNotification(int pendingCheckouts);
}

/*
 * Declares what the tracking-map presenter offers: sign-in followed by loading the user record,
 * subscribing to and dropping live location feeds by id, and fetching visitor entries for a
 * marker, an id or the current user.
 */
package com.torreza.tapcrm.ui.tap_tracker.trackingMap;

import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.base.BaseView;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public interface ResourceTrackingPresenter<V extends BaseView> extends BasePresenter<V> {
    void getVisitorEntriesForAdmin(String userId, Marker marker);

    void getVisitorEntriesForUser();

    void loadVisitorEntriesOnly(String userId);

    void loginFirebaseUser(boolean startTracking);

    void subscribeToUpdates(ArrayList<String> arrayList);

    void unsubscribeToChanges();

    void getUserInfo(boolean startTracking);
}

/*
 * Declares the screen side of the tracking-map contract: the map, a user-id-keyed marker map and a
 * tracked-location list that the presenter changes in place, plus callbacks for loaded visitor
 * entries and user-info results.
 */
package com.torreza.tapcrm.ui.tap_tracker.trackingMap;

import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelLocationInfo;
import com.torreza.tapcrm.ui.tap_tracker.model.VisitorEntry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.List;

public interface ResourceTrackingView extends BaseView {
    GoogleMap getMap();

    HashMap<String, Marker> getMarkerList();

    List<ModelLocationInfo> getTrackingUserList();

    void onVisitorEntriesLoaded(List<VisitorEntry> visitorEntryList);

    void startTrackerService();

    void onResponseUserInfo(boolean startTracking);
}

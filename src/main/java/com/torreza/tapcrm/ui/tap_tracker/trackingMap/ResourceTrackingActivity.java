package com.torreza.tapcrm.ui.tap_tracker.trackingMap;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.tap_tracker.adapter.CheckPointInfoWindowAdapter;
import com.torreza.tapcrm.ui.tap_tracker.adapter.LocationInfoWindowAdapter;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelLocationInfo;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;
import com.torreza.tapcrm.ui.tap_tracker.model.VisitorEntry;
import com.torreza.tapcrm.ui.tap_tracker.services.TrackingService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Live map of the tracked users: admins see every user they track, others only themselves. A
 * marker tap loads today's check-ins of that user and puts a marker at each; an info window tap
 * asks for the route there.
 */
public class ResourceTrackingActivity extends BaseActivity implements ResourceTrackingView, OnMapReadyCallback {

    private ResourceTrackingPresenterImpl<ResourceTrackingView> mPresenter;
    private GoogleMap mMap;
    private final HashMap<String, Marker> mMarkerList = new HashMap<>();
    private final List<ModelLocationInfo> mTrackingUserList = new ArrayList<>();
    /** User whose check-ins were asked for last; their marker receives the loaded entries. */
    private String mSelectedUserId;
    /** Markers of the check-ins loaded last, each tagged with its VisitorEntry. */
    private final List<Marker> mCheckPointMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_tracking);

        mPresenter = new ResourceTrackingPresenterImpl<>(this);
        mPresenter.setView(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getLocalizer().getString("lbl_tap_tracker"));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        SwitchCompat swLiveLocation = findViewById(R.id.swLiveLocation);
        swLiveLocation.setText(getLocalizer().getString("title_you_are_sharing_your_live_location"));
        swLiveLocation.setChecked(getPreferences().isLiveLocationEnabled());
        swLiveLocation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mPresenter.getUserInfo(true);
            } else {
                // The service stops itself and clears the live-location flag on this broadcast.
                sendBroadcast(new Intent(TrackingService.STOP_ACTION).setPackage(getPackageName()));
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(this));
        mMap.setOnMarkerClickListener(marker -> {
            // The map has one info window adapter: each kind of marker sets its own before its window opens.
            if (marker.getTag() instanceof VisitorEntry) {
                mMap.setInfoWindowAdapter(new CheckPointInfoWindowAdapter(this));
                return false;
            }
            if (!(marker.getTag() instanceof ModelLocationInfo)) {
                return false;
            }
            mMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(this));
            ModelLocationInfo info = (ModelLocationInfo) marker.getTag();
            mSelectedUserId = info.getUserId();
            if (getPreferences().getUserInfo().isAdmin()) {
                mPresenter.loadVisitorEntriesOnly(info.getCrmId());
            } else {
                mPresenter.getVisitorEntriesForUser();
            }
            return true;
        });
        mMap.setOnInfoWindowClickListener(marker -> mPresenter.getDirection(marker.getPosition()));

        // Location updates move markers on the map, so sign-in and subscription wait for it.
        mPresenter.loginFirebaseUser(false);
    }

    @Override
    protected void onDestroy() {
        mPresenter.unsubscribeToChanges();
        super.onDestroy();
    }

    @Override
    public GoogleMap getMap() {
        return mMap;
    }

    @Override
    public HashMap<String, Marker> getMarkerList() {
        return mMarkerList;
    }

    @Override
    public List<ModelLocationInfo> getTrackingUserList() {
        return mTrackingUserList;
    }

    @Override
    public void onVisitorEntriesLoaded(List<VisitorEntry> visitorEntryList) {
        for (Marker checkPoint : mCheckPointMarkers) {
            checkPoint.remove();
        }
        mCheckPointMarkers.clear();
        for (VisitorEntry entry : visitorEntryList) {
            if (NumberUtils.isParsable(entry.getLatitude()) && NumberUtils.isParsable(entry.getLongitude())) {
                Marker checkPoint = mMap.addMarker(new MarkerOptions().title(entry.getName())
                        .position(new LatLng(Double.parseDouble(entry.getLatitude()), Double.parseDouble(entry.getLongitude()))));
                checkPoint.setTag(entry);
                mCheckPointMarkers.add(checkPoint);
            }
        }
        Marker marker = mSelectedUserId == null ? null : mMarkerList.get(mSelectedUserId);
        if (marker == null || marker.getTag() == null) {
            return;
        }
        ((ModelLocationInfo) marker.getTag()).setCheckPointList(visitorEntryList != null ? visitorEntryList : new ArrayList<>());
        marker.showInfoWindow();
    }

    @Override
    public void startTrackerService() {
        getPreferences().setLiveLocationEnabled(true);
        ContextCompat.startForegroundService(this, new Intent(this, TrackingService.class));
    }

    @Override
    public void onResponseUserInfo(boolean startTracking) {
        ModelUserInfo userInfo = getPreferences().getUserInfo();
        ArrayList<String> ids = new ArrayList<>();
        // Admins follow every user in their list; others see only their own position.
        if (userInfo.isAdmin() && userInfo.getUsersToTrack() != null) {
            ids.addAll(userInfo.getUsersToTrack());
        }
        if (!ids.contains(getPreferences().getUserId())) {
            ids.add(getPreferences().getUserId());
        }
        mPresenter.subscribeToUpdates(ids);
        if (startTracking) {
            startTrackerService();
        }
    }
}

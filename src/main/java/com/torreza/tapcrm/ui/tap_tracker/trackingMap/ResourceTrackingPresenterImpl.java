/*
 * Drives a map screen that shows live user positions and routes. Sign-in runs in order:
 * loginFirebaseUser signs in anonymously and stores a profile built from preferences, getUserInfo
 * reads users/<id> and writes that profile through setupUserInfo when the node is empty, and then
 * the view's onResponseUserInfo runs. subscribeToUpdates attaches one listener per id under
 * locations/, and each update goes through setMarker, which edits the view's marker map and
 * tracked-user list and refits the camera. Three service calls fetch visitor entries and repeat
 * themselves after a session is regenerated. getDirection feeds the last device location to the
 * Directions API, and addPolyline draws the routes.
 */
package com.torreza.tapcrm.ui.tap_tracker.trackingMap;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.tap_tracker.adapter.LocationInfoWindowAdapter;
import com.torreza.tapcrm.ui.tap_tracker.listener.CurrentLocationListener;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelLocationInfo;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelVisitorEntries;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.maps.DirectionsApi;
import com.google.maps.GeoApiContext;
import com.google.maps.PendingResult;
import com.google.maps.android.PolyUtil;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ResourceTrackingPresenterImpl<V extends ResourceTrackingView> extends BasePresenterImpl<V> implements ResourceTrackingPresenter<V> {
    private ArrayList<String> mFetchedIds = new ArrayList<>();
    /**
     * Remembers each reference that subscribeToUpdates attached a listener to, so
     * unsubscribeToChanges can detach that same listener instance from it.
     */
    private HashMap<DatabaseReference, ValueEventListener> mLocationListenerMap;
    /**
     * Root of the Firebase Realtime Database; the users/ and locations/ nodes are reached through
     * it.
     */
    private DatabaseReference mMainDbReference;
    /**
     * Fused location client, used only by getDeviceLocation to read the last known location.
     */
    private final FusedLocationProviderClient mClient;
    Activity mActivity;
    /**
     * Holds the route lines drawn by addPolyline; they are removed from the map and the list is
     * cleared before each new route is drawn.
     */
    private ArrayList<Polyline> polyLineList = new ArrayList<>();

    public ResourceTrackingPresenterImpl(Activity activity) {
        super(activity);

        mActivity = activity;
        mMainDbReference = FirebaseDatabase.getInstance().getReference(); // Firebase
        mClient = LocationServices.getFusedLocationProviderClient(activity);
        mLocationListenerMap = new HashMap<>();
    }

    @Override
    public void loginFirebaseUser(boolean startTracking) {
        // The loading indicator is hidden as soon as sign-in completes, whether it succeeded or
        // failed.
        getView().showLoading();
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(task -> {
            getView().hideLoading();
            if (task.isSuccessful()) {
                // The profile is built entirely from preferences, with userId and crmId both set
                // to the same preference value, and is saved locally before getUserInfo runs,
                // because getUserInfo writes this stored profile up when the remote node is empty.
                ModelUserInfo info = new ModelUserInfo();
                info.setUserId(getPreferences().getUserId());
                info.setCrmId(getPreferences().getUserId());
                info.setEmail(getPreferences().getUserEmail());
                info.setAdmin(getPreferences().isAdminUser());
                getPreferences().setUserInfo(info);

                getUserInfo(startTracking);
            } else {
                // A failed sign-in ends the chain here: the exception message is shown as an
                // alert, or a generic toast appears when no exception is attached.
                if (task.getException() != null) {
                    getView().onAlert(null, task.getException().getMessage(), true);
                } else {
                    getView().toast("Something went wrong");
                }
            }
        });
    }

    @Override
    public void getUserInfo(boolean startTracking) {
        getView().showLoading();
        // Reads users/<userId> once; a single-value listener detaches itself after its first
        // callback, so later changes to the node do not trigger it again.
        mMainDbReference.child("users").child(getPreferences().getUserId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        getView().hideLoading();
                        // An empty node means this user has no remote profile yet, so the locally
                        // stored profile, such as the one loginFirebaseUser saves, is written up
                        // before the view continues.
                        if (dataSnapshot.getValue() == null) {
                            setupUserInfo(getPreferences().getUserInfo(), startTracking);
                        } else {
                            // An existing remote profile replaces the local one, so its fields
                            // take precedence over those built from preferences.
                            ModelUserInfo info = dataSnapshot.getValue(ModelUserInfo.class);
                            if (info != null) {
                                getPreferences().setUserInfo(info);
                                getView().onResponseUserInfo(startTracking);
                            } else {
                                getView().toast("Failed to get user info!");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A cancelled read only logs; the view gets no callback, so
                        // onResponseUserInfo does not run on this path.
                        getView().hideLoading();
                        Log.d("M-Get user info", "Cancelled!");
                    }
                });
    }

    /**
     * The stored profile must not be null, because its user id is read to build the path. The
     * write replaces the whole users/<id> node, and the view continues only when the write
     * succeeds; a failed write ends the chain with a toast.
     */
    private void setupUserInfo(ModelUserInfo modelUserInfo, boolean startTracking) {
        getView().showLoading();
        mMainDbReference.child("users").child(modelUserInfo.getUserId()).setValue(modelUserInfo).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                getView().hideLoading();
                getView().onResponseUserInfo(startTracking);
            } else {
                getView().hideLoading();
                getView().toast("Set user info failed!");
            }
        });
    }

    /**
     * Subscribe to location updates of the given ids
     *
     * @param idList - ids whose location updates to subscribe to
     */
    @Override
    public void subscribeToUpdates(ArrayList<String> idList) {
        // Detaches every listener from earlier subscriptions before new ones are added, so
        // repeated calls do not leave several listeners on the same node.
        unsubscribeToChanges();

        // Without a signed-in Firebase user nothing is attached, and because the old listeners
        // were already removed, the call ends with no active subscriptions.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) return;

        // Each id gets its own listener instance, so each one can later be removed from its own
        // reference.
        for (int i = 0; i < idList.size(); i++) {
            final ValueEventListener eventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // A missing locations/<id> node yields null and is skipped, so that user's
                    // marker keeps its last position.
                    ModelLocationInfo info = dataSnapshot.getValue(ModelLocationInfo.class);
                    if (info == null) {
                        return;
                    }
                    setMarker(info);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Log.d("MG-subscribeToUpdates", databaseError.getMessage());
                    getView().onAlert(null, databaseError.getMessage(), true);
                }
            };

            // A value listener on locations/<id> fires once with the current value and again on
            // every change, so each marker is placed at once and then kept current.
            DatabaseReference reference = mMainDbReference.child("locations").child(idList.get(i));
            reference.addValueEventListener(eventListener);
            mLocationListenerMap.put(reference, eventListener);
        }
    }

    @Override
    public void unsubscribeToChanges() {
        Iterator iterator = mLocationListenerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            ((DatabaseReference) pair.getKey()).removeEventListener((ValueEventListener) pair.getValue());
        }
    }

    private void setMarker(ModelLocationInfo info) {
        LatLng newPos = new LatLng(info.getLatitude(), info.getLongitude());
        // The first update for a user id creates the marker and appends the info to the
        // tracked-user list. Later updates move the existing marker and copy only the new
        // timestamp into the list, leaving the other fields of the list entry as they were.
        if (!getView().getMarkerList().containsKey(info.getUserId())) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(info.getEmail());
            markerOptions.position(newPos);
            // The current user's own marker is orange and everyone else's is azure; the ids are
            // compared ignoring case.
            if (info.getUserId().equalsIgnoreCase(getPreferences().getUserId())) {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            }

            getView().getMarkerList().put(info.getUserId(), getView().getMap().addMarker(markerOptions));
            getView().getTrackingUserList().add(info);
        } else {
            Marker prevMarker = getView().getMarkerList().get(info.getUserId());
            prevMarker.setPosition(newPos);
            // Every list entry whose user id matches ignoring case gets the timestamp, not just
            // the first one.
            for (int i = 0; i < getView().getTrackingUserList().size(); i++) {
                ModelLocationInfo trackedInfo = getView().getTrackingUserList().get(i);
                if (trackedInfo.getUserId().equalsIgnoreCase(info.getUserId())) {
                    trackedInfo.setTimestamp(info.getTimestamp());
                }
            }
        }

        // The incoming info becomes the marker's tag. The check-point list from the previous tag
        // is carried over, so entries attached by getVisitorEntriesForAdmin survive position
        // updates.
        for (String key : getView().getMarkerList().keySet()) {
            if (key.equalsIgnoreCase(info.getUserId())) {
                Marker marker = getView().getMarkerList().get(key);
                if (marker != null) {
                    if (marker.getTag() != null) {
                        ModelLocationInfo locationInfo = (ModelLocationInfo)marker.getTag();
                        info.setCheckPointList(locationInfo.getCheckPointList());
                    }
                    marker.setTag(info);
                }
            }
        }

        // The bounds cover every marker in the marker map, not only the one just updated. build()
        // needs at least one point, and the marker just created or moved supplies it.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker markerOne : getView().getMarkerList().values()) {
            builder.include(markerOne.getPosition());
        }

        // The camera fit, with 300 pixels of padding, is registered as the map-loaded callback, so
        // it waits until the map reports it has loaded. Each update replaces the previously
        // registered callback.
        getView().getMap().setOnMapLoadedCallback(() -> getView().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300)));
    }

    /**
     * Measures the southwest-to-northeast diagonal in meters and compares it with the minimum; for
     * example, corners 100 m apart against a 200 m minimum return true.
     */
    private boolean areBoundsTooSmall(LatLngBounds bounds, int minDistanceInMeter) {
        float[] result = new float[1];
        Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude,
                bounds.northeast.latitude, bounds.northeast.longitude, result);
        return result[0] < minDistanceInMeter;
    }

    @Override
    public void getVisitorEntriesForAdmin(String crmId, final Marker marker) {
        getView().showLoading();

        // The body carries the session, the given id as user_id, and the date range from
        // DateTimeUtils. A JSONException is only printed, so the request is still sent with
        // whatever fields were added before it.
        JSONObject object = new JSONObject();
        try {
            object.put("session", getPreferences().getSession());
            object.put("user_id", crmId);
            object.put("start_date", DateTimeUtils.getGmtStartDate(null));
            object.put("end_date", DateTimeUtils.getGmtEndDate());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        /*
         * CRM version 7 takes the method name in the URL
         */
        String url = getPreferences().getCrmVersion() == 7
                ? getPreferences().getEndPointURL().concat("mob_getTodayCheckinEntry")
                : getPreferences().getEndPointURL();

        // The method name is also passed as its own argument, whichever URL was chosen above.
        getService().getVisitorEntries(url, "mob_getTodayCheckinEntry", "JSON", "JSON", object.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelVisitorEntries>() {

            @Override
            public void onResponse(Response<ModelVisitorEntries> response) {
                getView().hideLoading();
                if (response.body() != null) {
                    ModelLocationInfo model = (ModelLocationInfo) marker.getTag();
                    if (model != null) {
                        model.setCheckPointList(response.body().getVisitorEntry());
                        // A new info-window adapter is installed on every successful response, and
                        // it is in place before showInfoWindow renders the marker with its newly
                        // attached entries.
                        LocationInfoWindowAdapter adapter = new LocationInfoWindowAdapter(mActivity);
                        getView().getMap().setInfoWindowAdapter(adapter);
                        marker.setTag(model);
                        marker.showInfoWindow();
                    }
                }
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoading();

                Utils.reportError(getActivity(), error, error.getTitle(),
                        error.getMessage());
            }

            @Override
            public void onSessionRegenerated() {
                // The retry rebuilds the request body, so it picks up the regenerated session from
                // preferences, and it reuses the same id and marker.
                getVisitorEntriesForAdmin(crmId, marker);
            }
        });
    }

    @Override
    public void loadVisitorEntriesOnly(String companyId) {
        getView().showLoading();

        JSONObject object = new JSONObject();
        try {
            object.put("session", getPreferences().getSession());
            object.put("user_id", companyId);
            object.put("start_date", DateTimeUtils.getGmtStartDate(null));
            object.put("end_date", DateTimeUtils.getGmtEndDate());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        /*
         * CRM version 7 takes the method name in the URL
         */
        String url = getPreferences().getCrmVersion() == 7
                ? getPreferences().getEndPointURL().concat("mob_getTodayCheckinEntry")
                : getPreferences().getEndPointURL();

        getService().getVisitorEntries(url, "mob_getTodayCheckinEntry", "JSON", "JSON", object.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelVisitorEntries>() {

            @Override
            public void onResponse(Response<ModelVisitorEntries> response) {
                getView().hideLoading();
                if (response.body() != null) {
                    getView().onVisitorEntriesLoaded(response.body().getVisitorEntry());
                }
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoading();

                Utils.reportError(getActivity(), error, error.getTitle(),
                        error.getMessage());
            }

            @Override
            public void onSessionRegenerated() {
                loadVisitorEntriesOnly(companyId);
            }
        });
    }

    @Override
    public void getVisitorEntriesForUser() {
        // Same request and retry path as the other two entry loaders, with the id taken from the
        // stored preferences instead of a parameter.
        getView().showLoading();

        JSONObject object = new JSONObject();
        try {
            object.put("session", getPreferences().getSession());
            object.put("user_id", getPreferences().getUserId());
            object.put("start_date", DateTimeUtils.getGmtStartDate(null));
            object.put("end_date", DateTimeUtils.getGmtEndDate());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        /*
         * CRM version 7 takes the method name in the URL
         */
        String url = getPreferences().getCrmVersion() == 7
                ? getPreferences().getEndPointURL().concat("mob_getTodayCheckinEntry")
                : getPreferences().getEndPointURL();

        getService().getVisitorEntries(url, "mob_getTodayCheckinEntry", "JSON", "JSON", object.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelVisitorEntries>() {

            @Override
            public void onResponse(Response<ModelVisitorEntries> response) {
                getView().hideLoading();
                if (response.body() != null) {

                    ModelVisitorEntries entries = response.body();
                    entries.setVisitorEntry(response.body().getVisitorEntry());
                    getView().onVisitorEntriesLoaded(entries.getVisitorEntry());
                    Log.d("R-getVisitorEntForUser", String.valueOf(response.body().getVisitorEntry().size()));
                }
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoading();

                Utils.reportError(getActivity(), error, error.getTitle(),
                        error.getMessage());
            }

            @Override
            public void onSessionRegenerated() {
                getVisitorEntriesForUser();
            }
        });
    }

    /**
     * Request driving routes from the device location to the destination
     *
     * @param destination - target position of the route
     */
    void getDirection(LatLng destination) {
        getDeviceLocation(location -> {
            // A successful last-location task can still deliver null when the device has no cached
            // location.
            if (location == null) {
                getView().toast("Location not found!");
                return;
            }
            DateTime now = new DateTime();
            getView().showLoading("Loading...");
            // alternatives(true) allows several routes in the result, and addPolyline draws each
            // one.
            DirectionsApi.newRequest(getGeoContext())
                    .mode(TravelMode.DRIVING)
                    .alternatives(true)
                    .origin(new com.google.maps.model.LatLng(location.getLatitude(), location.getLongitude()))
                    .destination(new com.google.maps.model.LatLng(destination.latitude, destination.longitude))
                    .departureTime(now)
                    .setCallback(new PendingResult.Callback<DirectionsResult>() {
                        @Override
                        public void onResult(DirectionsResult result) {
                            // The Directions callback may arrive off the main thread, so view and
                            // map work is posted to the UI thread.
                            mActivity.runOnUiThread(() -> {
                                getView().hideLoading();
                                if (result.routes.length == 0) {
                                    getView().toast("No route found!");
                                    return;
                                }
                                addPolyline(result);
                            });
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            mActivity.runOnUiThread(() -> {
                                getView().hideLoading();
                                getView().toast(e.getMessage());
                                Log.d("M-", e.toString());
                            });
                        }
                    });
        });
    }

    /**
     * Lines from the previous result are removed from the map first, so only the routes of the
     * latest request are visible.
     */
    final void addPolyline(@NonNull DirectionsResult results) {
        for (Polyline oldPolyline : polyLineList) {
            oldPolyline.remove();
        }
        polyLineList.clear();
        for (int routeIndex = 0; routeIndex < results.routes.length; routeIndex++) {
            // Each route's overview path arrives as an encoded polyline string and is decoded into
            // map coordinates.
            List<LatLng> decodedPath = PolyUtil.decode(results.routes[routeIndex].overviewPolyline.getEncodedPath());

            // Route 0 gets its own color and zIndex 1, so it is drawn above the alternatives at
            // zIndex 0. All the lines are 10 pixels wide and clickable.
            Polyline newPolyline = getView().getMap().addPolyline(new PolylineOptions().addAll(decodedPath)
                    .color(Color.parseColor(routeIndex == 0 ? "#4286f4" : "#666666"))
                    .zIndex((routeIndex == 0) ? 1.0f : 0.0f)
                    .width(10f)
                    .clickable(true));

            polyLineList.add(newPolyline);


        }
    }

    /**
     * Get the Geo Context for direction
     *
     * @return {GeoApiContext}
     */
    private GeoApiContext getGeoContext() {
        // Builds a new context on every call, with a limit of 10 queries per second, the API key
        // from the string resources, and 60-second connect, read and write timeouts.
        return new GeoApiContext()
                .setQueryRateLimit(10)
                .setApiKey(mActivity.getString(R.string.google_maps_key))
                .setConnectTimeout(60, TimeUnit.SECONDS)
                .setReadTimeout(60, TimeUnit.SECONDS)
                .setWriteTimeout(60, TimeUnit.SECONDS);
    }

    /**
     * Get the device location
     *
     * @param listener - receives the last known location
     */
    protected void getDeviceLocation(final CurrentLocationListener listener) {
        // Either fine or coarse location permission is enough. With neither, the method returns
        // without ever calling the listener.
        if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mClient.getLastLocation().addOnCompleteListener(task -> {
                // A failed task is dropped without calling the listener. A successful task passes
                // its result through unchanged, even when it is null.
                if (task.isSuccessful()) {
                    listener.getCurrentLocation(task.getResult());
                }
            });
        }
    }

}

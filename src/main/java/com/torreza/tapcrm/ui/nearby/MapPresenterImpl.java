/*
 * Shows CRM records near a point on a map. The search parameters become a JSON query sent through
 * ApiParser, and each returned record goes to the MapView as a marker at its coordinates. setView
 * must run before the other calls, because most methods use the view field that it fills. The
 * search point is either LocationProvider's last known location or a geocoded custom location held
 * in customLocation. A marker tap measures the distance from that point and stores source and
 * destination, which setOnDirectionClick later needs to build a maps link. Radius and unit are
 * cached in fields and written to UserPreferences.
 */
package com.torreza.tapcrm.ui.nearby;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.NearByParams;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.LocationProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for LocationProvider connection events. Only onConnected does anything, and it
 * passes the event on to the view.
 */
class MapPresenterImpl<V extends MapView> extends BasePresenterImpl<V> implements MapPresenter<V>, LocationProvider.OnConnectionListener {

    private static final long LOCATION_REFRESH_TIME = 5;
    private static final float LOCATION_REFRESH_DISTANCE = 0.1f;
    /**
     * Module whose records are searched. getExtras reads it from the launching intent, and every
     * ModuleData built from the response carries it.
     */
    private String moduleName;
    private boolean isMy;
    /**
     * Endpoints of the last distance measured by findDistance. setOnDirectionClick reads them, so
     * they stay null until a marker with a tag has been measured.
     */
    private LatLng source;
    private LatLng destination;
    /**
     * Both change flags start true. Each setUnit or setRadius call recomputes its flag, which is
     * true only when the new value differs from the cached one.
     */
    private boolean isRadiusChanged = true, isUnitChanged = true, isCustomLocation;

    private ApiParser apiParser;
    private Activity mActivity;
    private LocationManager mLocationManager;
    private Geocoder geocoder;
    private DbAdapter dbAdapter;
    private UserPreferences preferences;

    /**
     * Typed copy of the attached view, filled in setView. Any call that uses it before setView
     * would hit null.
     */
    private MapView view;

    /**
     * Cached unit and radius. setView seeds them from UserPreferences, and setUnit and setRadius
     * compare new values against them.
     */
    private String unit;
    private int radius;
    /**
     * Point set by setCustomLocation. While it is non-null, it replaces the device location for
     * distances and becomes the start of directions. getCurrentLocation resets it to null.
     */
    private Location customLocation;
    private LocationProvider locationProvider;

    /**
     * Registers this object as LocationProvider's connection listener, so onConnected later
     * reaches the view. getExtras runs last and reads the activity's intent.
     */
    MapPresenterImpl(Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.apiParser = ApiParser.getInstance(activity);
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(activity);
        dbAdapter = AppController.mainSource.getDbAdapter();
        preferences = UserPreferences.getInstance();
        locationProvider = LocationProvider.getInstance(activity);
        locationProvider.setOnConnectionListener(this);
        getExtras();

    }

    @Override
    public void getResult(NearByParams nearByParams) {
        // These keys form the query the server reads. A JSONException stops filling at the failing
        // key, and the request is still sent with the keys already put.
        JSONObject requestObject = new JSONObject();
        try {

            requestObject.put("related_module", nearByParams.getModule());
            requestObject.put("unity_type", nearByParams.getUnit());
            requestObject.put("distance", nearByParams.getDistance());
            // Coordinates are sent as strings, not as numbers.
            requestObject.put("latitude", String.valueOf(nearByParams.getLocation().getLatitude()));
            requestObject.put("longitude", String.valueOf(nearByParams.getLocation().getLongitude()));
            // Types, districts and selected users each become a JSON array in list order. An empty
            // list sends an empty array.
            JSONArray jTypes = new JSONArray();
            // adding into jTypes
            for (int i = 0; i < nearByParams.getFilterTypes().size(); i++) {
                jTypes.put(nearByParams.getFilterTypes().get(i));
            }

            requestObject.put("type", jTypes);


            JSONArray jDistricts = new JSONArray();

            for (int i = 0; i < nearByParams.getListOfSelectedDistrict().size(); i++)
                jDistricts.put(nearByParams.getListOfSelectedDistrict().get(i));

            requestObject.put("district", jDistricts);

            JSONArray jSelectedUsers = new JSONArray();
            for (int i = 0; i < nearByParams.getListOfSelectedUsers().size(); i++)
                jSelectedUsers.put(nearByParams.getListOfSelectedUsers().get(i));


            requestObject.put("selected_user_id", jSelectedUsers);


            requestObject.put("state", nearByParams.getState());
            requestObject.put("city", nearByParams.getCity());
            // The portal-user boolean is sent as 1 or 0.
            requestObject.put("is_portal_user", nearByParams.isPortalUser() ? 1 : 0);
            requestObject.put("user_id", preferences.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Loading is shown before the call. The failure callback hides it, and on success
        // parseRecordResponse hands the records to the view.
        view.showLoading();
        Params params = new Params();
        params.setQuery(requestObject.toString());
        // The whole JSON object travels as the query string of the Params in a GET call.
        apiParser.onPerformApiCall("Getting NearBy Records", "GET", 51, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object result) {
                parseRecordResponse(result.toString());
            }

            @Override
            public void onFailure(Object error) {
                view.hideLoading();
                Constants.handleFailure(error, mActivity);
            }

        });

    }

    @Override
    public void setView(V view) {
        super.setView(view);
        this.view = getView();

        // Builds the view's default parameters from stored preferences and caches the same radius
        // and unit. Later setRadius and setUnit calls then compare against the values last saved.
        NearByParams nearByParams = new NearByParams();
        nearByParams.setDistance(preferences.getRadius());
        nearByParams.setUnit(preferences.getDistanceUnit());
        this.unit = nearByParams.getUnit();
        this.radius = nearByParams.getDistance();

        view.getDeafultParams(nearByParams);
    }

    @Override
    public void getCurrentLocation() {
        getView().showLoading();
        // The last location arrives through a callback. A non-null location clears customLocation,
        // so later distances and directions use the device position again, and is then geocoded to
        // an address for the view. A null location only hides the loading state.
        locationProvider.getLastLocation(location -> {

            if (location != null) {
                customLocation = null;
                String address = getAddressFromLoaction(location);
                view.setCurrentLocation(address, location);
            } else {
                getView().hideLoading();
            }
        });

    }

    @Override
    public void getModuleName() {
        // Passes the raw module name from the intent together with its label from the local
        // database handler.
        view.setModuleName(moduleName, MainSource.getInstance(getActivity()).getDbHandler().getModuleLabel(moduleName));
    }


    @Override
    public void setOnDirectionClick() {
        // Without a custom location only the destination is given, so the maps app picks the start
        // itself. A marker tap must already have set destination through findDistance.
        // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates.
        String format = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", destination.latitude, destination.longitude, "Destination");

        if (customLocation != null) {
            // With a custom location, source becomes the start. source holds whichever origin
            // findDistance last measured from.
            format = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f (%s)&daddr=%f,%f (%s)", source.latitude, source.longitude, "Custom Loaction",
                    destination.latitude, destination.longitude, "Destination");

        }
        Intent intentGoogleMaps = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(format));

        // The Google Maps app is tried first. If it is absent, the same URL goes to any app that
        // can open it, and a toast appears only when no app can.
        intentGoogleMaps.setPackage("com.google.android.apps.maps");
        try {
            mActivity.startActivity(intentGoogleMaps);
        } catch (ActivityNotFoundException innerEx) {
            try {
                // Open in any app that can handle the URL
                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(format));
                mActivity.startActivity(browserIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(mActivity, "Please install a Google maps application",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void setOnMarkerClick(Marker marker) {
        // A marker without a tag is ignored, and the view is not updated.
        if (marker.getTag() == null) {
            return;
        }
        view.onMarkerClick();

        Location location = null;
        // With no custom location, the distance is computed later in the location callback, and
        // location stays null so the call below is skipped. With a custom location, the distance
        // is computed at once.
        if (customLocation == null) {
            locationProvider.getLastLocation(location1 -> setDistance(marker, location1));

        } else {
            location = customLocation;
        }

        if (location != null) {
            setDistance(marker, location);
        }

    }

    private void setDistance(Marker marker, Location location) {

        // findDistance returns metres and also records source and destination for directions.
        double distance = findDistance(new LatLng(location.getLatitude(), location.getLongitude()), marker.getPosition());
        // A distance of zero, with the marker exactly at the origin, hides the label instead of
        // showing 0.
        if (distance > 0) {
            String unit = " Kms";
            // Example: 2000 m gives 2000 × 0.001 = 2 kilometres before Utils.formatDoubleValue.
            // With miles selected it gives 0.0006237 × 2000 = 1.2474 before formatting.
            // isKmSelected decides the unit from stored preferences, not from the unit field.
            String value = String.valueOf(Utils.formatDoubleValue(distance * 0.001));

            if (!isKmSelected()) {
                value = String.valueOf(Utils.formatDoubleValue(0.0006237 * distance));
                unit = " Miles";
            }
            view.setDistance(String.format(Locale.ENGLISH, "%s %s", value, unit));
        } else {
            view.hideDistanceLabel();
        }
    }

    @Override
    public void setOnInfoWindowClick(ModuleData moduleData) {
        // A null item is ignored. The record is put in the intent under its module name in lower
        // case, next to module_name, for NewDetailActivity to read.
        if (moduleData != null) {

            Intent intent = new Intent(mActivity, NewDetailActivity.class);
            intent.putExtra("module_name", moduleData.module);
            intent.putExtra(moduleData.module.toLowerCase(), moduleData);
            mActivity.startActivity(intent);

        }

    }

    @Override
    public void setUnit(String unit) {
        // The flag is true only for a different value, but preferences are written on every call,
        // even when nothing changed. unit must not be null, because equals is called on it.
        isUnitChanged = !unit.equals(this.unit);
        if (isUnitChanged) {
            this.unit = unit;
        }

        preferences.setDistanceUnit(this.unit);
    }

    @Override
    public void setRadius(int radius) {
        // Same pattern as setUnit. For example, a cached 10 and a new 10 leave isRadiusChanged
        // false and still store 10.
        isRadiusChanged = radius != this.radius;
        if (isRadiusChanged)
            this.radius = radius;
        preferences.setRadius(this.radius);
    }

    @Override
    public void setCustomLocation(String location) {


        try {
            // Asks the geocoder for up to five matches and uses only the first.
            List<Address> address = geocoder.getFromLocationName(location, 5);

            if (!address.isEmpty()) {
                LatLng latLng = new LatLng(address.get(0).getLatitude(), address.get(0).getLongitude());

                Address location2 = address.get(0);
                if (location2 != null) {
                    String add = "";
                    // The address is built as address line, a space, then locality, admin area and
                    // country each followed by a comma, then postal code. A null part adds
                    // nothing. The result passes through Utils.removeLastComma before it reaches
                    // the view.
                    add += location2.getAddressLine(0) == null ? "" : location2.getAddressLine(0);
                    add += " ";

                    add += location2.getLocality() == null ? "" : location2.getLocality() + ",";
                    add += location2.getAdminArea() == null ? "" : location2.getAdminArea() + ",";
                    add += location2.getCountryName() == null ? "" : location2.getCountryName() + ",";
                    add += location2.getPostalCode() == null ? "" : location2.getPostalCode();

                    Location mLocation = new Location("Custom Location");
                    mLocation.setLatitude(latLng.latitude);
                    mLocation.setLongitude(latLng.longitude);
                    // Storing the point in customLocation makes later distances and directions
                    // start from here.
                    isCustomLocation = true;
                    customLocation = mLocation;
                    // Logs an analytics event with the endpoint URL, the user name and the chosen
                    // coordinates.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", getDataHelper().getUserPreferences().getEndPointURL());
                    bundle.putString("username", getDataHelper().getUserPreferences().getUserName());
                    bundle.putString("lat_lng", mLocation.getLatitude() + "," + mLocation.getLongitude());
                    AppController.getInstance().trackEvent("nearby_custom_search", bundle);


                    view.setCustomLocation(Utils.removeLastComma(add), mLocation);


                }

            } else {
                // No match shows the no-data state. A geocoder IOException is only logged, and the
                // view gets no update.
                view.setNoDataFound();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        // Each resume asks the view to set up its map again.
        view.initGoogleMap();

    }

    @Override
    public String getCurrentLocationAddress(Location location) {
        return getAddressFromLoaction(location);
    }

    /**
     * Reverse-geocodes to up to five addresses and formats the first one. Unlike
     * setCustomLocation, a null part adds a single space rather than nothing. With no match, or
     * after an IOException, the empty string is passed to Utils.removeLastComma.
     */
    private String getAddressFromLoaction(Location location) {
        String result = "";

        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            if (addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                if (returnedAddress != null) {


                    result += returnedAddress.getAddressLine(0) == null ? " " : returnedAddress.getAddressLine(0);
                    result += " ";
                    result += returnedAddress.getLocality() == null ? " " : returnedAddress.getLocality() + ",";
                    result += returnedAddress.getAdminArea() == null ? " " : returnedAddress.getAdminArea() + ",";
                    result += returnedAddress.getCountryName() == null ? " " : returnedAddress.getCountryName() + ",";
                    result += returnedAddress.getPostalCode() == null ? " " : returnedAddress.getPostalCode();


                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Utils.removeLastComma(result);

    }

    @Override
    public boolean isLocationAvailable() {
        // Checks only the GPS provider, so an enabled network provider alone reports false.
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public LocationRequest getLocationRequest() {
        return locationProvider.getLocationRequest();
    }

    @Override
    public void stopLocationUpdates() {
        locationProvider.stopLocationUpdates();
    }

    /**
     * Builds one ModuleData per entry of entry_list, each tagged with moduleName, and asks the
     * view for a marker at that entry's coordinates. A JSONException ends parsing but keeps the
     * records already added. A null input or a response without entry_list gives an empty list.
     */
    private void parseRecordResponse(String result) {
        ArrayList<ModuleData> moduleDataList = new ArrayList<>();
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("entry_list") && jsonObject.get("entry_list") != null && jsonObject.get("entry_list") != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("entry_list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> hashMap = Utils.parseListData(jsonArray.getJSONObject(i));
                        ModuleData moduleData = new ModuleData(hashMap, moduleName);
                        // The record is added before its coordinates are parsed, so an entry with
                        // unparseable coordinates stays in the list without a marker.
                        moduleDataList.add(moduleData);

                        String fieldLat = "jjwg_maps_lat_c";
                        String fieldLong = "jjwg_maps_lng_c";

                        // Coordinate field names depend on the stored CRM flavour. Sugar v6 or CRM
                        // version 7 use latitude_c and longitude_c, and any other setting uses the
                        // jjwg_maps fields.
                        if (preferences.isSugarV6() || preferences.getCrmVersion() == 7) {
                            fieldLat = "latitude_c";
                            fieldLong = "longitude_c";
                        }
                        String latitude = hashMap.get(fieldLat);
                        String longitude = hashMap.get(fieldLong);
                        // A missing or empty coordinate becomes 0.0, so that record is placed at
                        // zero on that axis instead of being skipped.
                        latitude = TextUtils.isEmpty(latitude) ? "0.0" : latitude;
                        longitude = TextUtils.isEmpty(longitude) ? "0.0" : longitude;
                        try {
                            // Text that is not a number throws NumberFormatException, which is
                            // logged and skips only this marker.
                            view.setMarker(moduleData, new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // An empty list shows the no-data state, and setResult is still called with that empty
        // list.
        if (moduleDataList.isEmpty()) {
            view.setNoDataFound();
        }
        view.setResult(moduleDataList);
    }


    private void getExtras() {

        // Reads the module name and the my flag from the intent that started the activity. A
        // missing module_name leaves moduleName null.
        Intent intent = mActivity.getIntent();
        moduleName = intent.getStringExtra("module_name");
        isMy = intent.getBooleanExtra("my", false);


    }

    /**
     * Returns the distance in metres between the two points. As a side effect it stores them in
     * source and destination.
     */
    private double findDistance(LatLng sourceLL, LatLng desLL) {
        source = sourceLL;
        destination = desLL;
        Location sourceLocation = new Location("source");
        sourceLocation.setLatitude(sourceLL.latitude);
        sourceLocation.setLongitude(sourceLL.longitude);


        Location destinationLocation = new Location("destination");
        destinationLocation.setLatitude(desLL.latitude);
        destinationLocation.setLongitude(desLL.longitude);

        // distanceBetween writes the distance into slot 0 and bearings into later slots. Only slot
        // 0 is read.
        float[] distance = new float[4];
        Location.distanceBetween(sourceLL.latitude, sourceLL.longitude, desLL.latitude, desLL.longitude, distance);
        return distance[0];
    }

    private boolean isKmSelected() {
        // Only the exact string km counts as kilometres, and any other stored unit shows miles.
        return preferences.getDistanceUnit().equals("km");
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Connection events from LocationProvider reach the view only through this callback.
        // Suspension and failure do nothing.
        getView().onConnected(bundle);
    }

    @Override
    public void onConnectedSuspended(int i) {

    }

    @Override
    public void onConnectedFailed(ConnectionResult connectionResult) {

    }

}

/*
 * Lets the user view, and in edit mode pick, a location on a Google map, then returns the chosen
 * address, its geocoder matches and its coordinates to the caller. onCreate reads the "address"
 * and "is_edit" extras, wires the save and back buttons and the place search, and asks for
 * location permissions. Once they are granted, initializedMap requests the map, and onMapReady
 * calls setupMap, which centres on the geocoded address or, in edit mode with no address, on the
 * last known location. Every pick goes through setMarker, which fetches weather for the point,
 * drops a marker and reverse-geocodes the point into address via setAddress. googleMap, mLatLng,
 * addressList and address are the shared state that the save button sends back.
 */
package com.torreza.tapcrm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.CustomWeatherInfoWindowAdapter;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.weatherInfo.WeatherInfoModel;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocationProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapViewActivity extends BaseActivity implements OnMapReadyCallback, LocationProvider.OnConnectionListener {

    @BindView(R.id.action_icon)
    ImageView actionIcon;
    @BindView(R.id.link_save_selection_tv)
    TextView saveText;
    @BindView(R.id.save_record_layout)
    LinearLayout btnSave;
    @BindView(R.id.screen_title)
    TextView screenTitle;
    @BindView(R.id.back_btn)
    ImageView backIv;

    /**
     * Null until onMapReady runs; setMarker checks for null, but setupMap assumes the map is
     * already set.
     */
    private GoogleMap googleMap;
    private Context context;
    /**
     * Starts empty. An empty value makes setupMap use the device location in edit mode and skip
     * the forward geocode. It is replaced by the formatted address after each successful reverse
     * geocode.
     */
    private String address = "", MODULE;
    private Geocoder geocoder;
    /**
     * Holds up to 5 geocoder matches from the last lookup and is returned to the caller as
     * "address_list"; it stays null until a lookup runs.
     */
    private ArrayList<Address> addressList;
    /**
     * The last point picked or located. setMarker sets it before the weather call returns, so it
     * is current even if that call fails.
     */
    private LatLng mLatLng;
    PlaceAutocompleteFragment autocompleteFragment;
    @BindView(R.id.map_layout)
    LinearLayout mapSearchView;
    private LocationProvider locationProvider;
    /**
     * Taken from the "is_edit" extra. When false the screen is view-only: there is no search bar,
     * initializedMap does not show the save button or create a location provider, and tapping the
     * map does not pick a point.
     */
    private boolean isEdit;
    private Localizer localizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_map_view);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        context = this;

        ButterKnife.bind(this);

        geocoder = new Geocoder(this);

        localizer = Localizer.getInstance(this.context);

        screenTitle.setText(localizer.getString("map"));
        saveText.setText(localizer.getString("lbl_save"));

        // Without this extra, address stays empty.
        if (getIntent().hasExtra("address"))
            address = getIntent().getStringExtra("address");


        isEdit = getIntent().getBooleanExtra("is_edit", false);

        if (isEdit) {
            mapSearchView.setVisibility(View.VISIBLE);
        } else {
            mapSearchView.setVisibility(View.GONE);
        }

        Utils.lockPortraitOnPhones(this);


        backIv.setOnClickListener(v -> onBackPressed());

        // Returns whatever state the last lookup left, under the extras "address_list", "address"
        // and "latLng".
        btnSave.setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            returnIntent.putParcelableArrayListExtra("address_list", addressList);
            returnIntent.putExtra("address", address);
            returnIntent.putExtra("latLng", mLatLng);
            setResult(Activity.RESULT_OK, returnIntent);
            onBackPressed();
        });

        // A place picked from the search results goes through the same setMarker path as a tap on
        // the map.
        autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                setMarker(place.getLatLng());
            }

            @Override
            public void onError(Status status) {
            }
        });


        // Map setup waits on this call: initializedMap runs only once the location permissions are
        // granted or not needed.
        askRequiredPermissions();

    }

    /**
     * The location provider and its connection listener are set up only in edit mode, so
     * onConnected and the GPS dialog never occur in view-only mode. getMapAsync ends in
     * onMapReady.
     */
    private void initializedMap() {
        if (isEdit) {
            locationProvider = LocationProvider.getInstance(this);
            locationProvider.setOnConnectionListener(MapViewActivity.this);
            btnSave.setVisibility(View.VISIBLE);
        }

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    public void setupMap() {
        if (isEdit) {
            // In edit mode with no address, the map centres on the last known location at zoom 12
            // and marks it. A null location leaves the map where it is.
            if (address.isEmpty() && locationProvider != null) {
                locationProvider.getLastLocation(location -> {
                    if (location != null) {
                        LatLng currentLatLng = new LatLng(location.getLatitude(),
                                location.getLongitude());

                        mLatLng = currentLatLng;

                        CameraPosition cameraPosition =
                                new CameraPosition.Builder().target(currentLatLng).zoom(12).build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        setMarker(currentLatLng);
                    }
                });
            }

            // Either coarse or fine location is enough for the my-location layer. If neither is
            // granted the method returns here, so tap-to-pick and the address lookup below are
            // skipped too.
            if (ActivityCompat.checkSelfPermission(MapViewActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(MapViewActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            } else {
                return;
            }
            googleMap.setOnMapClickListener(latLng -> setMarker(latLng));
        }

        // Forward-geocodes the given address, keeps up to 5 matches, then marks and centres on the
        // first. When there is no match a message is shown; when any exception occurs, including a
        // geocoder I/O error, its message is shown instead.
        if (!address.isEmpty()) {
            Log.d("Address", address);
            try {

                addressList = new ArrayList<>(geocoder.getFromLocationName(address, 5));
                if (addressList != null && !addressList.isEmpty()) {
                    LatLng latLng = new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude());

                    mLatLng = latLng;

                    setMarker(latLng);

                    CameraPosition cameraPosition =
                            new CameraPosition.Builder().target(latLng).zoom(12).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                } else {
                    Constants.displayToast(context, localizer.getString("msg_google_map_err"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Constants.displayToast(this, e.getMessage());
            }
        }
    }

    /**
     * The back button and the save button both close the screen through this method, so the exit
     * animation runs in both cases.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(this, "map_screen");
    }

    /**
     * The map is stored before setupMap runs, because setupMap dereferences it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setupMap();
    }

    /**
     * Clears earlier markers, records the point, then asks the server for weather there. Only on
     * success is the marker drawn, the point reverse-geocoded and the weather info window
     * attached. On failure or network failure the loading indicator is hidden and an error is
     * shown, and the map stays cleared with no marker.
     */
    private void setMarker(LatLng latLng) {
        showLoading();
        if (googleMap != null) {
            googleMap.clear();
        }

        mLatLng = latLng;

        Params params = new Params();

        params.setLatLng(latLng);

        AppController.mainSource.getVolleyRestCall().getWeatherInfo(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                // A place can be picked from search before onMapReady has run; without a map there
                // is nothing to draw.
                if (googleMap == null) {
                    return;
                }
                WeatherInfoModel weatherInfoModel = (WeatherInfoModel) response;

                MarkerOptions markerOpt = new MarkerOptions();
                markerOpt.position(latLng);
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                markerOpt.draggable(true);
                markerOpt.icon(Utils.bitmapDescriptorFromVector(context, R.drawable.ic_vector_marker));
                Marker marker = googleMap.addMarker(markerOpt);
                try {
                    // Reverse-geocodes up to 5 results, and only the first is used to build the
                    // address. A null result becomes an empty list. An I/O error leaves address
                    // unchanged but still shows the marker and the weather window.
                    List<Address> found = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 5);
                    addressList = found == null ? new ArrayList<>() : new ArrayList<>(found);

                    if (addressList != null && !addressList.isEmpty()) {
                        Address currentAddress = addressList.get(0);

                        if (currentAddress != null) {
                            setAddress(weatherInfoModel, marker, currentAddress);
                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The adapter is set before the window is shown, so the weather model, now
                // carrying the address title, is what gets rendered.
                CustomWeatherInfoWindowAdapter mWeatherWindowAdapter = new CustomWeatherInfoWindowAdapter(((Activity) context), weatherInfoModel);
                googleMap.setInfoWindowAdapter(mWeatherWindowAdapter);

                marker.showInfoWindow();
            }

            @Override
            public void onFailure(Object object) {
                hideLoading();

                VolleyErrorHelper.getMessage((Activity) context, object);
            }

            @Override
            public void onNetworkFailure(String error) {
                hideLoading();
                onAlert(null, error, false);
            }
        });

    }

    /**
     * Builds this.address from the first address line plus the locality, admin area, country and
     * postal code, adding each part only when it is non-empty and not already a substring. Each
     * added part is followed by a comma, the postal code is not, and removeLastComma trims a
     * trailing comma. For example, the line "1 Main St, Springfield, IL 62701, USA" with locality
     * Springfield, admin area IL, country USA and postal code 62701 is left unchanged. The weather
     * model keeps only the raw line as its title.
     */
    private void setAddress(WeatherInfoModel weatherInfoModel, Marker marker, Address currentAddress) {
        String addrStr = currentAddress.getAddressLine(0) == null ? "" : currentAddress.getAddressLine(0);

        weatherInfoModel.setAddressTitle(addrStr);

        if (!TextUtils.isEmpty(currentAddress.getLocality()) && !addrStr.contains(currentAddress.getLocality()))
            addrStr += currentAddress.getLocality() == null ? "" : (currentAddress.getLocality() + ",");
        if (!TextUtils.isEmpty(currentAddress.getAdminArea()) && !addrStr.contains(currentAddress.getAdminArea()))
            addrStr += currentAddress.getAdminArea() == null ? "" : (currentAddress.getAdminArea() + ",");

        if (!TextUtils.isEmpty(currentAddress.getCountryName()) && !addrStr.contains(currentAddress.getCountryName()))
            addrStr += currentAddress.getCountryName() == null ? "" : (currentAddress.getCountryName() + ",");


        this.address = Utils.removeLastComma(!TextUtils.isEmpty(currentAddress.getPostalCode()) && !addrStr.contains(currentAddress.getPostalCode()) ? addrStr + (currentAddress.getPostalCode() == null ? "" : currentAddress.getPostalCode()) : addrStr);

        weatherInfoModel.setAddress("");

        marker.showInfoWindow();

    }

    /**
     * If the permissions are already granted, the map is set up straight away. On Android 6 and
     * later they are requested at runtime through PermissionManager, with a dialog when the user
     * must be asked again; unless all are granted, the app's settings screen opens and the map is
     * not set up. Earlier versions grant at install time, so the map is set up directly.
     */
    private void askRequiredPermissions() {
        if (PermissionUtils.isGranted(this, PermissionEnum.ACCESS_COARSE_LOCATION, PermissionEnum.ACCESS_FINE_LOCATION)) {
            initializedMap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ArrayList<PermissionEnum> permissions;

            permissions = new ArrayList<>();
            permissions.add(PermissionEnum.ACCESS_COARSE_LOCATION);
            permissions.add(PermissionEnum.ACCESS_FINE_LOCATION);

            PermissionManager.with(this)
                    .permissions(permissions)
                    .askagain(true)
                    .askagainCallback(response ->
                    CustomAlertDialog.showAskAgainPermissionDialog(MapViewActivity.this,
                            response))
                    .callback(allGranted -> {
                        if (allGranted)
                            initializedMap();
                        else
                            PermissionUtils.openApplicationSettings(MapViewActivity.this,
                                    getPackageName());
                    }).ask();
        } else {
            initializedMap();
        }
    }

    /**
     * PermissionManager learns the outcome only through this forwarding, so the callback in
     * askRequiredPermissions depends on it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs when the location provider connects, which happens only in edit mode. The dialog asks
     * the user to turn on location for the provider's request, and the answer arrives in
     * onActivityResult.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        CustomAlertDialog.showEnableGpsDialog(this, locationProvider.getLocationRequest());
    }

    @Override
    public void onConnectedSuspended(int i) {

    }

    @Override
    public void onConnectedFailed(@Nullable ConnectionResult connectionResult) {

    }

    /**
     * locationProvider is null in view-only mode.
     */
    @Override
    protected void onDestroy() {
        if (locationProvider != null)
            locationProvider.stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocationSettingsStates.fromIntent(data);
        // 152: result of the enable-GPS dialog
        if (requestCode == 152) {
            // If the user accepts, the loading indicator stays up for 1.5 s and then setupMap runs
            // again, so the last known location can be read now that location is on. A refusal
            // leaves the map as it is.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    showLoading();
                    new Handler().postDelayed(() -> {
                        hideLoading();
                        setupMap();
                    }, 1500L);
                    break;
                default:
                    break;
            }
        }
    }
}

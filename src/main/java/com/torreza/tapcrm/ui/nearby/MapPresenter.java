/*
 * Declares what the nearby-records map screen needs from its presenter. It loads records around a
 * point and turns the device location or a typed place into an address. It also handles marker,
 * info-window and direction taps, and keeps the chosen radius and distance unit.
 */
package com.torreza.tapcrm.ui.nearby;

import android.location.Location;

import com.torreza.tapcrm.model.NearByParams;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.Marker;

public interface MapPresenter<V extends MapView> extends BasePresenter<V> {

    void getResult(NearByParams nearByParams);

    void getCurrentLocation();

    void getModuleName();

    void setOnDirectionClick();

    void setOnMarkerClick(Marker marker);

    void setOnInfoWindowClick(ModuleData moduleData);

    void setUnit(String unit);

    void setRadius(int radius);

    void setCustomLocation(String location);

    @Override
    void onResume();

    String getCurrentLocationAddress(Location location);

    boolean isLocationAvailable();

    LocationRequest getLocationRequest();

    void stopLocationUpdates();
}

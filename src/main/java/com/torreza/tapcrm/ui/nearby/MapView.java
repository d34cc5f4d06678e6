/*
 * Callbacks the nearby map screen gives its presenter. They cover default search parameters, the
 * record list and one marker per record, and the current or custom location with its address. They
 * also cover distance-label updates, loading and no-data states, and map and location setup.
 */
package com.torreza.tapcrm.ui.nearby;

import android.location.Location;
import android.os.Bundle;

import com.torreza.tapcrm.model.NearByParams;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public interface MapView extends BaseView {

    void setResult(ArrayList<ModuleData> moduleList);

    void getDeafultParams(NearByParams nearByParams);

    void setModuleName(String moduleName, String moduleLabel);
    /**
     * The presenter calls this once per record whose coordinates parse, before setResult delivers
     * the whole list.
     */
    void setMarker(ModuleData moduleData, LatLng latLng);

    void setCurrentLocation(String add, Location location);

    @Override
    void hideLoading();

    @Override
    void showLoading();

    void onMarkerClick();

    void hideDistanceLabel();

    void setDistance(String s);

    void setNoDataFound();

    void setCustomLocation(String address, Location customLocation);

    void initGoogleMap();

    void onConnected(Bundle bundle);

    void showEnableLocationDialog();

}

/*
 * Callback interface that passes a Location to whatever implements it.
 */
package com.torreza.tapcrm.ui.tap_tracker.listener;

import android.location.Location;

public interface CurrentLocationListener {
    void getCurrentLocation(Location location);
}

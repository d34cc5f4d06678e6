// Stand-in for play-services-location (com.google.android.gms:play-services-location, which needs Google Play services on
// the device): which location providers were usable, as the settings screen's result reports (null when the result does
// not carry them).
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationSettingsStates {
    static final String EXTRA = "com.google.android.gms.location.LOCATION_SETTINGS_STATES";

    private LocationSettingsStates() {
    }

    public static LocationSettingsStates fromIntent(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA) ? new LocationSettingsStates() : null;
    }
}

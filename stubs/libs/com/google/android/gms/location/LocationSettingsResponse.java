// Stand-in for play-services-location (com.google.android.gms:play-services-location, which needs Google Play services on
// the device): the answer when the device's location settings meet the request.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}

// Stand-in for play-services-location (com.google.android.gms:play-services-location, which needs Google Play services on
// the device): receives the updates asked for with FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}

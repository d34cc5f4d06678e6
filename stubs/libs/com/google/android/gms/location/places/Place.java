// Stand-in for the legacy Places API (com.google.android.gms:play-services-places <= 16, not served here): a picked place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}

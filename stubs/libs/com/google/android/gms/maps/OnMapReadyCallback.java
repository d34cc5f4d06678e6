// Stand-in for play-services-maps (com.google.android.gms:play-services-maps, which needs Google Play services on the
// device): told when a map fragment's GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

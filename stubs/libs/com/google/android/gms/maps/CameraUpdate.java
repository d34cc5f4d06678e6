// Stand-in for play-services-maps (com.google.android.gms:play-services-maps, which needs Google Play services on the
// device): a camera move, worked out against the map's size when it is applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move, on a map of width x height pixels (0 while it is not laid out). */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (bounds == null) {
            return new CameraPosition(target, zoom != null ? zoom : current.zoom);
        }
        float z = current.zoom;
        if (width > 0 && height > 0) {
            double dx = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0 * 256 * density;
            double dy = (MapSurface.mercator(bounds.southwest.latitude) - MapSurface.mercator(bounds.northeast.latitude)) * 256 * density;
            double fit = Math.min((width - 2.0 * padding) / Math.max(dx, 1e-9), (height - 2.0 * padding) / Math.max(dy, 1e-9));
            z = (float) Math.max(2, Math.min(21, Math.log(Math.max(fit, 1e-9)) / Math.log(2)));
        }
        return new CameraPosition(bounds.getCenter(), z);
    }
}

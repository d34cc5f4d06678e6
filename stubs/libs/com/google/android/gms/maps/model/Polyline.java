// Stand-in for play-services-maps (com.google.android.gms:play-services-maps, which needs Google Play services on the
// device): a line on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {
    private final PolylineOptions options;
    /** The map's removal of this line. */
    private final Consumer<Polyline> owner;

    public Polyline(PolylineOptions options, Consumer<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void remove() {
        owner.accept(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }

    public int getColor() {
        return options.color;
    }

    public float getWidth() {
        return options.width;
    }

    public float getZIndex() {
        return options.zIndex;
    }
}

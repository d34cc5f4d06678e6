// Stand-in for play-services-maps (com.google.android.gms:play-services-maps, which needs Google Play services on the
// device): what MapFragment and SupportMapFragment share, the map they show and the callbacks waiting for it.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

final class MapHost {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    /** The fragment's view: the stand-in map, made once; the callbacks that waited for it get the map. */
    View view(Context context) {
        if (map == null) map = new GoogleMap(context);
        if (map.surface.getParent() != null) ((ViewGroup) map.surface.getParent()).removeView(map.surface);
        for (OnMapReadyCallback callback : waiting) ready(callback);
        waiting.clear();
        return map.surface;
    }

    /** The callback gets the map on the main thread once the fragment has its view, as the real one does. */
    void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) waiting.add(callback);
        else ready(callback);
    }

    private void ready(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}

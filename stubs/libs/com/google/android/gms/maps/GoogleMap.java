// Stand-in for play-services-maps (com.google.android.gms:play-services-maps, which needs Google Play services on the
// device): the map a map fragment hands to OnMapReadyCallback. It keeps the markers, circles, polylines, camera,
// settings and listeners the app sets, draws them plainly on a MapSurface (no tiles), and calls the app's listeners
// when the user taps a marker, an info window or the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    final MapSurface surface;
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    /** The last camera move; a fit to bounds asked for before the map had a size is done again once it has one. */
    private CameraUpdate pendingUpdate;
    private final UiSettings uiSettings = new UiSettings();
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    /** The marker whose info window is open, or null. */
    Marker infoWindowMarker;

    private final Marker.Owner owner = new Marker.Owner() {
        @Override
        public void markerChanged(Marker marker) {
            surface.sync();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            if (markers.contains(marker)) {
                infoWindowMarker = marker;
                surface.showInfoWindow(marker);
            }
        }

        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (infoWindowMarker == marker) infoWindowMarker = null;
            surface.sync();
        }
    };

    GoogleMap(Context context) {
        surface = new MapSurface(context, this);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, owner);
        markers.add(marker);
        surface.sync();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        surface.invalidate();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, line -> {
            polylines.remove(line);
            surface.invalidate();
        });
        polylines.add(polyline);
        surface.invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        infoWindowMarker = null;
        surface.sync();
    }

    /** Moves the camera at once (the stand-in does not animate). */
    public void animateCamera(CameraUpdate update) {
        pendingUpdate = update;
        applyCamera();
    }

    /** Applies the last camera move against the map's current size. */
    void applyCamera() {
        if (pendingUpdate == null) return;
        camera = pendingUpdate.apply(camera, surface.getWidth(), surface.getHeight(), surface.density());
        if (surface.getWidth() > 0 || pendingUpdate.bounds == null) pendingUpdate = null;
        surface.sync();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** Called once, after the map has drawn. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (callback != null) {
            surface.post(() -> {
                if (onMapLoadedCallback == callback) {
                    onMapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            });
        }
    }

    /** A tap on a marker: the app's listener first; unless it consumes the tap, centre on the marker and open its window. */
    void markerTapped(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        camera = new CameraPosition(marker.getPosition(), camera.zoom);
        owner.showInfoWindow(marker);
        surface.sync();
    }

    void infoWindowTapped() {
        if (infoWindowMarker != null && onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
    }

    /** A tap on the map away from markers closes the info window and tells the app where. */
    void mapTapped(LatLng point) {
        infoWindowMarker = null;
        surface.showInfoWindow(null);
        if (onMapClickListener != null) onMapClickListener.onMapClick(point);
    }
}

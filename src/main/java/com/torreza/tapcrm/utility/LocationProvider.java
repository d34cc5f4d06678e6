/*
 * Wraps Google Play services location. Each getInstance call builds a provider that starts
 * connecting a GoogleApiClient immediately and forwards connection events to an optional
 * OnConnectionListener. getLastLocation requests high-accuracy updates from the fused client and
 * hands the first non-null fix to the listener. The shared callback then removes the updates, so
 * each request is a one-shot fetch. stopLocationUpdates cancels a pending fetch.
 */
package com.torreza.tapcrm.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.torreza.tapcrm.listener.OnLocationFetchedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Context context;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;
    private OnConnectionListener onConnectionListener;
    private FusedLocationProviderClient mFusedLocationClient;

    private OnLocationFetchedListener mLocationFetchedListener;

    /**
     * connect() runs before any listener can be set, so events are forwarded only if
     * setOnConnectionListener is called before they arrive. The one-second interval only paces
     * updates until the first fix ends them.
     */
    private LocationProvider(Context context) {
        this.context = context;
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);

        mFusedLocationClient =
                LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Every call creates and connects another client; no instance is reused.
     */
    public static LocationProvider getInstance(Context context) {
        return new LocationProvider(context);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (onConnectionListener != null) {
            onConnectionListener.onConnected(bundle);
        }
    }


    @Override
    public void onConnectionSuspended(int i) {
        if (onConnectionListener != null) {
            onConnectionListener.onConnectedSuspended(i);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (onConnectionListener != null) {
            onConnectionListener.onConnectedFailed(connectionResult);
        }
    }

    public LocationRequest getLocationRequest() {
        return locationRequest;
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public void setOnConnectionListener(OnConnectionListener onConnectionListener) {
        this.onConnectionListener = onConnectionListener;
    }

    public interface OnConnectionListener {
        void onConnected(Bundle bundle);

        void onConnectedSuspended(int cause);

        void onConnectedFailed(ConnectionResult connectionResult);
    }

    @SuppressLint("MissingPermission")
    public void getLastLocation(OnLocationFetchedListener locationFetchedListener) {
        mLocationFetchedListener = locationFetchedListener;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.requestLocationUpdates(locationRequest, callback, null);
    }

    /**
     * Stops any pending location updates and drops the listener.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(callback);
        mLocationFetchedListener = null;
    }

    /**
     * Instance field initializers run before the constructor body, so this callback exists before
     * any method uses it. A fix is delivered only when both the location and a listener are
     * present; otherwise updates continue.
     */
    private LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            if (location != null && mLocationFetchedListener != null) {
                mLocationFetchedListener.onSuccess(location);
                // Removing updates here limits each request to one delivery, but the listener
                // reference stays until stopLocationUpdates clears it.
                mFusedLocationClient.removeLocationUpdates(callback);
            }
        }


    };
}

/*
 * Foreground service that shares the device's live location. Each start posts a notification and
 * requests fused location fixes. Each fix is written, with the user's stored profile, to the
 * Firebase node locations/<user id>, replacing the previous value. Tapping the notification
 * broadcasts STOP_ACTION to stopReceiver, which clears the live-location preference, removes
 * updates and stops the service. The isTracking flag, shared by the receiver and onDestroy, makes
 * that cleanup run once.
 */
package com.torreza.tapcrm.ui.tap_tracker.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelLocationInfo;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

public class TrackingService extends Service {
    /**
     * Used both as the receiver's filter and as the notification's broadcast action, so the two
     * always match.
     */
    public static final String STOP_ACTION = "stop_tacking";
    /**
     * Cleared by whichever of stopReceiver or onDestroy cleans up first; unregistering the same
     * receiver twice would throw IllegalArgumentException.
     */
    private boolean isTracking = true;
    private FusedLocationProviderClient client;

    UserPreferences mUserPreferences;
    DatabaseReference mMainDatabaseReference;
    private Localizer mLocalizer;

    @Override
    public void onCreate() {
        super.onCreate();
        mUserPreferences = new UserPreferences(this);
        mLocalizer = Localizer.getInstance();
        client = LocationServices.getFusedLocationProviderClient(this);
        mMainDatabaseReference = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * buildNotification runs before requestLocationUpdates, so the service is in the foreground
     * before location work begins.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        buildNotification();
        requestLocationUpdates();
        return super.onStartCommand(intent, flags, startId);
    }

    protected BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates are removed before stopSelf so no further fix is written, and isTracking is
            // cleared so onDestroy skips a second unregister.
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(STOP_ACTION)) {
                mUserPreferences.setLiveLocationEnabled(false);
                isTracking = false;
                client.removeLocationUpdates(callback);
                unregisterReceiver(stopReceiver);
                stopSelf();
                stopForeground(true);
            }
        }
    };

    private void buildNotification() {
        // The receiver is registered before the notification exists, so a tap reaches it. Request
        // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts.
        registerReceiver(stopReceiver, new IntentFilter(STOP_ACTION));
        PendingIntent broadcastIntent = PendingIntent.getBroadcast(this, 0, new Intent(STOP_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);

        String stop = mLocalizer.getString("title_you_are_sharing_your_live_location");
        String running = mLocalizer.getString("msg_tap_to_cancel");

        NotificationCompat.Builder mBuilder;
        // From Android 8.0 (API 26) a notification needs a channel: here id "4566", high
        // importance, red light, and the notification is cancelled when tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel locationNotificationChannel = new NotificationChannel
                    (String.valueOf(4566), "location_sharing", NotificationManager.IMPORTANCE_HIGH);
            locationNotificationChannel.enableLights(true);
            locationNotificationChannel.setLightColor(Color.RED);
            mBuilder = new NotificationCompat.Builder(this,
                    String.valueOf(locationNotificationChannel.getId()))
                    .setSmallIcon(R.drawable.ic_app_notification_icon, 0)
                    .setLargeIcon(BitmapFactory.decodeResource
                            (getResources(), R.drawable.app_logo))
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setContentTitle(stop)
                    .setContentText(running)
                    .setAutoCancel(true)
                    .setContentIntent(broadcastIntent).setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationManager manager = ((NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE));
            if (manager != null) {
                manager.createNotificationChannel(locationNotificationChannel);
            }
        } else {
            // Older versions take no channel; the notification is marked ongoing so it cannot be
            // swiped away.
            mBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(stop)
                    .setContentText(running)
                    .setOngoing(true)
                    .setContentIntent(broadcastIntent)
                    .setSmallIcon(R.drawable.ic_app_notification_icon);
        }

        // Id 1 identifies the notification that stopForeground(true) later removes.
        startForeground(1, mBuilder.build());
    }

    private void requestLocationUpdates() { //update latitude and longitude
        // Values are in milliseconds: a fix is wanted about every 10 seconds but may arrive every
        // 5 when other apps request location.
        long UPDATE_INTERVAL = 10000;
        long FASTEST_INTERVAL = 5000;
        LocationRequest request = new LocationRequest();
        request.setInterval(UPDATE_INTERVAL); //set time interval for location update
        request.setFastestInterval(FASTEST_INTERVAL); //set the fastest interval for location update
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); //set high accuracy
        // Without fine location permission nothing is requested and only the notification remains.
        // A null looper delivers callbacks on the calling thread's looper, here the main thread.
        if (ContextCompat.checkSelfPermission(TrackingService.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) { //check permission on location access
            client.requestLocationUpdates(request, callback, null); //get live location using fused API
        }
    }

    LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // Every fix writes to this same child, so only the latest position is kept.
            DatabaseReference currentUserReference = mMainDatabaseReference.child("locations").
                    child(mUserPreferences.getUserId());

            Location location = result.getLastLocation(); //get current location (latitude and longitude)

            // getLastLocation gives the newest fix in the batch; if it is null, nothing is
            // written.
            if (location != null) {

                ModelLocationInfo modelLocationInfo = new ModelLocationInfo();

                //set location info in model
                modelLocationInfo.setLatitude(location.getLatitude());
                modelLocationInfo.setLongitude(location.getLongitude());

                // Device wall-clock time at write, in epoch milliseconds, not the fix's own time.
                modelLocationInfo.setTimestamp(Calendar.getInstance().getTimeInMillis());

                // Both the user id and CRM id fields take the stored user id; the user name field
                // takes the stored last name.
                modelLocationInfo.setUserId(mUserPreferences.getUserId());
                modelLocationInfo.setCrmId(mUserPreferences.getUserId());
                modelLocationInfo.setEmail(mUserPreferences.getUserEmail());
                modelLocationInfo.setUserName(mUserPreferences.getLastName());
                modelLocationInfo.setTitle(mUserPreferences.getUserTitle());
                modelLocationInfo.setDepartment(mUserPreferences.getUserDepartment());
                modelLocationInfo.setWorkPhone(mUserPreferences.getUserWorkPhone());
                modelLocationInfo.setMobile(mUserPreferences.getUserMobile());

                currentUserReference.setValue(modelLocationInfo);

                Log.d("MG-Location Update", Calendar.getInstance().getTimeInMillis() + " " + location);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Skipped if stopReceiver already removed updates and unregistered.
        if (isTracking) {
            isTracking = false;
            client.removeLocationUpdates(callback);
            unregisterReceiver(stopReceiver);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

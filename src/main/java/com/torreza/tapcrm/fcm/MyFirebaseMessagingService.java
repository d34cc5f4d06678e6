/*
 * Receives Firebase Cloud Messaging events: each incoming data message is logged and passed whole
 * to Utils.sendNotification, and each new registration token is saved in UserPreferences and then
 * announced inside the app through a local broadcast.
 */
package com.torreza.tapcrm.fcm;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.resource.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();


    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        super.onMessageReceived(message);

        // Ends early on a null message, before any payload lookup.
        if (message == null)
            return;

        // These payload keys are read only for logging; the notification is built from the full
        // data map below.
        String msg = message.getData().get("message");
        String id = message.getData().get("record_id");
        String moduleName = message.getData().get("module_name");
        String type = message.getData().get("type");
        Log.d(TAG, "Message: " + msg);
        Log.d(TAG, "Id: " + id);
        Log.d(TAG, "ModuleName: " + moduleName);
        Log.i(TAG, "Message:" + msg + "\nType:" + type);
        Utils.sendNotification(message.getData(), this);
    }

    @Override
    public void onNewToken(String s)
    {
        super.onNewToken(s);
        // The token is saved before the broadcast so receivers of REGISTRATION_COMPLETE can read
        // it from preferences.
        storeRegIdInPref(s);

        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void storeRegIdInPref(String token)
    {
        UserPreferences.getInstance().setGCMDeviceToken(token);
        Log.d("Token", "Device token stored");
    }
}

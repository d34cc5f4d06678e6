/*
 * Handles a broadcast by opening the app. It starts the login screen when stored preferences say
 * the user is logged out, and the main activity otherwise.
 */
package com.torreza.tapcrm.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.ui.login.NewLoginActivity;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i;
        boolean isLogout = MainSource.getInstance(context).getUserPreferences().isLogout();

        if (isLogout) {
            Toast.makeText(context, "logout", Toast.LENGTH_SHORT).show();
            i = new Intent(context.getApplicationContext(), NewLoginActivity.class);
        } else {
            i = new Intent(context.getApplicationContext(), MainActivity.class);
        }
        // Only the "to" extra is copied onto the new intent before it is started.
        i.putExtra("to", intent.getStringExtra("to"));
        // Starting an activity from a receiver's non-activity context requires NEW_TASK, or
        // startActivity throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}

/*
 * Turns a scheduled reminder alarm into a notification: the intent carries a record map, a module
 * name and a time, and a message built from them is sent with the record id and module through
 * Utils.sendNotification.
 */
package com.torreza.tapcrm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torreza.tapcrm.resource.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("map");
        Log.d("ModuleName", map.get("name") + "");
        String module_name = intent.getStringExtra("module");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        long timeInMillis = intent.getLongExtra("time", 0);
        Log.d("ModuleName", module_name + "");
        HashMap<String, String> notificationMap = new HashMap<>();
        notificationMap.put("module_name", module_name);
        notificationMap.put("record_id", map.get("id"));
        // The module name loses its last character and the time is shown on a 12-hour clock in the
        // default locale, so module "Meetings" at 14:30 gives "You will have Meeting at 02:30 PM".
        notificationMap.put("message", ("You will have " + module_name.substring(0, module_name.length() - 1) + " at " + simpleDateFormat.format(new Date(timeInMillis))));
        // A record without a non-blank id gets no notification.
        if (map.get("id") != null && !map.get("id").trim().isEmpty())
            Utils.sendNotification(notificationMap, context);
    }
}

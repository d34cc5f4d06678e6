package com.torreza.tapcrm.smsradar;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;

/**
 * Watches the device's SMS store and reports each new sent or received message to one listener,
 * until stopped.
 */
public class SmsRadar {

    private static ContentObserver observer;
    private static Context appContext;

    public static synchronized void initializeSmsRadarService(Context context, SmsListener listener) {
        stopSmsRadarService(context);
        appContext = context.getApplicationContext();
        final long start = System.currentTimeMillis();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            private long lastDate = start;

            @Override
            public void onChange(boolean selfChange) {
                try (Cursor cursor = appContext.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                        new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.TYPE},
                        Telephony.Sms.DATE + " > ?", new String[]{String.valueOf(lastDate)}, Telephony.Sms.DATE + " DESC")) {
                    if (cursor == null || !cursor.moveToFirst())
                        return;
                    Sms sms = new Sms(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
                    lastDate = sms.getDate();
                    if (cursor.getInt(3) == Telephony.Sms.MESSAGE_TYPE_INBOX)
                        listener.onSmsReceived(sms);
                    else if (cursor.getInt(3) == Telephony.Sms.MESSAGE_TYPE_SENT)
                        listener.onSmsSent(sms);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        };
        appContext.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
    }

    public static synchronized void stopSmsRadarService(Context context) {
        if (observer != null)
            context.getApplicationContext().getContentResolver().unregisterContentObserver(observer);
        observer = null;
    }
}

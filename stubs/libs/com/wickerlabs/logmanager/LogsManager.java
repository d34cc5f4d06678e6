// Stand-in for LogManager (com.github.wickerlabs:logmanager, JitPack, not served here): reads the device call log
// (CallLog.Calls) through the ContentResolver, newest first.
package com.wickerlabs.logmanager;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LogsManager {
    public static final int INCOMING_CALLS = 672, OUTGOING_CALLS = 609, MISSED_CALLS = 874, ALL_CALLS = 814;
    private final Context context;

    public LogsManager(Context context) {
        this.context = context;
    }

    /** @param callType one of INCOMING_CALLS, OUTGOING_CALLS, MISSED_CALLS, ALL_CALLS */
    public List<LogObject> getLogs(int callType) {
        int type = callType == INCOMING_CALLS ? CallLog.Calls.INCOMING_TYPE : callType == OUTGOING_CALLS
                ? CallLog.Calls.OUTGOING_TYPE : callType == MISSED_CALLS ? CallLog.Calls.MISSED_TYPE : 0;
        List<LogObject> logs = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                type == 0 ? null : CallLog.Calls.TYPE + " = ?", type == 0 ? null : new String[]{String.valueOf(type)},
                CallLog.Calls.DATE + " DESC")) {
            while (c != null && c.moveToNext()) {
                String number = c.getString(0), name = c.getString(1);
                logs.add(new LogObject(number, TextUtils.isEmpty(name) ? number : name, c.getInt(2), c.getLong(3), c.getInt(4)));
            }
        }
        return logs;
    }
}

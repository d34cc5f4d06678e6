/*
 * Tracks phone calls from system broadcasts and hands each ended or missed call to
 * NewCallDetectService. onReceive maps outgoing-call and phone-state broadcasts to a call state.
 * onCallStateChanged compares that state with the previous one to decide whether a call started,
 * ended or was missed. The end hooks then pass the number, times and direction to setIntent. The
 * tracking fields are static so they outlive any single receiver instance, and lastState starts at
 * 0, the idle state.
 */
package com.torreza.tapcrm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.service.call_log_service.NewCallDetectService;

import java.lang.reflect.Method;
import java.util.Date;

public class CallReceiver extends BroadcastReceiver
{

    TelephonyManager telephonyManager;
    private static String savedNumber;
    private static boolean isIncoming;
    private static Date callStartTime;
    private static int lastState;
    UserPreferences preferences;
    private static boolean isStarted;


    @Override
    public void onReceive(Context context, Intent intent)
    {

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        preferences = UserPreferences.getInstance();
        // The outgoing-call broadcast carries only the dialed number, which is saved here for the
        // later off-hook and idle steps; state changes come through the other branch.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
        {
            savedNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
        }
        else
        {
            if (intent.getExtras() == null)
                return;

            String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            if (number != null)
                savedNumber = number;

            if (number != null)
                savedNumber = number;


            // A state string other than the three known ones is treated as idle.
            int stateCall = TelephonyManager.CALL_STATE_IDLE;
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE))
            {
                stateCall = TelephonyManager.CALL_STATE_IDLE;
            }
            else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                stateCall = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
            {
                stateCall = TelephonyManager.CALL_STATE_RINGING;
            }
            // The number may be null here; the call's end then uses the number saved from an
            // earlier broadcast.
            onCallStateChanged(context, stateCall, number);
        }
    }

    //Derived classes should override these to respond to specific events of interest
    protected void onOutgoingCallStarted(Context ctx, String number, Date start)
    {
        // Static flag, sent by setIntent to the service as is_started.
        isStarted = true;
    }

    /**
     * Ringing alone reports nothing; the call is reported only when it returns to idle.
     */
    protected void onIncomingCallStarted(Context ctx, String number, Date start)
    {

    }

    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end)
    {
        setIntent(ctx, number, start, end);
    }

    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end)
    {
        setIntent(ctx, number, start, end);

    }

    /**
     * isIncoming is always true after ringing, so this branch starts the service for every real
     * missed call.
     */
    protected void onMissedCall(Context ctx, String number, Date start)
    {
        if (isIncoming) {
            setIntent(ctx, number, start, null);
        }
    }

    //Deals with actual events
    public void onCallStateChanged(Context context, int state, String number)
    {
        // A repeated state is ignored, so each transition triggers its start or end hook once.
        if (lastState == state)
        {
            //No change, debounce extras
            return;
        }
        // Traces: idle→ringing→idle is a missed call; idle→ringing→off-hook→idle ends an incoming
        // call, because isIncoming stays true through the pickup; idle→off-hook→idle ends an
        // outgoing call.
        switch (state)
        {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                if (number != null)
                    savedNumber = number;

                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (lastState != TelephonyManager.CALL_STATE_RINGING)
                {
                    // Going off-hook with no ringing just before it is taken as an outgoing call.
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState == TelephonyManager.CALL_STATE_RINGING)
                {
                    //Ring but no pickup-  a miss
                    onMissedCall(context, savedNumber, callStartTime);
                }
                else if (isIncoming)
                {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                else
                {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }

                break;
        }
        // The state is recorded after the switch, so the next broadcast is compared against this
        // one.
        lastState = state;
    }

    // Ends the current call through the hidden ITelephony interface via reflection
    private void rejectCall()
    {

        try
        {
            Method getITelephony = Class.forName(telephonyManager.getClass().getName())
                    .getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephonyObject = getITelephony.invoke(telephonyManager);
            Class.forName(telephonyObject.getClass().getName()).getDeclaredMethod("endCall").invoke(telephonyObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Missed calls pass a null end date; the dates travel as serializable extras.
     */
    private void setIntent(Context context, String number, Date start, Date end)
    {
        Intent serviceIntent = new Intent(context, NewCallDetectService.class);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        serviceIntent.putExtra("cnt_number", number);
        serviceIntent.putExtra("start_date", start);
        serviceIntent.putExtra("end_date", end);
        serviceIntent.putExtra("is_started", isStarted);
        serviceIntent.putExtra("is_incoming", isIncoming);
        // Any running instance is stopped first, so the service starts again with this call's
        // extras.
        context.stopService(serviceIntent);
        // The service starts only with internet available, call logging enabled, phone-state and
        // contacts permissions granted, and the user not logged out; otherwise the call goes
        // unreported, though the stop above still happens.
        if (Utils.isInternetAvailable(context) && preferences.isCallLoggingEnable() && PermissionUtils.isGranted(context, PermissionEnum.READ_PHONE_STATE, PermissionEnum.READ_CONTACTS) && !(preferences.isLogout()))
            ContextCompat.startForegroundService(context, serviceIntent);


    }
}

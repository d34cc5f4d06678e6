package com.torreza.tapcrm.smssender.sim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * The device's SIM cards as SMS senders.
 */
public class SimUtil {

    public static boolean isSimEnable(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @SuppressLint("MissingPermission")
    public static List<SubscriptionInfo> getSubscriptionInfoList(Context context) {
        try {
            return SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isDualSimOrNot(Context context) {
        List<SubscriptionInfo> list = getSubscriptionInfoList(context);
        return list != null && list.size() > 1;
    }

    public static int getDefaultSmsSubscription(Context context) {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }
}

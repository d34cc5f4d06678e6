/*
 * Prompts for an app store rating once the app has been launched at least ten times and seven days
 * have passed since the first counted launch. Each init call updates a launch counter and a
 * first-launch timestamp in UserPreferences and then checks both thresholds. The dialog's buttons
 * either open the store listing, reset both counters for a later reminder, or turn the prompt off
 * for good. Once the shown flag is set, init returns at once and stops counting.
 */
package com.torreza.tapcrm.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 7;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 10;//Min number of launches

    public static void init(Context mContext) {

        UserPreferences preferences = UserPreferences.getInstance();
        if (preferences.isRatingDialogShown())
            return;

        // Every call adds one launch and saves it, until the rating flag is set.
        long launch_count = preferences.getLaunches() + 1;
        preferences.setLaunches(launch_count);


        // Get date of first launch
        if(preferences.getDaysLaunches() == 0)
        {
            // Zero means unset, both on first use and after "remind me later" resets it, so the
            // seven days restart from this launch.
            preferences.setDaysLaunches(System.currentTimeMillis());
        }
        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Seven days is 604,800,000 ms. With a first launch at time T and a tenth launch at T
            // plus 3 days, no dialog appears, and each later launch repeats the check until T plus
            // 7 days.
            if (System.currentTimeMillis() >= preferences.getDaysLaunches() + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, preferences);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private static void showRateDialog(final Context mContext, UserPreferences userPreferences)
    {
        Localizer localizer =  Localizer.getInstance(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the dialog closes only through one of its three buttons.
        builder.setCancelable(false);
        builder.setTitle("Enjoying" + " " + mContext.getString(R.string.app_name));
        builder.setMessage(localizer.getString("msg_like_to_rate_app"));

        builder.setPositiveButton(localizer.getString("lbl_rate_now"), (di, i) -> {
            di.cancel();
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                // The flag is set only after the store intent starts; if no app handles it, the
                // counters stay past both thresholds and the dialog shows again on the next
                // launch.
                userPreferences.setRatingDialogShown(true);

            } catch (ActivityNotFoundException e) {
                // Casts the context to Activity, so this path needs init to be given an Activity.
                Utils.showToast((Activity)mContext, localizer.getString("msg_play_store_not_installed"));
            }
        }).setNegativeButton(localizer.getString("lbl_remind_me_later"), (di, i) -> {
            di.cancel();
            // Resetting both values restarts the wait: ten more launches and seven days from the
            // next init.
            userPreferences.setLaunches(0L);
            userPreferences.setDaysLaunches(0L);
        }).setNeutralButton(localizer.getString("lbl_never_ask"), (di, i) -> {
            di.cancel(); userPreferences.setRatingDialogShown(true);
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}

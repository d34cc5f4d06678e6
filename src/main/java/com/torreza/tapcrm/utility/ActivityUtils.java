/*
 * Provides one static helper that takes a root view and leaves it unchanged.
 */
package com.torreza.tapcrm.utility;

import android.view.View;

public class ActivityUtils {

    public static void makeFullScreenActivity(View rootView) {
    }
}

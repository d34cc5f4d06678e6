/*
 * Keeps one non-cancelable progress dialog through a single static reference. Showing a new dialog
 * first dismisses any that is still showing, and hiding dismisses the current one.
 */
package com.torreza.tapcrm.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {

    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context, String message) {
        // Returns without showing anything when the context is null, or is an Activity that is
        // finishing or destroyed.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        hideProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

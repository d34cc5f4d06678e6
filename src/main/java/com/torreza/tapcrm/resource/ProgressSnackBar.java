/*
 * Shows a loading indicator as a transparent Snackbar holding the inflated layout_refresh view.
 * Each getInstance call keeps the given activity and builds a new static Snackbar on the given
 * view. show, hide and the shown check therefore act on the most recent one, and the returned
 * object is one shared instance.
 */
package com.torreza.tapcrm.resource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torreza.tapcrm.R;
import com.google.android.material.snackbar.Snackbar;

public class ProgressSnackBar {

    private static Activity mActivity;
    /**
     * Replaced on every getInstance call.
     */
    public static Snackbar snackbar;
    public static ProgressSnackBar snackBarobj;

    public static ProgressSnackBar getInstance(Activity mActivity, View view) {
        ProgressSnackBar.mActivity = mActivity;
        if (snackBarobj == null) {
            snackBarobj = new ProgressSnackBar();
        }
        //-------------SnackBar Custom Layout--------------
        snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        if (snackbar != null) {
            customizeSnackBarLayout();
        }
        return snackBarobj;
    }

    /**
     * Hides the default text and clears the background so only the inflated layout shows; the raw
     * duration -2, Snackbar's LENGTH_INDEFINITE, keeps it up until hideProgressBar, overriding
     * LENGTH_LONG from make.
     */
    @SuppressLint("WrongConstant")
    private static void customizeSnackBarLayout() {
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setBackgroundColor(Color.parseColor("#00000000"));
        layout.setPadding(0, 0, 0, 0);
        TextView textView = layout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        View snackView = mActivity.getLayoutInflater().inflate(R.layout.layout_refresh, null);
        snackbar.setDuration(-2);
        layout.addView(snackView, 0);
    }

    public void showProgressBar() {
        if (snackbar != null)
            snackbar.show();
    }

    public void hideProgressBar() {
        if (snackbar != null)
            snackbar.dismiss();
    }

    public boolean isShowProgressBar() {
        return snackbar != null && snackbar.isShown();
    }
}

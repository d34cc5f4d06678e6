/*
 * Wraps an untitled, non-cancelable Dialog showing a localized loading message. show runs on the
 * UI thread and does nothing if the activity is finishing or the dialog is already up. hide posts
 * the dismissal and checks the dialog's state again before dismissing. Exceptions are caught
 * throughout, and setters return early when pDialog is null.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;

public class MyCustomProgressDialog {
    ProgressBar progressBar;
    private Activity mActivity;
    private TextView msgTv;
    private Dialog pDialog;

    /**
     * The dialog and its content view are built once here. If anything throws, the exception is
     * swallowed, and pDialog may be left null or only partly set up.
     */
    public MyCustomProgressDialog(Activity activity) {
        mActivity = activity;
        try {
            pDialog = new Dialog(mActivity, R.style.progressDialogStyle);
            View view = View.inflate(activity, R.layout.my_custom_loading_layout, null);
            msgTv = view.findViewById(R.id.progress_msg);
            msgTv.setText(AppController.mainSource.getLocalizer().getString("msg_loading"));
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setContentView(view);
            pDialog.setCancelable(false);
        } catch (Exception e) {
        }
    }

    public void setDialogMessage(String msg) {
        try {
            if (pDialog == null) {
                return;
            }
            msgTv.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String msg) {
        try {
            if (pDialog == null) {
                return;
            }
            pDialog.setTitle(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCancelable(boolean value) {
        try {
            if (pDialog != null) {
                pDialog.setCancelable(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when pDialog is null or when the check throws.
     */
    public boolean isShowingProgressDialog() {
        try {
            if (pDialog != null) {
                return pDialog.isShowing();
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Can be called from any thread, because the work is posted to the activity's UI thread.
     */
    public void show() {
        try {
            mActivity.runOnUiThread(() -> {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (!isShowingProgressDialog()) {
                    try {
                        pDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void hide() {
        try {
            if (isShowingProgressDialog()) {
                // new Handler() uses the calling thread's looper, so hide must be called on a
                // thread that has one. The state is checked again inside because the activity or
                // dialog can change before the posted task runs.
                new Handler().post(() -> {
                    if (!mActivity.isDestroyed() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Builds and shows the app's modal dialogs: plain alerts, yes/no and custom-button confirmations,
 * session expiry, GPS and offline-mode prompts, permission and bug-report prompts, and input
 * dialogs for an image URL or a link. Most of the plain dialogs go through the private
 * showAlertDialog(Activity, Builder) helper. That helper first dismisses whatever sits in the
 * static sAlertDialog, stores the new dialog there, shows it and then tints its buttons with the
 * current theme color. The confirmation dialogs dismiss themselves in each button handler before
 * calling back, so the caller gets the answer after the dialog is gone. The permission, bug-report
 * and input dialogs are shown directly and never stored in sAlertDialog, so a later tracked dialog
 * does not close them.
 */
package com.torreza.tapcrm.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.listener.OnDialogListener;
import com.torreza.tapcrm.listener.OnDialogOptionClicked;
import com.torreza.tapcrm.permissionutils.AskagainCallback;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.email.editor.OnLinkSaveListener;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CustomAlertDialog {

    /**
     * The one tracked dialog, shared by every dialog shown through the private helper. Holding a
     * single reference is what lets a new dialog replace the previous one instead of stacking on
     * top of it. It keeps pointing at the last dialog even after that dialog is dismissed, so
     * dismiss may be called on a dialog that is already closed.
     */
    private static AlertDialog sAlertDialog;

    /**
     * Yes/No answer of a confirmation dialog, usable wherever an OnDialogListener is taken.
     */
    public interface AlertCallBackInterface extends OnDialogListener {
        boolean alertCallBackResult(boolean alertResult);

        /**
         * Bridges the OnDialogListener callback to alertCallBackResult, so an implementer writes
         * only alertCallBackResult and can still be passed to any method here that takes an
         * OnDialogListener. Yes arrives as true and No as false.
         */
        @Override
        default boolean OnPositiveClick(boolean accepted) {
            return alertCallBackResult(accepted);
        }
    }

    /**
     * Shared show path. It does nothing for a null activity; otherwise it dismisses the tracked
     * dialog, creates and stores the new one, shows it and tints its buttons. Any exception from
     * creating, showing or tinting is printed and swallowed, so a dialog that fails to open leaves
     * the caller running.
     */
    private static void showAlertDialog(Activity activity, AlertDialog.Builder builder) {
        if (activity == null)
            return;
        try {
            dismissAlertDialog(activity);
            // Storing the dialog here keeps sAlertDialog pointing at it, so the next call through
            // this helper dismisses it.
            sAlertDialog = builder.create();
            sAlertDialog.show();

            // The buttons exist only after show(), so tinting has to come after it. Fetching them
            // earlier would give null and end in the catch below.
            sAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, ThemeFunctions
                    .getCurrentThemeColor()));
            sAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, ThemeFunctions
                    .getCurrentThemeColor()));
            if (sAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL) != null)
                sAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(activity,
                        ThemeFunctions.getCurrentThemeColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the tracked dialog if there is one. A null activity makes this a no-op, and a failure
     * to dismiss is printed rather than thrown.
     */
    private static void dismissAlertDialog(Activity activity) {
        if (activity == null)
            return;
        try {
            if (sAlertDialog != null)
                sAlertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button informational alert through the tracked-dialog path. Nothing is built
     * when the activity is finishing or destroyed.
     */
    public static void showAlertDialog(Activity activity, String title, String Message) {
        if (activity.isFinishing() || activity.isDestroyed())
            return;
        dismissDialog(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null or empty title falls back to the localized lbl_alert text, so this alert always
        // has a heading.
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        else
            builder.setTitle(Localizer.getInstance(activity).getString("lbl_alert"));
        builder.setMessage(Message);
        // Not cancelable: a back press or an outside tap does not close it, only OK does.
        builder.setCancelable(false);
        builder.setPositiveButton(Localizer.getInstance(activity).getString("lbl_ok"), (dialog, which) -> dialog.dismiss());
        showAlertDialog(activity, builder);
    }

    /**
     * Same as dismissAlertDialog but without the activity check.
     */
    private static void dismissDialog(Activity activity) {
        try {
            if (sAlertDialog != null) {
                sAlertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yes/No confirmation. The message passes through Utils.toHtml before display, and the title
     * falls back to lbl_alert as in the plain alert. The listener receives true for Yes and false
     * for No. Because the dialog is not cancelable, the buttons are the only way out, and the
     * listener is called at most once per shown dialog.
     */
    public static void showCallBackAlertDialog(Activity activity, String title, String Message, OnDialogListener onDialogListener) {
        if (activity == null)
            return;
        Localizer localizer = Localizer.getInstance(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        else
            builder.setTitle(localizer.getString("lbl_alert"));
        builder.setMessage(Utils.toHtml(Message));
        builder.setCancelable(false);

        builder.setPositiveButton(localizer.getString("lbl_yes"), (dialog, which) -> {
            dialog.dismiss();
            onDialogListener.OnPositiveClick(true);
        });

        builder.setNegativeButton(localizer.getString("lbl_no"), (dialog, which) -> {
            dialog.dismiss();
            onDialogListener.OnPositiveClick(false);
        });
        showAlertDialog(activity, builder);
    }


    /**
     * Confirmation with button labels supplied by the caller. Unlike showCallBackAlertDialog,
     * there is no fallback title, so a null or empty title gives a dialog without a heading.
     */
    public static void showCallBackAlertDialogWithCustomButton(Activity activity, String positiveButtonString, String negativeButtonString,
                                                               String title, String Message, OnDialogListener onDialogListener) {
        if (activity == null)
            return;
        Localizer localizer = Localizer.getInstance(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        builder.setMessage(Utils.toHtml(Message));
        builder.setCancelable(false);

        builder.setPositiveButton(positiveButtonString, (dialog, which) -> {
            dialog.dismiss();
            onDialogListener.OnPositiveClick(true);
        });
        // Passing null as the negative label leaves a single-button dialog whose listener can only
        // ever receive true.
        if (negativeButtonString != null)
            builder.setNegativeButton(negativeButtonString, (dialog, which) -> {
                dialog.dismiss();
                onDialogListener.OnPositiveClick(false);
            });
        showAlertDialog(activity, builder);
    }

    /**
     * Three-way variant that reports through OnDialogOptionClicked. The positive label is always
     * set. The neutral button is added only for a non-null, non-empty label, while the negative
     * button is skipped only for a null label.
     */
    public static void showCallBackAlertDialogWithCustomButton(Activity activity, String positiveString, String negativeString, String neutralString,
                                                               String title, String message, OnDialogOptionClicked onDialogOptionClicked) {
        if (activity == null)
            return;
        Localizer localizer = Localizer.getInstance(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        builder.setMessage(Utils.toHtml(message));
        builder.setCancelable(false);

        builder.setPositiveButton(positiveString, (dialog, which) -> {
            dialog.dismiss();
            onDialogOptionClicked.onPositive();
        });


        if (!TextUtils.isEmpty(neutralString)) {
            builder.setNeutralButton(neutralString, (dialog, which) -> {
                dialog.dismiss();
                onDialogOptionClicked.onNeutral();
            });
        }

        if (negativeString != null)
            builder.setNegativeButton(negativeString, (dialog, which) -> {
                dialog.dismiss();
                onDialogOptionClicked.onNegative();
            });
        showAlertDialog(activity, builder);
    }

    /**
     * Forces a return to login. The single button cannot be avoided because the dialog is not
     * cancelable.
     */
    public static void showSessionExpireDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Localizer.getInstance(activity).getString("title_session_timeout"));
        builder.setMessage(Localizer.getInstance(activity).getString("msg_session_exp"));
        builder.setCancelable(false);
        builder.setPositiveButton(Localizer.getInstance(activity).getString("lbl_relogin"), (dialog, which) -> {

            dialog.dismiss();
            Intent loginIntent = new Intent(activity, NewLoginActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so the login screen
            // becomes its only activity and back cannot return to screens of the expired session.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(loginIntent);
            activity.finish();
        });
        showAlertDialog(activity, builder);
    }

    /**
     * Offline-mode prompt built on the two-button custom variant with a null title, so it shows no
     * heading. The listener gets true for turn on and false for cancel.
     */
    public static void showEnableOfflineModeDialog(Activity activity, OnDialogListener onDialogListener) {
        Localizer localizer = Localizer.getInstance(activity);
        showCallBackAlertDialogWithCustomButton(activity, localizer.getString("lbl_turn_on_offline_mode"), localizer.getString("lbl_cancel"), null,
                localizer.getString("msg_enable_offline_mode"), onDialogListener);
    }

    /**
     * Sends the user to the system location settings screen. Choosing cancel still shows a long
     * snackbar on the activity's content view, with an action that leads to the same screen.
     */
    public static void showEnableGPSDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("GPS " + Localizer.getInstance(activity).getString("title_setting"));
        builder.setMessage(Localizer.getInstance(activity).getString("msg_gps_not_enabled"));
        builder.setCancelable(false);
        builder.setPositiveButton(Localizer.getInstance(activity).getString("title_setting"), (dialog, which) -> {
            dialog.dismiss();
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        });
        builder.setNegativeButton(Localizer.getInstance(activity).getString("lbl_cancel"), (dialog, which) -> {
            dialog.dismiss();
            Snackbar.make(activity.findViewById(android.R.id.content), Localizer.getInstance(activity).getString("msg_gps_not_enabled"),
                    Snackbar.LENGTH_LONG).setAction(Localizer.getInstance(activity).getString("lbl_enable"), view ->
                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))).show();
        });
        showAlertDialog(activity, builder);
    }

    /**
     * Asks Google Play services whether the device location settings meet locationRequest. If the
     * user can change them, it shows the system's own resolution dialog instead of an app dialog.
     * The outcome arrives in the activity's onActivityResult under request code 152.
     */
    public static void showEnableGpsDialog(Activity activity, LocationRequest locationRequest) {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> result =
                LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());

        result.addOnCompleteListener(task -> {
            try {
                // getResult with ApiException.class rethrows a failed check as an ApiException, so
                // its status code can be read in the catch below.
                LocationSettingsResponse response = task.getResult(ApiException.class);
            } catch (ApiException exception) {
                switch (exception.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the
                        // user a dialog.
                        try {
                            // Cast to a resolvable exception.
                            ResolvableApiException resolvable = (ResolvableApiException) exception;

                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            resolvable.startResolutionForResult(
                                    activity,
                                    152);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        } catch (ClassCastException e) {
                            // Ignore, should be an impossible error.
                        }
                }
            }
        });

    }

    /**
     * Permission re-ask prompt with fixed English texts rather than Localizer strings. It is shown
     * directly, without the shared tracking or theme tinting. OK reports true and CANCEL reports
     * false. It is cancelable, so a back press closes it without calling response.
     */
    public static void showAskAgainPermissionDialog(Context context, AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("Permission needed")
                .setMessage("This app really need this permission to do this operation, Please allow this permission?")
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    response.result(true);
                })
                .setNegativeButton("CANCEL", (dialog, which) -> {
                    dialog.dismiss();
                    response.result(false);
                })
                .show();
    }

    /**
     * Bug-report prompt that uses the caller's title and message as given, without the HTML
     * conversion of the confirmation dialogs. Report gives true and Cancel gives false. A back
     * press or an outside tap closes it with no callback.
     */
    public static void showReportBugDialog(Context context, String title, String message, OnDialogListener onDialogListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(Localizer.getInstance(context).getString("lbl_report"), (dialog, which) -> {
                    dialog.dismiss();
                    onDialogListener.OnPositiveClick(true);
                })
                .setNegativeButton(Localizer.getInstance(context).getString("lbl_cancel"), (dialog, which) -> {
                    dialog.dismiss();
                    onDialogListener.OnPositiveClick(false);
                })
                .show();
    }


    /**
     * Single-field dialog for an image URL. Save hands over the field text as typed, untrimmed and
     * possibly empty. Cancel has no listener, so it only closes the dialog. The dialog is not
     * tracked in sAlertDialog, so later alerts do not close it.
     */
    public static void showAddImageUrlDialog(Activity activity, OnImageUrlSaveClickListener onImageUrlSaveClickListener) {
        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.layout_edit_text_dialog, null);
        EditText etImgUrl = view.findViewById(R.id.etImgUrl);
        etImgUrl.setHint(Localizer.getInstance(activity).getString("msg_enter_image_url"));
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(Localizer.getInstance(activity).getString("lbl_save"),
                        (dialog, which) -> onImageUrlSaveClickListener.onSaveClick(etImgUrl.getText().toString()))
                .setNegativeButton(Localizer.getInstance(activity).getString("cancel"), null).create();
        // As in the shared helper, the buttons can be tinted only once show() has created them.
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity,
                ThemeFunctions.getCurrentThemeColor()));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity,
                ThemeFunctions.getCurrentThemeColor()));
    }

    /**
     * Two-field dialog for inserting a link into the email editor, validated before it closes.
     * Both fields must be non-blank after trimming. The title is checked first, so when both are
     * empty only the title shows an error.
     */
    public static void showAddLinkUrlDialog(Activity activity, OnLinkSaveListener linkSaveListener) {
        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.layout_insert_link_dialog_email_editor, null, false);
        TextInputLayout etTitleLinkTil = view.findViewById(R.id.insert_link_title_text_input_layout);
        TextInputLayout etLinkHrefTil = view.findViewById(R.id.insert_link_href_text_input_layout);
        TextInputEditText etTitleLink = view.findViewById(R.id.insert_link_title_text_input_et);
        TextInputEditText etLinkHref = view.findViewById(R.id.insert_link_href_text_input_et);

        etLinkHref.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the link field clears its error, so a message from a failed save
                // disappears as soon as the user types.
                etLinkHrefTil.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etTitleLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The title field clears its own error the same way on any edit.
                etTitleLinkTil.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etTitleLinkTil.setHint(Localizer.getInstance(activity).getString("lbl_text"));
        etLinkHrefTil.setHint(Localizer.getInstance(activity).getString("lbl_link"));
        // The positive button gets a null listener here and its real handler is set once the
        // dialog is shown. A builder listener would let the dialog close on every click, even when
        // the input is invalid.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(Localizer.getInstance(activity).getString("lbl_save"), null)
                .setNegativeButton(Localizer.getInstance(activity).getString("cancel"), null).create();
        // The validating click handler replaces the default button handling, so the dialog stays
        // open until the handler calls dismiss itself.
        alertDialog.setOnShowListener(dialog -> alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view1 -> {
            if (etTitleLink.getText().toString().trim().isEmpty()) {
                etTitleLinkTil.setErrorEnabled(true);
                etTitleLinkTil.setError(Localizer.getInstance(activity).getString("msg_please_enter_title"));
            } else if (etLinkHref.getText().toString().trim().isEmpty()) {
                etLinkHrefTil.setErrorEnabled(true);
                etLinkHrefTil.setError(Localizer.getInstance(activity).getString("msg_please_enter_link_address"));
            } else {
                dialog.dismiss();
                // The callback gets the trimmed address first and the trimmed title second, the
                // reverse of the field order. For example, title " Docs " and link " x " arrive as
                // ("x", "Docs").
                linkSaveListener.onSave(etLinkHref.getText().toString().trim(), etTitleLink.getText().toString().trim());
            }
        }));
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity,
                ThemeFunctions.getCurrentThemeColor()));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity,
                ThemeFunctions.getCurrentThemeColor()));
    }
}

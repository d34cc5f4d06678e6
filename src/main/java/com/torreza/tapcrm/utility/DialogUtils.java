/*
 * Builds and shows dialogs: alerts with localized or caller-supplied buttons, date and time
 * pickers, and an image-URL input. The alert methods share the static mDialog. Each one calls
 * hideDialog to dismiss the previous alert and then stores the new one, so only one of these
 * alerts shows at a time. Alerts are non-cancelable and close through their buttons. Date pickers
 * read yyyy-MM-dd text through DateTimeUtils to choose the starting date and limit the selectable
 * range.
 */
package com.torreza.tapcrm.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.listener.OnDialogDismissListener;
import com.torreza.tapcrm.resource.Localizer;

import java.util.Calendar;

public class DialogUtils {
    /**
     * Holds the latest alert so the next alert or hideDialog can dismiss it. It keeps a reference
     * to that dialog, and so to its context, until it is replaced.
     */
    private static AlertDialog mDialog;

    /*Simple Alert Dialog with only Ok button*/
    public static void showSimpleAlertDialog(Context context, String message) {
        // A null context returns without showing anything and without dismissing the current
        // alert.
        if (context == null) {
            return;
        }
        hideDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(Localizer.getInstance(context).getString("ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    public static void showSimpleAlertDialog(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        hideDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(Localizer.getInstance(context).getString("ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * The listener receives true from OK and false from Cancel. Back and outside taps cannot close
     * the dialog, and a dismissal through hideDialog calls neither branch.
     */
    public static void showAlertWithCallback(Context context, String title, String message, OnDialogDismissListener onDialogDismissListener) {
        if (context == null) {
            return;
        }
        hideDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(Localizer.getInstance(context).getString("ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onDialogDismissListener.userInput(true);
            }
        });

        builder.setNegativeButton(Localizer.getInstance(context).getString("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onDialogDismissListener.userInput(false);
            }
        });

        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Button labels come from the caller, and a null label leaves that button out. A null title
     * leaves the dialog untitled.
     */
    public static void showAlertWithCallback(Context context, String title, String message, String positive, String negative, OnDialogDismissListener onDialogDismissListener) {
        if (context == null) {
            return;
        }
        hideDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);

        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onDialogDismissListener.userInput(true);
                }
            });
        }

        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onDialogDismissListener.userInput(false);
                }
            });
        }

        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Dismisses only while the stored alert is showing. The reference stays in place, so later
     * calls do nothing until a new alert replaces it.
     */
    public static void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The starting date comes from toDateView when isFromDate is true and from fromDateView
     * otherwise, or is today when that view is empty. With isFromDate and a non-empty
     * fromDateView, the earliest date is the from date. Otherwise a tagged toDateView sets the
     * latest date to its text. View text must be yyyy-MM-dd.
     */
    public static void showDatePicker(Activity activity, TextView fromDateView, TextView toDateView, boolean isFromDate, boolean isPast, DatePickerDialog.OnDateSetListener dateSetListener) {
        Calendar calendar = Calendar.getInstance();
        TextView dateView = isFromDate ? toDateView : fromDateView;
        if (!TextUtils.isEmpty(dateView.getText().toString())) {
            calendar.setTimeInMillis(DateTimeUtils.stringToDate(dateView.getText().toString(), DateTimeUtils.SERVER_ONLY_DATE_FORMAT).getTime());
        }
        DatePickerDialog picker = new DatePickerDialog(activity, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        if (isFromDate && !TextUtils.isEmpty(fromDateView.getText().toString())) {
            picker.getDatePicker().setMinDate(DateTimeUtils.stringToDate(fromDateView.getText().toString(), DateTimeUtils.SERVER_ONLY_DATE_FORMAT).getTime());
        } else if (toDateView != null && toDateView.getTag() != null) {
            picker.getDatePicker().setMaxDate(DateTimeUtils.stringToDate(toDateView.getText().toString(), DateTimeUtils.SERVER_ONLY_DATE_FORMAT).getTime());
        }

        // Comparing with the current maximum keeps a tighter latest date set above and lowers a
        // later or default limit to now.
        if (isPast && picker.getDatePicker().getMaxDate() > System.currentTimeMillis()) {
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        picker.getDatePicker().setCalendarViewShown(false);
        picker.show();
    }

    /**
     * Without hasMinDate no limits are set. With it, a check-out picker cannot go before the from
     * date, and any other picker cannot go before now. A tagged toDateView also stops a
     * non-check-out picker from going past the to date. The starting date comes from toDateView
     * for check-out and from fromDateView otherwise.
     */
    public static void showDatePicker(Activity activity, boolean hasMinDate, TextView fromDateView, TextView toDateView, boolean isCheckOutDate, DatePickerDialog.OnDateSetListener dateSetListener) {
        Calendar calendar = Calendar.getInstance();
        TextView dateView = isCheckOutDate ? toDateView : fromDateView;
        if (!TextUtils.isEmpty(dateView.getText().toString())) {
            calendar.setTimeInMillis(DateTimeUtils.stringToDate(dateView.getText().toString(), DateTimeUtils.SERVER_ONLY_DATE_FORMAT).getTime());
        }
        DatePickerDialog picker = new DatePickerDialog(activity, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        if (hasMinDate) {
            if (isCheckOutDate && !TextUtils.isEmpty(fromDateView.getText().toString())) {
                picker.getDatePicker().setMinDate(DateTimeUtils.stringToDate(fromDateView.getText().toString(), DateTimeUtils.SERVER_ONLY_DATE_FORMAT).getTime());
            } else if (!isCheckOutDate && toDateView != null && toDateView.getTag() != null) {
                picker.getDatePicker().setMinDate(System.currentTimeMillis());
                picker.getDatePicker().setMaxDate(DateTimeUtils.stringToDate(toDateView.getText().toString(), DateTimeUtils.SERVER_ONLY_DATE_FORMAT).getTime());
            } else if (!isCheckOutDate) {
                picker.getDatePicker().setMinDate(System.currentTimeMillis());
            }
        }

        picker.getDatePicker().setCalendarViewShown(false);
        picker.show();
    }

    /**
     * Opens at the current hour and minute with a 12-hour display, because the last argument turns
     * off the 24-hour view.
     */
    public static void showTimePicker(Activity activity, TimePickerDialog.OnTimeSetListener dateSetListener) {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog picker = new TimePickerDialog(activity, dateSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false);
        picker.show();
    }

    /**
     * This dialog is not stored in mDialog, so hideDialog and later alerts leave it open. Save
     * passes the raw text, which may be empty, to the listener; Cancel closes the dialog without a
     * callback.
     */
    public static void showAddImageUrlDialog(Activity activity, OnImageUrlSaveClickListener onSaveClickListener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_edit_text_dialog, null);
        EditText etUrl = dialogView.findViewById(R.id.etImgUrl);
        etUrl.setHint(Localizer.getInstance(activity).getString("msg_enter_image_url"));
        new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(Localizer.getInstance(activity).getString("save"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSaveClickListener.onSaveClick(etUrl.getText().toString());
                    }
                })
                .setNegativeButton(Localizer.getInstance(activity).getString("cancel"), null)
                .show();
    }
}

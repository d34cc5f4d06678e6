/*
 * Opens date pickers and returns the chosen date through OnDateSelectListener. The date-and-time
 * picker is the SwitchDateTime fragment, with localized OK and Cancel labels, and it starts on its
 * calendar view. The date-only picker is the platform DatePickerDialog, opened at a given or the
 * current date and optionally bounded by minimum and maximum dates.
 */
package com.torreza.tapcrm.utility;

import android.app.DatePickerDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.torreza.tapcrm.resource.Localizer;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimePickerUtils {

    public interface OnDateSelectListener {
        void onDateSelect(Date date);
    }

    /**
     * Convenience overload that passes null for the initial, maximum and minimum dates.
     */
    public static void showDateTimePickerDialog(String title, AppCompatActivity activity, final OnDateSelectListener onDateSelectListener) {
        showDateTimePickerDialog(title, activity, onDateSelectListener, null, null, null);
    }

    /**
     * Shows the picker fragment on the activity's support fragment manager under the tag
     * dialog_time. A null listener is allowed.
     */
    public static void showDateTimePickerDialog(String title, AppCompatActivity activity, final OnDateSelectListener onDateSelectListener, Date date, Date maxDate,
                                                Date minDate) {
        Localizer localizer = Localizer.getInstance(activity);
        // Initialize
        final SwitchDateTimeDialogFragment dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
                title,
                localizer.getString("lbl_ok"),
                localizer.getString("lbl_cancel")
        );
        dateTimeDialogFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Date dateSelect) {
                // Date is get on positive button click
                if (onDateSelectListener != null)
                    onDateSelectListener.onDateSelect(dateSelect);
            }

            // Cancel reports nothing, so the listener hears only about confirmed picks.
            @Override
            public void onNegativeButtonClick(Date date) {

            }
        });
        dateTimeDialogFragment.setHighlightAMPMSelection(true);
        dateTimeDialogFragment.startAtCalendarView();
        dateTimeDialogFragment.show(activity.getSupportFragmentManager(), "dialog_time");
    }

    public static void showDatePicker(AppCompatActivity activity, final OnDateSelectListener onDateSelectListener, Date date, Date maxDate,
                                      Date minDate) {
        // The calendar starts at the current moment and is reused for the result, so the returned
        // Date keeps the current time of day. For example, opened at 14:30, picking day 5 of a
        // month yields that day at 14:30.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // When a date is passed, the dialog opens on it instead of today. Months stay zero-based
        // because Calendar and DatePickerDialog both use zero-based months.
        if (date != null) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, (view, year1, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year1);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (onDateSelectListener != null)
                onDateSelectListener.onDateSelect(calendar.getTime());

        }, year, month, day);
        datePickerDialog.show();

        // The limits are applied after show(). Each takes milliseconds since the epoch from the
        // given Date, and a null limit leaves that side open.
        if (maxDate != null)
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
        if (minDate != null)
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
    }

}

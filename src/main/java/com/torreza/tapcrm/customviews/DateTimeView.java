/*
 * A compound view with a date label and a time label that open the platform date and time pickers
 * and write the picks back as text. Taps reach showDatePicker and showTimePicker through listeners
 * set in init. With isDateTime set, a date pick goes straight on to the time picker and the time
 * is appended to the date label, after which the flag is cleared. Optional min and max limits
 * arrive as yyyy-MM-dd strings and are turned into milliseconds by getDate, with 0 meaning no
 * limit. setActivity must be called before either picker is shown, since both dialogs are built on
 * mActivity.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;

import java.sql.Time;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeView extends LinearLayout {

    Calendar c;
    SimpleDateFormat format;
    public TextView dateSelectorTv;
    public TextView timeSelectorTv;
    /**
     * Start date for the date picker, read from the clock in init; a pick does not change these
     * fields, so the picker reopens on that day.
     */
    int year;
    int month;
    int day;
    /**
     * Static, so every DateTimeView shares one starting hour and minute for the time picker; each
     * init resets them to the current time, and picks do not update them.
     */
    static int hour;
    static int min;
    /**
     * Epoch milliseconds of each limit, with 0 meaning no limit.
     */
    long minDate;
    long maxDate;
    Time timeValue;
    private LayoutInflater inflater;
    private android.content.Context mContext;
    TimePickerDialog timePickerDialog;
    boolean isDateTime;
    private Localizer mLocalizer;
    private Activity mActivity;

    public DateTimeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Unlike the two-argument constructor this does not run init, so the layout is not inflated,
     * the labels stay null and no listeners are set.
     */
    public DateTimeView(Context context) {
        super(context);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public boolean isDateTime() {
        return isDateTime;
    }

    public void setDateTime(boolean dateTime) {
        isDateTime = dateTime;
    }

    public long getMinDate() {
        return minDate;
    }

    /**
     * An empty string clears the limit, and a string getDate cannot parse also ends at 0 and
     * clears it; a null argument throws NullPointerException from equals.
     */
    public void setMinDate(String minDate) {
        if (!minDate.equals("")) {
            this.minDate = getDate(minDate);
        } else {
            this.minDate = 0;
        }
    }

    public long getMaxDate() {
        return maxDate;
    }

    /**
     * Follows the same rules as setMinDate.
     */
    public void setMaxDate(String maxDate) {
        if (!maxDate.equals("")) {
            this.maxDate = getDate(maxDate);
        } else {
            this.maxDate = 0;
        }
    }

    private void init(Context context) {
        mContext = context;
        mLocalizer = Localizer.getInstance(mContext);

        inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.date_time_picker_layout, this);
        dateSelectorTv = findViewById(R.id.select_date_tv);
        timeSelectorTv = findViewById(R.id.select_time_tv);

        dateSelectorTv.setText(mLocalizer.getString("select_date"));
        timeSelectorTv.setText(mLocalizer.getString("select_time"));

        c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        min = c.get(Calendar.MINUTE);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        minDate = 0;
        maxDate = 0;

        initializeListener();
    }

    public void initializeListener() {
        dateSelectorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        timeSelectorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }

    public void showDatePicker() {

        // Starts at the year, month and day captured in init.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, final int dayOfMonth) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // monthOfYear is zero-based, hence the +1; parsing and then formatting pads
                    // day and month to two digits, so day 5 and monthOfYear 2 are shown as 05/03
                    // followed by the year.
                    Date convertedDate = sdf.parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    dateSelectorTv.setText(sdf.format(convertedDate).toString());
                    // With isDateTime set, a date pick chains into the time picker, whose listener
                    // appends the time to this label.
                    if (isDateTime) {
                        showTimePicker();
                    }
                } catch (Exception e) {

                }

            }
        }, year, month, day);

        datePickerDialog.show();

        // Limits are applied after show; a 0 limit leaves the picker unbounded on that side.
        if (getMaxDate() != 0) {
            datePickerDialog.getDatePicker().setMaxDate(getMaxDate());
        }
        if (getMinDate() != 0) {
            datePickerDialog.getDatePicker().setMinDate(getMinDate());
        }

    }

    public void showTimePicker() {
        // The dialog starts at the shared static hour and min, and its clock style follows the
        // device 12/24-hour setting, while the labels always get the 12-hour text built below.
        timePickerDialog = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                try {
                    String timeValueString = String.valueOf(hourOfDay) + ":" + String.valueOf(minute);
                    format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    // The picked value is in 24-hour form without an AM/PM marker
                    timeValue = new Time(new SimpleDateFormat("H:mm", Locale.getDefault()).parse(timeValueString).getTime());

                    //refactor time value
                    int hour12 = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;

                    // Check if the hour,minute fits in double digits, concat 0 if not
                    String hourText = hour12 <= 9 ? "0" + hour12 : String.valueOf(hour12);
                    // Each part is zero-padded to two digits.
                    String minText = minute <= 9 ? "0" + minute : String.valueOf(minute);
                    String amPm = (hourOfDay >= 12) ? "PM" : "AM";
                    // Example: hourOfDay 0 and minute 5 give "12:05 AM", and hourOfDay 13 and
                    // minute 30 give "01:30 PM".
                    String timeSet = hourText + ":" + minText + " " + amPm;

                    // Replaces any earlier time after the picked date. Without a picked date the
                    // time is shown on the time label instead.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String dateValue = dateSelectorTv.getText().toString();
                    // The ParsePosition overload returns null instead of throwing when the label
                    // holds no date, and it stops after the date part, so a label already ending
                    // in a time still yields only its date.
                    Date pickedDate = dateFormat.parse(dateValue, new ParsePosition(0));
                    if (pickedDate != null) {
                        dateSelectorTv.setText(dateFormat.format(pickedDate) + " " + timeSet);
                    } else {
                        timeSelectorTv.setText(timeSet);
                    }
                    // Cleared after each time pick, so the next date pick opens no time picker
                    // unless setDateTime(true) is called again.
                    isDateTime = false;

                } catch (Exception e) {
                    // Any exception in this handler is shown as its message in the time label.
                    timeSelectorTv.setText(e.getMessage());
                }
            }
        }, hour, min, DateFormat.is24HourFormat(mActivity));
        timePickerDialog.show();

    }

    /**
     * Parses yyyy-MM-dd in the default locale and time zone and returns epoch milliseconds at that
     * day's local midnight; a parse failure prints the stack trace and returns 0, which the limit
     * setters treat as no limit.
     */
    public long getDate(String strDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date convertedDate = null;
        try {
            convertedDate = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (convertedDate != null) {
            return convertedDate.getTime();
        }
        return 0;
    }

}

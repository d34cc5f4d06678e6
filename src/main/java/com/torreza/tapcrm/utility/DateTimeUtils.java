/*
 * Converts date-time values between server text formats, display formats and Date objects,
 * creating a new SimpleDateFormat with the default locale on each call. The string helpers all go
 * through stringToDate and dateToString, which swallow errors: a bad parse gives null, and
 * formatting a null or bad date gives an empty string. The server full-date pattern depends on the
 * CRM version read by isLatestCRM. Version 4 uses a space-separated pattern in GMT, and other
 * versions use a pattern with 'T' and a numeric zone offset in the device zone.
 */
package com.torreza.tapcrm.utility;

import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.Database.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

public class DateTimeUtils {
    public static final String SERVER_ONLY_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DISPLAY_ONLY_DATE_FORMAT = "dd-MM-yyyy";

    public static final String SERVER_FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DISPLAY_DATE_FORMAT = "dd-MM-yyyy hh:mm a";

    /**
     * Parsing is strict because of setLenient(false), so an out-of-range field such as month 13 or
     * hour 25 gives null instead of rolling over. Any parse failure, including a null value, is
     * swallowed and gives null. A null timezone keeps the device zone.
     */
    public static Date stringToDate(String value, String format, String timezone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        if (timezone != null) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        Date date = null;
        try {
            dateFormat.setLenient(false);
            date = dateFormat.parse(value);
        } catch (Exception e) {
        }

        return date;
    }

    public static Date stringToDate(String value, String format) {
        return stringToDate(value, format, null);
    }

    public static String dateToString(Date date, String defaultFormat, String timezone) {
        String dateText = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(defaultFormat, Locale.getDefault());
        if (timezone != null) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        try {
            dateText = dateFormat.format(date);
        } catch (Exception e) {
        }

        return dateText;
    }

    public static String dateToString(Date date, String defaultFormat) {
        return dateToString(date, defaultFormat, null);
    }

    /**
     * An empty input is replaced by the current time written in the input pattern, so the result
     * is "now". The time zone applies only to the output; the input is read in the device zone.
     */
    public static String formatDate(String date, String inputFormat, String outputFormat, String timeZone) {
        if (date.isEmpty()) {
            date = getCurrentDate(inputFormat);
        }
        return DateTimeUtils.dateToString(DateTimeUtils.stringToDate(date, inputFormat), outputFormat, timeZone);
    }

    public static String formatDate(String date, String inputFormat, String outputFormat) {
        if (TextUtils.isEmpty(date)) {
            date = getCurrentDate(inputFormat);
        }
        return DateTimeUtils.dateToString(DateTimeUtils.stringToDate(date, inputFormat), outputFormat);
    }

    /**
     * With CRM version 4 the GMT wall-clock time is written. Otherwise the device-zone time is
     * written with its offset, so 14:30 in a zone five and a half hours ahead becomes
     * ...T14:30:00+0530.
     */
    public static String toFullServerDate(Date date) {
        boolean isLatestCrm = isLatestCRM();
        String format = isLatestCrm ? SERVER_FULL_DATE_FORMAT : "yyyy-MM-dd'T'HH:mm:ssZ";
        String timeZone = isLatestCrm ? "GMT+00:00" : null;
        return dateToString(date, format, timeZone);
    }

    public static String toFullServerDate(String date) {
        boolean isLatestCrm = isLatestCRM();
        String format = isLatestCrm ? SERVER_FULL_DATE_FORMAT : "yyyy-MM-dd'T'HH:mm:ssZ";
        String timeZone = isLatestCrm ? "GMT+00:00" : null;
        return dateToString(stringToDate(date, DISPLAY_DATE_FORMAT), format, timeZone);
    }

    public static String toOnlyServerDate(String date) {
        return formatDate(date, DISPLAY_ONLY_DATE_FORMAT, SERVER_ONLY_DATE_FORMAT);
    }

    public static String toOnlyServerDate(Date date) {
        return dateToString(date, SERVER_ONLY_DATE_FORMAT);
    }

    /**
     * The input pattern follows the value itself. Text without a 'T' is read with the
     * space-separated pattern in GMT even when the version is not 4. Text with a 'T' is read with
     * the offset pattern unless the version is 4. A null value falls back to the current time in
     * the offset pattern. Output is in the device zone.
     */
    public static String toDisplayDate(String date, String format) {
        boolean isLatestCrm = date != null && (isLatestCRM() || !date.contains("T"));
        String inputFormat = isLatestCrm ? SERVER_FULL_DATE_FORMAT : "yyyy-MM-dd'T'HH:mm:ssZ";
        String timeZone = isLatestCrm ? "GMT+00:00" : null;
        if (TextUtils.isEmpty(date)) {
            date = getCurrentDate(inputFormat, timeZone);
        }
        return dateToString(stringToDate(date, inputFormat, timeZone), format);
    }

    public static String toDisplayOnlyDate(String date) {
        if (TextUtils.isEmpty(date)) {
            date = getCurrentDate(DISPLAY_ONLY_DATE_FORMAT);
        } else {
            date = dateToString(stringToDate(date, SERVER_ONLY_DATE_FORMAT), DISPLAY_ONLY_DATE_FORMAT);
        }
        return date;
    }

    public static String toDisplayOnlyDate(Date date) {
        return DateTimeUtils.dateToString(date, DISPLAY_ONLY_DATE_FORMAT);
    }

    public static Date toNormalDate(String value) {
        boolean isLatestCrm = value != null && (isLatestCRM() || !value.contains("T"));
        String format = isLatestCrm ? SERVER_FULL_DATE_FORMAT : "yyyy-MM-dd'T'HH:mm:ssZ";
        String timeZone = isLatestCrm ? "GMT+00:00" : null;
        if (TextUtils.isEmpty(value)) {
            value = getCurrentDate(format, timeZone);
        }

        return stringToDate(value, format, timeZone);
    }

    public static String toFullNormalDateTime(String date) {
        return toDisplayDate(date, DISPLAY_DATE_FORMAT);
    }

    public static String toFullNormalDateTime(Date date) {
        return dateToString(date, DISPLAY_DATE_FORMAT);
    }

    public static String getCurrentDate(String format) {
        return dateToString(new Date(), format);
    }

    public static String getCurrentDate(String format, String timezone) {
        return dateToString(new Date(), format, timezone);
    }

    public static String getCurrentDate() {
        return getCurrentDate(DISPLAY_DATE_FORMAT);
    }

    /**
     * The end is valid when it equals or follows the start, when it is missing or unparsable, or
     * when both values are empty. Only the start value chooses the pattern, and an unparsable
     * start with a parsable end fails.
     */
    public static boolean isValidEndDate(String startValue, String endValue, boolean isOnlyDate) {
        if (TextUtils.isEmpty(startValue) && TextUtils.isEmpty(endValue)) {
            return true;
        }
        boolean isLatestCrm = startValue != null && (isLatestCRM() || !startValue.contains("T"));
        String format = isLatestCrm ? SERVER_FULL_DATE_FORMAT : "yyyy-MM-dd'T'HH:mm:ssZ";
        Date startTime = stringToDate(startValue, isOnlyDate ? SERVER_ONLY_DATE_FORMAT : format);
        Date endTime = stringToDate(endValue, isOnlyDate ? SERVER_ONLY_DATE_FORMAT : format);

        if (startTime == null && endTime != null) {
            return false;
        }
        return endTime == null || endTime.equals(startTime) || endTime.after(startTime);
    }

    /**
     * Reads the stored version from the UserPreferences singleton on every call, so the methods
     * above follow whatever version is currently saved.
     */
    private static boolean isLatestCRM() {
        return UserPreferences.getInstance().getCrmVersion() == 4;
    }

    public static String getServerDateFormat(String date) {
        boolean isLatestCrm = date != null && (isLatestCRM() || !date.contains("T"));
        return isLatestCrm ? SERVER_FULL_DATE_FORMAT : "yyyy-MM-dd'T'HH:mm:ssZ";
    }

    /**
     * Accepts text that is all digits once '-', ' ', ':', 'T' and 'Z' are removed, so it checks
     * shape but not ranges. Any underscore rejects the value.
     */
    public static boolean isValidDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.contains("_")) {
            return false;
        }
        String finalValue = value
                .replace("-", "")
                .replace(" ", "")
                .replace(":", "")
                .replace("T", "")
                .replace("Z", "");
        return TextUtils.isDigitsOnly(finalValue);
    }

    /**
     * Hour, minute and second are set on the caller's own Date in the device zone and then printed
     * in GMT. In a zone five and a half hours ahead, local midnight therefore prints as 18:30:00
     * on the previous day.
     */
    public static String getGmtStartDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(SERVER_FULL_DATE_FORMAT, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (date == null) {
            date = new Date();
        }
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return dateFormat.format(date);
    }

    public static String getGmtEndDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(SERVER_FULL_DATE_FORMAT, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (date == null) {
            date = new Date();
        }
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        return dateFormat.format(date);
    }

    /**
     * The GMT start-of-day text is reparsed in the device zone, moved on one day and printed in
     * the device zone, so the clock text is kept: 18:30:00 becomes 18:30:00 a day later. If
     * parsing fails, the current time is used.
     */
    public static String getGmtEndDate() {
        String value = getGmtStartDate(null);
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FULL_DATE_FORMAT, Locale.getDefault());
        Date date = new Date();
        try {
            date = DateUtils.addDays(format.parse(value), 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        value = dateToString(date, SERVER_FULL_DATE_FORMAT);
        Log.d("R-GMTEnd", value);
        return value;
    }

    /**
     * Turns four-digit 24-hour text into 12-hour text, for example 1430 into 02:30 PM under an
     * English locale. Text that fails to parse is returned unchanged.
     */
    public static String fromAttendanceToDisplayTime(String displayTime) {
        SimpleDateFormat attendanceTime = new SimpleDateFormat("HHmm", Locale.getDefault());
        try {
            Date time = attendanceTime.parse(displayTime);
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return displayTime;
        }
    }
}

/*
 * Keeps CRM module records in a local SQLite file and provides the date and time string helpers
 * the rest of the app uses with them. The static helpers convert between server date strings
 * (plain "yyyy-MM-dd HH:mm:ss" read as GMT, or the ISO 'T' form when the CRM version is 7) and
 * display strings in the device zone. Instance methods share one SQLiteDatabase from a lazily
 * built static helper. Module tables are named by module, get their columns from DatabaseHandler
 * field lists, and are created or widened by createTable. Query methods turn each row into a
 * field-keyed map, filter it through checkListGroupPermission, and wrap it in ModuleData. The
 * static userPreferences and context are assigned only by the constructors, so an instance must
 * exist before any static helper runs.
 */
package com.torreza.tapcrm.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.model.FollowUpsDataModel;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Mixes stateless static date utilities with instance methods that all read and write through mDb,
 * which is opened in the constructor and can be reopened with open().
 */
public class DbAdapter {
    /**
     * Opening a file stored with a lower version runs DatabaseHelper.onUpgrade, which drops the
     * metadata tables listed there and flags the user for a fresh login.
     */
    private static final int DATABASE_VERSION = 9;
    public static final String DATABASE_NAME = "SuiteCRMPro.sqlite";

    /**
     * A single helper is shared by every instance, so close() on any instance closes the database
     * handle for all of them.
     */
    private static DatabaseHelper mDbHelper;
    /**
     * The handle is fetched once per instance; after close() it must be refreshed with open()
     * before further queries.
     */
    private SQLiteDatabase mDb;
    /**
     * Overwritten by each constructor call, so the most recently built instance decides which
     * context getDurationAgo and checkListGroupPermission use.
     */
    public static Context context;
    /**
     * Lazily created singleton returned by getInstance; instances built with the public
     * constructor are separate objects but share the same helper.
     */
    private static DbAdapter dbAdapter;
    /**
     * Static so that the static date helpers and DatabaseHelper.onUpgrade can read the CRM version
     * and flags; it stays null until a constructor has run.
     */
    private static UserPreferences userPreferences;
    private static final String CHART_DATA_TABLE = "chart_data_table";
    public static final String LAST_SYNC_DATE = "last_sync_date";
    public static final String ASK_FOR_UPDATE = "ask_for_update";
    public static final String MODULE_STATUS = "status";
    public static final String ACTIVITY_STREAM_AVAILABLE = "activity_stream_available";
    public static final String FAVORITE_AVAILABLE = "favorite_available";
    public static final String FOLLOW_UPS_AVAILABLE = "follow_ups_available";
    public static final String GEOCODE_AVAILABLE = "geocode_available";
    public static final String CAN_VIEW = "view";
    public static final String CAN_ACCESS = "access";
    public static final String CAN_EDIT = "edit";
    public static final String CAN_DELETE = "delete";
    public static final String CAN_LIST = "list";
    public static final String CAN_EXPORT = "export";
    public static final String FIELD_ACCESS = "field_access";
    /**
     * Table names written in upper case are lowercased once at class load, so SQL and
     * sqlite_master lookups use the lowercase form.
     */
    private static final String RECENT_VIEWED_RECORD_TABLE = "RECENT_VIEWED_RECORD_TABLE".toLowerCase();
    public static final String FIELDS_COMBINE_FIELD = "combined_fields_of";
    private static final String OPTION_FIELDS_TABLE = "options_field";
    private static final String LANGUAGE_TABLE = "LANGUAGE_TABLE".toLowerCase();
    private static final String DYNAMIC_OPTIONS_TABLE = "dynamic_options_table";
    private static final String FIELDS_TABLE = "fields_table";
    private static final String SUB_PANEL_MODULES_TABLE = "subpanel_modules_table";
    private static final String FILTER_TABLE = "FILTER_TABLE".toLowerCase();
    private static final String MODULE_LIST_WITH_PERMISSION_TABLE = "module_list_table";
    private static final String APP_SETTING_TABLE = "app_setting";
    private static final String LAYOUT_PANELS_TABLE = "layout_panels_table";
    private static final String LAYOUT_FIELDS_TABLE = "layout_fields_table";
    private static final String MODULE_TEST_PERMISSIONS_TABLE = "module_test_permission_table";
    public static final String SYNC_STATUS = "sync_status";
    private static final String CURRENCY_TABLE = "currency";


    /**
     * Keeps the caller's context for localisation and permission lookups, but the database itself
     * is always opened with the application context.
     */
    public DbAdapter(Context ctx) {
        context = ctx;

        // Assigned before the database is opened because getWritableDatabase may run onUpgrade,
        // which writes through userPreferences.
        userPreferences = UserPreferences.getInstance();
        mDb = getHelper(AppController.getInstance()).getWritableDatabase();
    }

    private DbAdapter() {
        context = AppController.getInstance();
        userPreferences = UserPreferences.getInstance();
        mDb = getHelper(AppController.getInstance()).getWritableDatabase();

    }

    /**
     * Returns the same instance on every call after the first, built with the private constructor
     * on first use.
     */
    public static DbAdapter getInstance() {
        if (dbAdapter == null)
            dbAdapter = new DbAdapter();
        return dbAdapter;
    }


    /**
     * Static return String Date method...
     */
    public static String setTime(int hour, int min) {
        // Formats only the time of day; the deprecated Date constructor fills in an arbitrary
        // year, month and day that the pattern never prints.
        String pattern = "hh:mm a";

        // No locale is given, so the AM/PM marker follows the device default; setTime(14, 5) gives
        // "02:05 PM" in an English locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        @SuppressWarnings("deprecation")
        Date date = new Date(0, 0, 0, hour, min);
        return simpleDateFormat.format(date);

    }

    /**
     * Shortcut for a day-month-year display string; see getDate(String, String) for how the input
     * is read.
     */
    public static String getDate(String date) {
        return getDate(date, "dd-MM-yyyy");
    }

    /**
     * Same conversion as getDate but with a 12-hour time appended to the display string.
     */
    public static String getFullDate(String date) {
        return getDate(date, "dd-MM-yyyy hh:mm a");
    }

    /**
     * Converts a server date string to the display pattern. A null input returns the current time
     * in that pattern, and a parse failure returns an empty string.
     */
    public static String getDate(String date, String pattern) {

        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern, Locale.getDefault());
        if (date == null)
            return sdf1.format(new Date(System.currentTimeMillis()));

        SimpleDateFormat sdf = null;
        // The input length chooses the parse pattern: anything longer than ten characters is read
        // as date plus time, and a bare ten-character date is read as date only.
        if (date.length() > 10) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        // For CRM version 7 only a string containing 'T' switches to the ISO pattern with a zone
        // suffix; version 7 strings without 'T' keep the earlier pattern and the device zone.
        if (userPreferences.getCrmVersion() == 7) {
            if (date.contains("T")) {
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            }
        } else {
            // Non-version-7 server values are stored in GMT, so parsing them in GMT and formatting
            // in the device zone shifts them to local time.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        try {
            Date startDate = sdf.parse(date);
            return sdf1.format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns only the local clock time of a server timestamp. A null input gives the time one
     * hour from now, presumably as a default end or start.
     */
    public static String getTime(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        if (date == null)
            return formatter1.format(new Date(System.currentTimeMillis() + 3600 * 1000));

        // Mirrors getDate: ISO parsing only for version 7 with a 'T'; every other input is read as
        // a GMT "yyyy-MM-dd HH:mm:ss" string.
        if (userPreferences.getCrmVersion() == 7 && date.contains("T")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        } else {
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        try {
            Date date1 = formatter.parse(date);
            long time = date1.getTime();
            Date date2 = new Date(time);

            return formatter1.format(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses and formats with the same shared Function.DATEPATTERN and adds tzOffset milliseconds
     * in between, so an offset of 3600000 moves the result one hour later and can roll the day
     * over.
     */
    public static String getDate(String date, long tzOffset) {
        // Function.DATEPATTERN is a shared static; setMeetingDate assigns it, which changes how
        // this method parses and formats afterwards.
        SimpleDateFormat formatter = new SimpleDateFormat(Function.DATEPATTERN);
        Date date1;
        if (date == null) {
            date1 = new Date();
            date1.setTime(date1.getTime() + tzOffset);
            return formatter.format(date1);
        }
        try {
            date1 = formatter.parse(date);
            date1.setTime(date1.getTime() + tzOffset);
            return formatter.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm a" string, adds tzOffset milliseconds and returns just the 12-hour
     * clock part. A null input gives now plus one hour plus the offset.
     */
    public static String getTime(String date, long tzOffset) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm a");
        SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm a");
        Date date1 = null;
        if (date == null)
            return formatter1.format(new Date(System.currentTimeMillis() + 3600 * 1000 + tzOffset));


        try {
            date1 = formatter.parse(date);
            date1.setTime(date1.getTime() + tzOffset);
            long time = date1.getTime();
            Date date2 = new Date(time);

            return formatter1.format(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Builds a human-readable span between two display date-times. It reports whole days, hours
     * and minutes, drops the seconds, and returns "None" when nothing is left or parsing fails.
     */
    public static String getDurationString(String startpoint, String endpoint) {
        SimpleDateFormat formatter = new SimpleDateFormat(Function.DATEPATTERN + " hh:mm a");

        try {
            Date date1 = formatter.parse(startpoint);
            Date date2 = formatter.parse(endpoint);
            // A negative difference (end before start) fails every threshold below and so yields
            // "None".
            long diff = date2.getTime() - date1.getTime();

            StringBuilder days = new StringBuilder();
            // The comparisons are strict, so exactly 86400000 ms is not counted as a day; it falls
            // through and prints "24 hours ".
            if (diff > 86400000) {
                if (diff / 86400000 > 1) {
                    days.append(diff / 86400000).append(" days ");
                } else days.append(diff / 86400000).append(" day ");
                diff %= 86400000;
            }
            // Example: 5400000 ms (90 minutes) passes this test, appending "1 hour " and leaving
            // 1800000, which then gives "30 minutes".
            if (diff > 3600000) {
                if (diff / 3600000 > 1) {
                    days.append(diff / 3600000).append(" hours ");
                } else days.append(diff / 3600000).append(" hour ");
                diff %= 3600000;
            }
            if (diff > 60000) {
                if (diff / 60000 > 1) {
                    days.append(diff / 60000).append(" minutes");
                } else days.append(diff / 60000).append(" minute");
                diff %= 60000;
            }

            // Strings that end with a day or hour part keep their trailing space, since only the
            // emptiness check trims.
            if (!days.toString().trim().equals(""))
                return (days.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return "None";
    }

    /**
     * Returns {hours, minutes} as strings for two server timestamps, with both defaulting to "0"
     * when parsing fails or the span is a minute or less.
     */
    public static String[] getDurationHourMin(String startpoint, String endpoint) {
        // The version 7 pattern has no zone field; parse reads only the leading part it matches,
        // so any trailing offset is ignored and the time is read in the device zone.
        SimpleDateFormat formatter = new SimpleDateFormat(userPreferences.getCrmVersion() == 7 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd HH:mm:ss");


        String[] strg = new String[]{"0", "0"};
        try {
            Date date1 = formatter.parse(startpoint);
            Date date2 = formatter.parse(endpoint);
            long diff = date2.getTime() - date1.getTime();

            StringBuilder days = new StringBuilder();
            // Strict comparison: exactly one hour (3600000 ms) skips this branch and is reported
            // as {"0", "60"}.
            if (diff > 3600000) {
                strg[0] = String.valueOf(diff / 3600000);
                diff %= 3600000;
            }

            // Minutes are taken from the remainder after whole hours, so 5400000 ms gives {"1",
            // "30"}.
            if (diff > 60000) {
                strg[1] = String.valueOf(diff / 60000);
            }
            return strg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strg;
    }


    /**
     * Produces a localised relative phrase such as "3 days ago" for the span from targetDate to
     * currentDate, choosing the coarsest unit that is non-zero. A parse failure returns an empty
     * string.
     */
    public static String getDurationAgo(String targetDate, String currentDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(userPreferences.getCrmVersion() == 7 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd HH:mm:ss");
        String duration = "";
        Localizer localizer = Localizer.getInstance(context);
        Long[] argTime = new Long[6];
        try {
            Date targetDate1 = formatter.parse(targetDate);
            Date dueDate1 = formatter.parse(currentDate);

            long diff = dueDate1.getTime() - targetDate1.getTime();


            // Every unit is computed from the full difference rather than from a remainder, and
            // months and years are approximated as 30 and 365 days.
            argTime[0] = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) / 365;
            argTime[1] = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) / 30;
            argTime[2] = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            argTime[3] = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
            argTime[4] = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
            argTime[5] = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) / 7;

            String ago = " " + localizer.getString("lbl_ago");
            // Order of checks: years, months, weeks (1 to 4 only), days, hours, minutes, then
            // seconds. 45 days gives 45/30 = 1 month, 10 days gives 10/7 = 1 week, and 5 days
            // gives "5 days".
            if (argTime[0] > 0) {
                String key = "lbl_years_ago";
                if (argTime[0] == 1) {
                    key = "lbl_year_ago";
                }
                duration = argTime[0] + " " + localizer.getString(key);
            } else {
                if (argTime[1] > 0) {
                    String key = "lbl_months_ago";
                    if (argTime[1] == 1) {
                        key = "lbl_month_ago";
                    }
                    duration = argTime[1] + " " + localizer.getString(key);
                } else {
                    if (argTime[5] > 0 && argTime[5] <= 4) {
                        String key = "lbl_weeks_ago";
                        if (argTime[5] == 1) {
                            key = "lbl_week_ago";
                        }
                        duration = argTime[5] + " " + localizer.getString(key);
                    } else {
                        if (argTime[2] > 0) {
                            String key = "lbl_days_ago";
                            if (argTime[2] == 1) {
                                key = "lbl_day_ago";
                            }
                            duration = argTime[2] + " " + localizer.getString(key);
                        } else {
                            if (argTime[3] > 0) {
                                String key = "lbl_hours_ago";
                                if (argTime[3] == 1) {
                                    key = "lbl_hour_ago";
                                }
                                duration = argTime[3] + " " + localizer.getString(key);
                            } else {
                                if (argTime[4] > 0) {
                                    String key = "lbl_minutes_ago";
                                    if (argTime[4] == 1) {
                                        key = "lbl_minute_ago";
                                    }
                                    duration = argTime[4] + " " + localizer.getString(key);
                                } else {
                                    // Three seconds or less, and any target later than currentDate
                                    // (a negative difference), fall through to the "just now"
                                    // label, which starts with a space.
                                    if (diff / 1000 > 3) {
                                        duration = (diff / 1000) + " " + localizer.getString("lbl_seconds_ago");
                                    } else {
                                        duration = " " + localizer.getString("lbl_just_now");
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Converts a display date or date-time back into the server format: ISO with the device zone
     * offset for CRM version 7, otherwise "yyyy-MM-dd HH:mm:ss" in GMT.
     */
    public static String setMeetingDate(String time) {
        String tZone = userPreferences.getUserTimeZoneOffset().replace("+", "").replace("-", "");

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Assigning the shared static changes the pattern for every later user of
        // Function.DATEPATTERN, including getDate(String, long) and getDurationString.
        Function.DATEPATTERN = "dd-MM-yyyy";
        String pattern = Function.DATEPATTERN;
        // Inputs longer than ten characters are expected to carry a 12-hour time, as in
        // "dd-MM-yyyy hh:mm a"; shorter ones are parsed as a date at midnight.
        if (time != null && time.length() > 10) {
            pattern += " hh:mm a";
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern, Locale.getDefault());
        // A null input returns now plus one hour in the non-ISO server pattern, whatever the CRM
        // version.
        if (time == null)
            return formatter1.format(new Date(System.currentTimeMillis() + 3600 * 1000));
        try {
            Date startDate = sdf1.parse(time);
            if (userPreferences.getCrmVersion() == 7) {
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZ");
                formatter.setTimeZone(TimeZone.getDefault());
                return formatter.format(startDate);
            } else {
                // The display value was parsed in the device zone, so formatting in GMT converts
                // it: on a device at GMT+2 a "03:00 PM" input becomes "13:00:00".
                formatter1.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                Calendar cal = new GregorianCalendar();
                cal.setTime(startDate);
                startDate.setTime(cal.getTimeInMillis());
                return formatter1.format(new Date(startDate.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns a display date into a "yyyy-MM-dd" value for storage, reading the input in
     * Function.MOBILE_TIMEZONE and writing it in the device default zone.
     */
    public static String getDatabaseDate(String displayDate) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter = new SimpleDateFormat(Function.DATEPATTERN, Locale.getDefault());
        formatter.setTimeZone(Function.MOBILE_TIMEZONE);
        // A null input returns the date of now plus one hour, while a blank input is returned
        // unchanged, so "  " comes back as "  " rather than as an empty string.
        if (displayDate == null)
            return formatter1.format(new Date(System.currentTimeMillis() + 3600 * 1000));
        if (displayDate.trim().isEmpty())
            return displayDate;
        try {
            Date startDate = formatter.parse(displayDate);
            long time = startDate.getTime();
            Date date2 = new Date(time);

            return formatter1.format(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCurrentDateAndTime() {
        return Utils.getTodaysDate(Utils.getFormat());
    }

    /**
     * Builds the shared helper once per process; the context argument is ignored in favour of the
     * application context. Synchronized so concurrent first calls do not create two helpers.
     */
    private static synchronized DatabaseHelper getHelper(Context context) {
        if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(AppController.getInstance());
        }
        return mDbHelper;
    }

    /**
     * Tables are created on demand by createTable, which is why onCreate adds nothing to a new
     * file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase arg0) {


        }

        /**
         * Drops only the metadata tables listed below, so module record tables survive an upgrade.
         * It then clears the stored namespace URL and sets the preference flags for a new login
         * and logout so the app re-downloads this data.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drop older table if existed


            db.execSQL("DROP TABLE IF EXISTS " + MODULE_LIST_WITH_PERMISSION_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CURRENCY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + FIELDS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + APP_SETTING_TABLE);

            db.execSQL("DROP TABLE IF EXISTS " + LANGUAGE_TABLE);

            db.execSQL("DROP TABLE IF EXISTS " + DYNAMIC_OPTIONS_TABLE);

            db.execSQL("DROP TABLE IF EXISTS " + FILTER_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + RECENT_VIEWED_RECORD_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CHART_DATA_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + SUB_PANEL_MODULES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + OPTION_FIELDS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MODULE_TEST_PERMISSIONS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + LAYOUT_PANELS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + LAYOUT_FIELDS_TABLE);


            userPreferences.setOldNamespaceURL(null);
            userPreferences.setIsNewLogin(true);
            userPreferences.setDatabaseUpdated(true);
            userPreferences.isSetLogout(true);
        }
    }

    /**
     * Insert Query
     */
    public void insert(String query) {
        try {
            mDb.beginTransaction();
            mDb.execSQL(query);
            mDb.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            mDb.endTransaction();
        }

    }

    /**
     * Open the database for writing.
     *
     * @return this (self reference, allowing this to be chained in an
     * initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public DbAdapter open() throws SQLException {

        mDb = getHelper(context).getWritableDatabase();

        return this;
    }

    /**
     * Close Database
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Check if field is exist in that table
     */
    public boolean isFieldExist(String table, String fieldName) {
        try {
            Cursor cur = mDb.rawQuery("select " + fieldName + " from " + table, null);
            boolean isFound = cur.getColumnIndex(fieldName) != -1;
            cur.close();
            return isFound;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Brings a module table in line with the fields DatabaseHandler lists for it. It creates the
     * table with all columns as text, or adds each missing column to an existing one, and returns
     * false if any statement throws.
     */
    public boolean createTable(String tbName) {

        try {
            DatabaseHandler handler = new DatabaseHandler(context);

            ArrayList<Fields> oField = handler.fetchFields(tbName);

            if (isTableExist(tbName)) {
                // Columns are added one ALTER at a time outside a transaction, so a failure part
                // way leaves the earlier columns in place.
                for (int i = 0; i < oField.size(); i++) {
                    if (!isFieldExist(tbName, oField.get(i).getName())) {
                        String nt = "ALTER TABLE " + tbName + " ADD COLUMN "
                                + oField.get(i).getName() + " TEXT";
                        mDb.execSQL(nt);
                    }
                }
                Log.d("ALTER_ATBLE", tbName);
            } else {
                StringBuilder sb = new StringBuilder(
                        "CREATE TABLE  " + tbName + " ("
                );
                for (int i = 0; i < oField.size(); i++) {

                    sb.append(oField.get(i).getName()).append(" text,");

                }

                // Removes the trailing comma left by the loop before closing the column list;
                // field names go into the SQL unquoted, so they must be valid SQLite identifiers.
                sb = new StringBuilder(sb.substring(0, sb.length() - 1) + ")");

                mDb.execSQL(sb.toString());
                Log.d("CREATE_TABLE", tbName);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Delete all Tables
     */
    public void clearDataBase() {
        userPreferences.setLastName(null);
        userPreferences.setUserEmail(null);
        userPreferences.setImagePath(null);
        userPreferences.setUserImageData(null);
        userPreferences.clearFilter();
        userPreferences.clearSortCriteria();
        userPreferences.clearSyncModules();
        userPreferences.clearModuleSyncDates();
        AppController.mainSource.getDbHandler().clearDatabase();
        ArrayList<String> tableNames = getAllTableName();
        for (int i = 0; i < tableNames.size(); i++) {

            mDb.execSQL("DROP TABLE IF EXISTS " + tableNames.get(i));
            Log.v("Table Gets Deleted", tableNames.get(i));
        }
    }

    /**
     * Give back to Table Name
     */
    private ArrayList<String> getAllTableName() {
        ArrayList<String> tables = new ArrayList<>();
        String selectQuery = "SELECT name FROM sqlite_master WHERE type='table'";
        Cursor c = mDb.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                tables.add(c.getString(0));
                Log.v("Table Name=> ", c.getString(0));
                c.moveToNext();
            }
        }
        return tables;
    }

    /**
     * isTableExist
     */
    public boolean isTableExist(String tableName) {

        Cursor mCursor = mDb.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                mCursor.close();
                return true;
            }
            mCursor.close();
        }
        return false;
    }

    /**
     * retrive DateModified field to show for min date modified
     */
    public String getMinDateModified(String tableName) {

        try {
            Cursor mCursor = mDb.rawQuery("select min(date_modified) from " + tableName, null);
            if (mCursor != null && mCursor.moveToFirst() && mCursor.getString(0) != null) {
                String dateModified = mCursor.getString(0);
                // Splitting on 'T' keeps the date of an ISO value; a space-separated "yyyy-MM-dd
                // HH:mm:ss" value has no 'T' and is returned whole.
                return dateModified.split("T")[0];
            } else if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty table (min is null), a missing table or a missing column all end here with an
        // empty string.
        return "";

    }

    /**
     * Insert item to this Table
     */
    public void insert(HashMap<String, String> map, String tableName) {
        try {
            DatabaseHandler handler = new DatabaseHandler(AppController.getInstance());
            ContentValues initialValues = new ContentValues();
            ArrayList<String> fieldList = handler.getFields(tableName);
            for (int i = 0; i < fieldList.size(); i++) {
                if (map.get(fieldList.get(i)) != null) {
                    String val = map.get(fieldList.get(i));
                    if (val.contains("&#039;")) {//for apostrophe case
                        val = val.replace("&#039;", "'");
                    }
                    initialValues.put(fieldList.get(i), val);
                }
            }
            // The row id returned by insert, including -1 on failure, is discarded; a map matching
            // no fields gives empty values, which SQLite rejects.
            mDb.insert(tableName, null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return Group Access using ID
     */
    public boolean isGroupAccess(String tableName, String id) {

        try {
            String groupAccess = "false";
            Cursor c = mDb.query(tableName, null, "id=?", new String[]{id},
                    null, null, null);
            if (c != null) {
                if (c.moveToFirst())
                    groupAccess = c.getString(c.getColumnIndex("group_access"));
                c.close();
            } else {
                return false;
            }
            return groupAccess != null && groupAccess.equals("true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Return Data From DB using Table Name And Where Clause
     */
    public void getData(ArrayList<ModuleData> mDetailList, String tableName, String whereClause,
                        DatabaseHandler handler) {
        Cursor cursor;
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);
        String permission = handler.getPermission(tableName, CAN_LIST);
        // Group-level filtering applies only when the list permission code is "80" or "78"; any
        // other code lets every row through checkListGroupPermission.
        boolean isGroupPermission = permission.equals("80") ||
                permission.equals("78");
        try {
            cursor = mDb.query(tableName, null, whereClause, null, null, null,
                    userPreferences.getSortCriteria(tableName).getFullOrderByStringDB());

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        map = new HashMap<>();
                        // A field that has no column in the table makes getColumnIndex return -1
                        // and the read throw; the catch ends the loop, and the list keeps the rows
                        // added so far.
                        for (int i = 0; i < fieldList.size(); i++) {
                            map.put(fieldList.get(i), cursor.getString(cursor
                                    .getColumnIndex(fieldList.get(i))));
                        }

                        if (checkListGroupPermission(tableName, map, isGroupPermission))
                            mDetailList.add(new ModuleData(map, tableName));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row with this id as ModuleData, or null when there is no such row or the query
     * fails. If several rows share the id, the most recently modified one wins.
     */
    public ModuleData getRecordDetail(String tableName, String id,
                                      DatabaseHandler handler) {
        ModuleData detail = new ModuleData();
        HashMap<String, String> map;
        String[] fieldArray = getFieldArray(tableName, handler);
        try {
            Cursor cursor = mDb.query(tableName, fieldArray, "id=?",
                    new String[]{id}, null, null, "date_modified desc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    map = new HashMap<>();
                    for (int i = 0; i < fieldArray.length; i++) {
                        map.put(fieldArray[i], cursor.getString(cursor.getColumnIndex(fieldArray[i])));
                    }
                    return new ModuleData(map, tableName);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;

    }

    /**
     * Reads every matching row, but each row replaces detail.map, so the result holds only the
     * last row in cursor order. With no match it returns a ModuleData from the no-argument
     * constructor.
     */
    public ModuleData getUserData(String tableName, String whereClause,
                                  DatabaseHandler handler) {
        Cursor cursor;
        ModuleData detail = new ModuleData();
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);
        String[] fieldArray = getFieldArray(tableName, handler);
        try {
            cursor = mDb.query(tableName, fieldArray, whereClause, null, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        map = new HashMap<>();
                        for (int i = 0; i < fieldList.size(); i++) {
                            map.put(fieldList.get(i), cursor.getString(cursor
                                    .getColumnIndex(fieldList.get(i))));
                            detail.map = map;
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Return the five most recently modified records of a table matching the where clause
     */
    public void getDashboardRecordData(ArrayList<ModuleData> mDetailList, String tableName, String whereClause,
                                       DatabaseHandler handler) {
        Cursor cursor;
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);
        String permission = handler.getPermission(tableName, CAN_LIST);
        boolean isGroupPermission = permission.equals("80") ||
                permission.equals("78");
        try {
            cursor = mDb.query(tableName, getFieldArray(tableName, handler), whereClause, null, null, null,
                    "date_modified desc", "5");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        map = new HashMap<>();
                        for (int i = 0; i < fieldList.size(); i++) {
                            map.put(fieldList.get(i), cursor.getString(cursor
                                    .getColumnIndex(fieldList.get(i))));
                        }

                        if (checkListGroupPermission(tableName, map, isGroupPermission))
                            mDetailList.add(new ModuleData(map, tableName));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return the follow-ups of a parent type (and optionally a parent record),
     * grouped into overdue, today, tomorrow and upcoming
     */
    public FollowUpsDataModel getFollowUpsDashboardData(String tableName, String parent_id, String parent_type, DatabaseHandler handler) {
        Cursor cursor;
        FollowUpsDataModel followUpsData=new FollowUpsDataModel();
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);
        String permission = handler.getPermission(tableName, CAN_LIST);
        boolean isGroupPermission = permission.equals("80") ||
                permission.equals("78");
        // A deleted value of '0', 'false' or NULL counts as live; parent_id is bound only when it
        // is not null, matching the two forms of the clause.
        String whereClause = (((parent_id==null))?"parent_type=? AND (deleted IN ('0','false') OR deleted IS NULL)":"parent_type=? AND parent_id=?" + " AND (deleted IN ('0','false') OR deleted IS NULL)");
        String[] whereArgs = (parent_id == null) ? new String[]{String.valueOf(parent_type)}
                : new String[]{String.valueOf(parent_type), parent_id};

        try {

            cursor = mDb.query(tableName, getFieldArray(tableName, handler), whereClause, whereArgs, null, null,
                    "date_modified desc",null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        map = new HashMap<>();
                        for (int i = 0; i < fieldList.size(); i++) {
                            map.put(fieldList.get(i), cursor.getString(cursor
                                    .getColumnIndex(fieldList.get(i))));
                        }

                        if (checkListGroupPermission(tableName, map, isGroupPermission)) {

                            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Calendar calendar = Calendar.getInstance();
                            // Formatting and parsing back with a day-only pattern cuts the time
                            // off, so cDate and tomorrow are local midnights and compare equal to
                            // any start on the same day.
                            Date cDate = myFormat.parse(myFormat.format(calendar.getTime()));
                            Date sDate = null;
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            Date tomorrow = myFormat.parse(myFormat.format(calendar.getTime()));
                            try {
                                if(map.get("date_start") != null)
                                    sDate = myFormat.parse(getDate(map.get("date_start")));


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.v("CM- Today", String.valueOf(cDate));
                            Log.v("CM- Tomorrow", String.valueOf(tomorrow));
                            Log.v("CM- StartDate", String.valueOf(sDate));

                            // In a do-while, continue jumps to the moveToNext condition, so a row
                            // without a parseable date_start is skipped without ending the loop.
                            if (sDate == null)
                                continue;
                            if (sDate.before(cDate))//If FollowUp is OverDue
                            {
                                followUpsData.getOverDueAl().add(new ModuleData(map, tableName));
                            } else if (sDate.equals(cDate)) {
                                if (sDate.after(calendar.getTime()))
                                    followUpsData.getOverDueAl().add(new ModuleData(map, tableName));
                                else
                                    followUpsData.getTodayAl().add(new ModuleData(map, tableName));// if FollowUp is Today
                            } else if (sDate.equals(tomorrow))//If FollowUp is Tomorrow
                            {
                                followUpsData.getTomorrowAl().add(new ModuleData(map, tableName));
                            } else {
                                followUpsData.getUpcomingAl().add(new ModuleData(map, tableName));// if Follow up is Upcoming
                            }

                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return followUpsData;
    }

    /**
     * Returns true unless the list permission is group-level. In that case PermissionManager
     * decides; for CRM version 7 it decides only when the row map has a team_name key, even if
     * that key maps to null.
     */
    public boolean checkListGroupPermission(String tableName, HashMap<String, String> map, boolean isGroupPermission) {
        boolean isDataViewable = true;
        PermissionManager permissionManager = PermissionManager.getInstance(context);
        if (isGroupPermission) {
            if (userPreferences.getCrmVersion() == 7) {
                if (map.containsKey("team_name")) {
                    isDataViewable = permissionManager.hasPermission(tableName, CAN_LIST, map);
                }
            } else {
                isDataViewable = permissionManager.hasPermission(tableName, CAN_LIST, map);
            }
        }
        return isDataViewable;
    }

    /**
     * Returns up to 100 of the current user's non-deleted records whose start date lies between
     * firstDate and lastDate inclusive, ordered by start. The limit applies before the permission
     * filter.
     */
    public ArrayList<ModuleData> getDataForCalendar(String tableName, String firstDate, String lastDate, DatabaseHandler handler) {
        Cursor cursor;
        ArrayList<ModuleData> mDetailList = new ArrayList<>();
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);

        // Date(?) yields NULL for strings SQLite cannot read as a date, so firstDate and lastDate
        // must be in a form such as "yyyy-MM-dd", or no row matches. Query errors are not caught
        // here.
        cursor = mDb.query(tableName, null,
                "Date(date_start) >= Date(?) and " +
                        "Date(date_start) <= Date(?) " +
                        "and  assigned_user_id=?"
                        + " and (deleted IN ('0','false') OR deleted IS NULL) "
                , new String[]{String.valueOf(firstDate), String.valueOf(lastDate),
                        String.valueOf(userPreferences.getUserId())}, null, null
                , "date_start", "100");
        String permission = handler.getPermission(tableName, CAN_LIST);
        boolean isGroupPermission = permission.equals("80") ||
                permission.equals("78");

        if (cursor.moveToFirst()) {
            do {
                map = new HashMap<>();
                for (int i = 0; i < fieldList.size(); i++) {
                    map.put(fieldList.get(i), cursor.getString(cursor
                            .getColumnIndex(fieldList.get(i))));
                }

                if (checkListGroupPermission(tableName, map, isGroupPermission))
                    mDetailList.add(new ModuleData(map, tableName));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mDetailList;
    }

    /**
     * Returns the current user's non-deleted records whose start date is before today, ordered by
     * start. Unlike getOverdueActivityCount it does not filter by status.
     */
    public ArrayList<ModuleData> getDataForOverdueActivity(String tableName, DatabaseHandler handler) {
        Cursor cursor;
        ArrayList<ModuleData> mDetailList = new ArrayList<>();
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);
        String currentDate = DateTimeUtils.getCurrentDate("yyyy-MM-dd hh:mm");
        cursor = mDb.query(tableName, null,
                "Date(date_start) < Date(?)  "
                        + "and  assigned_user_id=?"
                        + " and (deleted IN ('0','false') OR deleted IS NULL) "
                , new String[]{String.valueOf(currentDate), String.valueOf(userPreferences.getUserId())}, null, null
                , "date_start", null);
        String permission = handler.getPermission(tableName, CAN_LIST);
        boolean isGroupPermission = permission.equals("80") ||
                permission.equals("78");

        if (cursor.moveToFirst()) {
            do {
                map = new HashMap<>();
                for (int i = 0; i < fieldList.size(); i++) {
                    map.put(fieldList.get(i), cursor.getString(cursor
                            .getColumnIndex(fieldList.get(i))));
                }

                if (checkListGroupPermission(tableName, map, isGroupPermission))
                    mDetailList.add(new ModuleData(map, tableName));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mDetailList;
    }

    /**
     * Return Record From DB using Table Name And Id
     */
    public ModuleData getRecord(String tableName, String id,
                                DatabaseHandler handler) {
        Cursor cursor;
        ModuleData detail = new ModuleData();
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);
        try {
            cursor = mDb.query(tableName, getFieldArray(tableName, handler),
                    "id=?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst()) {
                map = new HashMap<>();
                for (int i = 0; i < fieldList.size(); i++) {
                    map.put(fieldList.get(i), cursor.getString(cursor
                            .getColumnIndex(fieldList.get(i))));
                    detail.map = map;
                }
                return detail;
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an empty record template for a new entry: every field maps to an empty string except
     * currency_id, which is set to the default currency id when one exists.
     */
    public HashMap<String, String> getMap(String tableName,
                                          DatabaseHandler handler) {
        ArrayList<String> fieldList = handler.getFields(tableName);
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < fieldList.size(); i++) {
            if (fieldList.get(i).equalsIgnoreCase("currency_id")
                    && handler.getDefaultCurrency() != null)
                map.put(fieldList.get(i), handler.getDefaultCurrency().getId());
            else
                map.put(fieldList.get(i), "");
        }
        return map;
    }

    /**
     * Template for a mass update: only the fields the handler marks for mass update, each set to
     * an empty string.
     */
    public HashMap<String, String> getMassUpdateFieldsMap(String tableName, DatabaseHandler handler) {
        ArrayList<String> fieldList = handler.getMassUpdateFields(tableName);
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < fieldList.size(); i++) {
            map.put(fieldList.get(i), "");
        }
        return map;
    }

    /**
     * Check This table contain record or not.
     */
    public boolean contain(String tableName, String recordId) {
        try {
            Cursor cursor = mDb.query(tableName, new String[]{"id"}, "id = ?",
                    new String[]{recordId}, null, null, null
            );
            boolean found = cursor.getCount() > 0;
            cursor.close();
            return found;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same existence check for any column and value; the column name is placed into the SQL
     * directly, so it must be a real column name.
     */
    public boolean contains(String tableName, String colName, String colValue) {
        try {
            Cursor cursor = mDb.query(tableName, new String[]{colName}, colName + "=?", new String[]{colValue}, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Delete Record from this table using table name and id.
     */
    public boolean delete(String tableName, String recordId) {
        try {
            return delete(tableName, Collections.singletonList(recordId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Delete records from this table using a custom where clause.
     */
    public boolean deleteWithCustomQuery(String tableName, String whereQuery) {
        try {
            return mDb.delete(tableName, whereQuery, null) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the id IN list with Utils.argsArrayToString and returns true when at least one row
     * was removed; errors such as a missing table return false.
     */
    public boolean delete(String tableName, List<String> idList) {
        try {
            return mDb.delete(tableName, "id in " + Utils.argsArrayToString(idList), null) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Walks the handler's module list and stops at the first existing table that has a row with
     * is_offline_record='1' and passes the permission filter.
     */
    public boolean hasOfflineRecord(DatabaseHandler handler) {
        int count = 0;
        ArrayList<String> mModuleList = handler.getModuleList();
        for (int i = 0; i < mModuleList.size(); i++) {
            if (isTableExist(mModuleList.get(i))) {
                ArrayList<ModuleData> list = new ArrayList<>();
                getData(list, mModuleList.get(i), "is_offline_record='1'", handler);
                count += list.size();
                if (count > 0)
                    break;
            }
        }
        return count > 0;
    }

    /**
     * Removes every row whose parent_id matches; failures are only logged, so the caller gets no
     * signal.
     */
    public void deleteLineItems(String tableName, String parent_id) {
        try {
            mDb.delete(tableName, "parent_id=?", new String[]{parent_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update the module table using table name and hash map which contain fields
     */
    public long update(String tableName, HashMap<String, String> map,
                       DatabaseHandler handler) {

        ContentValues initialValues = new ContentValues();
        ArrayList<String> fieldList = handler.getFields(tableName);
        try {
            for (int i = 0; i < fieldList.size(); i++) {
                if (map.get(fieldList.get(i)) != null) {
                    String val = map.get(fieldList.get(i));
                    // Same apostrophe decoding as insert, so values saved by both paths are stored
                    // the same way.
                    if (val.contains("&#039;")) { //for apostrophe case
                        val = val.replace("&#039;", "'");
                    }
                    initialValues.put(fieldList.get(i), val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This update is outside the try block, so SQL errors such as a missing table propagate to
        // the caller.
        return mDb.update(tableName, initialValues, "id = ?",
                new String[]{String.valueOf(map.get("id"))});
    }

    /**
     * Updates the row whose id is realID with the map's table fields and returns rows changed, or
     * -1 when realID is null. Values are stored without apostrophe decoding, and an "id" entry in
     * the map rewrites that column too.
     */
    public long updateOfflineRecord(String tableName,
                                    HashMap<String, String> map, String realID, DatabaseHandler handler) {
        if (realID == null)
            return -1;
        ContentValues initialValues = new ContentValues();
        ArrayList<String> fieldList = handler.getFields(tableName);
        try {
            for (int i = 0; i < fieldList.size(); i++) {
                if (map.get(fieldList.get(i)) != null) {
                    initialValues.put(fieldList.get(i), map.get(fieldList.get(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDb.update(tableName, initialValues,
                "id = ?", new String[]{realID});
    }

    /**
     * Turns the handler's field list into a query projection; entries for empty names are left
     * null in the array.
     */
    private String[] getFieldArray(String tableName, DatabaseHandler handler) {
        ArrayList<String> fieldList = handler.getFields(tableName);
        String[] fieldArray = new String[fieldList.size()];
        for (int i = 0; i < fieldList.size(); i++) {
            if (!TextUtils.isEmpty(fieldList.get(i)))
                fieldArray[i] = fieldList.get(i);
        }
        return fieldArray;
    }

    /**
     * Reads rows from the module's "_relationship" table, which holds the module's fields plus the
     * parent module, parent record and subpanel module columns. It uses the module's saved sort
     * order and appends every row with no permission filtering.
     */
    public void getRelationshipData(ArrayList<ModuleData> mDetailList,
                                    String tableName, String whereClause, DatabaseHandler handler) {
        Cursor cursor;
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);
        fieldList.add("parent_module_name");
        fieldList.add("parent_record_id");
        fieldList.add("sub_panel_module_name");
        try {
            cursor = mDb.query(tableName + "_relationship",
                    getRelationFieldArray(tableName, handler), whereClause,
                    null, null, null, userPreferences.getSortCriteria(tableName).getFullOrderByStringDB());

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        map = new HashMap<>();
                        for (int i = 0; i < fieldList.size(); i++) {
                            map.put(fieldList.get(i), cursor.getString(cursor
                                    .getColumnIndex(fieldList.get(i))));
                        }

                        mDetailList.add(new ModuleData(map));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must add the same three extra columns in the same order as getRelationshipData, since that
     * method reads the cursor by these names.
     */
    private String[] getRelationFieldArray(String tableName,
                                           DatabaseHandler handler) {
        ArrayList<String> fieldList = handler.getFields(tableName);
        fieldList.add("parent_module_name");
        fieldList.add("parent_record_id");
        fieldList.add("sub_panel_module_name");
        String[] fieldArray = new String[fieldList.size()];
        for (int i = 0; i < fieldList.size(); i++) {
            fieldArray[i] = fieldList.get(i);
        }
        return fieldArray;
    }

    /**
     * Counts the current user's non-deleted records whose date_start text begins with the given
     * date, so "yyyy-MM-dd" matches any time on that day. Rows are grouped by exact date_start and
     * the group counts of permitted groups are summed.
     */
    public int getCalenderRecordCount(String tableName, String date, DatabaseHandler handler) {

        Cursor cur = mDb.rawQuery("Select date_start,assigned_user_id,count(*) from "
                + tableName + " where date_start like ?" +
                " and  assigned_user_id=?" +
                " and (deleted IN ('0','false') OR deleted IS NULL) " +
                "group by date_start order by date_start",
                new String[]{date + "%", String.valueOf(userPreferences.getUserId())});

        String permission = handler.getPermission(tableName, CAN_LIST);
        boolean isGroupPermission = permission.equals("80") ||
                permission.equals("78");
        int count = 0;
        if (cur.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                String date_start = cur.getString(cur.getColumnIndex("date_start"));
                String assignedID = cur.getString(cur.getColumnIndex("assigned_user_id"));
                int no = cur.getInt(2);
                map.put("date_start", date_start);
                map.put("assigned_user_id", assignedID);
                // The map holds only date_start and assigned_user_id, so under CRM version 7 it
                // has no team_name key and every group is counted.
                if (checkListGroupPermission(tableName, map, isGroupPermission))
                    count = count + no;
            } while (cur.moveToNext());
        }
        cur.close();

        return count;
    }

    /**
     * Upserts a batch in one transaction: rows whose id exists are updated and others inserted.
     * Any exception rolls back the whole batch, and items with no matching field values are
     * skipped.
     */
    public void insertList(ArrayList<ModuleData> mModuleList, String tableName) {
        mDb.beginTransaction();
        try {
            for (ModuleData data : mModuleList) {
                ContentValues initialValues = new ContentValues();
                ArrayList<String> fieldList = AppController.mainSource.getDbHandler().getFields(tableName);

                HashMap mMap = data.map;
                for (int i = 0; i < fieldList.size(); i++) {
                    if (mMap.get(fieldList.get(i)) != null) {
                        String val = (String) mMap.get(fieldList.get(i));
                        initialValues.put(fieldList.get(i), val);
                    }
                }

                if (initialValues.size() > 0) {
                    // An item without an id makes contain return false, so it is inserted as a new
                    // row.
                    if (contain(tableName, (String) mMap.get("id"))) {
                        mDb.update(tableName, initialValues, "id = ?", new String[]{(String) mMap.get("id")});
                    } else {
                        mDb.insert(tableName, null, initialValues);
                    }
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Counts visits whose check_out_time is exactly the empty string; rows where it is NULL are
     * not counted.
     */
    public int getPendingCheckoutCount() {
        int count = 0;
        Cursor c = mDb.rawQuery("Select * from mob_visit " +
                "where check_out_time='' ", null);
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    /**
     * Sums open tasks, planned calls and meetings, and scheduled follow-ups that started before
     * today. Each of the four tables must exist, because query errors here are not caught.
     */
    public int getOverdueActivityCount() {
        int count = 0;
        // Overdue as getDataForOverdueActivity reads it: started before today.
        String[] today = new String[]{DateTimeUtils.getCurrentDate("yyyy-MM-dd")};
        Cursor c = mDb.rawQuery("Select * from tasks" +
                " where status IN ('Not Started','In Progress','Pending Input') and Date(date_start) < Date(?)", today);
        if (c != null) {
            count = c.getCount();
        }
        c = mDb.rawQuery("Select * from Calls" +
                " where status IN ('Planned') and Date(date_start) < Date(?)", today);
        if (c != null) {
            count += c.getCount();
        }
        c = mDb.rawQuery("Select * from Meetings" +
                " where status IN ('Planned') and Date(date_start) < Date(?)", today);
        if (c != null) {
            count += c.getCount();
        }
        c = mDb.rawQuery("Select * from Mob_followups" +
                " where status IN ('Scheduled') and Date(date_start) < Date(?)", today);
        if (c != null) {
            count += c.getCount();
        }
        if (c != null) {
            c.close();
        }

        return count;
    }


    /**
     * Same filtering and ordering as getData with an output list, but returns a new list, which
     * stays empty on error.
     */
    public ArrayList<ModuleData> getData(String tableName, String whereClause, DatabaseHandler handler) {
        Cursor cursor;
        ArrayList<ModuleData> mDetailList = new ArrayList<>();
        HashMap<String, String> map;
        ArrayList<String> fieldList = handler.getFields(tableName);
        String permission = handler.getPermission(tableName, CAN_LIST);
        boolean isGroupPermission = permission.equals("80") ||
                permission.equals("78");
        try {
            cursor = mDb.query(tableName, null, whereClause, null, null, null,
                    userPreferences.getSortCriteria(tableName).getFullOrderByStringDB());

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        map = new HashMap<>();
                        for (int i = 0; i < fieldList.size(); i++) {
                            map.put(fieldList.get(i), cursor.getString(cursor
                                    .getColumnIndex(fieldList.get(i))));
                        }

                        if (checkListGroupPermission(tableName, map, isGroupPermission))
                            mDetailList.add(new ModuleData(map, tableName));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDetailList;
    }
}

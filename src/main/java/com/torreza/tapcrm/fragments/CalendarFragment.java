/*
 * Shows the user's calls, meetings, tasks and follow-ups in two tabs: a list for today, and a
 * month grid paged through a three-page ViewPager. Online, data comes from Volley REST calls.
 * Offline, it comes from the local database, and the choice is made again on every request.
 * Per-day counts feed a CalendarPagerAdapter for the grid. Full records fill calendarRecordList,
 * and the recycler list below the grid is built from that list. calendarsAl holds the previous,
 * shown and next month at indexes 0, 1 and 2; settling on page 0 or 2 re-centres that window and
 * reloads counts. The toolbar add action opens a context menu that creates a record prefilled with
 * the selected day, and admins can switch whose calendar is loaded.
 */
package com.torreza.tapcrm.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.CalendarPagerAdapter;
import com.torreza.tapcrm.adapters.CalenderRecyclerAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.CalendarItem;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fragment for the calendar screen; it listens to app bar offset changes so the selected day's
 * text appears only while the bar is collapsed.
 */
public class CalendarFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Item id for the toolbar add action, created in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    public static final int ADD_CALENDER_MENU_ITEM_ID = 100;
    /**
     * Day chosen in the month grid; being static it is shared by every instance. It is cleared on
     * tab change, on re-centring the month window and when the date picker moves to another month.
     * In month view, the add action requires it to be non-null.
     */
    public static CalendarItem selectedDateItem;
    /**
     * Request code for the user picker started in getUser and matched in onActivityResult.
     */
    public static final int GET_USER = 1;
    /**
     * Intent extra key under which the prefilled date string is passed to EditActivity.
     */
    public static String SELECTED_CALENDAR_DATE = "calendar_date";
    public static boolean isOnItemClick = false;
    /**
     * Anchor month of the window: set to now in initViews and replaced when a date is picked in
     * showDatePicker.
     */
    public GregorianCalendar month;
    private View calendarView;
    private TextView selectedDateTv;
    private LinearLayout selectedDateLayout, userContainerLayout;
    private TextView calendarTitleTv;
    private ImageView previous;
    private ImageView next;
    private ViewPager viewPager;
    private CalendarPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private NoDataView noDataView;
    private Activity mActivity;
    /**
     * Last page reported by onPageSelected; starts at 1, the middle slot of the three-month
     * window.
     */
    private int selectedPage = 1;
    /**
     * Records for the last fetched range. Each list row stores its index here under "pos", so this
     * list must not change order between building the rows and handling a click.
     */
    private ArrayList<ModuleData> calendarRecordList;
    /**
     * Three-month window: index 0 previous, 1 shown, 2 next month; the pager adapter is built from
     * it in setResult.
     */
    private ArrayList<Calendar> calendarsAl;
    private LinearLayout callIndicator, taskIndicator, followUpsIndicator, meetingIndicator;
    /**
     * Decides where fetched records are routed (setUpIndexes or setTodaysActivities), whether the
     * add action needs a selected day, and what onResume reloads.
     */
    private boolean isMonthTabSelected = false;
    private UserPreferences userPreferences;
    /**
     * Rows currently shown in the recycler list. The field is replaced on each rebuild, and the
     * click listeners read it at click time, so they always see the latest list.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    private CalenderRecyclerAdapter calenderRecyclerAdapter;
    private ApiParser apiParser;
    private Localizer localizer;
    private PermissionManager permissionManager;
    private DbAdapter dbAdapter;
    private TextView tvCurrentUser;
    /**
     * Id of the user whose records are requested; starts as the logged-in user and is replaced by
     * the user picker result.
     */
    private String mUserId = "";

    public CalendarFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the add action appears.
        setHasOptionsMenu(true);
        calendarView = inflater.inflate(R.layout.fragment_calendar_layout, container,
                false);
        // mActivity and AppController.mainSource must be set before initViews, which passes the
        // activity to the singletons and reads the database adapter from mainSource.
        mActivity = getActivity();
        AppController.mainSource = MainSource.getInstance(mActivity);
        // Created before any fetch so the network and database callbacks can clear and fill it.
        calendarRecordList = new ArrayList<>();

        // initViews creates calendarsAl and sets month to now, so it must run before the lines
        // below read them.
        initViews();
        setCalendarTitle(month);
        // Fills the window around month; for a December, slot 0 is November and slot 2 is January
        // of the next year.
        calendarsAl.add(getPreviousMonth(month));
        calendarsAl.add(month);
        calendarsAl.add(getNextMonth(month));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only remembered here; the window is re-centred once the scroll settles.
                selectedPage = position;
                setCalendarTitle(calendarsAl.get(selectedPage));
                // The selected-day label refers to the old month, so it is cleared and hidden.
                selectedDateTv.setText("");
                selectedDateTv.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE. When a swipe settles, setViewPager
                // re-centres the window if the pager ended on page 0 or 2, and does nothing on
                // page 1.
                if (position == 0) {
                    isOnItemClick = false;
                    setViewPager(selectedPage);
                }
            }
        });
        previous.setOnClickListener(view -> {
            isOnItemClick = false;
            // On the middle page this animates one page back; the settle then reaches setViewPager
            // through the listener above. On an edge page it re-centres directly.
            if (viewPager.getCurrentItem() != 0 && viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1,
                        true);
            } else {
                setViewPager(viewPager.getCurrentItem());
            }
        });
        next.setOnClickListener(view -> {
            isOnItemClick = false;
            // Same as previous, one page forward.
            if (viewPager.getCurrentItem() != 0 && viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,
                        true);
            } else {
                setViewPager(viewPager.getCurrentItem());
            }

        });

        // Tapping the month title opens the month/year picker.
        calendarTitleTv.setOnClickListener(view -> showDatePicker());
        ((TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0)).getChildAt(1)).setText(localizer.getString("lbl_today").toUpperCase());
        ((TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1)).getChildAt(1)).setText(localizer.getString("lbl_month").toUpperCase());
        // Fills the today tab header with the current day, month, year and weekday.
        populateTodayTabView(month);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the today view; any other tab is the month view.
                if (tab.getPosition() == 0) {
                    onTabChange(false);
                } else {
                    onTabChange(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens the user picker; the container is only visible to admins (see initViews).
        userContainerLayout.setOnClickListener(view -> getUser());
        // The tab listener only fires on later selection changes, so the today view is loaded here
        // explicitly for the first display.
        onTabChange(false);
        return calendarView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Opens RelateFieldsActivity listing Users, with the current user preselected; the choice
     * returns in onActivityResult under GET_USER.
     */
    private void getUser() {
        Intent intent = new Intent(mActivity, RelateFieldsActivity.class);
        intent.putExtra("selected_id", mUserId);
        intent.putExtra("module_name", "Users");
        startActivityForResult(intent, GET_USER);
    }

    /**
     * Looks up the views, gets the shared helpers and sets the starting state; onCreateView
     * depends on month and calendarsAl being created here.
     */
    private void initViews() {

        userContainerLayout = calendarView.findViewById(R.id.userContainerLayout);
        tvCurrentUser = calendarView.findViewById(R.id.tvCurrentUser);
        calendarTitleTv = calendarView.findViewById(R.id.calendar_title);
        calendarsAl = new ArrayList<>();
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        localizer = Localizer.getInstance(mActivity);
        permissionManager = PermissionManager.getInstance(mActivity);
        apiParser = ApiParser.getInstance(mActivity);
        dbAdapter = AppController.mainSource.getDbAdapter();
        // The adapter returned by open() is the one kept and used for all database reads.
        dbAdapter = dbAdapter.open();
        userPreferences = UserPreferences.getInstance();
        // By default the calendar shows the logged-in user's own records.
        mUserId = userPreferences.getUserId();
        tvCurrentUser.setText(userPreferences.getLastName());
        // Only admins may view another user's calendar, so the switcher is hidden for everyone
        // else.
        if (!userPreferences.isAdminUser()) {
            userContainerLayout.setVisibility(View.GONE);
        }
        viewPager = calendarView.findViewById(R.id.pager);

        previous = calendarView.findViewById(R.id.previous);
        next = calendarView.findViewById(R.id.next);
        noDataView = calendarView.findViewById(R.id.no_todays_data_found_ly);
        noDataView.setTitle(localizer.getString("lbl_no_activities_found"), 0);
        AppBarLayout appBarLayout = calendarView.findViewById(R.id.id_appbar);
        appBarLayout.addOnOffsetChangedListener(this);
        selectedDateTv = calendarView.findViewById(R.id.selected_date);
        selectedDateLayout = calendarView.findViewById(R.id.selected_date_layout);
        tabLayout = calendarView.findViewById(R.id.calendar_tab_ly);
        arrayList = new ArrayList<>();
        // Placeholder adapter over the empty list, so onTabChange can call notifyDataSetChanged
        // before the first real list is built.
        calenderRecyclerAdapter = new CalenderRecyclerAdapter(mActivity, arrayList, "");
        callIndicator = calendarView.findViewById(R.id.call_indicator);
        meetingIndicator = calendarView.findViewById(R.id.meeting_indicator);
        taskIndicator = calendarView.findViewById(R.id.task_indicator);
        followUpsIndicator = calendarView.findViewById(R.id.follow_ups_indicator);
        localizeLabels();
        manageStatusVisibilityView();
    }

    /**
     * Legend labels for the four modules come from the database's module labels, so renamed
     * modules show their configured names. The status labels of the today view come from the
     * localizer.
     */
    private void localizeLabels() {
        TextView month_view_status_calls_tv = calendarView.findViewById(R.id.month_view_status_calls_tv);
        TextView month_view_status_meeting_tv = calendarView.findViewById(R.id.month_view_status_meeting_tv);
        TextView month_view_status_tasks_tv = calendarView.findViewById(R.id.month_view_status_tasks_tv);
        TextView month_view_status_follow_ups_tv = calendarView.findViewById(R.id.month_view_status_follow_ups_tv);
        month_view_status_calls_tv.setText(AppController.mainSource.getDbHandler().getModuleLabel("Calls"));
        month_view_status_meeting_tv.setText(AppController.mainSource.getDbHandler().getModuleLabel("Meetings"));
        month_view_status_tasks_tv.setText(AppController.mainSource.getDbHandler().getModuleLabel("Tasks"));
        month_view_status_follow_ups_tv.setText(AppController.mainSource.getDbHandler().getModuleLabel("Mob_followups"));
        TextView today_view_status_inactive_tv = calendarView.findViewById(R.id.today_view_status_inactive_tv);
        TextView today_view_status_active_tv = calendarView.findViewById(R.id.today_view_status_active_tv);
        TextView today_view_status_completed_tv = calendarView.findViewById(R.id.today_view_status_completed_tv);
        today_view_status_inactive_tv.setText(localizer.getString("lbl_status_upcoming"));
        today_view_status_active_tv.setText(localizer.getString("lbl_status_active"));
        today_view_status_completed_tv.setText(localizer.getString("lbl_status_completed"));
    }

    /**
     * Works on a clone of the given calendar. The date line is the day number followed by the full
     * month name and year, and the line below is the weekday name.
     */
    public void populateTodayTabView(Calendar month) {
        Calendar calendar = (Calendar) month.clone();
        TextView dateTv = calendarView.findViewById(R.id.calender_today_date_tv);
        dateTv.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + DateFormat.format("MMMM yyyy", calendar));
        TextView dayTv = calendarView.findViewById(R.id.calender_today_day_tv);
        dayTv.setText(DateFormat.format("EEEE", calendar));
    }

    /**
     * Rebuilds the month pager from the three-month window, the per-day counts and the current
     * records, then jumps to the middle page without animation. The loading indicator is hidden
     * whether or not this succeeds.
     */
    public void setResult(ArrayList<CalendarItem> resultList) {
        try {
            pagerAdapter = new CalendarPagerAdapter(mActivity,
                    calendarsAl, resultList, calendarRecordList, this);
            // Looks the pager up again if the field is not set yet.
            if (viewPager == null) {
                viewPager = calendarView.findViewById(R.id.pager);
            }
            viewPager.setAdapter(pagerAdapter);
            // Page 1 is the shown month; page 0 and page 2 only exist to be swiped to.
            viewPager.setCurrentItem(1, false);
            hideLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingDialog();
        }
    }

    /**
     * Requests today's records. The range is today to today, and getCalenderData widens it by one
     * day on each side.
     */
    public void setTodaysCallsAndMeetings() {
        String date = Utils.getTodaysDate("yyyy-MM-dd");
        getCalenderData(date, date);
    }

    /**
     * Builds the today list from calendarRecordList. It keeps records whose start, converted to
     * device time, begins with today's yyyy-MM-dd text, groups them by module and sorts them by
     * start.
     */
    private void setTodaysActivities() {
        hideLoadingDialog();
        RecyclerView calendarRecyclerView = calendarView.findViewById(R.id.calender_rv);
        arrayList = new ArrayList<>();
        ArrayList<HashMap<String, String>> callsAL = new ArrayList<>();
        ArrayList<HashMap<String, String>> meetingsAl = new ArrayList<>();
        ArrayList<HashMap<String, String>> taskAl = new ArrayList<>();
        ArrayList<HashMap<String, String>> followUpsAl = new ArrayList<>();
        callsAL.clear();
        meetingsAl.clear();
        taskAl.clear();
        followUpsAl.clear();
        for (int i = 0; i < calendarRecordList.size(); i++) {
            ModuleData moduleData = calendarRecordList.get(i);
            // Records without a date_start key are skipped entirely and get no pos or type.
            if (moduleData.map.containsKey("date_start")) {
                // pos and type are written into the record's own map, so the click handler can
                // find the record again. They are set even on records that are not for today.
                moduleData.map.put("pos", "" + i);
                moduleData.map.put("type", moduleData.module);
                // A text prefix match: a record is kept when its converted start string begins
                // with today's date in yyyy-MM-dd form.
                if (Utils.toDeviceTime(moduleData.map.get("date_start"), Utils.getFormat()).startsWith(Utils.getTodaysDate("yyyy-MM-dd"))) {
                    // Modules other than these four are not listed.
                    switch (moduleData.module) {
                        case "Calls":
                            callsAL.add(moduleData.map);
                            break;
                        case "Meetings":
                            meetingsAl.add(moduleData.map);
                            break;
                        case "Tasks":
                            taskAl.add(moduleData.map);
                            break;
                        case "Mob_followups":
                            followUpsAl.add(moduleData.map);
                            break;
                    }
                }
            }
        }

        // Collections.sort is stable, so after sorting by start, records with equal start times
        // stay in this order: calls, meetings, tasks, follow-ups.
        arrayList.addAll(callsAL);
        arrayList.addAll(meetingsAl);
        arrayList.addAll(taskAl);
        arrayList.addAll(followUpsAl);
        arrayList = getSortList(arrayList);
        calendarRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        // The "today" mode string is passed to the adapter; the month list passes "month".
        calenderRecyclerAdapter = new CalenderRecyclerAdapter(mActivity, arrayList, "today");
        calendarRecyclerView.setAdapter(calenderRecyclerAdapter);
        // Maps the clicked row back to its full record through pos; every branch resolves the
        // record the same way.
        calenderRecyclerAdapter.setOnItemClickListener((view, position) -> {
            HashMap<String, String> listMap = arrayList.get(position);
            ModuleData moduleData;
            switch (listMap.get("type")) {
                case "Calls":
                    moduleData = calendarRecordList.get(Integer.parseInt(listMap.get("pos")));
                    break;
                case "Meetings":
                    moduleData = calendarRecordList.get(Integer.parseInt(listMap.get("pos")));
                    break;
                case "Tasks":
                    moduleData = calendarRecordList.get(Integer.parseInt(listMap.get("pos")));
                    break;
                default:
                    moduleData = calendarRecordList.get(Integer.parseInt(listMap.get("pos")));
                    break;
            }
            // The detail screen opens only if the user may view that record; otherwise the tap
            // does nothing.
            if (permissionManager.hasPermission(listMap.get("type"), "view", moduleData.map)) {
                Intent intent = new Intent(mActivity, NewDetailActivity.class);
                intent.putExtra("module_name", listMap.get("type"));
                // The record travels under the lowercased module name, e.g. "calls" for Calls.
                intent.putExtra(listMap.get("type").toLowerCase(), moduleData);
                startActivity(intent);
            }
        });

        // In the today tab the no-data view is centred; the month tab pins it to the top instead
        // (see displayMeetingsCallsTasks).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        noDataView.setLayoutParams(layoutParams);
        // The status legend is only shown when there is at least one row.
        if (arrayList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            calendarView.findViewById(R.id.calendar_today_status_view).setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            calendarView.findViewById(R.id.calendar_today_status_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts the list in place and returns the same list. The comparison is plain string order on
     * date_start, which matches time order only when all values use one zero-padded format. A null
     * date_start would throw, so callers only pass rows that have that key.
     */
    private ArrayList<HashMap<String, String>> getSortList(ArrayList<HashMap<String, String>> list) {
        Collections.sort(list, (stringStringHashMap, t1) -> {
            String date1 = stringStringHashMap.get("date_start");
            String date2 = t1.get("date_start");
            return date1.compareTo(date2);
        });
        return list;
    }

    /**
     * Switches between the month view (isMonth true) and the today view. It clears the current
     * rows, toggles which views are visible and starts the matching fetch: day counts for the
     * shown month, or today's records.
     */
    public void onTabChange(boolean isMonth) {
        // Empties the rows so stale entries from the other tab are not shown while the new data
        // loads.
        arrayList.clear();
        calenderRecyclerAdapter.notifyDataSetChanged();
        if (isMonth) {
            isOnItemClick = false;
            // Month numbers are not zero-padded. For the third month of the year this gives
            // "-3-01", and getActualMaximum gives the last day, e.g. 31, or 29 for a leap
            // February.
            String firstDate = calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-01";
            String lastDate = calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-" + calendarsAl.get(1).getActualMaximum(Calendar.DAY_OF_MONTH);
            isMonthTabSelected = true;
            calendarView.findViewById(R.id.month_calendar_view_).setVisibility(View.VISIBLE);
            selectedDateLayout.setVisibility(View.VISIBLE);
            calendarView.findViewById(R.id.calender_today_date_cv).setVisibility(View.GONE);
            calendarView.findViewById(R.id.calendar_today_status_view).setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            AppController.getInstance().trackScreenView(getActivity(), "calendar_month_view", getClass().getSimpleName());
            // Only counts are fetched here; the list below the grid stays empty until a day is
            // selected.
            getCalenderCount(firstDate, lastDate);
        } else {
            AppController.getInstance().trackScreenView(getActivity(), "calendar_todays_view", getClass().getSimpleName());
            isMonthTabSelected = false;
            calendarView.findViewById(R.id.month_calendar_view_).setVisibility(View.GONE);
            selectedDateLayout.setVisibility(View.GONE);
            calendarView.findViewById(R.id.calender_today_date_cv).setVisibility(View.VISIBLE);
            calendarView.findViewById(R.id.calendar_today_status_view).setVisibility(View.GONE);
            setTodaysCallsAndMeetings();
        }
        // On either tab, a previously selected day no longer applies.
        selectedDateItem = null;
        selectedDateTv.setVisibility(View.GONE);
    }

    /**
     * @param month current month
     * @return next month
     */
    protected Calendar getNextMonth(Calendar month) {
        // For the last month of the year it moves to January of the next year on day 1. Otherwise
        // Calendar.add moves one month and clamps the day, so a 31st becomes the 28th or 29th in
        // February. The input calendar is never changed.
        Calendar nextMonth = (Calendar) month.clone();
        if (month.get(Calendar.MONTH) == month
                .getActualMaximum(Calendar.MONTH)) {
            nextMonth.set((month.get(Calendar.YEAR) + 1),
                    month.getActualMinimum(Calendar.MONTH), 1);
        } else {
            nextMonth.add(GregorianCalendar.MONTH, 1);
        }
        return nextMonth;
    }

    /**
     * @param month current month
     * @return previous month
     */
    protected Calendar getPreviousMonth(Calendar month) {

        // Mirror of getNextMonth. For January it moves to December of the previous year on day 1;
        // otherwise Calendar.add steps back a month and clamps the day. The input is not changed.
        Calendar previousMonth = (Calendar) month.clone();

        if (month.get(Calendar.MONTH) == month
                .getActualMinimum(Calendar.MONTH)) {
            previousMonth.set((month.get(Calendar.YEAR) - 1),
                    month.getActualMaximum(Calendar.MONTH), 1);
        } else {
            previousMonth.add(GregorianCalendar.MONTH, -1);
        }
        return previousMonth;
    }

    /**
     * sets the title according to month
     *
     * @param month current month
     */
    public void setCalendarTitle(Calendar month) {
        // showDatePicker parses this "MMMM yyyy" text back to preselect the picker, so both places
        // must use the same pattern.
        calendarTitleTv.setText(DateFormat.format("MMMM yyyy", month));
    }

    /**
     * Loads per-day counts for a month. The range is widened by one day on each side; online the
     * counts are fetched through the REST count call, and offline they come from the local
     * database. Either way the result reaches setResult, which rebuilds the pager.
     */
    public void getCalenderCount(final String firstDate, final String lastDate) {
        noDataView.setVisibility(View.GONE);
        // Example: a first date of the third month's "-3-01" widens back to the last day of
        // February, and "-3-31" widens forward to April 1st, both formatted as yyyy-MM-dd.
        String sDate = Utils.addDay(firstDate, -1, "yyyy-MM-dd");
        String eDate = Utils.addDay(lastDate, 1, "yyyy-MM-dd");
        if (Utils.isInternetAvailable(mActivity)) {
            showLoadingDialog();
            Params params = new Params();
            params.setStartDate(sDate);
            params.setEndDate(eDate);
            params.setUserId(mUserId);
            // The success result is a list of CalendarItem, one per day, handed straight to
            // setResult.
            AppController.mainSource.getVolleyRestCall().doCalenderCountCall(params, new VolleyCallback() {
                @Override
                public void onSuccess(Object result) {
                    @SuppressWarnings("unchecked")
                    ArrayList<CalendarItem> resultList = (ArrayList<CalendarItem>) result;
                    setResult(resultList);
                    hideLoadingDialog();
                }

                @Override
                public void onFailure(Object error) {
                    hideLoadingDialog();
                    // Error details are turned into a user-facing message by VolleyErrorHelper.
                    VolleyErrorHelper.getMessage(getActivity(), error);
                }

                @Override
                public void onNetworkFailure(String message) {
                    hideLoadingDialog();
                    CustomAlertDialog.showAlertDialog(getActivity(), null, message);
                }
            });
        } else {
            // Offline, the counts are computed day by day from the local database instead.
            getRecordsCountFromDb(sDate, eDate);
        }
    }

    /**
     * Loads full records for a range. Like getCalenderCount, it widens the range by one day on
     * each side and picks REST or the database. On success it replaces calendarRecordList and
     * rebuilds the month day list or the today list.
     */
    public void getCalenderData(final String firstDate, final String lastDate) {
        noDataView.setVisibility(View.GONE);
        String sDate = Utils.addDay(firstDate, -1, "yyyy-MM-dd");
        String eDate = Utils.addDay(lastDate, 1, "yyyy-MM-dd");
        if (Utils.isInternetAvailable(mActivity)) {
            showLoadingDialog();
            Params params = new Params();
            params.setStartDate(sDate);
            params.setEndDate(eDate);
            params.setUserId(mUserId);
            AppController.mainSource.getVolleyRestCall().doCalenderApiCall(params, new VolleyCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Cleared before adding, so the list holds only the latest range; rows built
                    // earlier point by pos into the old contents, which is why a list is rebuilt
                    // right after.
                    calendarRecordList.clear();
                    @SuppressWarnings("unchecked")
                    ArrayList<ModuleData> resultList = (ArrayList<ModuleData>) result;
                    calendarRecordList.addAll(resultList);
                    if (isMonthTabSelected) {
                        // In month view, only the selected day's list is rebuilt; with no day
                        // selected, setUpIndexes returns at once and nothing is shown.
                        setUpIndexes(selectedDateItem);
                    } else {
                        setTodaysActivities();
                    }
                    hideLoadingDialog();
                }

                @Override
                public void onFailure(Object error) {
                    hideLoadingDialog();
                    VolleyErrorHelper.getMessage(getActivity(), error);
                }

                @Override
                public void onNetworkFailure(String message) {
                    hideLoadingDialog();
                    CustomAlertDialog.showAlertDialog(getActivity(), null, message);
                }
            });
        } else {
            getRecordsFromDatabase(sDate, eDate);
        }
    }

    /**
     * Offline record loading. For each of the four modules that is enabled and that the user may
     * list, it appends that module's local records in the range, in the order calls, meetings,
     * tasks, follow-ups. Exceptions are only printed, which can leave the list partly filled and
     * the view not rebuilt.
     */
    private void getRecordsFromDatabase(String sDate, String eDate) {
        try {
            calendarRecordList.clear();
            if (AppController.mainSource.getDbHandler().isModuleEnable("Calls")
                    && permissionManager.hasPermission("Calls", "list", null)) {
                calendarRecordList.addAll(dbAdapter.getDataForCalendar("Calls", sDate, eDate, AppController.mainSource.getDbHandler()));
            }
            if (AppController.mainSource.getDbHandler().isModuleEnable("Meetings")
                    && permissionManager.hasPermission("Meetings", "list", null)) {
                calendarRecordList.addAll(dbAdapter.getDataForCalendar("Meetings", sDate, eDate, AppController.mainSource.getDbHandler()));
            }
            if (AppController.mainSource.getDbHandler().isModuleEnable("Tasks")
                    && permissionManager.hasPermission("Tasks", "list", null)) {
                calendarRecordList.addAll(dbAdapter.getDataForCalendar("Tasks", sDate, eDate, AppController.mainSource.getDbHandler()));
            }
            if (AppController.mainSource.getDbHandler().isModuleEnable("Mob_followups")
                    && permissionManager.hasPermission("Mob_followups", "list", null)) {
                calendarRecordList.addAll(dbAdapter.getDataForCalendar("Mob_followups", sDate, eDate, AppController.mainSource.getDbHandler()));
            }
            if (isMonthTabSelected) {
                setUpIndexes(selectedDateItem);
            } else {
                setTodaysActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline count loading: one CalendarItem per day from sDate to eDate inclusive. A 31-day
     * month widens to 33 days and gives 33 items. The do-while makes at least one item even if the
     * end is before the start.
     */
    private void getRecordsCountFromDb(String sDate, String eDate) {
        try {
            ArrayList<CalendarItem> counts = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateTimeUtils.stringToDate(sDate, "yyyy-MM-dd"));
            Date endDate = DateTimeUtils.stringToDate(eDate, "yyyy-MM-dd");
            do {
                Date nextDay = calendar.getTime();
                // Each day is formatted with Locale.US so the key uses ASCII digits whatever the
                // device locale.
                CalendarItem calendarItem = AppController.mainSource.getDbHandler().getCountForCalendar(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nextDay));
                counts.add(calendarItem);
                calendar.add(Calendar.DATE, 1);
            } while (calendar.getTime().getTime() <= endDate.getTime());
            // In month view, the counts go to the pager. In the today view the counts are
            // discarded and the today list is rebuilt from the records already loaded.
            if (isMonthTabSelected) {
                setResult(counts);
            } else {
                setTodaysActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the legend entry for each disabled module; entries are never shown again by this code.
     */
    private void manageStatusVisibilityView() {
        if (!AppController.mainSource.getDbHandler().isModuleEnable("Calls")) {
            callIndicator.setVisibility(View.GONE);
        }

        if (!AppController.mainSource.getDbHandler().isModuleEnable("Meetings")) {
            meetingIndicator.setVisibility(View.GONE);
        }

        if (!AppController.mainSource.getDbHandler().isModuleEnable("Tasks")) {
            taskIndicator.setVisibility(View.GONE);
        }

        if (!AppController.mainSource.getDbHandler().isModuleEnable("Mob_followups")) {
            followUpsIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Re-centres the three-month window when the pager settles on an edge page, then reloads
     * counts for the new middle month; setResult then puts the pager back on page 1. Example: with
     * the window Feb, Mar, Apr and the pager on page 0, the new window is Jan, Feb, Mar. Page 1
     * does nothing.
     */
    private void setViewPager(final int page) {

        if (page == 0) {
            // The month the user swiped to becomes the middle slot, and both neighbours are
            // recomputed from it.
            Calendar previousMonth = calendarsAl.get(page);
            selectedDateItem = null;
            showLoadingDialog();
            calendarsAl.set(2, getNextMonth(previousMonth));
            calendarsAl.set(1, previousMonth);
            calendarsAl.set(0, getPreviousMonth(previousMonth));
            getCalenderCount(calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-01",
                    calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-" + calendarsAl.get(1).getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if (page == 2) {
            Calendar nextMonth = calendarsAl.get(page);
            // A selected day belongs to the month that was left, so it is cleared.
            selectedDateItem = null;
            showLoadingDialog();
            calendarsAl.set(0, getPreviousMonth(nextMonth));
            calendarsAl.set(1, nextMonth);
            calendarsAl.set(2, getNextMonth(nextMonth));
            getCalenderCount(calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-01",
                    calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-" + calendarsAl.get(1).getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Finds the records that start on the given day and shows them. It clears the item's four
     * per-module index lists and refills them with positions in calendarRecordList. A null item
     * leaves everything as is.
     */
    private void setUpIndexes(CalendarItem calendarItem) {
        if (calendarItem == null) {
            return;
        }

        // Reset first so repeated calls for the same day do not pile up duplicate indexes. The
        // lists are created lazily, so null means the day has no record of that module.
        calendarItem.callsMapIndex = null;
        calendarItem.followUpMapIndex = null;
        calendarItem.taskMapIndex = null;
        calendarItem.meetingMapIndex = null;
        for (int i = 0; i < calendarRecordList.size(); i++) {
            ModuleData moduleData = calendarRecordList.get(i);
            HashMap<String, String> listMap = moduleData.map;
            // A record matches when its start, converted for display, begins with the item's date
            // text; records with a null or empty start are ignored.
            if (listMap.get("date_start") != null && !listMap.get("date_start").isEmpty() &&
                    DateTimeUtils.toDisplayDate(listMap.get("date_start"), Utils.getFormat()).startsWith(calendarItem.getDate())) {
                switch (moduleData.module) {

                    case "Calls":
                        if (calendarItem.callsMapIndex == null) {
                            calendarItem.callsMapIndex = new ArrayList<>();
                        }
                        calendarItem.callsMapIndex.add(i);
                        break;
                    case "Tasks":
                        if (calendarItem.taskMapIndex == null) {
                            calendarItem.taskMapIndex = new ArrayList<>();
                        }
                        calendarItem.taskMapIndex.add(i);
                        break;
                    case "Meetings":
                        if (calendarItem.meetingMapIndex == null) {
                            calendarItem.meetingMapIndex = new ArrayList<>();
                        }
                        calendarItem.meetingMapIndex.add(i);
                        break;
                    case "Mob_followups":
                        if (calendarItem.followUpMapIndex == null) {
                            calendarItem.followUpMapIndex = new ArrayList<>();
                        }
                        calendarItem.followUpMapIndex.add(i);
                        break;
                }
            }
        }
        displayMeetingsCallsTasks(calendarItem.callsMapIndex, calendarItem.meetingMapIndex, calendarItem.taskMapIndex, calendarItem.followUpMapIndex);
    }


    /**
     * Builds the month view's list for one day from the four index lists; a null list adds
     * nothing. Each record's map is tagged with its pos and a type taken from the list it came
     * from, then the rows are sorted by start and shown with a click-through to the detail screen.
     */
    public void displayMeetingsCallsTasks(ArrayList<Integer> callsMapIndexAL, ArrayList<Integer> meetingsMapIndexAl,
                                          ArrayList<Integer> taskMapIndexAl, ArrayList<Integer> followUpMapIndexAl) {
        RecyclerView calendarRecyclerView = calendarView.findViewById(R.id.calender_rv);
        mActivity.getResources().getBoolean(R.bool.isTablet);
        arrayList = new ArrayList<>();
        if (callsMapIndexAL != null) {
            for (int i = 0; i < callsMapIndexAL.size(); i++) {
                HashMap<String, String> map = calendarRecordList.get(callsMapIndexAL.get(i)).map;
                if (map != null) {
                    // Stores the index as text, e.g. index 7 becomes "7", so the click handler can
                    // parse it back.
                    map.put("pos", "" + String.valueOf(callsMapIndexAL.get(i)));
                    map.put("type", "Calls");
                    arrayList.add(map);
                }
            }
        }

        if (meetingsMapIndexAl != null) {
            for (int i = 0; i < meetingsMapIndexAl.size(); i++) {
                HashMap<String, String> map = calendarRecordList.get(meetingsMapIndexAl.get(i)).map;
                if (map != null) {
                    map.put("pos", "" + String.valueOf(meetingsMapIndexAl.get(i)));
                    map.put("type", "Meetings");
                    arrayList.add(map);
                }
            }
        }

        if (taskMapIndexAl != null) {
            for (int i = 0; i < taskMapIndexAl.size(); i++) {
                HashMap<String, String> map = calendarRecordList.get(taskMapIndexAl.get(i)).map;
                if (map != null) {
                    map.put("pos", "" + String.valueOf(taskMapIndexAl.get(i)));
                    map.put("type", "Tasks");
                    arrayList.add(map);
                }
            }
        }

        if (followUpMapIndexAl != null) {
            for (int i = 0; i < followUpMapIndexAl.size(); i++) {
                HashMap<String, String> map = calendarRecordList.get(followUpMapIndexAl.get(i)).map;
                if (map != null) {
                    map.put("pos", "" + String.valueOf(followUpMapIndexAl.get(i)));
                    map.put("type", "Mob_followups");
                    arrayList.add(map);
                }
            }
        }

        // Sorted by start time; ties keep the order calls, meetings, tasks, follow-ups, because
        // the sort is stable.
        arrayList = getSortList(arrayList);
        calendarRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        calenderRecyclerAdapter = new CalenderRecyclerAdapter(mActivity, arrayList, "month");
        calendarRecyclerView.setAdapter(calenderRecyclerAdapter);
        // Same click-through as the today list: finds the record by pos and opens its detail
        // screen only with view permission.
        calenderRecyclerAdapter.setOnItemClickListener((view, position) -> {
            HashMap<String, String> listMap = arrayList.get(position);
            ModuleData moduleData;
            switch (listMap.get("type")) {
                case "Calls":
                    moduleData = calendarRecordList.get(Integer.parseInt(listMap.get("pos")));
                    break;
                case "Meetings":
                    moduleData = calendarRecordList.get(Integer.parseInt(listMap.get("pos")));
                    break;
                case "Tasks":
                    moduleData = calendarRecordList.get(Integer.parseInt(listMap.get("pos")));
                    break;
                default:
                    moduleData = calendarRecordList.get(Integer.parseInt(listMap.get("pos")));
                    break;
            }
            if (permissionManager.hasPermission(listMap.get("type"), "view", moduleData.map)) {
                Intent intent = new Intent(mActivity, NewDetailActivity.class);
                intent.putExtra("module_name", listMap.get("type"));
                intent.putExtra(listMap.get("type").toLowerCase(), moduleData);
                startActivity(intent);
            }
        });

        // The no-data view is pinned to the top, 20dp down (converted to pixels for the screen
        // density), so it sits under the month grid.
        RelativeLayout.LayoutParams relativeHeightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeHeightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeHeightParams.topMargin = (int) Utils.convertDpToPixel(20, getActivity());
        noDataView.setLayoutParams(relativeHeightParams);
        noDataView.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens a month/year picker preset to the month in the title, or to now if the title cannot be
     * parsed. On Done it rebuilds the three-month window around the chosen date and reloads
     * counts, but only if the month or year changed.
     */
    public void showDatePicker() {
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
        Date mDate = null;
        try {
            // Parsing "MMMM yyyy" yields day 1 of the shown month.
            mDate = format.parse(calendarTitleTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (mDate != null) {
            calendar.setTimeInMillis(mDate.getTime());
        }
        // No date-set listener is given; the chosen values are read from the picker when Done is
        // pressed.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Month and day are not zero-padded here, e.g. "-3-7"; the default lenient
                    // SimpleDateFormat still parses single-digit fields for yyyy-MM-dd.
                    Date selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).
                            parse(datePickerDialog.getDatePicker().getYear()
                                    + "-" + (datePickerDialog.getDatePicker().getMonth() + 1) + "-" + datePickerDialog.getDatePicker().getDayOfMonth());
                    calendarsAl = new ArrayList<>();
                    month = new GregorianCalendar();
                    month.setTime(selectedDate);
                    // The old title is captured before setCalendarTitle overwrites it, so the
                    // change check below can compare against it.
                    String calendarTitle = calendarTitleTv.getText().toString();
                    setCalendarTitle(month);
                    calendarsAl.add(getPreviousMonth(month));
                    calendarsAl.add(month);
                    calendarsAl.add(getNextMonth(month));
                    String firstDate = calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-01";
                    String lastDate = calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-" + calendarsAl.get(1).getActualMaximum(Calendar.DAY_OF_MONTH);
                    // Picking another day in the same month triggers no reload and keeps the
                    // selected day.
                    if (!calendarTitle.equals(DateFormat.format("MMMM yyyy", month))) {
                        selectedDateItem = null;
                        getCalenderCount(firstDate, lastDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        datePickerDialog.setOnCancelListener(dialog -> datePickerDialog.dismiss());
        // Hides the calendar widget so only the spinners are shown.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.show();
    }

    /**
     * Offers one entry per module that is enabled and that the user may edit. Item ids 1 to 4
     * stand for calls, meetings, tasks and follow-ups and must match the cases in
     * onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(localizer.getString("title_select_option"));
        ArrayList<String> enabledModules = AppController.mainSource.getDbHandler().getModuleList();
        if (enabledModules.contains("Calls") && permissionManager.hasPermission("Calls", "edit", null)) {
            menu.add(0, 1, 0, localizer.getString("title_schedule_call"));
        }

        if (enabledModules.contains("Meetings")
                && permissionManager.hasPermission("Meetings", "edit", null)) {
            menu.add(0, 2, 0, localizer.getString("title_schedule_meeting"));
        }

        if (enabledModules.contains("Tasks")
                && permissionManager.hasPermission("Tasks", "edit", null)) {
            menu.add(0, 3, 0, localizer.getString("title_schedule_task"));
        }

        if (enabledModules.contains("Mob_followups")
                && permissionManager.hasPermission("Mob_followups", "edit", null)) {
            menu.add(0, 4, 0, localizer.getString("title_schedule_follow_up"));
        }

    }

    /**
     * Starts EditActivity in add mode for the chosen module, prefilled with the selected date and
     * the logged-in user as assignee. In month view the date is the selected day at noon, with
     * month and day padded to two digits (month 3, day 7 gives "-03-07 12:00:00"). This needs
     * selectedDateItem, which onOptionsItemSelected checks before opening the menu. In the today
     * view it is the current date and time in Utils.getFormat().
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String selectedDateStr;
        if (isMonthTabSelected) {
            Utils.getTodaysDate("hh:mm:ss");
            String month = selectedDateItem.getMonth() + "";
            String day = selectedDateItem.getDay() + "";
            selectedDateStr = selectedDateItem.getYear() + "-" + (month.length() < 2 ? "0" + month : month) + "-" + (day.length() < 2 ? "0" + day : day) + " 12:00:00";
        } else {
            selectedDateStr = Utils.getTodaysDate(Utils.getFormat(), true);
        }
        Intent intent;
        HashMap<String, String> mapModuleInfo;
        // Each case starts from the module's field template from the database. Calls and meetings
        // get date_start and date_end, tasks get date_start and date_due, and follow-ups get only
        // date_start.
        switch (item.getItemId()) {
            case 1:
                logActivityToAnalytics("Calls");
                intent = new Intent(mActivity, EditActivity.class);
                intent.putExtra("is_add_new", true);
                mapModuleInfo = dbAdapter.getMap("Calls", AppController.mainSource.getDbHandler());
                // The assignee is always the logged-in user from preferences, not the user chosen
                // in the switcher.
                mapModuleInfo.put("assigned_user_name", userPreferences.getLastName());
                mapModuleInfo.put("assigned_user_id", userPreferences.getUserId());
                mapModuleInfo.put("date_start", selectedDateStr);
                mapModuleInfo.put("date_end", selectedDateStr);
                intent.putExtra("map", mapModuleInfo);
                intent.putExtra("module_name", "Calls");
                intent.putExtra(SELECTED_CALENDAR_DATE, selectedDateStr);
                startActivity(intent);
                return true;
            case 2: {
                logActivityToAnalytics("Meetings");
                intent = new Intent(mActivity, EditActivity.class);
                intent.putExtra("is_add_new", true);
                mapModuleInfo = dbAdapter.getMap("Meetings", AppController.mainSource.getDbHandler());
                mapModuleInfo.put("assigned_user_name", userPreferences.getLastName());
                mapModuleInfo.put("assigned_user_id", userPreferences.getUserId());
                mapModuleInfo.put("date_start", selectedDateStr);
                mapModuleInfo.put("date_end", selectedDateStr);
                intent.putExtra("map", mapModuleInfo);
                intent.putExtra("module_name", "Meetings");
                intent.putExtra(SELECTED_CALENDAR_DATE, selectedDateStr);
                startActivity(intent);
                return true;
            }
            case 3: {
                logActivityToAnalytics("Tasks");
                intent = new Intent(mActivity, EditActivity.class);
                intent.putExtra("is_add_new", true);
                mapModuleInfo = dbAdapter.getMap("Tasks", AppController.mainSource.getDbHandler());
                mapModuleInfo.put("assigned_user_name", userPreferences.getLastName());
                mapModuleInfo.put("assigned_user_id", userPreferences.getUserId());
                mapModuleInfo.put("date_start", selectedDateStr);
                mapModuleInfo.put("date_due", selectedDateStr);
                intent.putExtra("map", mapModuleInfo);
                intent.putExtra("module_name", "Tasks");
                intent.putExtra(SELECTED_CALENDAR_DATE, selectedDateStr);
                startActivity(intent);
                return true;
            }
            case 4: {
                logActivityToAnalytics("Mob_followups");
                intent = new Intent(mActivity, EditActivity.class);
                intent.putExtra("is_add_new", true);
                mapModuleInfo = dbAdapter.getMap("Mob_followups", AppController.mainSource.getDbHandler());
                mapModuleInfo.put("assigned_user_name", userPreferences.getLastName());
                mapModuleInfo.put("assigned_user_id", userPreferences.getUserId());
                mapModuleInfo.put("date_start", selectedDateStr);
                intent.putExtra("map", mapModuleInfo);
                intent.putExtra("module_name", "Mob_followups");
                intent.putExtra(SELECTED_CALENDAR_DATE, selectedDateStr);
                startActivity(intent);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Sends a calendar_activity_selection analytics event carrying the endpoint URL, the username
     * and the chosen module.
     */
    private void logActivityToAnalytics(String selectedItem) {
        Bundle bundle = new Bundle();
        bundle.putString("url", userPreferences.getEndPointURL());
        bundle.putString("username", userPreferences.getUserName());
        bundle.putString("activity_type", selectedItem);
        AppController.getInstance().trackEvent("calendar_activity_selection", bundle);
    }

    /**
     * Reloads only when Function.is_record_edit is set: the shown month's counts in month view, or
     * today's records in the today view. The flag is always cleared afterwards, so the next resume
     * does not reload again.
     */
    @Override
    public void onResume() {
        if (isMonthTabSelected) {
            if (month != null && Function.is_record_edit) {
                String firstDate = calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-01";
                String lastDate = calendarsAl.get(1).get(Calendar.YEAR) + "-" + (calendarsAl.get(1).get(Calendar.MONTH) + 1) + "-" + calendarsAl.get(1).getActualMaximum(Calendar.DAY_OF_MONTH);
                getCalenderCount(firstDate, lastDate);

            }
        } else {
            if (Function.is_record_edit) {
                setTodaysCallsAndMeetings();
            }
        }
        Function.is_record_edit = false;
        super.onResume();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * An offset of 0 means the app bar is fully expanded; there the selected-day text is hidden
     * while the month tab (position 1) is active. At any other offset the text shows "day / month
     * / year" of the selected day, if one is set and its day is non-zero.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (tabLayout.getSelectedTabPosition() == 1) {
                selectedDateTv.setVisibility(View.GONE);
            }
        } else {
            if (selectedDateItem != null && selectedDateItem.getDay() != 0) {
                selectedDateTv.setText(selectedDateItem.getDay() + " / " + selectedDateItem.getMonth() + " / " + selectedDateItem.getYear());
                selectedDateTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the menu and adds a single always-visible add action. The menu is cleared again if
     * the user may edit none of the four modules, so the add action only appears when at least one
     * is editable.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        menu.add(0, ADD_CALENDER_MENU_ITEM_ID, 2, localizer.getString("lbl_add")).setIcon(R.drawable.ic_add_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (!permissionManager.hasPermission("Calls", "edit", null) && !permissionManager.hasPermission("Meetings", "edit", null)
                && !permissionManager.hasPermission("Tasks", "edit", null) && !permissionManager.hasPermission("Mob_followups", "edit", null)) {
            menu.clear();
        }
    }

    /**
     * In month view the add action needs a selected day, otherwise a toast asks for one; in the
     * today view it opens straight away. The fragment's root view is registered and its context
     * menu opened at once, which leads to onCreateContextMenu. Returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ADD_CALENDER_MENU_ITEM_ID) {
            if (isMonthTabSelected) {
                if (selectedDateItem == null) {
                    Toast.makeText(mActivity, localizer.getString("msg_select_date"), Toast.LENGTH_SHORT).show();
                } else {
                    registerForContextMenu(getView());
                    mActivity.openContextMenu(getView());
                }
            } else {
                registerForContextMenu(getView());
                mActivity.openContextMenu(getView());
            }
        }
        return true;
    }

    /**
     * Only successful results are handled. For GET_USER, the chosen user's name is shown and its
     * id becomes mUserId. onTabChange then reloads the current tab for that user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GET_USER: {
                    HashMap<String, String> foldersMap = (HashMap<String, String>) data.getSerializableExtra("relateMap");
                    tvCurrentUser.setText(foldersMap.get("full_name"));
                    mUserId = foldersMap.get("id");
                    onTabChange(isMonthTabSelected);
                    break;
                }
            }
        }
    }
}

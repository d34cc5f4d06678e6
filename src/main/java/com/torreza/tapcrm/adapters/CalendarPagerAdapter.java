/*
 * Pages through months, one page per Calendar in calendarsAl. Each page is a six-week grid of 42
 * CalendarItems built by getCalendarItems and bound by CalendarAdapter. Event counts are copied
 * onto each day from datesAl by matching zero-padded yyyy-MM-dd strings. Tapping a cell animates
 * it, stores it in CalendarFragment's static selection fields, moves the selected flag within that
 * page's items, redraws the grid and asks the fragment for that date's events.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.model.CalendarItem;
import com.torreza.tapcrm.resource.ModuleData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Class {@link CalendarPagerAdapter} serves as Custom PagerAdapter class for showing Calendar view
 * and provides all calendar related info, logic to calFrag.
 */

public class CalendarPagerAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<CalendarItem> datesAl;
    private ArrayList<Calendar> calendarsAl;
    /**
     * Holds only the grid of the most recently instantiated page, because each instantiateItem
     * call replaces it.
     */
    private GridView gridview;
    /**
     * Month, 1 to 12, of the page being built. getCalendarItems overwrites it and the
     * CalendarAdapter created right after reads it, so those two steps must stay in that order.
     */
    private int currentMonth = 1;
    private ArrayList<ModuleData> recordList;
    private CalendarFragment calendarFragment;

    public CalendarPagerAdapter(Activity activity, ArrayList<Calendar> calendarsAl,
                                ArrayList<CalendarItem> datesAl, ArrayList<ModuleData> recordList,
                                CalendarFragment calendarFragment) {
        this.recordList = recordList;
        this.calendarFragment = calendarFragment;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.calendarsAl = calendarsAl;
        this.datesAl = datesAl;
    }

    @Override
    public int getCount() {
        return calendarsAl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.calendar_gridview_layout, container, false);
        gridview = itemView.findViewById(R.id.gridview);

        // Also moves the Calendar stored in calendarsAl to day 1 of its month.
        final ArrayList<CalendarItem> datesAll = getCalendarItems(calendarsAl.get(position));

        final CalendarAdapter adapter = new CalendarAdapter(activity, datesAll, currentMonth, calendarFragment);
        gridview.setAdapter(adapter);

        // on tapping a date, animate it, mark it selected and load its events

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scaleView(view);
                CalendarItem dateObj = (CalendarItem) view.getTag();
                CalendarFragment.selectedDateItem = dateObj;
                // Tapping any day other than today sets the static flag, so later rebinds leave
                // today unselected; tapping today clears the flag.
                CalendarFragment.isOnItemClick = !dateObj.isToday;
                // Only the tapped position in this page's list is flagged; items on other pages
                // keep their own selected flags.
                setSelected(position, datesAll);
                adapter.notifyDataSetChanged();
                calendarFragment.getCalenderData(dateObj.getDate(), dateObj.getDate());
            }
        });

        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private ArrayList<CalendarItem> getCalendarItems(Calendar cal) {
        ArrayList<CalendarItem> alCal = new ArrayList<>();

        // The grid is anchored on the 1st of the month; its weekday decides how many days of the
        // previous month come before it.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        CalendarItem dateObj;
        GregorianCalendar gc = (GregorianCalendar) cal.clone();

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // 1-sun, 2-mon ..., 7-sat
        currentMonth = cal.get(Calendar.MONTH) + 1;
        // Moves gc to the previous month and gets that month's length.
        int maxP = getMaxP(cal, gc);

        int calMaxP = 0;

        // Example: a month starting on Wednesday (4) after a 30-day month gives calMaxP 27, so the
        // grid starts on the 28th with three leading days. A month starting on Sunday gives 30 - 7
        // = 23, so a full leading week starts on the 24th.
        if (dayOfWeek == 1) calMaxP = maxP - 7;
        else
            calMaxP = maxP - (dayOfWeek - 1);


        gc = (GregorianCalendar) gc.clone();
        gc.set(Calendar.DAY_OF_MONTH, (calMaxP + 1));


        Calendar currentCalendar = Calendar.getInstance();

        // 42 cells make six rows of seven, enough for any month with its leading and trailing
        // days.
        for (int n = 0; n < 42; n++) {
            dateObj = new CalendarItem();
            dateObj.day = gc.get(Calendar.DAY_OF_MONTH);
            dateObj.month = gc.get(Calendar.MONTH) + 1;
            dateObj.year = gc.get(Calendar.YEAR);
            dateObj.setSelected = false;

            boolean isSameDate = dateObj.day == currentCalendar.get(Calendar.DAY_OF_MONTH);
            boolean isSameMonth = dateObj.month == (currentCalendar.get(Calendar.MONTH) + 1);
            boolean isSameYear = dateObj.year == currentCalendar.get(Calendar.YEAR);
            dateObj.isToday = isSameDate && isSameMonth && isSameYear;

            // The unpadded year-month-day string is reparsed and written with zero padding, so
            // month 3 and day 5 become 03 and 05 and match the strings in datesAl. If parsing
            // fails, the unpadded string is kept.
            String dateStr = dateObj.getYear() + "-" + dateObj.getMonth() + "-" + dateObj.getDay();
            SimpleDateFormat mainDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-M-d");
            try {
                Date date = myFormat.parse(dateStr);
                dateStr = mainDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateObj.setDate(dateStr);
            // Every entry is scanned, so when several share a date the last one's counts remain.
            for (int i = 0; i < datesAl.size(); i++) {
                if (dateStr.equalsIgnoreCase(datesAl.get(i).getDate())) {
                    CalendarItem dateItem = datesAl.get(i);
                    dateObj.callsCount = dateItem.callsCount;
                    dateObj.meetingsCount = dateItem.meetingsCount;
                    dateObj.taskCount = dateItem.taskCount;
                    dateObj.followUpsCount = dateItem.followUpsCount;
                }
            }
            alCal.add(dateObj);
            // add rolls over month and year ends, so the trailing days of the next month follow
            // on.
            gc.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alCal;
    }

    /**
     * Sets cal to the month before cal2's month and returns that month's day count. For the first
     * month this is the last month of the previous year, set explicitly from the year and the
     * maximum month.
     */
    private int getMaxP(Calendar cal2, Calendar cal) {
        if (cal2.get(Calendar.MONTH) == cal2
                .getActualMinimum(Calendar.MONTH)) {
            cal.set((cal2.get(Calendar.YEAR) - 1),
                    cal2.getActualMaximum(Calendar.MONTH), 1);
        } else {
            // cal was cloned after the day was set to 1, so stepping the month back cannot spill
            // into a different month.
            cal.set(Calendar.MONTH, cal2.get(Calendar.MONTH) - 1);
        }
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    private void setSelected(int position, ArrayList<CalendarItem> datesAl) {
        for (int r = 0; r < datesAl.size(); r++) {
            if (r == position) datesAl.get(r).setSelected = true;
            else datesAl.get(r).setSelected = false;
        }
    }

    // implementing the scaling effect on view give as parameter
    private void scaleView(View v) {
        // Grows the view from zero to full size about its centre in 300 ms, and fillAfter keeps
        // the final scale.
        Animation anim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim.setFillAfter(true);
        anim.setDuration(300);
        v.startAnimation(anim);
    }
}

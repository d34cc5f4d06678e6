/*
 * Binds one month page of a calendar grid. Each cell shows its day number and the counts of calls,
 * meetings, tasks and follow-ups for that date. Each bind first resets every count view so a
 * recycled cell carries nothing over, then fills in only the counts above zero. Days outside the
 * page's month are greyed and made unclickable. Days inside the month also get today and selection
 * styling. For today, binding may mark it selected and ask the owning CalendarFragment to load its
 * events, and this state is shared through the fragment's static fields.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.model.CalendarItem;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

class CalendarAdapter extends BaseAdapter {

    /**
     * Page month numbered 1 to 12, as passed in by the pager. It is compared with each item's
     * month to tell in-month days from days spilling over from the neighbouring months.
     */
    private int currentMonth = 0;
    private Context mContext;
    private ArrayList<CalendarItem> datesAl;
    private CalendarFragment calendarFragment;

    CalendarAdapter(Context context, ArrayList<CalendarItem> datesAl,
                    int month, CalendarFragment calendarFragment) {
        this.currentMonth = month;
        this.datesAl = datesAl;
        this.calendarFragment = calendarFragment;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return datesAl.size();
    }

    @Override
    public Object getItem(int position) {
        return datesAl.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Cells carry no ids of their own; a tapped cell is identified by the CalendarItem stored
        // as its view tag.
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, parent, false);
        }

        TextView dateTV = v.findViewById(R.id.date);
        CalendarItem dateObj = datesAl.get(position);
        View eventsCountContainer = v.findViewById(R.id.calendar_item_count_container);
        ImageView callsEventIv = v.findViewById(R.id.calendar_item_calls_iv);
        ImageView meetingsEventIv = v.findViewById(R.id.calendar_item_meeting_iv);
        ImageView tasksEventIv = v.findViewById(R.id.calendar_item_task_iv);
        ImageView followupsEventIv = v.findViewById(R.id.calendar_item_follow_ups_iv);
        TextView callsEventTv = v.findViewById(R.id.call_event_tv);
        TextView meetingEventTv = v.findViewById(R.id.meeting_event_tv);
        TextView tasksEventTv = v.findViewById(R.id.task_event_tv);
        TextView followupsEventTv = v.findViewById(R.id.follow_ups_event_tv);
        // Clear every indicator first, because convertView may still show the counts and icons of
        // another date.
        eventsCountContainer.setVisibility(View.INVISIBLE);
        callsEventTv.setText("");
        meetingEventTv.setText("");
        tasksEventTv.setText("");
        followupsEventTv.setText("");
        callsEventIv.setVisibility(View.GONE);
        meetingsEventIv.setVisibility(View.GONE);
        tasksEventIv.setVisibility(View.GONE);
        followupsEventIv.setVisibility(View.GONE);
        // Leading or trailing days from the neighbouring months: greyed and not clickable, but
        // still showing any event counts.
        if (dateObj.getMonth() != currentMonth) {
            dateTV.setTextColor(Color.LTGRAY);
            dateTV.setClickable(false);
            if (dateObj.callsCount > 0) {
                // Any non-zero count bolds the day number. The flag is OR-ed in, so setting it
                // again for a second count changes nothing.
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                callsEventTv.setText("" + dateObj.callsCount);
                callsEventIv.setVisibility(View.VISIBLE);
                eventsCountContainer.setVisibility(View.VISIBLE);
            }
            if (dateObj.meetingsCount > 0) {
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                meetingEventTv.setText("" + dateObj.meetingsCount);
                meetingsEventIv.setVisibility(View.VISIBLE);
                eventsCountContainer.setVisibility(View.VISIBLE);
            }
            if (dateObj.taskCount > 0) {
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                tasksEventTv.setText("" + dateObj.taskCount);
                tasksEventIv.setVisibility(View.VISIBLE);
                eventsCountContainer.setVisibility(View.VISIBLE);
            }
            if (dateObj.followUpsCount > 0) {
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                followupsEventTv.setText("" + dateObj.followUpsCount);
                followupsEventIv.setVisibility(View.VISIBLE);
                eventsCountContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (dateObj.callsCount > 0) {
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                callsEventTv.setText("" + dateObj.callsCount);
                callsEventIv.setVisibility(View.VISIBLE);
                eventsCountContainer.setVisibility(View.VISIBLE);
            }
            if (dateObj.meetingsCount > 0) {
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                meetingEventTv.setText("" + dateObj.meetingsCount);
                meetingsEventIv.setVisibility(View.VISIBLE);
                eventsCountContainer.setVisibility(View.VISIBLE);
            }
            if (dateObj.taskCount > 0) {
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                tasksEventTv.setText("" + dateObj.taskCount);
                tasksEventIv.setVisibility(View.VISIBLE);
                eventsCountContainer.setVisibility(View.VISIBLE);
            }
            if (dateObj.followUpsCount > 0) {
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                followupsEventTv.setText("" + dateObj.followUpsCount);
                followupsEventIv.setVisibility(View.VISIBLE);
                eventsCountContainer.setVisibility(View.VISIBLE);
            }

            // Today inside the shown month gets the current theme colour and bold text.
            if (dateObj.isToday) {
                dateTV.setTextColor(ContextCompat.getColor(mContext,
                        ThemeFunctions.getCurrentThemeColor()));
                dateTV.setPaintFlags(dateTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                // isOnItemClick is static on CalendarFragment. While it is false, binding today
                // selects it, loads its events and then sets the flag, so later rebinds do not
                // load again. When the flag is already true, today is left unselected so the
                // tapped day's highlight stands.
                if (!CalendarFragment.isOnItemClick) {
                    CalendarFragment.isOnItemClick = true;
                    CalendarFragment.selectedDateItem = dateObj;
                    // The same date is passed as both start and end, so the fragment loads a
                    // single day's events.
                    calendarFragment.getCalenderData(dateObj.getDate(), dateObj.getDate());
                    dateObj.setSelected = true;
                } else {
                    dateObj.setSelected = false;
                }
            }


            // Selected days get the grey rectangle and white text. Other days go back to a
            // transparent background and dark grey text, which also removes selection colours left
            // on a recycled cell.
            if (dateObj.setSelected) {
                v.setBackgroundResource(R.drawable.calender_gray_rect);
                dateTV.setTextColor(Utils.getColor(mContext,R.color.white));
                callsEventTv.setTextColor(Utils.getColor(mContext,R.color.white));
                meetingEventTv.setTextColor(Utils.getColor(mContext,R.color.white));
            } else {
                // The leading 00 alpha byte makes this colour fully transparent, so whatever lies
                // behind the cell shows through.
                v.setBackgroundColor(Color.parseColor("#00D0D0D0"));
                callsEventTv.setTextColor(Utils.getColor(mContext,R.color.darkGray));
                meetingEventTv.setTextColor(Utils.getColor(mContext,R.color.darkGray));
                dateTV.setTextColor(Color.DKGRAY);
            }
        }


        dateTV.setText("" + dateObj.getDay());
        // The CalendarItem is stored as the tag so the pager's click listener can recover the
        // tapped date from the view.
        v.setTag(dateObj);


        return v;
    }
}

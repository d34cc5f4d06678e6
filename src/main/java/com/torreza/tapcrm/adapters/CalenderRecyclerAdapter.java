/*
 * Lists calendar records held as string maps, using one of two layouts chosen by the type string.
 * With "today", each row is a timeline entry whose marker shows whether the record has finished,
 * is under way, or is still ahead. Any other type uses the plain meeting or call row. Binding
 * picks an icon and an end-time field from the record's type, prints the start date and time, and
 * shows an offline marker for rows flagged as offline records. Row taps are passed to the listener
 * set through setOnItemClickListener, together with the holder's adapter position.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.github.vipulasri.timelineview.TimelineView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalenderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type value that selects the timeline layout and the status-marker logic.
     */
    private static final String TodayType = "today";
    private static final double TEMP_MILIS = 1000 * 60 * 60 * 5.42;
    private UserPreferences preferences;
    private OnItemClickListener listener;

    private Activity mActivity;
    private String type;
    private ArrayList<HashMap<String, String>> mArrayList;
    private SimpleDateFormat sdf;

    public CalenderRecyclerAdapter(Activity activity, ArrayList<HashMap<String, String>>
            arrayList, String type) {
        this.mActivity = activity;
        this.mArrayList = arrayList;
        this.type = type;
        preferences = UserPreferences.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout depends on the adapter-wide type, not on the item, so all rows of one adapter
        // share a layout.
        if (type.equals(TodayType)) {
            view = mActivity.getLayoutInflater().inflate(R.layout.calendar_timeline_item_layout,
                    parent, false);
            return new ViewHolder(view);
        } else {
            view = mActivity.getLayoutInflater().inflate(R.layout.calendar_meeting_call_item_layout
                    , parent, false);
            return new ViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        HashMap<String, String> map = mArrayList.get(position);
        String endTime = null;
        // The record type picks the icon and the field used as the end time: date_end for meetings
        // and calls, date_due for tasks, and date_start for follow-ups, so a follow-up ends when
        // it starts. Other types set no icon and leave endTime null.
        if (map.containsKey("type")) {
            switch (map.get("type")) {
                case "Meetings":
                    mHolder.circularImageView.setImageResource(R.drawable.mockup_ic_round_meeting);
                    endTime = map.get("date_end");
                    break;

                case "Calls":
                    mHolder.circularImageView.setImageResource(R.drawable.mockup_ic_round_calender_call);
                    endTime = map.get("date_end");
                    break;

                case "Tasks":
                    mHolder.circularImageView.setImageResource(R.drawable.mockup_ic_round_task);
                    endTime = map.get("date_due");
                    break;

                case "Mob_followups":
                    mHolder.circularImageView.setImageResource(R.drawable.ic_follow_ups_round);
                    endTime = map.get("date_start");
                    break;
            }
        }

        ThemeFunctions.setDrawableColor(mHolder.circularImageView);
        if (map.containsKey("name")) {
            String title = map.get("name");
            // Blank or whitespace-only names are shown as N/A.
            if (title.trim().isEmpty()) title = "N/A";
            mHolder.titleTv.setText(Utils.toHtml(title));
        }

        if (map.containsKey("date_start")) {
            mHolder.dateTv.setText(DbAdapter.getDate(map.get("date_start")) +
                    " " + DbAdapter.getTime(map.get("date_start")));
            // Only the timeline layout gets a status marker.
            if (type.equals(TodayType)) {
                try {
                    // These pieces must parse with the dd-MM-yyyy hh:mm a pattern below, a 12-hour
                    // time with an AM/PM marker; otherwise the ParseException is caught and no
                    // marker is set in this bind.
                    String start = DbAdapter.getDate(map.get("date_start")) + " " +
                            DbAdapter.getTime(map.get("date_start"));
                    String end = DbAdapter.getDate(endTime) + " " +
                            DbAdapter.getTime(endTime);
                    sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                    Date strDatetime = sdf.parse(start);
                    // The current time is read once per bind, so a marker reflects the moment the
                    // row was last bound, not a live clock.
                    Calendar calendar = Calendar.getInstance();
                    Date now = new Date(calendar.getTimeInMillis());
                    Log.v("CM-India Now-Adapter", sdf.format(now));
                    // Without an end time the marker only separates past from future: a start
                    // before now is completed, and any other start is inactive.
                    if (end == null || end.trim().isEmpty()) {
                        if (strDatetime.before(now)) {
                            mHolder.timelineView.setMarker(ContextCompat.getDrawable(mActivity, R.drawable.ic_status_completed));
                            Log.v("rv911 - Completed : ", map.get("name"));
                        } else {
                            mHolder.timelineView.setMarker(ContextCompat.getDrawable(mActivity, R.drawable.ic_status_in_active));
                            Log.v("rv911 - inActive : ", map.get("name"));
                        }
                    } else {
                        Date endDatetime = sdf.parse(end);
                        Log.v("CM-India Now-Adapter", sdf.format(now) + ", End date:" + sdf.format(endDatetime));
                        // With an end time there are three states: an end before now is completed,
                        // a start after now is inactive, and anything between is active. Example:
                        // start 10:00 AM, end 11:00 AM and now 10:30 AM gives active.
                        if (endDatetime.before(now)) {
                            mHolder.timelineView.setMarker(ContextCompat.getDrawable(mActivity, R.drawable.ic_status_completed));
                            Log.v("rv911 - Completed : ", map.get("name"));
                        } else if (now.before(strDatetime)) {
                            mHolder.timelineView.setMarker(ContextCompat.getDrawable(mActivity, R.drawable.ic_status_in_active));
                            Log.v("rv911 - inActive : ", map.get("name"));
                        } else {
                            mHolder.timelineView.setMarker(ContextCompat.getDrawable(mActivity, R.drawable.ic_status_active));
                            Log.v("rv911 - Active : ", map.get("name"));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // The offline indicator is shown for offline rows and hidden otherwise, since holders
        // are recycled.
        if (map.containsKey("is_offline_record") && map.get("is_offline_record") != null &&
                map.get("is_offline_record").equals("1")) {
            mHolder.offlineIndicator.setVisibility(View.VISIBLE);
        } else {
            mHolder.offlineIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Holds one row's views. timelineView is looked up only for the today layout and is null
     * otherwise, matching the type check in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView circularImageView;
        ImageView offlineIndicator;
        TextView titleTv, dateTv;
        TimelineView timelineView;
        LinearLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            circularImageView = itemView.findViewById(R.id.calendar_meeting_item_title_iv);
            offlineIndicator = itemView.findViewById(R.id.offline_indicator);
            titleTv = itemView.findViewById(R.id.calendar_meeting_item_title_tv);
            dateTv = itemView.findViewById(R.id.calendar_meeting_item_date_tv);
            rootView = itemView.findViewById(R.id.main_view);
            if (type.equals(TodayType)) {
                timelineView = itemView.findViewById(R.id.calendar_timeline);
            }

            // getAdapterPosition is read at tap time, so the reported position takes into account
            // list changes made after the row was bound.
            rootView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }
}

/*
 * Shows tour line items as rows of a vertical timeline. The fragment passes in a list that it
 * keeps changing, and the adapter reads that same list by position for both binding and the item
 * count. Each row shows the date range, place range, travel mode and description, with "N/A" for
 * empty text. The marker is picked by comparing the current time with the item's day range, and
 * the check-in icon is hidden once the item is checked in. A tap on the visible icon is passed,
 * with its item, to the listener set from outside.
 */
package com.torreza.tapcrm.ui.tour_schedule_timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.edit.tour_line_items_list.ModelTourLineItem;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.github.vipulasri.timelineview.TimelineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TourScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<ModelTourLineItem> mArrayList;

    public TourScheduleAdapter(Context mContext, ArrayList<ModelTourLineItem> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the row at the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Stays null until setOnItemClickListener is called; the icon click checks for null first.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tour_schedule_timeline, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ModelTourLineItem item = mArrayList.get(position);
            ((ItemViewHolder) holder).bindView(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a null or empty place becomes "N/A"; for
     * example, null and "B" give "N/A To B".
     */
    public static String getValidString(String text) {
        return TextUtils.isEmpty(text) ? "N/A" : text;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvPlace)
        TextView tvPlace;
        @BindView(R.id.tvMode)
        TextView tvMode;
        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.timeline)
        TimelineView timelineView;
        @BindView(R.id.ivCheckIn)
        ImageView ivCheckIn;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ModelTourLineItem item, int pos) {
            String startDate = item.getStartDate(), endDate = item.getEndDate();
            tvDate.setText(getValidString(startDate).concat(" To ").concat(getValidString(endDate)));
            tvPlace.setText(getValidString(item.getPlaceFrom()).concat(" To ").concat(getValidString(item.getPlaceTo())));

            tvMode.setText(getValidString(item.getTravelMode()));
            tvDesc.setText(getValidString(item.getDescription()));

            // The start string is the dd-MM-yyyy text prepared by the presenter. Its time is moved
            // to 00:00:00.000 so the range opens at the start of that day.
            Date dateFrom = DateTimeUtils.stringToDate(startDate, "dd-MM-yyyy");
            dateFrom.setHours(0);
            dateFrom.setMinutes(0);
            dateFrom.setSeconds(0);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(dateFrom.getTime());
            cal1.set(Calendar.MILLISECOND, 0);
            dateFrom.setTime(cal1.getTimeInMillis());

            // The end day is pushed to 23:59:59.999 so the whole last day still counts as active.
            Date dateTo = DateTimeUtils.stringToDate(endDate, "dd-MM-yyyy");
            dateTo.setHours(23);
            dateTo.setMinutes(59);
            dateTo.setSeconds(59);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(dateTo.getTime());
            cal2.set(Calendar.MILLISECOND, 999);
            dateTo.setTime(cal2.getTimeInMillis());

            // For a tour from day D to day D+2, a current time before midnight starting D gives
            // the upcoming marker. A time after the last millisecond of D+2 gives completed, and
            // any moment in between gives active.
            Date current = new Date();
            if (current.before(dateFrom)) {
                timelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.ic_status_in_active));
            } else if (current.after(dateTo)) {
                timelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.ic_status_completed));
            } else {
                timelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.ic_status_active));
            }
            ivCheckIn.setVisibility(item.isCheckedIn() ? View.GONE : View.VISIBLE);
            // The listener is read at click time, so one set after binding still receives the tap.
            ivCheckIn.setOnClickListener(view -> {
                if (getOuterAdapter().onItemClickListener != null)
                    getOuterAdapter().onItemClickListener.onClick(view, item);
            });
        }

        private TourScheduleAdapter getOuterAdapter() {
            return TourScheduleAdapter.this;
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, ModelTourLineItem item);
    }
}

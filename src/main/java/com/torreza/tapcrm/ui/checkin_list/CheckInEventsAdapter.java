/*
 * Feeds a RecyclerView with check-in events taken from the presenter and draws each row with the
 * event name, start date and a check-in or check-out button. The adapter keeps the list reference
 * the presenter returns at construction, so later changes appear only if the presenter updates
 * that same list and the adapter is notified. Taps on a row's button go to a single
 * OnCheckInListener, and the row's visit data decides whether the tap means check-in or check-out.
 */
package com.torreza.tapcrm.ui.checkin_list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.model.CheckInModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

class CheckInEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CheckInModel> datas;
    private Localizer localizer;
    private CheckInListPresenter<CheckInListView> presenter;
    OnCheckInListener onCheckInListener;

    CheckInEventsAdapter(Context context, CheckInListPresenter<CheckInListView> presenter) {
        this.context = context;
        this.presenter = presenter;
        this.datas = presenter.getEventList();
        localizer = Localizer.getInstance(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(context)
                .inflate(R.layout.check_in_item, viewGroup, false);
        return new EventHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((EventHolder) viewHolder).bindView(datas.get(i));
    }

    public OnCheckInListener getOnCheckInListener() {
        return onCheckInListener;
    }

    public void setOnCheckInListener(OnCheckInListener onCheckInListener) {
        this.onCheckInListener = onCheckInListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position; onCreateViewHolder ignores the type and inflates the same
     * layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Callbacks for a row's button; the position passed is the holder's adapter position at tap
     * time, not at bind time.
     */
    public interface OnCheckInListener {
        void onCheckIn(CheckInModel checkInModel, int position);

        void onCheckOut(CheckInModel checkInModel, int position);
    }

    class EventHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.event_name)
        TextView name;
        @BindView(R.id.event_date)
        TextView eventDate;
        @BindView(R.id.check_in_date)
        TextView checkedInDate;
        @BindView(R.id.check_in_iv)
        ImageView checkInIv;


        EventHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindView(CheckInModel model) {
            ModuleData moduleData = model.getData();
            ModuleData visitData = model.getVisitData();

            name.setText(moduleData.map.get("name"));
            eventDate.setText(DbAdapter.getDate(moduleData.map.get("date_start"), "dd-MM-yyyy hh:mm a"));
            // A visit whose check_out_time is blank after trimming is still open, so the tap
            // checks out and first copies the event's date_end into the visit map. A visit that
            // already has a check-out time, or no visit at all, leads to a new check-in. With no
            // listener set, taps do nothing.
            checkInIv.setOnClickListener(view -> {
                if (getOnCheckInListener() != null) {
                    if (visitData != null) {
                        if (visitData.map.get("check_out_time").trim().isEmpty()) {
                            visitData.map.put("date_end", moduleData.map.get("date_end"));
                            getOnCheckInListener().onCheckOut(model, getAdapterPosition());
                        } else {
                            getOnCheckInListener().onCheckIn(model, getAdapterPosition());
                        }
                    } else {
                        getOnCheckInListener().onCheckIn(model, getAdapterPosition());
                    }
                }
            });
            // The default look is a green check-in icon with the checked-in line hidden. It is
            // applied on every bind so that a rebound holder drops the red check-out state of an
            // earlier visit.
            Drawable checkInIconOff = Utils.getModuleIcon(context, "check_in", false);
            checkInIv.setImageDrawable(checkInIconOff);
            checkedInDate.setVisibility(View.GONE);
            Utils.changeImageColor(checkInIv, ContextCompat.getColor(context, R.color.green));
            if (visitData != null) {
                checkInIconOff = Utils.getModuleIcon(context, "check_out", false);
                checkedInDate.setVisibility(View.VISIBLE);
                checkInIv.setImageDrawable(checkInIconOff);
                Utils.changeImageColor(checkInIv, Color.RED);
                // Shows the localized label followed by the time elapsed from check_in_time,
                // parsed with Utils.getFormat(), up to the current date and time.
                checkedInDate.setText(String.format("%s %s", localizer.getString("lbl_checked_in"),
                        DbAdapter.getDurationAgo(DbAdapter.getDate(visitData.map.get("check_in_time"),
                                Utils.getFormat()), DbAdapter.getCurrentDateAndTime())));
            }
        }
    }
}

/*
 * Shows call log entries in a RecyclerView, one row per LogObject in the supplied list. Each
 * holder fills its row in bindView: a randomly colored avatar circle, the contact name, the
 * formatted date, a readable duration and an icon chosen from the call type. Taps on the dial and
 * create-contact icons go to a single listener, together with the row's entry.
 */
package com.torreza.tapcrm.ui.call_log;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.utility.MyColorList;
import com.wickerlabs.logmanager.LogObject;
import com.wickerlabs.logmanager.LogsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<LogObject> mArrayList;
    private OnItemClickListener onItemClickListener;

    interface OnItemClickListener{
        void onClick(View v, LogObject item);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's later changes
     * show up once the adapter is notified.
     */
    public CallLogAdapter(Context context, ArrayList<LogObject> arrayList){
        mContext = context;
        mArrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.call_log_item_fragment,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindView(mArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    // Every position is given its own view type
    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type, so with a distinct type per position a holder
        // is reused only for the position it first showed.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPersonImage)
        ImageView ivPersonImage;
        @BindView(R.id.tvCallerName)
        TextView tvCallerName;
        @BindView(R.id.ivStatusIndicator)
        ImageView ivStatusIndicator;
        @BindView(R.id.tvCallDate)
        TextView tvCallDate;
        @BindView(R.id.tvCallDuration)
        TextView tvCallDuration;
        @BindView(R.id.ivDial)
        ImageView ivDial;
        @BindView(R.id.ivCreateContact)
        ImageView ivCreateContact;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(LogObject logObject){
            // The avatar background must be a GradientDrawable or this cast throws. The color is
            // picked again on every bind, so a row can change color when it is rebound.
            GradientDrawable circle = (GradientDrawable) ivPersonImage.getBackground();
            circle.setColor(MyColorList.getRandomColor());

            tvCallerName.setText(logObject.getContactName());

            Date date = new Date(logObject.getDate());
            // The pattern gives day-month-year with a 12-hour clock and an AM/PM marker, in the
            // device's default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
            tvCallDate.setText(simpleDateFormat.format(date));

            tvCallDuration.setText(getTime(logObject.getDuration()));

            // Stays 0 for any type not matched below, which leaves the status icon empty.
            int img_res_id = 0;
            int call_type = logObject.getType();

            // Map the call log type code to its status icon
            switch (call_type){
                case CallLog.Calls.INCOMING_TYPE:
                    img_res_id = R.drawable.ic_vector_call_received;
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    img_res_id = R.drawable.ic_vector_call_dialed;
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    img_res_id = R.drawable.ic_vector_call_missed;
                    break;
                // Rejected calls reuse the missed-call icon. The LogsManager constants below map
                // to the same three icons as the platform constants.
                case CallLog.Calls.REJECTED_TYPE:
                    img_res_id = R.drawable.ic_vector_call_missed;
                    break;
                case LogsManager.INCOMING_CALLS:
                    img_res_id = R.drawable.ic_vector_call_received;
                    break;
                case LogsManager.OUTGOING_CALLS:
                    img_res_id = R.drawable.ic_vector_call_dialed;
                    break;
                case LogsManager.MISSED_CALLS:
                    img_res_id = R.drawable.ic_vector_call_missed;
                    break;
                default:
                    break;
            }

            ivStatusIndicator.setImageResource(img_res_id);

            // Both icons report to the same listener, which can tell them apart by the clicked
            // view v. The field is read at click time, so a listener set after binding still gets
            // taps, and taps are ignored while no listener is set.
            ivDial.setOnClickListener(v -> {
                if(onItemClickListener != null){
                    onItemClickListener.onClick(v, logObject);
                }
            });

            ivCreateContact.setOnClickListener(v -> {
                if(onItemClickListener != null){
                    onItemClickListener.onClick(v, logObject);
                }
            });
        }

        /**
         * Splits the seconds left over after whole days into hours, minutes and seconds, and
         * builds text from the largest non-zero unit down. For 3725 seconds this gives hours 1,
         * mins 2, secs 5, so "1 hours 2 mins 5 secs". 125 gives "2 mins 5 secs", and 0 gives "0
         * secs".
         */
        public String getTime(int seconds){
            String time_str = "";
            int day = seconds/(3600*24);
            int hours = (seconds%(3600*24))/3600;
            int mins = ((seconds%(3600*24))%3600)/60;
            int secs = ((seconds%(3600*24))%3600)%60;

            if(hours!=0){
                time_str = hours + " hours";
            }

            if(TextUtils.isEmpty(time_str)){
                if(mins!=0){
                    time_str = mins + " mins";
                }
            } else {
                // Once hours are present, minutes are always written, even when 0: 3605 seconds
                // gives "1 hours 0 mins 5 secs".
                time_str += " " + mins + " mins";
            }

            if(TextUtils.isEmpty(time_str)){
                time_str = secs + " secs";
            } else {
                time_str += " " + secs + " secs";
            }
            return time_str;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }
}

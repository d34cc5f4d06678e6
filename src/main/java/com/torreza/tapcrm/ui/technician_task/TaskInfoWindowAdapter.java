/*
 * Builds the inner view of a Google Maps info window for markers tagged with a TechnicianTask,
 * showing the task's name, address and start date under localized labels. Because getInfoWindow
 * returns null, the map keeps its default frame and calls getInfoContents for the inner view each
 * time a marker's window opens.
 */
package com.torreza.tapcrm.ui.technician_task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.KeyValueTextView;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.retrofit.model.TechnicianTask;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class TaskInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;
    private Localizer mLocalizer;
    /**
     * Holds the last task shown and is overwritten on every getInfoContents call.
     */
    private TechnicianTask task;

    public TaskInfoWindowAdapter(Context context) {
        this.mContext = context;
        this.mLocalizer = Localizer.getInstance();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The activity sets this tag when it adds each marker. An untagged marker yields null and
        // gets the map's default contents.
        task = (TechnicianTask)marker.getTag();

        if(task!=null) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.task_info_window_layout, null, false);

            KeyValueTextView tvName = view.findViewById(R.id.tvTaskName);
            KeyValueTextView tvAddress = view.findViewById(R.id.tvTaskAddress);
            KeyValueTextView tvStartDate = view.findViewById(R.id.tvTaskStartDate);

            tvName.setLabel(mLocalizer.getString("lbl_name").concat(":"));
            tvName.setValue(getValidString(task.getName()));

            tvAddress.setLabel(mLocalizer.getString("lbl_task_address").concat(":"));
            tvAddress.setValue(getValidString(task.getAddress()));

            tvStartDate.setLabel(mLocalizer.getString("lbl_start_date").concat(":"));
            // An empty raw date shows N/A at once. Otherwise the formatted result goes through
            // getValidString as well, so an empty formatter result also shows N/A.
            tvStartDate.setValue(TextUtils.isEmpty(task.getDateStart())?"N/A":getValidString(DateTimeUtils.toFullNormalDateTime(task.getDateStart())));

            return view;
        }
        return null;

    }

    private String getValidString(String value){
        return TextUtils.isEmpty(value)?"N/A":value;
    }
}

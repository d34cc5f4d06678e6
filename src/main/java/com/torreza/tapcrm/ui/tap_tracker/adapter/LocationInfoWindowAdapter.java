/*
 * Builds the content of a map marker's info window for a tracked user, read from the
 * ModelLocationInfo set as the marker's tag. The default frame is kept by returning null from
 * getInfoWindow. Name, email and mobile rows fall back to "N/A" when empty, and the last row shows
 * how many checkpoints the entry holds.
 */
package com.torreza.tapcrm.ui.tap_tracker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.KeyValueTextView;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelLocationInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class LocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Activity mActivity;
    private Localizer mLocalizer;
    /**
     * Holds the entry for the marker last rendered; it is replaced on every getInfoContents call.
     */
    private ModelLocationInfo modelLocationInfo;

    public LocationInfoWindowAdapter(Activity activity) {
        mActivity = activity;
        mLocalizer = Localizer.getInstance();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The tag must be a ModelLocationInfo or the cast throws; with no tag, null is returned
        // and the map's default contents show.
        modelLocationInfo = (ModelLocationInfo) marker.getTag();
        if (modelLocationInfo != null) {
            View view = mActivity.getLayoutInflater().inflate(R.layout.layout_location_custom_info_window, null);
            KeyValueTextView tvUserName = view.findViewById(R.id.tvUserName);
            KeyValueTextView tvEmail = view.findViewById(R.id.tvEmail);
            KeyValueTextView tvMobile = view.findViewById(R.id.tvMobile);
            KeyValueTextView tvCheckPoint = view.findViewById(R.id.tvCheckPoint);

            tvUserName.setLabel(mLocalizer.getString("lbl_name").concat(":"));
            tvUserName.setValue(getValidString(modelLocationInfo.getUserName()));

            tvEmail.setLabel(mLocalizer.getString("lbl_email").concat(":"));
            tvEmail.setValue(getValidString(modelLocationInfo.getEmail()));

            tvMobile.setLabel(mLocalizer.getString("lbl_mobile_no").concat(":"));
            tvMobile.setValue(getValidString(modelLocationInfo.getMobile()));

            tvCheckPoint.setLabel(mLocalizer.getString("lbl_check_points").concat(":"));
            // The checkpoint list must be non-null here, since size() is called directly; an empty
            // list shows "0".
            tvCheckPoint.setValue(String.valueOf(modelLocationInfo.getCheckPointList().size()));

            return view;
        } else {
            return null;
        }
    }

    /**
     * Null or empty values become "N/A" so no row is left blank.
     */
    private String getValidString(String str) {
        return TextUtils.isEmpty(str) ? "N/A" : str;
    }
}

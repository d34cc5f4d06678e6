/*
 * Builds the content of a map marker's info window from the VisitorEntry stored as the marker's
 * tag. The map keeps its default frame because getInfoWindow returns null, and the map then asks
 * getInfoContents for the body. Each row pairs a localized label with a value, and empty values
 * show "N/A". Which address is shown depends on whether the entry has a check-out time.
 */
package com.torreza.tapcrm.ui.tap_tracker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.KeyValueTextView;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.ui.tap_tracker.model.VisitorEntry;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CheckPointInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Activity mActivity;
    private Localizer mLocalizer;
    /**
     * Only holds the entry for the marker currently being rendered; it is overwritten on each
     * call.
     */
    private VisitorEntry mVisitorEntry;

    public CheckPointInfoWindowAdapter(Activity activity) {
        mActivity = activity;
        mLocalizer = Localizer.getInstance();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, so the map falls back to getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The tag must be a VisitorEntry or the cast throws; a null tag returns null, so the map
        // shows its default contents.
        mVisitorEntry = (VisitorEntry) marker.getTag();
        if (mVisitorEntry != null) {
            // No parent is given because the map draws this view itself rather than attaching it
            // to a layout.
            View view = mActivity.getLayoutInflater().inflate(R.layout.layout_check_points_custom_info_window, null);
            KeyValueTextView tvCheckInName = view.findViewById(R.id.tvCheckInName);
            KeyValueTextView tvCheckInType = view.findViewById(R.id.tvCheckInType);
            KeyValueTextView tvAddress = view.findViewById(R.id.tvAddress);
            KeyValueTextView tvCheckInTime = view.findViewById(R.id.tvCheckInTime);
            KeyValueTextView tvCheckOutTime = view.findViewById(R.id.tvCheckOutTime);

            tvCheckInName.setLabel(mLocalizer.getString("lbl_name").concat(":"));
            tvCheckInName.setValue(mVisitorEntry.getName());

            tvCheckInType.setLabel(mLocalizer.getString("lbl_type").concat(":"));
            tvCheckInType.setValue(mVisitorEntry.getParentType());

            // No check-out time means the visit is still open. The address row then shows the
            // check-in address, and otherwise the check-out address.
            boolean isCheckedIn = TextUtils.isEmpty(mVisitorEntry.getCheckOutTime());
            tvAddress.setLabel(isCheckedIn ? mLocalizer.getString("lbl_check_in_address").concat(":") : mLocalizer.getString("lbl_check_out_address").concat(":"));
            tvAddress.setValue(getValidString(isCheckedIn ? mVisitorEntry.getCheckinAddress() : mVisitorEntry.getCheckoutAddress()));

            tvCheckInTime.setLabel(mLocalizer.getString("lbl_check_in_time").concat(":"));
            // An empty raw time shows "N/A" before formatting is attempted, and an empty formatted
            // result also becomes "N/A".
            tvCheckInTime.setValue(TextUtils.isEmpty( mVisitorEntry.getCheckInTime()) ? "N/A"
                    : getValidString(DateTimeUtils.toFullNormalDateTime( mVisitorEntry.getCheckInTime())));

            tvCheckOutTime.setLabel(mLocalizer.getString("lbl_check_out_time").concat(":"));
            tvCheckOutTime.setValue(TextUtils.isEmpty( mVisitorEntry.getCheckOutTime()) ? "N/A"
                    : getValidString(DateTimeUtils.toFullNormalDateTime( mVisitorEntry.getCheckOutTime())));

            return view;
        } else {
            return null;
        }
    }

    /**
     * Null or empty strings become "N/A"; anything else is returned unchanged.
     */
    private String getValidString(String str) {
        return TextUtils.isEmpty(str) ? "N/A" : str;
    }

}

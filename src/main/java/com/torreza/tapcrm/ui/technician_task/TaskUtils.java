/*
 * Maps a task status string to a colour and uses that colour to tint a vector marker drawable into
 * a bitmap icon for the map. getMarkerColor feeds Color.parseColor in getTaskMapIcon. When the
 * drawable can't be had or the status is null, the icon falls back to a fixed marker resource.
 */
package com.torreza.tapcrm.ui.technician_task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class TaskUtils {
    public static final String STATUS_NOT_STARTED = "Not Started";
    public static final String STATUS_IN_PROGRESS = "In Progress";
    public static final String STATUS_COMPLETED = "Completed";
    public static final String STATUS_PENDING_INPUT = "Pending Input";
    public static final String STATUS_DEFERRED = "Deferred";

    /**
     * Matches status exactly against the five constants, so any other text, including a different
     * letter case, gets "#000000". A null status makes the switch throw NullPointerException.
     */
    public static String getMarkerColor(String status){
        String color;
        switch (status){

            case STATUS_NOT_STARTED:{
                color = "#555555";
                break;
            }

            case STATUS_IN_PROGRESS:{
                color = "#c95328";
                break;
            }

            case STATUS_COMPLETED:{
                color = "#47b53f";
                break;
            }

            case STATUS_PENDING_INPUT:{
                color = "#4fd1ce";
                break;
            }

            case STATUS_DEFERRED:{
                color = "#CD4FE2";
                break;
            }

            default:{
                color = "#000000";
                break;
            }
        }
        return  color;
    }

    public static BitmapDescriptor getTaskMapIcon(Context context, String status) {

        try {
            Drawable mapIcon;
            mapIcon = ContextCompat.getDrawable(context, R.drawable.ic_vector_marker_gray);
            // SRC_ATOP keeps the drawable's alpha and replaces its colour, so the marker shape
            // stays and takes on the status colour.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.parseColor(getMarkerColor(status)),PorterDuff.Mode.SRC_ATOP);

            if(mapIcon != null){
                mapIcon.setColorFilter(filter);
                // Bounds must be set before draw, because a drawable with empty bounds paints
                // nothing. The bitmap is sized to the same intrinsic width and height.
                mapIcon.setBounds(0, 0, mapIcon.getIntrinsicWidth(), mapIcon.getIntrinsicHeight());

                Bitmap b = Bitmap.createBitmap(mapIcon.getIntrinsicWidth(), mapIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                mapIcon.draw(canvas);

                return BitmapDescriptorFactory.fromBitmap(b);
            }

        } catch (NullPointerException e) {
            // A null status reaches this catch through getMarkerColor, and the method then returns
            // the resource icon below.
            e.printStackTrace();
        }

        // Also returned when getDrawable gives null.
        return  BitmapDescriptorFactory.fromResource(R.drawable.map_marker_base);
    }



}

/*
 * Turns a submit into an attendance record. On Android M and later it first asks for coarse and
 * fine location permission. It then checks GPS, reads the last known location, turns it into an
 * address, and posts the punch with date, time, type and employee code. Results flow back through
 * the view: loading is shown and hidden, the submit button is locked and released, and success
 * closes the screen. After a session is regenerated, the whole flow restarts from the permission
 * step with the same type.
 */
package com.torreza.tapcrm.ui.attendance.addEntry;

import android.app.Activity;
import android.os.Build;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.torreza.tapcrm.utility.LocationProvider;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Response;

public class AddAttendancePresenterImpl<V extends AddAttendanceEntryView> extends BasePresenterImpl<V> implements AddAttendancePresenter<V> {


    public AddAttendancePresenterImpl(Activity iActivity) {
        super(iActivity);
    }

    @Override
    public void setAttendanceEntry(String type) {
        // Runtime permission prompts exist only from API 23; on older devices the check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //You have to ask permission
            ArrayList<PermissionEnum> permissionEnums = new ArrayList<>();
            permissionEnums.add(PermissionEnum.ACCESS_COARSE_LOCATION);
            permissionEnums.add(PermissionEnum.ACCESS_FINE_LOCATION);
            // On denial the callback opens the app's settings page so location can be granted
            // there; askagainCallback hands PermissionManager's response to a dialog.
            PermissionManager.with(getActivity())
                    .permissions(permissionEnums)
                    .askagain(true)
                    .askagainCallback(response -> CustomAlertDialog.showAskAgainPermissionDialog(getActivity(), response))
                    .callback(granted -> {
                        if(granted){
                            checkGpsAndCall(type);
                        }else{
                            PermissionUtils.openApplicationSettings(getActivity(),getActivity().getPackageName());
                        }
                    })
                    .ask();
        }else{
            //You don't need to ask permission
            checkGpsAndCall(type);
        }
    }

    @Override
    public void showEnableGps() {
        // Prompts only when GPS is off, passing a high-accuracy request with a 1000 ms interval to
        // the dialog that asks the user to enable location.
        if (!Utils.checkGPSStatus(getActivity())) {
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(1000);
            CustomAlertDialog.showEnableGpsDialog(getActivity(), locationRequest);
        }
    }

    private void checkGpsAndCall(String type) {
        // GPS is checked again because the prompt from onCreate may have been dismissed; if it is
        // still off, the prompt is shown and nothing is sent.
        if(Utils.checkGPSStatus(getActivity())){
            // Locked before the asynchronous location lookup, not just before the request.
            getView().onCallStarted();
            LocationProvider.getInstance(getActivity()).getLastLocation(location -> {
                // Coordinates are sent as String.valueOf of the doubles, for example "12.9716",
                // alongside the looked-up address.
                String address = Utils.getCompleteAddressString(getActivity(),new LatLng(location.getLatitude(),location.getLongitude()));
                setAttendanceCall(type,String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),address);
            });
        }else{
            showEnableGps();
        }
    }

    private void setAttendanceCall(String type, String lattitude, String longitute, String address) {
        String currentDate = DateTimeUtils.dateToString(new Date(), "yyyy-MM-dd");
        // The time is 24-hour with no separator, so 9:05 in the morning gives "0905"; the date is
        // year-month-day.
        String currentTime = DateTimeUtils.dateToString(new Date(), "HHmm");
        JsonObject msg = new JsonObject();
        msg.addProperty("attendance_date", currentDate);
        msg.addProperty("attendance_time", currentTime);
        msg.addProperty("inoutind",type);
        msg.addProperty("emp_no",getPreferences().getEmployeeCode());
        // lup_date reuses the same date string as attendance_date.
        msg.addProperty("lup_date",currentDate);
        msg.addProperty("longitude",longitute);
        msg.addProperty("latitude",lattitude);
        msg.addProperty("address",address);

        JsonObject jsonObject = new JsonObject();
        // The fields are sent nested under "args".
        jsonObject.add("args", msg);

        getView().showLoading();

        // When the stored CRM version equals 7, the method name is appended to the base URL, so
        // base B becomes B + "mob_setAttendance"; other versions post to B unchanged, with the
        // method name still passed as its own argument.
        String endPointURL = getPreferences().getCrmVersion() == 7 ? getPreferences().getEndPointURL().concat("mob_setAttendance") : getPreferences().getEndPointURL();

        getService().saveAttendanceEntry(
                endPointURL,
                "mob_setAttendance",
                "JSON", "JSON",
                jsonObject.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                // Loading and the button lock are released before the body is read, so the screen
                // is usable again either way; an empty body or success false leaves the user on
                // the screen.
                getView().hideLoading();
                getView().onCallEnded();
                if (response.body() != null) {
                    JsonObject body = response.body();
                    if (body.get("success").getAsBoolean()) {
                        getView().onEntrySaved();
                    }
                }
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoading();
                getView().onCallEnded();
                // The screen stays open after a failure, so the user can submit again.
                Utils.reportError(getActivity(),error,error.getTitle(),error.getMessage());
            }

            @Override
            public void onSessionRegenerated() {
                // Restarts from setAttendanceEntry, so permission, GPS and location are checked
                // again and fresh date and time values are taken.
                setAttendanceEntry(type);
            }
        });
    }
}

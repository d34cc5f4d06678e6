/*
 * Defines the check-in screen's presenter contract, typed to a view that implements CheckInView.
 * It exposes the record data, location and address lookup, mode flags, check-in and check-out
 * actions, and attachment upload, removal and note creation.
 */
package com.torreza.tapcrm.ui.checkin;

import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.torreza.tapcrm.utility.LocationProvider;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

interface CheckInPresenter<V extends CheckInView> extends BasePresenter<V> {

    ModuleData getData();

    ModuleData getDirectCheckInData();

    LatLng getLastLatLng();

    void getCurrentAddress();

    String getMeetingName();

    boolean isCheckIn();

    boolean isDirectCheckIn();

    boolean isManual();

    boolean isForEdit();

    void doCheckIn();

    void doCheckOut();

    /**
     * Separate from doCheckOut; the isDirectCheckIn flag and getDirectCheckInData pair with it.
     */
    void doDirectCheckOut();

    void uploadFileMultiPart(ModelAttachment modelAttachment);

    void setAttachmentV4(ModelAttachment modelAttachment, Params mBundle);

    /**
     * Same purpose as setAttachmentV4, but the request values come as a String map instead of a
     * Params object.
     */
    void setAttachmentV7(ModelAttachment modelAttachment, HashMap<String, String> mBundle);

    void removeAttachment(ModelAttachment modelAttachment);

    void cancelAttachmentCalls(ArrayList<ModelAttachment> attachmentList);

    void createNote(ModelAttachment modelAttachment);

    LocationProvider getLocationProvider();
}

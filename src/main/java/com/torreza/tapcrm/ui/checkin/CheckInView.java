/*
 * Defines the view contract for the check-in screen, which its presenter uses to push results in
 * and to read form values and attachments out.
 */
package com.torreza.tapcrm.ui.checkin;

import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

interface CheckInView extends BaseView {
    void onFetchCurrentAddress(String address);

    void onCheckinSuccess();

    String getAddress();

    String getComment();

    String getFileContent();

    String getCameraFileContent();

    String getDateTime();

    LatLng getSelectedLatLng();

    void addAttachment(ModelAttachment model);

    void removeAttachment(ModelAttachment modelAttachment);

    /**
     * Presenter attachment calls such as cancelAttachmentCalls take a list of this same type.
     */
    ArrayList<ModelAttachment> getAttachmentList();
}

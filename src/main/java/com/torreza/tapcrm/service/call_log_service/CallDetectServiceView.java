/*
 * Callbacks the presenter uses to drive the overlay: show or hide loading, deliver grouped search
 * results, and hand over an intent to open.
 */
package com.torreza.tapcrm.service.call_log_service;

import android.content.Intent;

import com.torreza.tapcrm.model.RecentRecordData;

import java.util.ArrayList;

public interface CallDetectServiceView {
    void showLoading();

    void hideLoading();

    void onRecordsLoaded(ArrayList<RecentRecordData> allRecordsAl);

    void onCallLog(Intent intent);
}

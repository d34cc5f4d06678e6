package com.torreza.tapcrm.ui.call_log;

import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Callbacks of the call-log presenter.
 */
public interface CallLogView extends BaseView {
    /**
     * CRM records found for a number, one entry per module that has matches.
     */
    void onRecordsLoaded(ArrayList<RecentRecordData> items);
}

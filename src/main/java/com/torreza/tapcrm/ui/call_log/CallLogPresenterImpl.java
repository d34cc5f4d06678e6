package com.torreza.tapcrm.ui.call_log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;

import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.Module;
import com.torreza.tapcrm.service.call_log_service.CallDetectServiceImpl;
import com.torreza.tapcrm.service.call_log_service.CallDetectServiceView;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.wickerlabs.logmanager.LogObject;
import com.wickerlabs.logmanager.LogsManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * Call-log presenter. The record search and the logging of a call against a record are the
 * call-detect overlay's, reused here through CallDetectServiceImpl with this presenter as its view.
 */
public class CallLogPresenterImpl<V extends CallLogView> extends BasePresenterImpl<V>
        implements CallLogPresenter<V>, CallDetectServiceView {

    private final CallDetectServiceImpl callDetectPresenter;

    public CallLogPresenterImpl(Activity activity) {
        super(activity);
        callDetectPresenter = new CallDetectServiceImpl(this, activity);
    }

    @Override
    public void fetchSearchRecords(String number) {
        callDetectPresenter.getCallLogData(number);
    }

    /**
     * Logs the call of the log entry as a held Calls record related to the chosen record.
     */
    @Override
    public void createContact(LogObject logObject, ModuleData moduleData) {
        // OUTGOING_TYPE (and LogsManager.OUTGOING_CALLS on some devices) is a dialled call; every
        // other type came in.
        boolean isIncoming = logObject.getType() != CallLog.Calls.OUTGOING_TYPE && logObject.getType() != LogsManager.OUTGOING_CALLS;
        callDetectPresenter.logCall(moduleData, new Date(logObject.getDate()),
                new Date(logObject.getDate() + logObject.getDuration() * 1000L), isIncoming);
    }

    /**
     * Calls directly in unknown-source mode (the fragment asks for the permission), otherwise opens
     * the dialer.
     */
    @Override
    public void call(String number) {
        String action = getPreferences().isForUnknownSource() ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        getActivity().startActivity(new Intent(action, Uri.parse("tel:" + number)));
    }

    @Override
    public ArrayList<Module> getCallLogModules() {
        return callDetectPresenter.getCallLogModules();
    }

    @Override
    public void showLoading() {
        getView().showLoading();
    }

    @Override
    public void hideLoading() {
        getView().hideLoading();
    }

    @Override
    public void onRecordsLoaded(ArrayList<RecentRecordData> allRecordsAl) {
        getView().onRecordsLoaded(allRecordsAl);
    }

    @Override
    public void onCallLog(Intent intent) {
        getActivity().startActivity(intent);
    }
}

/*
 * Loads what the reminder screen displays: reminders for Meetings and Calls, resources for
 * Project. A new record gets a local default containing the current user. An existing record is
 * fetched over the network, with loading shown meanwhile, and delivered through the view. The view
 * must be set through setView before getResult, because every path calls back into it.
 */
package com.torreza.tapcrm.ui.reminders;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.Reminder;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderPresenterImpl<V extends ReminderView> extends BasePresenterImpl<V> implements ReminderPresenter<V> {

    private boolean isV7 = false;
    private ReminderView view;

    ReminderPresenterImpl(Activity activity) {
        super(activity);
        // The CRM version is read once at construction and handed to the view in setView.
        isV7 = (getDataHelper().getUserPreferences().getCrmVersion() == 7);
    }

    @Override
    public void getResult(String moduleName, String id, boolean isNew) {
        // Modules other than these three get no callback at all, so the view keeps whatever it
        // already shows.
        switch (moduleName) {
            case "Meetings":
            case "Calls":
                getRemainders(moduleName, id, isNew);
                break;

            case "Project":
                getProjectDetails(moduleName, id, isNew);
        }
    }

    @Override
    public void setView(V view) {
        this.view = view;
        view.isV7(isV7);
    }

    private void getProjectDetails(String moduleName, String id, boolean isNew) {
        // A new project starts with the current user, by user id and last name, as its only
        // resource, and nothing is loaded.
        if (isNew) {
            ArrayList<Reminder> reminders = new ArrayList<>();
            ArrayList<Invitee> invitees = new ArrayList<>();
            invitees.add(new Invitee(getDataHelper().getUserPreferences().getUserId(), getDataHelper().getUserPreferences().getLastName(), "Users"));
            view.setResources(invitees);
        } else {
            view.showLoading();
            Params params = new Params();
            params.setModuleName(moduleName);
            params.setRecordId(id);

            getDataHelper().getVolleyRestCall().doGetProjectDetails(params, new VolleyCallback() {
                @Override
                public void onSuccess(Object obj) {
                    ArrayList<Invitee> resources = (ArrayList<Invitee>) obj;
                    view.hideLoading();
                    view.setResources(resources);
                    // An empty result still goes to setResources first, so the tags are cleared,
                    // and then the empty state is shown.
                    if (resources.isEmpty()) {
                        view.onNoData();
                    }
                }

                @Override
                public void onFailure(Object msg) {
                    view.hideLoading();
                }

                @Override
                public void onNetworkFailure(String msg) {
                    view.hideLoading();
                }
            });
        }
    }

    private void getRemainders(String moduleName, String id, boolean isNew) {
        // A new meeting or call gets one reminder with email time "60", whose invitee list holds
        // only the current user.
        if (isNew) {
            ArrayList<Reminder> reminders = new ArrayList<>();
            ArrayList<Invitee> invitees = new ArrayList<>();
            invitees.add(new Invitee(getDataHelper().getUserPreferences().getUserId(), getDataHelper().getUserPreferences().getLastName(), "Users"));

            Reminder reminder = new Reminder();
            reminder.setEmailTime("60");
            reminder.setInvitees(invitees);

            reminders.add(reminder);
            view.setResult(reminders);
        } else {
            Params params = new Params();
            try {
                JSONObject bodyJson = new JSONObject();
                bodyJson.put("module_name", moduleName);
                bodyJson.put("record_id", id);

                // The query asks for the record id plus four reminder columns. The two time fields
                // on the module itself are requested only when the CRM version is 7 or the
                // preferences flag version 6.
                JSONArray moduleFields = new JSONArray();
                moduleFields.put("id");

                JSONArray reminderFields = new JSONArray();
                reminderFields.put("timer_email");
                reminderFields.put("timer_popup");
                reminderFields.put("popup");
                reminderFields.put("email");
                if (getDataHelper().getUserPreferences().getCrmVersion() == 7 || getDataHelper().getUserPreferences().isSugarV6()) {
                    moduleFields.put("email_reminder_time");
                    moduleFields.put("reminder_time");
                }

                bodyJson.put("module_fields", moduleFields);
                bodyJson.put("reminder_fields", reminderFields);

                params.setQuery(bodyJson.toString());
                params.setModuleName(moduleName);
                params.setRecordId(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            view.showLoading();
            // The response comes back through APIPostCallback, which reports to the same view.
            getApiParser().onPerformApiCall("Fetching Indivisual", "GET", 55, params, new APIPostCallback());
        }
    }

    private class APIPostCallback implements ApiParser.InterfaceApiResponse {

        @Override
        public void onSuccess(Object response) {
            view.hideLoading();
            ArrayList<Reminder> reminders = (ArrayList<Reminder>) response;
            // For an empty list the empty state is shown before setResult runs, and setResult
            // still clears the displayed reminders.
            if (reminders.isEmpty()) {
                view.onNoData();
            }
            view.setResult(reminders);
        }

        @Override
        public void onFailure(Object response) {
            view.hideLoading();
            // Unlike the project path, reminder failures are also passed to the shared failure
            // handler together with the activity.
            Constants.handleFailure(response, getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }
}

package com.torreza.tapcrm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.PopupMenu;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.Reminder;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.reminders.ReminderFragment;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Activity that provides support of editing / saving record data
 */

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    Activity context;
    Localizer localizer;
    String moduleName;
    boolean isMassUpdate, isAddNew;
    DbAdapter dbAdapter;
    boolean isCreateDuplicate = false;
    ApiParser apiParser;
    UserPreferences preferences;
    public static HashMap<String, String> map;
    static SecureRandom rnd = new SecureRandom();
    ReminderFragment remainderFragment;
    boolean isCreateRelationship;
    private ArrayList<Invitee> invitees;
    private ArrayList<Reminder> reminders;

    /**
     * show pop-up menu for attachment type action
     *
     * @param anchor view the menu is shown under
     * @param action attachment type; null picks an image
     */
    private void showAttachmentPopupMenu(View anchor, String action) {
        final ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);

        // A 1x1 transparent view is added to the content root and placed under the anchor, so the
        // popup opens at that screen position instead of at the anchor's own bounds.
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        view.setBackgroundColor(Color.TRANSPARENT);

        rootView.addView(view);

        boolean isProductImage =
                moduleName.equals("AOS_Products") && action.equals("product_image") ? true : false;

        // A null action means an image is being picked; that choice also selects request code 910
        // instead of 911 when the picked screen is started.
        final boolean isImage = action == null ? true : false;

        int dimenTop = (int) Utils.convertDpToPixel(16, this);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        view.setX(location[0]);
        // Shifted 16dp below the anchor's top so the menu does not cover the tapped view.
        view.setY(location[1] + dimenTop);


        PopupMenu popup = new PopupMenu(this, view, Gravity.CENTER);
        //Showing Menu Icon
        try {
            // PopupMenu keeps its helper in a private field, so reflection is the only way to
            // reach setForceShowIcon; without it the menu items show no icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no module name no menu is inflated, so the popup opens empty.
        if (moduleName != null) {
            if (isImage || isProductImage)
                popup.getMenuInflater().inflate(R.menu.menu_popup_product_image, popup.getMenu());
            else
                popup.getMenuInflater().inflate(R.menu.menu_popup_attachment, popup.getMenu());
        }

        final Activity activity = this;

        popup.setOnMenuItemClickListener(item -> {

            Intent intent = null;
            int id = item.getItemId();
            switch (id) {
                case R.id.popup_gallery:
                    intent = new Intent(activity, ImageAttachmentActivity.class);
                    break;

                case R.id.popup_camera:
                    intent = new Intent(activity, ImageAttachmentActivity.class);
                    intent.putExtra("camera", true);
                    break;

                case R.id.popup_audio:
                    intent = new Intent(activity, AudioNoteActivity.class);
                    break;

                case R.id.popup_signature:
                    intent = new Intent(activity, SignatureActivity.class);
                    break;

                case R.id.popup_document:
                    showChooser();
                    break;
            }

            // The document item opens its own chooser and leaves intent null, so nothing is
            // started here for it.
            if (intent != null)
                startActivityForResult(intent, isImage ? 910 : 911);
            return true;
        });

        popup.show(); //showing popup menu
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New records, mass edits and single edits are tracked as three separate screens.
        if (isAddNew)
            AppController.getInstance().trackScreenView(this, "add_new_record_screen");
        else {
            String value = isMassUpdate ? "mass_edit_records_screen" : "edit_record_screen";
            AppController.getInstance().trackScreenView(this, value);
        }
        Utils.hideKeyBoard(this);
    }


    public String generateOfflineRecordID() {
        // Builds 20 characters drawn uniformly from 62 letters and digits, giving 62^20 possible
        // IDs for records created while offline.
        StringBuilder randStr = new StringBuilder(20);
        for (int i = 0; i < 20; i++)
            randStr.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(rnd.nextInt(62)));

        return randStr.toString();
    }

    private void showChooser() {
        // Use the GET_CONTENT intent from the utility class
        Intent target = LocalFileUtils.createGetContentIntent();
        // Create the chooser Intent
        Intent intent = Intent.createChooser(
                target, getString(R.string.chooser_title));
        try {
            // The chooser result comes back under request code 6384.
            startActivityForResult(intent, 6384);
        } catch (ActivityNotFoundException e) {
            // No app can handle the chooser; nothing to do
        }
    }

    private void doMassUpdate(final ArrayList<String> ids) {
        Params params = new Params();
        while (map.values().remove("")) ;
        params.setSelectedRecordMap(map);
        params.setModuleName(moduleName);
        params.setRecordIdsAl(ids);
        showLoading(localizer.getString("msg_saving"));
        final String method = "PUT";
        apiParser.onPerformApiCall("Mass Update", method, 42, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) throws JSONException {
                hideLoading();
                final JSONObject jsonObject = new JSONObject(object.toString());
                if (!jsonObject.isNull("status") && jsonObject.getString("status").equals("done")) {
                    Function.is_record_edit = true;
                    Constants.displayToast(context, ids.size() + " " + localizer.getString("msg_mass_records_updated_postfix"));
                    // Closes the screen only when the server reports status "done"; any other
                    // reply leaves the screen open with loading hidden.
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Object error) {
                Constants.handleFailure(error, context);
                hideLoading();
            }
        });
    }

    public void massUpdateDialog() {
        final ArrayList<String> selectedIds = (ArrayList<String>) getIntent().getSerializableExtra("selected_ids");
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(context, localizer.getString("lbl_yes"),
                localizer.getString("lbl_no"),
                Utils.toHtml(localizer.getString("lbl_update") + " " + selectedIds.size() + " " + localizer.getString("msg_selected_item")),
                localizer.getString("msg_are_you_sure"), isPositive -> {
                    // Nothing is sent without a connection, and the dialog shows no message in
                    // that case.
                    if (isPositive && Utils.isInternetAvailable(context))
                        doMassUpdate(selectedIds);
                    return false;
                });
    }


    private void doSaveCallOrMeeting() {
        reminders = remainderFragment.getReminders();

        // The invitee list comes from the first reminder only; a reminder with no invitees stops
        // the save and shows a message. With no reminders at all, the invitees from any earlier
        // save are kept.
        if (!reminders.isEmpty()) {
            if (reminders.get(0).getInvitees().isEmpty()) {
                hideLoading();
                Constants.displayToast(context, localizer.getString("msg_no_invitee"));
                return;
            } else
                invitees = reminders.get(0).getInvitees();
        }

        // Only CRM version 7 edits an existing record with PUT; every other case, including any
        // new record, uses POST.
        final String method = (preferences.getCrmVersion() == 7 && !isAddNew) ? "PUT" : "POST";
        Params params = new Params();
        params.setQuery(prepareParams().toString());

        apiParser.onPerformApiCall("Saving Meeting or Calls", method, 56, params, new ApiParser.InterfaceApiResponse() {

            @Override
            public void onSuccess(Object object) throws JSONException {
                final String response = object.toString();
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    String id = jsonObject.isNull("id") ? null : jsonObject.getString("id");

                    // The server id replaces the local one and the record is marked online before
                    // it is written to the local database.
                    map.put("id", id);
                    map.put("is_offline_record", "0");

                    Function.insertRecordInDatabase(map, dbAdapter, moduleName, preferences);
                    // A record saved from a relationship or carrying a link field goes to stack
                    // mode 2, otherwise 3.
                    if (isCreateRelationship || map.containsKey("link_field"))
                        saveRecordStack(2);
                    else
                        saveRecordStack(3);
                }
            }

            @Override
            public void onFailure(Object error) {
                hideLoading();
                Constants.handleFailure(error, context);
            }
        });
    }

    private JSONObject prepareParams() {
        JSONObject rootParams = new JSONObject();
        JSONObject recordData;
        try {
            // Must run before record_data is built, because it adds the reminder fields to the map
            // that gets serialised.
            updateMapForV7();
            rootParams.put("module_name", moduleName);
            // A duplicate must not carry the source id, or the server would treat it as an edit of
            // the original.
            if (isCreateDuplicate)
                map.remove("id");
            recordData = new JSONObject(map);
            rootParams.put("record_data", recordData);

            rootParams.put("invitees", getInviteeParams());
            // Reminders are sent as a separate array only for version 4 that is not Sugar 6; other
            // versions get them as map fields through updateMapForV7.
            if (preferences.getCrmVersion() == 4 && !preferences.isSugarV6())
                rootParams.put("remider_data", getReminderParams());
            // team_name is stored as a JSON array string, so it replaces the plain string copy
            // inside record_data with the parsed array.
            if (map.containsKey("team_name") && !map.get("team_name").isEmpty())
                try {
                    rootParams.getJSONObject("record_data").put("team_name", new JSONArray(map.get("team_name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootParams;
    }

    /**
     * Removing all the link fields from map
     */
    private void removeLinkFields() {
        ArrayList<String> linkField = AppController.mainSource.getDbHandler().getLinkFields(moduleName);
        for (int i = 0; i < linkField.size(); i++)
            map.remove(linkField.get(i));
    }

    private void updateMapForV7() {
        // Same version test as in prepareParams: version 4 that is not Sugar 6 sends reminders
        // separately, so the map is left untouched.
        if (preferences.getCrmVersion() == 4 && !preferences.isSugarV6())
            return;
        if (!reminders.isEmpty()) {
            Reminder reminder = reminders.get(0);
            map.put("reminder_time", reminder.getEmailTime());
            map.put("reminder_checked", reminder.isPopup() + "");
            map.put("email_reminder_time", reminder.getEmailTime());
            map.put("email_reminder_checked", reminder.isEmail() + "");
        }

    }

    private JSONObject getInviteeParams() throws JSONException {
        JSONArray user_invitees = new JSONArray();
        JSONArray lead_invitees = new JSONArray();
        JSONArray contact_invitees = new JSONArray();
        JSONObject invitee = new JSONObject();
        for (int i = 0; i < invitees.size(); i++) {
            Invitee eachInviteeObject = invitees.get(i);
            // Invitees from any module other than Users, Leads or Contacts are dropped.
            switch (eachInviteeObject.getModule()) {
                case "Users":
                    user_invitees.put(eachInviteeObject.getId());
                    break;
                case "Leads":
                    lead_invitees.put(eachInviteeObject.getId());
                    break;
                case "Contacts":
                    contact_invitees.put(eachInviteeObject.getId());
                    break;
            }
        }
        // Empty groups are left out, so with no invitees an empty object is sent.
        if (user_invitees.length() > 0)
            invitee.put("user_invitees", user_invitees);
        if (lead_invitees.length() > 0)
            invitee.put("lead_invitees", lead_invitees);
        if (contact_invitees.length() > 0)
            invitee.put("contact_invitees", contact_invitees);
        return invitee;
    }

    private JSONArray getReminderParams() throws JSONException {
        JSONArray reminderData = new JSONArray();
        // Every reminder carries the same invitee list.
        JSONArray inviteesParams = getInviteesForReminders();

        JSONObject eachReminderParams;
        for (int i = 0; i < reminders.size(); i++) {
            Reminder eachReminderObject = reminders.get(i);
            eachReminderParams = new JSONObject();
            eachReminderParams.put("id", eachReminderObject.getId());
            eachReminderParams.put("popup", eachReminderObject.isPopup());
            eachReminderParams.put("email", eachReminderObject.isEmail());
            eachReminderParams.put("timer_popup", eachReminderObject.getEmailTime());
            eachReminderParams.put("timer_email", eachReminderObject.getEmailTime());
            eachReminderParams.put("invitees", inviteesParams);
            reminderData.put(eachReminderParams);
        }
        return reminderData;
    }

    private JSONArray getInviteesForReminders() throws JSONException {
        JSONArray remindersInvitees = new JSONArray();
        JSONObject eachInvitee;
        for (int i = 0; i < invitees.size(); i++) {
            Invitee invitee = invitees.get(i);
            eachInvitee = new JSONObject();
            // An empty id marks each reminder invitee as new.
            eachInvitee.put("id", "");
            eachInvitee.put("module", invitee.getModule());
            eachInvitee.put("module_id", invitee.getId());
            remindersInvitees.put(eachInvitee);
        }

        return remindersInvitees;
    }

    /**
     * Removes local-only flags before the map is sent, fills a blank assignee with the current
     * user, and derives duration hours and minutes from the start and end dates.
     */
    private void generalizedMap() {
        map.remove("group_access");
        map.remove("my_favorite");
        map.remove("is_offline_record");
        map.remove("is_relate_field");
        map.remove("is_todays_activity");

        String startDate = map.get("date_start");
        String endDate = map.get("date_end");
        if (map.containsKey("assigned_user_id") && map.get("assigned_user_id").trim().isEmpty())
            map.put("assigned_user_id", preferences.getUserId());
        // Duration is computed only when both date keys are present.
        if (startDate == null || endDate == null)
            return;
        if (endDate.trim().isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getFormat(), Locale.getDefault());
            try {
                // No end date: default to 15 minutes after the start
                endDate = Utils.addMin(simpleDateFormat.parse(startDate).getTime(), 15, Utils.getFormat());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String[] duration = DbAdapter.getDurationHourMin(startDate, endDate);
        map.put("duration_hours", duration[0]);
        map.put("duration_minutes", duration[1]);
    }


    @SuppressLint("StaticFieldLeak")
    private void scanBusinessCard(String encodedImage) {
        String filename = LocalFileUtils.getAppDirectory(this) + "/" + getString(R.string.app_name) + "/" + "result.xml";
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return null;
            }
        }.execute();

    }

    /**
     * Flattens the card XML into "Type:value," pairs, for example "Name:Ann Lee,Phone:555,".
     * Fields of type Text are skipped along with their values.
     */
    public String cardParser(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        String s = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, null);
            boolean isText = false;
            int eventType = parser.getEventType();

            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("field")) {
                            String type = parser.getAttributeValue(null, "type");
                            isText = type.equals("Text") ? true : false;
                            if (!isText) {
                                sb.append(type);
                                sb.append(":");
                            }
                        } else if (name.equals("value")) {
                            if (!isText) {
                                // Steps into the value's content; on text it also moves to the
                                // closing tag, and any other event gives an empty value.
                                eventType = parser.next();
                                switch (eventType) {
                                    case XmlPullParser.TEXT:
                                        s = parser.getText();
                                        parser.nextTag();
                                        break;
                                    default:
                                        s = "";
                                }
                                sb.append(s);
                                sb.append(",");
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            return sb.toString();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return e.getLocalizedMessage();
        }
    }

    void parseCardResponse(String cardResponse) {
        // Expects the "Type:value," form built by cardParser; a value containing a comma or colon
        // is split or cut at that character.
        String[] result = cardResponse.split(",");
        for (String eachItem : result) {
            String[] studentAndValue = eachItem.split(":");

            String string = studentAndValue[0].trim();
            switch (string) {
                case "Company":
                    if (moduleName.equals("Accounts"))
                        map.put("name", studentAndValue[1]);
                    break;
                case "Name":
                    switch (moduleName) {
                        case "Leads":
                        case "Contacts":
                            // Splits at the first space only, so "Ann Marie Lee" gives first name
                            // "Ann" and last name "Marie Lee".
                            String[] names = studentAndValue[1].split(" ", 2);
                            if (names[0] != null)
                                map.put("first_name", names[0]);
                            if (names.length > 1 && names[1] != null)
                                map.put("last_name", names[1]);
                            break;
                        // Modules other than Leads and Contacts keep the whole name in one field.
                        default:
                            map.put("name", studentAndValue[1]);
                            break;
                    }
                    break;
                case "Job title":
                    map.put("title", studentAndValue[1]);
                    break;
                case "Phone":
                    map.put("phone_work", studentAndValue[1]);
                    break;
                case "Mobile":
                    map.put("phone_mobile", studentAndValue[1]);
                    break;
                case "Fax":
                    map.put("phone_fax", studentAndValue[1]);
                    break;
                case "Web":
                    map.put("website", studentAndValue[1]);
                    break;
                case "Email":
                    map.put("email1", studentAndValue[1]);
                    break;
            }
        }
        Log.d("Response", "" + cardResponse);
        // Redraws the form so the values read from the card appear in it.
        setEditLayout();
    }


    private void doSaveProjects() {
        //Set Invitees
        if (remainderFragment != null)
            invitees = remainderFragment.getProjectResources();
        JSONObject rootParams = new JSONObject();
        JSONObject recordData;
        try {
            rootParams.put("module_name", moduleName);
            recordData = new JSONObject(map);

            rootParams.put("record_data", recordData);
            rootParams.put("resources", getInviteeParams());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Params params = new Params();
        // Tells the project call whether to create a new record or update an existing one.
        params.setAddNew(isAddNew);
        params.setFilterParams(rootParams);

        MainSource mainSource = MainSource.getInstance(this);
        mainSource.getVolleyRestCall().doSetProjectDetails(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object object) {
                final String response = object.toString();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String id = jsonObject.isNull("id") ? null : jsonObject.getString("id");

                        map.put("id", id);
                        map.put("is_offline_record", "0");
                        Function.insertRecordInDatabase(map, dbAdapter, moduleName, preferences);
                        // Unlike calls and meetings, only the relationship flag picks stack mode 2
                        // here; a link field in the map does not.
                        if (isCreateRelationship)
                            saveRecordStack(2);
                        else
                            saveRecordStack(3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                hideLoading();
                VolleyErrorHelper.getMessage(context, error);
            }

            @Override
            public void onNetworkFailure(String error) {
                hideLoading();
                CustomAlertDialog.showAlertDialog(context, null, error);
            }
        });

    }
}

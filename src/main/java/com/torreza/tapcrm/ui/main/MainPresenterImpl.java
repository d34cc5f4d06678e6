/*
 * Presenter behind the main screen. When the device is online, loadUserDetails requests the user
 * data, and on success it shows the stored name, then starts the layout sync status check and the
 * tax-rate load and reads notification counts from that same response. addNewRecord builds an
 * EditActivity intent from a blank field map of the module, or from a map filled by a picked
 * device contact, and it only sends the intent when edit permission allows. logout prepares the
 * login or URL-configuration intent, and getDefaultScreen turns the saved default-screen
 * preference into a drawer item. Most network callbacks hide the view's loading indicator whatever
 * the outcome.
 */
package com.torreza.tapcrm.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.fragments.ActivityStreamFragment;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.model.Contacts;
import com.torreza.tapcrm.model.ModuleDrawerItem;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.resource.ContactsProviders;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.dashboard.DashboardFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.ui.list.ListFragment;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenterImpl<V extends MainView> extends BasePresenterImpl<V> implements MainPresenter<V> {

    public MainPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void loadUserDetails() {

        // When offline nothing is requested, and none of the follow-up loads run.
        if (!Utils.isInternetAvailable(getActivity())) {
            return;
        }

        // The raw response object is passed unparsed to the notification check.
        getApiParser().onPerformApiCall("For fetching User Data", "GET", 10, new Params(), new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) {

                getView().hideLoading();

                HashMap<String,String> data = new HashMap<>();
                data.put("name",getDataHelper().getUserPreferences().getLastName());

                getView().onLoadUserDetails(data);
                // These three run only after the user-data call succeeds. Each of their callbacks
                // calls hideLoading again.
                fetchModuleDataStatus();
                loadTaxRates();
                isShowPendingCheckOutOrOverdueActivitiesNotification(object);
            }

            @Override
            public void onFailure(Object object) {
                getView().hideLoading();
                Constants.handleFailure(object, getActivity());
            }
        });

    }

    /**
     * Each notice is shown only if its key is present, its preference is on and its count is above
     * zero. For example, checkout_pending 3 shows 3, and 0 shows nothing. A JSON error is printed
     * and ends the check, so a bad checkout_pending value also skips the overdue check.
     */
    private void isShowPendingCheckOutOrOverdueActivitiesNotification(Object response) {

        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.has("checkout_pending") && getPreferences().getIsShowPendingCheckoutNotification()) {
                int pendingCount = jsonObject.getInt("checkout_pending");
                if (pendingCount > 0)
                    getView().showHasPendingCheckoutNotification(pendingCount);
            }

            if (jsonObject.has("overdue_count") && getPreferences().getIsShowOverdueActivityNotification()) {
                int overdueCount = jsonObject.getInt("overdue_count");
                if (overdueCount > 0)
                    getView().showHasOverdueActivitiesNotification(overdueCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadTaxRates() {
        // Tax rates are fetched only when the CRM version is not 4 and the Quotes module is
        // enabled. Otherwise the loading indicator is just hidden.
        if((getPreferences().getCrmVersion() != 4) && getDataHelper().getDbHandler().isModuleEnable("Quotes")){

            Params params = new Params();
            params.setModuleName("TaxRates");
            params.setShowAll(true);

            getApiParser().onPerformApiCall("For fetching TaxRates", "GET", 14, params, new ApiParser.InterfaceApiResponse() {
                @Override
                public void onSuccess(Object object) {
                    getView().hideLoading();
                    try {
                        JSONObject mainObject = new JSONObject(object.toString());
                        ArrayList<ModuleData> moduleDataArray = new ArrayList<ModuleData>();
                        // The local field list for TaxRates decides which values
                        // Utils.parseListDataV7 takes from each record.
                        ArrayList<String> fieldArray = getDataHelper().getDbHandler().getFields("TaxRates");

                        // When "records" is present, the stored tax rates are replaced, even by an
                        // empty list when the array is empty. When the key is missing, the stored
                        // rates are left as they are.
                        if (mainObject.has("records")) {

                            if (mainObject.getJSONArray("records").length() > 0) {
                                JSONArray dataMainList = mainObject.getJSONArray("records");
                                for (int j = 0; j < dataMainList.length(); j++) {
                                    JSONObject jsonDataObject = dataMainList.getJSONObject(j);

                                    HashMap<String, String> dataRecord = Utils.parseListDataV7(jsonDataObject, fieldArray);
                                    // Every parsed rate is marked as neither an offline record nor
                                    // a relate field before it is stored.
                                    dataRecord.put("is_offline_record", "0");

                                    dataRecord.put("is_relate_field", "0");
                                    moduleDataArray.add(new ModuleData(dataRecord));
                                }

                            }
                            getPreferences().setTaxRates(moduleDataArray);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Object object) {
                    getView().hideLoading();
                    Constants.handleFailure(object, getActivity());
                }
            });

        }else getView().hideLoading();
    }


    @Override
    public void logout() {

        // Sets the logout flag and clears the saved dashlet selection before choosing a target. A
        // demo login goes to URL configuration, and any other login goes to NewLoginActivity, with
        // both extras set either way.
        getDataHelper().getUserPreferences().isSetLogout(true);
        getDataHelper().getUserPreferences().setDashletCountSelectedId(new ArrayList<>());
        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        if (getDataHelper().getUserPreferences().isDemoLogin())
            intent = new Intent(getActivity(), URLConfigurationActivity.class);
        intent.putExtra("is_from_menu_fragment", true);
        intent.putExtra("session_expired", true);
        // Both isDemoLogin checks read the preference before this reset clears it.
        if (getDataHelper().getUserPreferences().isDemoLogin())
            Utils.resetUserPref();
        Intent stopTracking = new Intent("stop_tacking");
        // Broadcasts "stop_tacking" before the view gets the intent. The navigation itself is left
        // to onLoggedOut.
        getActivity().sendBroadcast(stopTracking);
        getView().onLoggedOut(intent);

    }

    @Override
    public void addNewRecord(Uri uri, String moduleName) {

        // Emails opens the composer directly, with no field map and no permission check.
        if (moduleName.equals("Emails")) {
            getView().onAddNewRecord(new Intent(getActivity(), EmailComposeActivity.class));
            return;
        }

        // A non-null uri means a contact was picked. The same flag is sent as
        // is_from_import_contact.
        boolean isOffline = uri != null;

        HashMap<String, String> records;

        // With no contact, the form starts from the module's blank field map.
        if (!isOffline)
            records = getDbAdapter().getMap(moduleName, AppController.mainSource.getDbHandler());
        else {
            // Only the first row's _id is read. getColumnIndexOrThrow throws if the result has no
            // _id column.
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            String contactId = null;
            if (cursor.moveToFirst())
                contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

            // An empty cursor leaves contactId null, which is logged as "null" and gives no
            // contact, so the empty field map is used.
            Log.d("Contact_id", String.valueOf(contactId));

            Contacts contact = contactId == null ? null : ContactsProviders.getContact(getActivity(), contactId);
            cursor.close();
            records = contactToMap(contact, moduleName);
        }
        // The assigned user is always set to the signed-in user, overwriting any value from the
        // template or the contact.
        records.put("assigned_user_name", getPreferences().getLastName());
        records.put("assigned_user_id", getPreferences().getUserId());
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("is_add_new", true);
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("is_from_import_contact", isOffline);
        intent.putExtra("map", records);
        intent.putExtra("module_name", moduleName);

        // Without edit permission for these records, nothing is sent to the view. With owner
        // permission, is_from_import_contact is forced to true even for a blank form.
        if (getPermissionManager().hasPermission(moduleName, "edit", records)) {
            if (getPermissionManager().isOwnerPermission()) {
                intent.putExtra("is_from_import_contact", true);
                intent.putExtra("is_owner_permission", true);
            }
            getView().onAddNewRecord(intent);
        }

    }

    @Override
    public boolean canImportContact(String moduleName) {
        // True when the module's blank field map has a first_name key. This is the same template
        // that contactToMap fills.
        return getDbAdapter().getMap(moduleName, getDataHelper().getDbHandler()).containsKey("first_name");
    }

    @Override
    public ModuleDrawerItem getDefaultScreen() {
        return getDefaultModule();
    }

    private HashMap<String, String> contactToMap(Contacts contact, String moduleName) {

        // Starts from the module's blank template, so only keys already in it can be filled.
        HashMap<String, String> contactDetails = getDbAdapter().getMap(moduleName, AppController.mainSource.getDbHandler());

        // A null contact returns the template unchanged, without the null-to-blank pass.
        if (contact == null) {
            return contactDetails;
        }

        if (contactDetails.containsKey("first_name")) {
            // Splits at the first space. "Ann Lee Ray" gives first_name "Ann" and last_name "Lee
            // Ray". The name is trimmed before it is split.
            if (contact.getName().trim().contains(" ")) {
                contactDetails.put("first_name", contact.getName().trim().substring(0, contact.getName().trim().indexOf(" ")));
            } else {
                // With no space in the trimmed name, the untrimmed name goes to first_name. For
                // example, "Ann " is stored with its trailing space.
                contactDetails.put("first_name", contact.getName());
            }

        }

        if (contactDetails.containsKey("last_name")) {
            // With a single-word name, last_name keeps its template value.
            if (contact.getName().trim().contains(" ")) {
                contactDetails.put("last_name", contact.getName().trim().substring(contact.getName().trim().indexOf(" ") + 1, contact.getName().trim().length()));
            }

        }
        // Each field is filled only when it is in the template and also in the module's layout.
        // From here on, the two conditions work the same way for every field.
        if (contactDetails.containsKey("phone_mobile") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "phone_mobile")) {

            contactDetails.put("phone_mobile", contact.getNumber());
        }

        if (contactDetails.containsKey("phone_work") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "phone_work")) {

            contactDetails.put("phone_work", contact.getNumberOffice());
        }

        if (contactDetails.containsKey("phone_other") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "phone_other")) {

            contactDetails.put("phone_other", contact.getNumberOther());
        }

        if (contactDetails.containsKey("email1") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "email1")) {

            contactDetails.put("email1", contact.getEmail());
        }
        if (contactDetails.containsKey("primary_address_street") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_street")) {

            contactDetails.put("primary_address_street", contact.getStreet());
        }
        if (contactDetails.containsKey("primary_address_city") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_city")) {

            contactDetails.put("primary_address_city", contact.getCity());
        }
        if (contactDetails.containsKey("primary_address_country") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_country")) {

            contactDetails.put("primary_address_country", contact.getCountry());
        }
        if (contactDetails.containsKey("primary_address_postalcode") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_postalcode")) {

            contactDetails.put("primary_address_postalcode", contact.getPostCode());
        }
        if (contactDetails.containsKey("primary_address_state") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_state")) {

            contactDetails.put("primary_address_state", contact.getState());
        }
        if (contactDetails.containsKey("phone_fax") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "phone_fax")) {

            contactDetails.put("phone_fax", contact.getFaxNumber());
        }

        if (contactDetails.containsKey("birthdate") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "birthdate")) {
            contactDetails.put("birthdate", contact.getBirthDate());
        }

        if (contactDetails.containsKey("title") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "title")) {

            contactDetails.put("title", contact.getTitle());
        }
        // what the contact lacks stays blank on the form
        contactDetails.replaceAll((k, v) -> v == null ? "" : v);
        return contactDetails;
    }

    /**
     * Maps the saved default screen to a drawer item. A module that is not listed and not enabled
     * gives an item with only its name set: no label, no fragment, and not selected.
     */
    private ModuleDrawerItem getDefaultModule() {

        ModuleDrawerItem moduleDrawerItem = new ModuleDrawerItem();
        String moduleName = getPreferences().getDeafaultScreen();
        moduleDrawerItem.setModuleName(moduleName);

        if (moduleName.equals("dashboard")) {
            moduleDrawerItem.setModuleLabel(getLocalizer().getString("lbl_dashboard"));
            moduleDrawerItem.setFragment(new DashboardFragment());
            moduleDrawerItem.setSelected(true);

        } else if (moduleName.equals("activity_stream")) {
            moduleDrawerItem.setModuleLabel(getLocalizer().getString("lbl_activity_stream"));
            moduleDrawerItem.setFragment(ActivityStreamFragment.getInstance(null));
            moduleDrawerItem.setSelected(true);

        } else if (moduleName.equals("Calendar")) {
            moduleDrawerItem.setModuleLabel(getLocalizer().getString("lbl_calendar"));
            moduleDrawerItem.setFragment(new CalendarFragment());
            moduleDrawerItem.setSelected(true);

        } else if (getDataHelper().getDbHandler().isModuleEnable(moduleName)) {
            Bundle bundle = new Bundle();
            String moduleLabel = getDataHelper().getDbHandler().getModuleLabel(moduleName);
            bundle.putString("module_name", moduleName);
            bundle.putString("module_label", moduleLabel);
            moduleDrawerItem.setModuleName(moduleName);
            moduleDrawerItem.setModuleLabel(moduleLabel);
            moduleDrawerItem.setFragment(ListFragment.getInstance(bundle));
            moduleDrawerItem.setSelected(true);

        }

        return moduleDrawerItem;
    }

    /**
     * Sends the local sync layout list to the server. The success body is cast to String for the
     * parser, and a network failure only hides the loading indicator.
     */
    private void fetchModuleDataStatus() {

        ArrayList<SyncLayoutModel> syncLayoutModelArrayList = getDataHelper().getDbHandler().getSyncLayoutData();
        Params params = new Params();

        params.setSyncLayoutList(syncLayoutModelArrayList);
        getDataHelper().getVolleyRestCall().getLayoutSyncStatus(params,new VolleyCallback() {
            @Override
            public void onSuccess(Object object) {
                getView().hideLoading();

                getDataHelper().getVolleyParser().parseLayoutSyncStatusResponse((String) object);
            }

            @Override
            public void onFailure(Object object) {
                getView().hideLoading();

                VolleyErrorHelper.getMessage(getActivity(), object);
            }

            @Override
            public void onNetworkFailure(String object) {
                getView().hideLoading();
            }
        });
    }


}

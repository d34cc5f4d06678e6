/*
 * Feeds a DashletView with the dashboard's dashlet tiles, its stored filter state and the portal
 * counters. loadDashlets builds tiles from stored "type_dashboard" settings, then refreshes filter
 * state from the local database. loadPublicFilters fetches dashboard info over Volley before the
 * same refresh. onLoadCounterDetails posts a JSON request through the Retrofit service and turns
 * the reply into a DashboardCountModel. Loading indicators are shown at the start of a request and
 * hidden in each of its callbacks.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.app.Activity;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.model.DashboardCountModel;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DashletPresenterImpl<V extends DashletView> extends BasePresenterImpl<V> implements DashletPresenter<V> {


    public DashletPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void loadDashlets() {
        // Each stored setting becomes exactly one tile, in stored order, so an empty result gives
        // the view an empty list.
        List<AppSettings> list = getDataHelper().getDbHandler().getAppSettings("type_dashboard");
        ArrayList<DashletItemModel> dashletItemModels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Only "biz_branding_activity" with "list" permission takes its label from the module
            // label table; without that permission the else branch still adds the tile, but with
            // the setting's own label.
            if (list.get(i).getModule().equalsIgnoreCase("biz_branding_activity") && PermissionManager.getInstance(getActivity()).
                    hasPermission("biz_branding_activity", "list", null)) {
                dashletItemModels.add(new DashletItemModel(getDataHelper().getDbHandler().getModuleLabel("biz_branding_activity"),
                        "biz_branding_activity"));
            } else {
                dashletItemModels.add(new DashletItemModel(list.get(i).getLabel(), list.get(i).getModule()));
            }

        }
        // The view receives the tiles before the filter refresh runs, so both updates happen in
        // that order.
        getView().onLoadDashlets(dashletItemModels);
        this.onLoadPublicFilters();
    }

    @Override
    public void loadPublicFilters(boolean showLoading) {
        if (showLoading) {
            getView().showLoading();
        }
        // hideLoading runs in every callback even when showLoading was false. Success and network
        // failure both refresh from the local database, while a server failure first clears the
        // stored dashboard filters and then calls the view directly, skipping canShowSettings.
        getDataHelper().getVolleyRestCall().doGetDashboardInfo(new Params(), new VolleyCallback() {
            @Override
            public void onSuccess(Object object) {
                getView().hideLoading();
                onLoadPublicFilters();
            }

            @Override
            public void onFailure(Object object) {
                getView().hideLoading();
                getDataHelper().getDbHandler().clearDashboardFilters();
                VolleyErrorHelper.getMessage(getActivity(), object);
                getView().onLoadPublicFilters();
            }

            @Override
            public void onNetworkFailure(String error) {
                getView().hideLoading();
                onLoadPublicFilters();
            }
        });
    }

    @Override
    public void onLoadCounterDetails() {

        // This loading indicator is hidden only by parseCounterResponse or onFailure.
        getView().showLoading();

        JsonObject request = new JsonObject();
        JsonArray jsonArray = new JsonArray();

        request.addProperty("session", getPreferences().getSession());
        // getSelectedUsersId fills the new empty array with the saved selections, minus id "1".
        request.add("selected_user_id", getSelectedUsersId(jsonArray));
        request.addProperty("user_id", getPreferences().getUserId());

        // The action name "mob_getDashboardportalCount" and the two "JSON" format values are
        // passed together with the serialized request.
        getService().fetchCounterRecords(UserPreferences.getInstance().getEndPointURL(),
                "mob_getDashboardportalCount", "JSON",
                "JSON", request.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                parseCounterResponse(response.body());
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoading();
                Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
            }

            // Retrying re-reads the session from preferences and shows loading again.
            @Override
            public void onSessionRegenerated() {
                onLoadCounterDetails();
            }
        });
    }

    /**
     * Every key read below must be present: a missing one makes get return null, and the chained
     * getAsString then throws, so the view would get neither the model nor hideLoading.
     */
    private void parseCounterResponse(JsonObject object) {

        JsonObject response = object.getAsJsonObject("response");
        JsonObject portal_enabled = response.getAsJsonObject("portal_enabled");
        JsonObject portal_not_enabled = response.getAsJsonObject("portal_not_enabled");

        DashboardCountModel countModel = new DashboardCountModel();

        // "portal_enabled" supplies only three categories, while "portal_not_enabled" supplies
        // ten, including ASC, Branch, OEM and the two competitor kinds.
        countModel.setEnabledDealerCount(portal_enabled.get("Dealer").getAsString());
        countModel.setEnabledSubDealerCount(portal_enabled.get("Subdealer").getAsString());
        countModel.setEnabledPlumberCount(portal_enabled.get("PlumberBorerMechanic").getAsString());

        countModel.setDisabledDealerCount(portal_not_enabled.get("Dealer").getAsString());
        countModel.setDisabledSubDealerCount(portal_not_enabled.get("Subdealer").getAsString());
        countModel.setDisabledPlumberCount(portal_not_enabled.get("PlumberBorerMechanic").getAsString());
        countModel.setDisabledASCCount(portal_not_enabled.get("ASC").getAsString());
        countModel.setDisabledBranchCount(portal_not_enabled.get("Branch").getAsString());
        countModel.setDisabledCompetitorCount1(portal_not_enabled.get("Competitor_dealer").getAsString());
        countModel.setDisabledCompetitorCount2(portal_not_enabled.get("Competitor_subdealer").getAsString());
        countModel.setDisabledOEMCount(portal_not_enabled.get("OEM").getAsString());
        countModel.setDisabledProspectCount(portal_not_enabled.get("Prospect").getAsString());
        countModel.setDisabledSanitaryCount(portal_not_enabled.get("sanitary").getAsString());
        countModel.setDisabledSurveyCount(portal_not_enabled.get("Survey").getAsString());


        // The view is updated before hideLoading.
        getView().parseCounterResponse(countModel);
        getView().hideLoading();
    }

    /**
     * Appends the id of each saved dashlet-count selection to the given array, skipping id "1".
     * For example, saved ids "1", "5" and "7" produce ["5","7"], and no saved selections give an
     * empty array.
     */
    private JsonElement getSelectedUsersId(JsonArray array) {

        ArrayList<Invitee> options = getPreferences().getDashletCountSelectedId();
        String id;

        for (int i = 0; i < options.size(); i++) {
            id = options.get(i).getId();
            if (!id.equals("1")) {
                array.add(options.get(i).getId());
            }
        }
        return array;
    }

    private void onLoadPublicFilters() {
        ArrayList<SearchFilter> filters = getDataHelper().getDbHandler().getAllDashboardFilters();
        // The settings entry is shown only when at least one dashboard filter is stored.
        getView().canShowSettings(filters.size() > 0);
        getView().onLoadPublicFilters();
    }

    @Override
    public void unpinFilter(MyTag myTag) {
        // This only updates preferences for the tag's module and id. The view is not refreshed
        // here.
        getPreferences().disableFilter(myTag.module, myTag.id);
    }
}

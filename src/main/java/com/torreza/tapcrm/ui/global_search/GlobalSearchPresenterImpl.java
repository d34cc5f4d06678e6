package com.torreza.tapcrm.ui.global_search;

import android.app.Activity;

import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches all modules that have global search fields and list permission, grouping the matches
 * per module; the module filter narrows which of them are searched.
 */
public class GlobalSearchPresenterImpl<V extends GlobalSearchView> extends BasePresenterImpl<V>
        implements GlobalSearchPresenter<V> {

    private final ArrayList<RecentRecordData> globalSearchList = new ArrayList<>();
    private ArrayList<String> moduleList;
    private final JSONArray filteredModule = new JSONArray();

    public GlobalSearchPresenterImpl(Activity activity) {
        super(activity);
    }

    /**
     * Built on first use; all searchable modules start selected.
     */
    private ArrayList<String> getModuleList() {
        if (moduleList == null) {
            moduleList = new ArrayList<>();
            for (String module : getDataHelper().getDbHandler().getModuleList()) {
                if (getPreferences().getGlobalSearchFields(module) != null && getPermissionManager().hasPermission(module, "list", null))
                    moduleList.add(module);
            }
            filteredModule.addAll(moduleList);
        }
        return moduleList;
    }

    @Override
    public void doGlobalSearch(String text) {
        if (!Utils.isInternetAvailable(getActivity())) {
            getView().toast(getLocalizer().getString("msg_cant_search_for_records_without_internet"));
            return;
        }
        getModuleList();
        getView().showLoading();
        Params params = new Params();
        params.setQuery(text);
        params.setSelectedModules(filteredModule);
        getApiParser().onPerformApiCall("For Global Search records", "GET", 31, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object result) {
                globalSearchList.clear();
                try {
                    JSONObject object = new JSONObject(result.toString());
                    // A "msg" key marks a reply without module results.
                    if (object.isNull("msg") && object.names() != null) {
                        org.json.JSONArray names = object.names();
                        for (int i = 0; i < names.length(); i++) {
                            String module = names.getString(i);
                            JSONObject moduleObject = object.getJSONObject(module);
                            if (moduleObject.isNull("entry_list")) continue;
                            org.json.JSONArray entryList = moduleObject.getJSONArray("entry_list");
                            ArrayList<ModuleData> records = new ArrayList<>();
                            for (int e = 0; e < entryList.length(); e++) {
                                HashMap<String, String> map = getPreferences().getCrmVersion() == 7
                                        ? Utils.parseListDataV7(entryList.getJSONObject(e), getDataHelper().getDbHandler().getFields(module))
                                        : Utils.parseListData(entryList.getJSONObject(e));
                                map.put("is_offline_record", "0");
                                map.put("is_relate_field", "0");
                                records.add(new ModuleData(map, module));
                            }
                            if (!records.isEmpty()) {
                                RecentRecordData recordData = new RecentRecordData();
                                recordData.setModuleName(module);
                                recordData.setRecentRecordAl(records);
                                globalSearchList.add(recordData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getView().hideLoading();
                getView().onGlobalSearchResult(globalSearchList);
            }

            @Override
            public void onFailure(Object result) {
                getView().hideLoading();
                getView().onGlobalSearchResult(globalSearchList);
                Constants.handleFailure(result, getActivity());
            }
        });
    }

    @Override
    public void openFilter() {
        getView().onOpenFilter(getModuleList(), filteredModule);
    }

    @Override
    public void refreshList() {
        globalSearchList.clear();
        getView().onRefreshList();
    }

    @Override
    public ArrayList<RecentRecordData> getGlobalSearchList() {
        return globalSearchList;
    }
}

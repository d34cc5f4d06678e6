/*
 * Drives a paged pick-list of CRM records for one module and collects the chosen invitees. The
 * module name and any preselected invitees are read from the launching intent in the constructor.
 * loadRecords then picks a source: the local database when offline, or else a list fetch, a
 * first/last-name search for Users, or a global search. Each server path parses the JSON reply,
 * updates its offset and hasMoreData, and hands the rows to the view. invitees and selectecIds are
 * parallel lists kept in step by addInvitee and removeInvitee, and while select-all is on, every
 * row fetched from the server joins them; onSaveClick returns the selection and closes the screen.
 */
package com.torreza.tapcrm.ui.multiselect;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSelectPresenterImpl<V extends MultiSelectView> extends BasePresenterImpl<V> implements
        MultiSelectPresenter<V> {

    /**
     * Read from the "module_name" intent extra; it labels the view, goes into every request and
     * the offline query, and is the module given to invitees created here.
     */
    private String moduleName;
    /**
     * Index-aligned with selectecIds: position i in both lists describes the same invitee, which
     * removeInvitee depends on.
     */
    private ArrayList<Invitee> invitees;
    private ArrayList<String> selectecIds;

    /**
     * Next page position for the plain list, written from each list response's next_offset;
     * searchOffset plays the same role for searches, while hasMoreData is shared by both.
     */
    private int offset;
    private int searchOffset;

    private boolean hasMoreData;
    private boolean isSelectAll = false;

    /**
     * getExtras runs here, so moduleName and both selection lists are filled before setView or any
     * load call uses them.
     */
    public MultiSelectPresenterImpl(Activity activity) {
        super(activity);
        getExtras();
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public ArrayList<String> getSelectecIds() {
        return selectecIds;
    }

    public ArrayList<Invitee> getInvitees() {
        return invitees;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void setView(V view) {
        super.setView(view);
        // The label is pushed as soon as a view is attached, using the moduleName read in the
        // constructor.
        getView().getModuleLabel(moduleName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void loadRecords(String query, boolean needLoader) {
        // With no connection the records come from the local database instead, and no offset or
        // hasMoreData value changes.
        if (Utils.isInternetAvailable(getActivity())) {
            // A null query means plain list paging; any non-null query, even an empty one, goes to
            // a search path, and only the Users module gets the name search.
            if (query == null) {
                fetchRecords(needLoader);
            } else {
                if (moduleName.equalsIgnoreCase("Users")) {
                    fetchUserSearchRecords(query);
                } else {
                    fetchSearchRecords(query);
                }
            }
        } else {
            ArrayList<ModuleData> rowItem = new ArrayList<>();
            // The adapter is given the empty rowItem list and the same module and query, so the
            // offline result matches whichever mode was asked for.
            getDataHelper().getDbAdapter().getData(rowItem, moduleName, query, AppController.mainSource
                    .getDbHandler());
            if (query == null) {
                getView().setResult(rowItem);
            } else {
                getView().setSearchResult(rowItem);
            }
        }
    }

    private void fetchRecords(final boolean needLoader) {
        // needLoader lets the caller skip the loading indicator, for example when appending a
        // further page.
        if (needLoader) {
            getView().showLoading();
        }
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setOffset(offset);
        // Page size comes from the user's pagination preference, and the offset requests the page
        // after the rows already shown.
        params.setPageLimit(getDataHelper().getUserPreferences().getPaginationLimit());
        params.setShowAll(true);
        params.setShowFavorites(false);

        String url = "For fetch " + moduleName + " records ";
        ApiParser.getInstance(getActivity()).onPerformApiCall(url, "GET",
                14, params, new ApiParser.InterfaceApiResponse() {

                    @Override
                    public void onSuccess(Object response) {
                        String result = response.toString();
                        int offset = -1;
                        ArrayList<ModuleData> rowItem = new ArrayList<>();
                        // Starting from an empty object means a reply that fails to parse still
                        // flows through the checks below: has() is false, so no rows are added and
                        // the view gets an empty list.
                        JSONObject jsonObject = new JSONObject();

                        if (result != null) {
                            try {
                                jsonObject = new JSONObject(result);
                                if (jsonObject.has("next_offset")) {
                                    offset = jsonObject.getInt("next_offset");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Stored for every reply, so when next_offset is absent or the reply fails
                        // to parse, the list offset becomes -1.
                        MultiSelectPresenterImpl.this.offset = offset;
                        HashMap<String, String> dataMap;
                        // Version 4 replies carry rows in entry_list plus a total_count; any other
                        // version uses a records array and only next_offset.
                        if (getDataHelper().getUserPreferences().getCrmVersion() == 4) {
                            try {
                                if (offset != -1) {
                                    MultiSelectPresenterImpl.this.offset = offset;
                                }
                                if (!jsonObject.isNull("total_count")) {
                                    // More data only while the next offset is inside the total;
                                    // e.g. next_offset 20 with total_count 45 gives true,
                                    // next_offset 45 with total_count 45 gives false. With no
                                    // total_count the flag keeps its previous value.
                                    hasMoreData = offset > 0 && offset < jsonObject.getInt("total_count");
                                }

                                if (jsonObject.has("entry_list") && jsonObject.get("entry_list") != null && jsonObject.get(
                                        "entry_list") != null) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("entry_list");
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        dataMap = Utils.parseListData(jsonArray.getJSONObject(index));
                                        // Every fetched row is tagged with both flags set to "0"
                                        // before being wrapped and stored.
                                        dataMap.put("is_offline_record", "0");
                                        dataMap.put("is_relate_field", "0");
                                        ModuleData moduleData = new ModuleData(dataMap, moduleName);
                                        // With select-all on, each row is added as it arrives, so
                                        // rows on later pages are selected too; addInvitee skips
                                        // ids already chosen.
                                        if (isSelectAll) {
                                            addInvitee(new Invitee(moduleData.map.get
                                                    ("id"), moduleData.map.get("name"), moduleName));
                                        }
                                        rowItem.add(moduleData);
                                        // Each row is also written through the same database
                                        // adapter that the offline branch of loadRecords reads
                                        // from.
                                        Function.insertRecordInDatabase(dataMap, getDataHelper().getDbAdapter(),
                                                moduleName, getDataHelper().getUserPreferences());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Outside version 4, any next_offset other than -1 means another
                                // page exists; a missing next_offset ends paging.
                                if (offset != -1) {
                                    MultiSelectPresenterImpl.this.offset = offset;
                                    hasMoreData = true;
                                } else {
                                    hasMoreData = false;
                                }
                                if (jsonObject.has("records") && jsonObject.getJSONArray("records").length() > 0) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("records");
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        dataMap = Utils.parseListDataV7(jsonArray.getJSONObject(index), null);
                                        dataMap.put("is_offline_record", "0");
                                        dataMap.put("is_relate_field", "0");
                                        ModuleData moduleData = new ModuleData(dataMap, moduleName);
                                        if (isSelectAll) {
                                            addInvitee(new Invitee(moduleData.map.get
                                                    ("id"), moduleData.map.get("name"), moduleName));
                                        }
                                        rowItem.add(moduleData);
                                        Function.insertRecordInDatabase(dataMap, getDataHelper().getDbAdapter(),
                                                moduleName, getDataHelper().getUserPreferences());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called even when needLoader was false, and rows reach the view whether
                        // or not parsing succeeded, possibly as an empty list.
                        getView().hideLoading();
                        getView().setResult(rowItem);
                    }

                    @Override
                    public void onFailure(Object message) {
                        Constants.handleFailure(message, getActivity());
                        getView().hideLoading();
                        // On failure the view still gets an empty list, so it can leave its
                        // loading state.
                        getView().setResult(new ArrayList<>());
                    }
                });
    }

    private void fetchUserSearchRecords(String query) {

        // The loader is shown only for the first page of a search, since callers reset
        // searchOffset to 0 before a new query.
        if (searchOffset == 0) {
            getView().showLoading();
        }
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setOffset(searchOffset);
        params.setPageLimit(getDataHelper().getUserPreferences().getPaginationLimit());
        params.setShowAll(true);
        params.setShowFavorites(false);

        if (query != null) {
            if (moduleName.equalsIgnoreCase("Users")) {
                // quotes are doubled so the text stays inside the SQL string literal
                query = query.trim().replace("'", "''");
                String searchQuery = "(users.first_name LIKE '%" + query + "%' OR users.last_name LIKE '%" + query + "%')";
                params.setQuery(searchQuery);
                // A name search overrides the preference page size set above with a fixed limit of
                // 300.
                params.setPageLimit("300");
            }
        }
        String url = "For fetch " + moduleName + " records ";
        ApiParser.getInstance(getActivity()).onPerformApiCall(url, "GET",
                14, params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        String result = response.toString();
                        int offset = -1;
                        ArrayList<ModuleData> rowItem = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject();

                        if (result != null) {
                            try {
                                jsonObject = new JSONObject(result);
                                if (jsonObject.has("next_offset")) {
                                    offset = jsonObject.getInt("next_offset");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Same offset handling as the list fetch, but against searchOffset, so
                        // list paging and search paging stay independent.
                        MultiSelectPresenterImpl.this.searchOffset = offset;

                        HashMap<String, String> dataMap;
                        if (getDataHelper().getUserPreferences().getCrmVersion() == 4) {
                            try {
                                if (offset != -1) {
                                    searchOffset = offset;
                                }
                                if (!jsonObject.isNull("total_count")) {
                                    // Uses the same in-range test as the list fetch, here deciding
                                    // whether further search pages exist.
                                    hasMoreData = offset > 0 && offset < jsonObject.getInt("total_count");
                                }

                                if (jsonObject.has("entry_list") && jsonObject.get("entry_list") != null && jsonObject.get(
                                        "entry_list") != null) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("entry_list");
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        dataMap = Utils.parseListData(jsonArray.getJSONObject(index));
                                        dataMap.put("is_offline_record", "0");
                                        dataMap.put("is_relate_field", "0");
                                        ModuleData moduleData = new ModuleData(dataMap, moduleName);
                                        if (isSelectAll) {
                                            addInvitee(new Invitee(moduleData.map.get
                                                    ("id"), moduleData.map.get("name"), moduleName));
                                        }
                                        rowItem.add(moduleData);
                                        // Search hits are stored locally too, just like plain list
                                        // rows.
                                        Function.insertRecordInDatabase(dataMap, getDataHelper().getDbAdapter(),
                                                moduleName, getDataHelper().getUserPreferences());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (offset != -1) {
                                    searchOffset = offset;
                                    hasMoreData = true;
                                } else {
                                    hasMoreData = false;
                                }
                                if (jsonObject.has("records") && jsonObject.getJSONArray("records").length() > 0) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("records");
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        dataMap = Utils.parseListDataV7(jsonArray.getJSONObject(index), null);
                                        dataMap.put("is_offline_record", "0");
                                        dataMap.put("is_relate_field", "0");
                                        ModuleData moduleData = new ModuleData(dataMap, moduleName);
                                        if (isSelectAll) {
                                            addInvitee(new Invitee(moduleData.map.get
                                                    ("id"), moduleData.map.get("name"), moduleName));
                                        }
                                        rowItem.add(moduleData);
                                        Function.insertRecordInDatabase(dataMap, getDataHelper().getDbAdapter(),
                                                moduleName, getDataHelper().getUserPreferences());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        getView().hideLoading();
                        // Rows go to the search result slot of the view rather than setResult.
                        getView().setSearchResult(rowItem);
                    }

                    @Override
                    public void onFailure(Object message) {
                        Constants.handleFailure(message, getActivity());
                        getView().hideLoading();
                        getView().setSearchResult(new ArrayList<>());
                    }
                });
    }

    private void fetchSearchRecords(String query) {
        if (searchOffset == 0) {
            getView().showLoading();
        }
        Params params = new Params();
        // The raw query text is sent as is, limited to a one-element module list holding only this
        // module.
        params.setQuery(query);
        org.json.simple.JSONArray modules = new org.json.simple.JSONArray();
        modules.add(moduleName);
        params.setOffset(searchOffset);
        params.setSelectedModules(modules);

        ApiParser.getInstance(getActivity()).onPerformApiCall("For Global Search records", "GET",
                31, params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        String result = response.toString();
                        ArrayList<ModuleData> rowItem = new ArrayList<>();
                        HashMap<String, String> dataMap;
                        if (result != null) {
                            try {
                                JSONObject mainObject = new JSONObject(result);
                                // Rows are read only when the reply has no msg value or it is
                                // null; otherwise the view gets an empty list.
                                if (mainObject.isNull("msg")) {
                                    // The reply is keyed by module name, and each key's object
                                    // holds that module's entry_list and next_offset.
                                    JSONArray jsonArrayModuleNames = mainObject.names();
                                    for (int index = 0; index < jsonArrayModuleNames.length(); index++) {
                                        // Here version 7 selects the V7 parser, unlike the list
                                        // fetch, which tests for version 4.
                                        if (getDataHelper().getUserPreferences().getCrmVersion() == 7) {

                                            JSONObject jsonObject = mainObject.getJSONObject(jsonArrayModuleNames
                                                    .getString(index));

                                            if (!jsonObject.isNull("entry_list")) {
                                                JSONArray entryList = jsonObject.getJSONArray("entry_list");
                                                // Overwritten for each module in the reply, so the
                                                // last module read decides paging. If next_offset is
                                                // missing, getInt throws and the outer catch ends
                                                // parsing, but rows collected so far are still
                                                // shown.
                                                searchOffset = jsonObject.getInt("next_offset");
                                                hasMoreData = searchOffset != -1;
                                                for (int i = 0; i < entryList.length(); i++) {
                                                    dataMap = Utils.parseListDataV7(entryList.getJSONObject(i), null);
                                                    dataMap.put("is_offline_record", "0");
                                                    dataMap.put("is_relate_field", "0");
                                                    ModuleData moduleData = new ModuleData();
                                                    moduleData.map = dataMap;
                                                    // The row's module comes from the reply key, while
                                                    // an invitee made from it uses this screen's
                                                    // moduleName.
                                                    moduleData.module = jsonArrayModuleNames.getString(index);
                                                    if (isSelectAll) {
                                                        addInvitee(new Invitee(moduleData.map.get("id"), moduleData.map.get("name"), moduleName));
                                                    }
                                                    // Unlike the other two fetch paths, global search
                                                    // rows are not written to the local database.
                                                    rowItem.add(moduleData);
                                                }
                                            }
                                        } else {
                                            JSONObject jsonObject = mainObject.getJSONObject(jsonArrayModuleNames
                                                    .getString(index));

                                            if (!jsonObject.isNull("entry_list")) {
                                                JSONArray entryList = jsonObject.getJSONArray("entry_list");
                                                searchOffset = jsonObject.getInt("next_offset");
                                                hasMoreData = searchOffset != -1;
                                                for (int i = 0; i < entryList.length(); i++) {
                                                    dataMap = Utils.parseListData(entryList.getJSONObject(i));
                                                    dataMap.put("is_offline_record", "0");
                                                    dataMap.put("is_relate_field", "0");
                                                    ModuleData moduleData = new ModuleData();
                                                    moduleData.map = dataMap;
                                                    moduleData.module = jsonArrayModuleNames.getString(index);
                                                    if (isSelectAll) {
                                                        addInvitee(new Invitee(moduleData.map.get("id"), moduleData.map.get("name"), moduleName));
                                                    }
                                                    rowItem.add(moduleData);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        getView().hideLoading();
                        getView().setSearchResult(rowItem);
                    }

                    @Override
                    public void onFailure(Object message) {
                        getView().hideLoading();
                        getView().setSearchResult(new ArrayList<>());
                        Constants.handleFailure(message, getActivity());
                    }
                });
    }

    @Override
    public void addInvitee(Invitee user) {
        // An id already present is skipped, so each invitee is listed once.
        if (selectecIds.contains(user.getId())) {
            return;
        }
        invitees.add(user);
        selectecIds.add(user.getId());
    }

    @Override
    public void removeInvitee(String id) {
        // The position is looked up in selectecIds before that list changes, because the two lists
        // are parallel; removing from selectecIds first would make indexOf return -1.
        invitees.remove(selectecIds.indexOf(id));
        // A String argument picks remove(Object), which drops the first equal id rather than an
        // index.
        selectecIds.remove(id);
    }

    @Override
    public void onSaveClick() {
        Intent intent = new Intent();
        // The current invitee list goes back under "invitees", together with the "id" extra the
        // screen was started with and the select-all flag.
        intent.putExtra("invitees", invitees);
        intent.putExtra("id", getIntent().getStringExtra("id"));
        intent.putExtra("isSelectAll", isSelectAll);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // setResult must come first, since the result is delivered when the activity finishes
        // through the back action.
        getActivity().onBackPressed();
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        // Affects only rows fetched after this call; rows already shown are not added by this
        // setter.
        isSelectAll = selectAll;
    }

    @Override
    public void setSearchOffset(int searchOffset) {
        // Callers reset this to 0 before a new search, which also turns the first-page loader back
        // on.
        this.searchOffset = searchOffset;
    }

    @Override
    public void setListOffset(int offset) {
        // Lets the view restart or move plain list paging, which the next fetchRecords call sends
        // as its offset.
        this.offset = offset;
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    private void getExtras() {
        moduleName = getIntent().getStringExtra("module_name");
        // Expects the "invitees" extra to be present, since setSelectedIds iterates it straight
        // away.
        invitees = (ArrayList<Invitee>) getIntent().getSerializableExtra("invitees");
        setSelectedIds();
    }

    private ArrayList<String> setSelectedIds() {
        // Rebuilt from invitees in the same order, which sets up the index alignment that
        // removeInvitee relies on.
        selectecIds = new ArrayList<>();
        for (Invitee invitee : invitees) {
            selectecIds.add(invitee.getId());
        }
        return selectecIds;
    }
}

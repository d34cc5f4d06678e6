package com.torreza.tapcrm.ui.email.list;

import android.app.Activity;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.email.ModelEmailResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the user's emails with the status of the current filter ("" for all) and deletes
 * single emails.
 */
public class EmailListPresenterImpl<V extends EmailListView> extends BasePresenterImpl<V> implements EmailListPresenter<V> {

    private int offset;
    private boolean isLoading, hasMoreData;
    private SearchFilter currentFilter = new SearchFilter("local_all", "", "", true);

    public EmailListPresenterImpl(Activity activity) {
        super(activity);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public SearchFilter getCurrentFilter() {
        return currentFilter;
    }

    public void setCurrentFilter(SearchFilter currentFilter) {
        this.currentFilter = currentFilter;
    }

    @Override
    public void getEmailsList(boolean showPb) {
        if (showPb) getView().showLoading();
        isLoading = true;
        Params params = new Params();
        params.setEmailType("");
        params.setEmailStatus(currentFilter.getContent());
        params.setAttachmentSearchType("");
        params.setSortBy(getPreferences().getSortCriteria("Emails"));
        params.setOffset(offset);
        getDataHelper().getVolleyRestCall().getEmailList(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                isLoading = false;
                getView().hideLoading();
                ModelEmailResponse response = (ModelEmailResponse) result;
                int nextOffset = Integer.parseInt(response.getNextOffset());
                // next_offset 20 of totalCount 45 leaves more pages; -1 or reaching the total ends
                // paging.
                hasMoreData = nextOffset > 0 && nextOffset < Integer.parseInt(response.getTotalCount());
                if (nextOffset > 0) offset = nextOffset;
                getView().onEmailListResult(response.getModuleData());
            }

            @Override
            public void onFailure(Object result) {
                onLoadFailed();
                Constants.handleFailure(result, getActivity());
            }

            @Override
            public void onNetworkFailure(String msg) {
                onLoadFailed();
                getView().toast(msg);
            }
        });
    }

    private void onLoadFailed() {
        isLoading = false;
        getView().hideLoading();
        getView().onEmailListResult(null);
        getView().onNoData();
    }

    @Override
    public void deleteRecordCall(int position, ModuleData data) {
        getView().showLoading();
        Params params = new Params();
        params.setModuleName("Emails");
        params.setModuleData(data);
        getApiParser().onPerformApiCall("For delete record", "DELETE", 17, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                getView().hideLoading();
                boolean deleted = false;
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // Version 4 answers with "success", version 7 with the id of the deleted record.
                    deleted = getPreferences().getCrmVersion() == 4 ? object.optBoolean("success")
                            : object.optString("id").equals(data.map.get("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getView().toast(getLocalizer().getString(deleted ? "msg_record_deleted" : "msg_delete_failed"));
                if (deleted) getView().onEmailDeleted(position);
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }
}

/*
 * Sends sync requests for layout modules through the shared Volley REST call and reports back to a
 * SyncLayoutView. doSyncAll and doSyncIndividual both issue getModuleData with a module list and
 * an empty sync-layout list, the latter wrapping its single module in a list. getLayoutStatus
 * instead reads the locally stored layout records, posts them to getLayoutSyncStatus and hands the
 * parsed reply to the view. Every request shows the loading indicator first, and each of its three
 * callbacks hides it again, so the indicator does not stay up after a response or failure.
 */
package com.torreza.tapcrm.ui.sync_layout;

import android.app.Activity;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;

class SyncLayoutPresenterImpl<V extends SyncLayoutView> extends BasePresenterImpl<V> implements SyncLayoutPresenter<V> {

    SyncLayoutPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void doSyncAll(ArrayList<String> moduleList) {
        Params params = new Params();
        params.setModuleList(moduleList);
        // The layout list is set to an empty list rather than left unset; only the status request
        // in fetchModuleDataStatus fills it with real records.
        params.setSyncLayoutList(new ArrayList<>());

        getView().showLoading();

        getDataHelper().getVolleyRestCall().getModuleData(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                getView().setResult();
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                // Only server-side failures are passed to VolleyErrorHelper; a network failure
                // below just hides the loading indicator and gives no further feedback.
                VolleyErrorHelper.getMessage(getActivity(), error);
            }

            @Override
            public void onNetworkFailure(String exception) {
                getView().hideLoading();
            }
        });
    }


    @Override
    public void doSyncIndividual(String module) {
        // Issues the same request as doSyncAll, with the single module m turned into the
        // one-element list [m].
        fetchModuleData(module);
    }

    @Override
    public void getLayoutStatus() {
        fetchModuleDataStatus();
    }


    private void fetchModuleData(String module) {
        ArrayList<String> moduleList = new ArrayList<>();
        moduleList.add(module);

        Params params = new Params();
        params.setModuleList(moduleList);
        params.setSyncLayoutList(new ArrayList<>());
        getView().showLoading();

        getDataHelper().getVolleyRestCall().getModuleData(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                getView().setResult();
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), error);
            }

            @Override
            public void onNetworkFailure(String exception) {
                getView().hideLoading();
            }
        });
    }

    private void fetchModuleDataStatus() {
        getView().showLoading();
        // The locally stored layout records become the request body; this database read happens on
        // the calling thread before the request is queued.
        ArrayList<SyncLayoutModel> syncLayoutModels = getDataHelper().getDbHandler().getSyncLayoutData();
        Params params = new Params();
        params.setSyncLayoutList(syncLayoutModels);
        getDataHelper().getVolleyRestCall().getLayoutSyncStatus(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                // The result is cast to String, so the success payload must be the raw response
                // text; any other type would throw ClassCastException here, after the indicator
                // has already been hidden.
                ArrayList<SyncLayoutModel> syncLayoutModels = getDataHelper().getVolleyParser().parseLayoutSyncStatusResponse((String) result);
                getView().onUpdate(syncLayoutModels);
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), error);
            }

            @Override
            public void onNetworkFailure(String exception) {
                getView().hideLoading();
            }
        });
    }
}

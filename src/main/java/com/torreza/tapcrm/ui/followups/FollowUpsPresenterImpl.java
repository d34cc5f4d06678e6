/*
 * Loads follow-up data for a record and module and hands it to the view. With internet, a Volley
 * call is made. Success passes on only a FollowUpsDataModel response. Failure passes the error to
 * VolleyErrorHelper.getMessage and then gives the view an empty model. A network failure only
 * hides the loader. Without internet but with offline mode on, the model is read from the local
 * database at once. Otherwise nothing is delivered. hideLoading runs on every path, even when
 * showLoading was false.
 */
package com.torreza.tapcrm.ui.followups;

import android.app.Activity;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.model.FollowUpsDataModel;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

class FollowUpsPresenterImpl<V extends FollowUpsView>
        extends BasePresenterImpl<V> implements FollowUpsPresenter<V> {

    public FollowUpsPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void loadFollowUpsData(final boolean showLoading, String recordId, String moduleName){
        if (showLoading)
            getView().showLoading();

        Params params = new Params();
        params.setModuleName(moduleName);
        params.setRecordId(recordId);

        if (Utils.isInternetAvailable(getActivity())) {
            new VolleyRestCall(getActivity()).doDashboardFollowApiCall(params, new VolleyCallback() {
                @Override
                public void onSuccess(Object response) {
                    getView().hideLoading();

                    // A null response or one of another type is dropped after the loader hides, so
                    // the view gets no callback.
                    if (response != null && response instanceof FollowUpsDataModel) {
                        getView().onLoadFollowUpsData((FollowUpsDataModel) response);
                        //LOAD PASSED RESPONSE TO UI
                    }
                }

                @Override
                public void onFailure(Object error) {
                    getView().hideLoading();
                    VolleyErrorHelper.getMessage(getActivity(), error);
                    // An empty model still reaches the view, so it is notified even when the
                    // request fails.
                    getView().onLoadFollowUpsData(new FollowUpsDataModel());
                }

                @Override
                public void onNetworkFailure(String message) {
                    getView().hideLoading();
                }
            });
        }else if (getPreferences().isOfflineModeEnabled()) {
            getView().hideLoading();
            // Synchronous read through getDbAdapter with the same record id and module name as the
            // online call.
            FollowUpsDataModel model = getDbAdapter().getFollowUpsDashboardData("Mob_followups", recordId, moduleName, getDataHelper().getDbHandler());
            getView().onLoadFollowUpsData(model);
        } else {
            getView().hideLoading();
        }
    }
}

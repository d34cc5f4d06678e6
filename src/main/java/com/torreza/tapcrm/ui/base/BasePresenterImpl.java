package com.torreza.tapcrm.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;

/**
 * Holds the screen's activity and view and hands out the process-wide MainSource helpers.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    private final Activity activity;
    private V view;

    public BasePresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setView(V view) {
        this.view = view;
    }

    @Override
    public V getView() {
        return view;
    }

    public Activity getActivity() {
        return activity;
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public MainSource getDataHelper() {
        return MainSource.getInstance(activity.getApplicationContext());
    }

    @Override
    public UserPreferences getPreferences() {
        return getDataHelper().getUserPreferences();
    }

    @Override
    public Localizer getLocalizer() {
        return getDataHelper().getLocalizer();
    }

    public DbAdapter getDbAdapter() {
        return getDataHelper().getDbAdapter();
    }

    public ApiParser getApiParser() {
        return ApiParser.getInstance(activity);
    }

    public RetrofitClientService getService() {
        return RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
    }

    @Override
    public PermissionManager getPermissionManager() {
        return PermissionManager.getInstance(activity);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

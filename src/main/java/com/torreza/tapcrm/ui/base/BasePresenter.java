package com.torreza.tapcrm.ui.base;

import android.content.Intent;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.PermissionManager;

/**
 * Presenter side of the MVP base: the screen sets itself as the view and reaches the shared data
 * holders through the presenter.
 */
public interface BasePresenter<V extends BaseView> {

    void setView(V view);

    V getView();

    MainSource getDataHelper();

    UserPreferences getPreferences();

    Localizer getLocalizer();

    PermissionManager getPermissionManager();

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

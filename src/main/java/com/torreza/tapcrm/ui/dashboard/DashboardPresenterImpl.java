/*
 * Dashboard presenter with no behaviour of its own; its constructor only passes the Activity up to
 * BasePresenterImpl.
 */
package com.torreza.tapcrm.ui.dashboard;

import android.app.Activity;

import com.torreza.tapcrm.ui.base.BasePresenterImpl;

public class DashboardPresenterImpl<V extends DashboardView> extends BasePresenterImpl<V> implements DashboardPresenter<V> {
    public DashboardPresenterImpl(Activity activity) {
        super(activity);
    }
}

package com.torreza.tapcrm.ui.base;

/**
 * What every MVP screen offers its presenter: loading state, short messages and alerts.
 */
public interface BaseView {

    void showLoading();

    void showLoading(String message);

    void hideLoading();

    void toast(String message);

    void onAlert(String title, String message, boolean cancelable);

    void onNoData();
}

package com.torreza.tapcrm.ui.base_contract;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.roomDb.DatabaseHandler;

/**
 * Survey screens' activity base: lays out getContentResourceId(), binds the views, then calls
 * init. Loading, toasts and alerts come from the MVP base activity.
 */
public abstract class BaseActivity<P extends BaseContract> extends com.torreza.tapcrm.ui.base.BaseActivity implements BaseView {

    private P presenter;

    protected abstract int getContentResourceId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResourceId());
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.onDetach();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public void setPresenter(P presenter) {
        this.presenter = presenter;
        presenter.onAttach(this, this);
    }

    public P getPresenter() {
        return presenter;
    }

    public String getString(String key) {
        return getLocalizer().getString(key);
    }

    public DatabaseHandler getDbHandler() {
        return MainSource.getInstance(getApplicationContext()).getDbHandler();
    }

    public String getLocale() {
        return getResources().getConfiguration().locale.getLanguage();
    }

    @Override
    public void showLoadingDialog(String message) {
        showLoading(message);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void showToastMsg(String message) {
        toast(message);
    }

    @Override
    public void showAlertDialog(String title, String message) {
        onAlert(title, message, true);
    }

    public void showAlertDialog(String message) {
        showAlertDialog(getString("lbl_alert"), message);
    }
}

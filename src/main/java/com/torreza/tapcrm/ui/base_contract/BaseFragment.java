package com.torreza.tapcrm.ui.base_contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

/**
 * Survey screens' fragment base: inflates getContentResourceId(), binds the views, then calls
 * init with the root view.
 */
public abstract class BaseFragment<P extends BaseContract> extends com.torreza.tapcrm.ui.base.BaseFragment implements BaseView {

    private P presenter;

    protected abstract int getContentResourceId();

    protected abstract void init(Bundle savedInstanceState, View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentResourceId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState, view);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null)
            presenter.onDetach();
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public void setPresenter(P presenter) {
        this.presenter = presenter;
        presenter.onAttach(this, getContext());
    }

    public P getPresenter() {
        return presenter;
    }

    public String getString(String key) {
        return getLocalizer().getString(key);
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
}

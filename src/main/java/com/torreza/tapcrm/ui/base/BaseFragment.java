package com.torreza.tapcrm.ui.base;

import androidx.fragment.app.Fragment;

import com.torreza.tapcrm.resource.Localizer;

/**
 * Base of the MVP fragments; loading, toasts and alerts go through the hosting BaseActivity.
 */
public class BaseFragment extends Fragment implements BaseView {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Localizer getLocalizer() {
        return Localizer.getInstance(getContext());
    }

    @Override
    public void showLoading() {
        if (getBaseActivity() != null)
            getBaseActivity().showLoading();
    }

    @Override
    public void showLoading(String message) {
        if (getBaseActivity() != null)
            getBaseActivity().showLoading(message);
    }

    @Override
    public void hideLoading() {
        if (getBaseActivity() != null)
            getBaseActivity().hideLoading();
    }

    @Override
    public void toast(String message) {
        if (getBaseActivity() != null)
            getBaseActivity().toast(message);
    }

    @Override
    public void onAlert(String title, String message, boolean cancelable) {
        if (getBaseActivity() != null)
            getBaseActivity().onAlert(title, message, cancelable);
    }

    @Override
    public void onNoData() {
        hideLoading();
    }
}

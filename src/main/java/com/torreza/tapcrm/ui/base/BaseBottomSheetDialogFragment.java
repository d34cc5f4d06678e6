package com.torreza.tapcrm.ui.base;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.utility.ProgressUtil;

/**
 * Bottom-sheet counterpart of BaseFragment, for sheets that act as MVP views.
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements BaseView {

    public Localizer getLocalizer() {
        return Localizer.getInstance(getContext());
    }

    @Override
    public void showLoading() {
        showLoading(getLocalizer().getString("msg_loading"));
    }

    @Override
    public void showLoading(String message) {
        ProgressUtil.showProgressDialog(getActivity(), message);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideProgressDialog();
    }

    @Override
    public void toast(String message) {
        if (getContext() != null)
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAlert(String title, String message, boolean cancelable) {
        if (getContext() == null)
            return;
        new AlertDialog.Builder(getContext())
                .setTitle(title == null || title.isEmpty() ? getLocalizer().getString("lbl_alert") : title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(getLocalizer().getString("lbl_ok"), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onNoData() {
        hideLoading();
    }
}

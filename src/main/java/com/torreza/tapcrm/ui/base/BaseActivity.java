package com.torreza.tapcrm.ui.base;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.utility.ProgressUtil;

/**
 * Base of the MVP activities: localized strings, the loading dialog, toasts and alerts.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    public Localizer getLocalizer() {
        return MainSource.getInstance(getApplicationContext()).getLocalizer();
    }

    public UserPreferences getPreferences() {
        return MainSource.getInstance(getApplicationContext()).getUserPreferences();
    }

    @Override
    public void showLoading() {
        showLoading(getLocalizer().getString("msg_loading"));
    }

    @Override
    public void showLoading(String message) {
        ProgressUtil.showProgressDialog(this, message);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideProgressDialog();
    }

    @Override
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAlert(String title, String message, boolean cancelable) {
        if (isFinishing())
            return;
        new AlertDialog.Builder(this)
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

    /**
     * The first fragment fills the container; later ones are stacked so back returns to the one
     * below.
     */
    public void addFragment(Fragment fragment, int containerId) {
        FragmentManager manager = getSupportFragmentManager();
        boolean stack = manager.findFragmentById(containerId) != null;
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getSimpleName());
        if (stack)
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }
}

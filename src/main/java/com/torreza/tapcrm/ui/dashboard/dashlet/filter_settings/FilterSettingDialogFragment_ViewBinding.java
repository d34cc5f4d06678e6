/*
 * Binds the dialog's title, save button and settings list to the fragment's fields, and wires the
 * save and close views to onSaveClick and onCloseClick. The two click views are kept in fields so
 * that unbind can remove their listeners as well as clear the fragment's fields.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class FilterSettingDialogFragment_ViewBinding implements Unbinder {
  private FilterSettingDialogFragment target;

  private View saveSettingsView;

  private View closeView;

  @UiThread
  public FilterSettingDialogFragment_ViewBinding(FilterSettingDialogFragment target,
      final View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The save view is both a field and a click target, so it is looked up once and then cast, and
    // the error message names both uses.
    View saveSettings = Utils.findRequiredView(source, R.id.save_settings, "field 'saveSettings' and method 'onSaveClick'");
    target.saveSettings = Utils.castView(saveSettings, R.id.save_settings, "field 'saveSettings'", TextView.class);
    saveSettingsView = saveSettings;
    // DebouncingOnClickListener ignores clicks that follow the first one too closely, so a quick
    // double tap does not save and post the event twice.
    saveSettings.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
    target.rvSettings = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'rvSettings'", RecyclerView.class);
    // The close view has no field in the fragment; it is kept only in closeView so that its
    // listener can be removed on unbind.
    View view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSettingDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.saveSettings = null;
    target.rvSettings = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the fragment.
    saveSettingsView.setOnClickListener(null);
    saveSettingsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

/*
 * Connects a sync row holder to its views. The constructor finds each required view in the row by
 * id and stores it in the matching holder field, and unbind releases those fields. The binding
 * must run before the holder's bindView touches any field.
 */
package com.torreza.tapcrm.ui.module_sync;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ModuleSyncAdapter$ModuleSyncHolder_ViewBinding implements Unbinder {
  private ModuleSyncAdapter.ModuleSyncHolder target;

  @UiThread
  public ModuleSyncAdapter$ModuleSyncHolder_ViewBinding(ModuleSyncAdapter.ModuleSyncHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view has another type, so the row layout must keep all six ids.
    target.ivModule = Utils.findRequiredViewAsType(source, R.id.iv_module, "field 'ivModule'", ImageView.class);
    target.ivSelection = Utils.findRequiredViewAsType(source, R.id.ivSelection, "field 'ivSelection'", ImageView.class);
    target.moduleName = Utils.findRequiredViewAsType(source, R.id.module_name, "field 'moduleName'", TextView.class);
    target.tvSyncDate = Utils.findRequiredViewAsType(source, R.id.sync_date, "field 'tvSyncDate'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mainItem = Utils.findRequiredViewAsType(source, R.id.main_item, "field 'mainItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is set to null.
    ModuleSyncAdapter.ModuleSyncHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivModule = null;
    target.ivSelection = null;
    target.moduleName = null;
    target.tvSyncDate = null;
    target.progressBar = null;
    target.mainItem = null;
  }
}

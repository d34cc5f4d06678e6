/*
 * Looks up a ModuleViewHolder's main_view and module_name_tv in its item view and assigns them to
 * the holder's fields. The lookup throws if either view is missing or of the wrong type. unbind
 * nulls both fields and drops the holder reference first, so a second unbind throws
 * IllegalStateException.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ModuleListAdapter$ModuleViewHolder_ViewBinding implements Unbinder {
  private ModuleListAdapter.ModuleViewHolder target;

  @UiThread
  public ModuleListAdapter$ModuleViewHolder_ViewBinding(ModuleListAdapter.ModuleViewHolder target,
      View source) {
    this.target = target;

    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.tvModuleName = Utils.findRequiredViewAsType(source, R.id.module_name_tv, "field 'tvModuleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleListAdapter.ModuleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
    target.tvModuleName = null;
  }
}

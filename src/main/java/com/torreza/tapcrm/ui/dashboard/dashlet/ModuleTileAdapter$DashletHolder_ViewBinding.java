/*
 * Looks up a DashletHolder's dashlet_iv and dashlet_title, both as TextViews, and assigns them to
 * the holder's fields. The lookup throws if either view is missing or has another type. unbind
 * nulls both fields after clearing its holder reference, and a repeated call throws
 * IllegalStateException.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ModuleTileAdapter$DashletHolder_ViewBinding implements Unbinder {
  private ModuleTileAdapter.DashletHolder target;

  @UiThread
  public ModuleTileAdapter$DashletHolder_ViewBinding(ModuleTileAdapter.DashletHolder target,
      View source) {
    this.target = target;

    target.dashletIv = Utils.findRequiredViewAsType(source, R.id.dashlet_iv, "field 'dashletIv'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.dashlet_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleTileAdapter.DashletHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dashletIv = null;
    target.title = null;
  }
}

/*
 * Assigns a drawer row holder's icon, label and add icon from the row's view by resource id, and
 * sets them to null again on unbind; as with other Unbinder classes, a second unbind throws.
 */
package com.torreza.tapcrm.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class MainDrawerAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  private MainDrawerAdapter.DrawerItemHolder target;

  @UiThread
  public MainDrawerAdapter$DrawerItemHolder_ViewBinding(MainDrawerAdapter.DrawerItemHolder target,
      View source) {
    this.target = target;

    // Every lookup throws if its id is absent from the row view or has another type, so the
    // inflated main_drawer_item row must contain all three views.
    target.moduleIcon = Utils.findRequiredViewAsType(source, R.id.module_icon, "field 'moduleIcon'", ImageView.class);
    target.moduleLabel = Utils.findRequiredViewAsType(source, R.id.module_name, "field 'moduleLabel'", TextView.class);
    target.addIv = Utils.findRequiredViewAsType(source, R.id.add, "field 'addIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDrawerAdapter.DrawerItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moduleIcon = null;
    target.moduleLabel = null;
    target.addIv = null;
  }
}

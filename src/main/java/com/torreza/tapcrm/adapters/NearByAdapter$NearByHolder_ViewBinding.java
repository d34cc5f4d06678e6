/*
 * Fills the name, address and icon fields of a NearByAdapter.NearByHolder by finding the views by
 * id in its row, throwing an exception when a view is missing. unbind sets those fields back to
 * null and throws if the bindings were already cleared.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class NearByAdapter$NearByHolder_ViewBinding implements Unbinder {
  private NearByAdapter.NearByHolder target;

  @UiThread
  public NearByAdapter$NearByHolder_ViewBinding(NearByAdapter.NearByHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.moduleIv = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'moduleIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByAdapter.NearByHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
    target.moduleIv = null;
  }
}

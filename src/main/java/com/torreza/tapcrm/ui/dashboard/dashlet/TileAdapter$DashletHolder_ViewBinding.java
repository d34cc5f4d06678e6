/*
 * Fills the icon and title fields of a dashboard tile holder from its row view, and releases them
 * in unbind.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TileAdapter$DashletHolder_ViewBinding implements Unbinder {
  private TileAdapter.DashletHolder target;

  @UiThread
  public TileAdapter$DashletHolder_ViewBinding(TileAdapter.DashletHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, naming the field in the
    // message.
    target.dashletIv = Utils.findRequiredViewAsType(source, R.id.dashlet_iv, "field 'dashletIv'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.dashlet_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TileAdapter.DashletHolder target = this.target;
    // Clearing target first makes any later unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dashletIv = null;
  }
}

/*
 * Looks up the title text and icon views inside a dashboard header row, stores them in the
 * holder's fields, and clears those fields again on unbind.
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

public class TileAdapter$DashletHeaderHolder_ViewBinding implements Unbinder {
  private TileAdapter.DashletHeaderHolder target;

  @UiThread
  public TileAdapter$DashletHeaderHolder_ViewBinding(TileAdapter.DashletHeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing or the view has
    // another class.
    target.dashletIv = Utils.findRequiredViewAsType(source, R.id.dashlet_iv, "field 'dashletIv'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.dashlet_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TileAdapter.DashletHeaderHolder target = this.target;
    // unbind works once per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dashletIv = null;
  }
}

/*
 * Wires the five view fields of a team row holder to views found by id under the row's view, and
 * clears them on unbind. unbind nulls the holder reference first, so a second call throws instead
 * of clearing twice.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TeamListAdapter$TeamHolder_ViewBinding implements Unbinder {
  private TeamListAdapter.TeamHolder target;

  @UiThread
  public TeamListAdapter$TeamHolder_ViewBinding(TeamListAdapter.TeamHolder target, View source) {
    this.target = target;

    // Field names and ids differ here: teamName reads team and btnLayout reads btn_layout.
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team, "field 'teamName'", TextView.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", LinearLayout.class);
    target.remove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'remove'", ImageView.class);
    target.selected = Utils.findRequiredViewAsType(source, R.id.selected, "field 'selected'", ImageView.class);
    target.primary = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primary'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamListAdapter.TeamHolder target = this.target;
    // A repeated unbind throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder stop referencing the row's views.
    target.teamName = null;
    target.btnLayout = null;
    target.remove = null;
    target.selected = null;
    target.primary = null;
  }
}

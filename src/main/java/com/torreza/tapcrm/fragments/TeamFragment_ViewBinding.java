/*
 * Binds TeamFragment's team list and heading from its inflated layout and sends heading taps to
 * onClickEditTeam; unbind undoes all of this and may run only once.
 */
package com.torreza.tapcrm.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TeamFragment_ViewBinding implements Unbinder {
  private TeamFragment target;

  /**
   * Kept so unbind can detach the click listener from the heading after the target's fields are
   * cleared.
   */
  private View editLabelView;

  @UiThread
  public TeamFragment_ViewBinding(final TeamFragment target, View source) {
    this.target = target;

    View view;
    target.teamRecordList = Utils.findRequiredViewAsType(source, R.id.relate_list, "field 'teamRecordList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_label_tv, "field 'teamLabel' and method 'onClickEditTeam'");
    target.teamLabel = Utils.castView(view, R.id.edit_label_tv, "field 'teamLabel'", TextView.class);
    editLabelView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap starts the team
    // picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEditTeam(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamFragment target = this.target;
    // The target is nulled on the first call, so a second unbind ends here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamRecordList = null;
    target.teamLabel = null;

    editLabelView.setOnClickListener(null);
    editLabelView = null;
  }
}

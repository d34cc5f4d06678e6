/*
 * ButterKnife binding for TeamViewHolder. It finds the nested team list, the label and the error
 * text, routes label clicks to onClickEditTeam(), and undoes all of this on unbind.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TeamViewHolder_ViewBinding implements Unbinder {
  private TeamViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the label view.
   */
  private View teamLabelView;

  @UiThread
  public TeamViewHolder_ViewBinding(TeamViewHolder target, View source) {
    this.target = target;

    target.teamRecordList = Utils.findRequiredViewAsType(source, R.id.relate_list, "field 'teamRecordList'", RecyclerView.class);
    // The label is looked up once and then cast, since it is both the teamLabel field and the
    // click target. The description names both for the error message.
    View view = Utils.findRequiredView(source, R.id.edit_label_tv, "field 'teamLabel' and method 'onClickEditTeam'");
    target.teamLabel = Utils.castView(view, R.id.edit_label_tv, "field 'teamLabel'", TextView.class);
    teamLabelView = view;
    // The debouncing listener ignores a repeated tap before the first click is handled, so the
    // picker is not started twice. The clicked view is passed through to onClickEditTeam.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEditTeam(clicked);
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamViewHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamRecordList = null;
    target.teamLabel = null;
    target.tvError = null;

    // Detaching the listener releases its reference to the holder.
    teamLabelView.setOnClickListener(null);
    teamLabelView = null;
  }
}

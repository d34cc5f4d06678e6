/*
 * Connects the reminder fragment to its layout: six views are looked up by id into the fragment's
 * fields, and the add-invitee view also gets a click handler that calls onClickAddInvitee.
 * Unbinding nulls the fields, detaches that handler and throws if done twice.
 */
package com.torreza.tapcrm.ui.reminders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.MyTagView;
import com.torreza.tapcrm.customviews.NoDataView;

public class ReminderFragment_ViewBinding implements Unbinder {
  private ReminderFragment target;

  private View addInviteeView;

  @UiThread
  public ReminderFragment_ViewBinding(final ReminderFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.remainder_list, "field 'recyclerView'", RecyclerView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'tagView'", MyTagView.class);
    target.inviteeTv = Utils.findRequiredViewAsType(source, R.id.tv_invitee, "field 'inviteeTv'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    View view;
    // The add-invitee view is both a field and a click target, so it is found once, then cast, and
    // kept in addInviteeView for unbind.
    view = Utils.findRequiredView(source, R.id.add_invitee, "field 'addInvitee' and method 'onClickAddInvitee'");
    target.addInvitee = Utils.castView(view, R.id.add_invitee, "field 'addInvitee'", ImageView.class);
    addInviteeView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // reaches onClickAddInvitee once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAddInvitee(clicked);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tagView = null;
    target.inviteeTv = null;
    target.noDataView = null;
    target.addInvitee = null;
    target.progressBar = null;

    // Detaching the listener drops its reference to the fragment along with the field references.
    addInviteeView.setOnClickListener(null);
    addInviteeView = null;
  }
}

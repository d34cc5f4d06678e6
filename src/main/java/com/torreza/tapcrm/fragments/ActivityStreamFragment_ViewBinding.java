/*
 * Binds the views of an ActivityStreamFragment: the constructor looks up eight views by id in the
 * inflated layout and stores them in the fragment's fields, and unbind later clears the same
 * fields. One binding object serves a single bind and unbind cycle.
 */
package com.torreza.tapcrm.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.searchableSpinner.SearchableSpinner;

public class ActivityStreamFragment_ViewBinding implements Unbinder {
  private ActivityStreamFragment target;

  /**
   * Must run on the UI thread, after the layout holding these ids has been inflated.
   */
  @UiThread
  public ActivityStreamFragment_ViewBinding(ActivityStreamFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted field name
    // appears in that error.
    target.activityRecordList = Utils.findRequiredViewAsType(source, R.id.dashlet_view_list, "field 'activityRecordList'", RecyclerView.class);
    target.dashletTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'dashletTitle'", TextView.class);
    target.backBtnIv = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtnIv'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.dashlet_swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.image_action, "field 'action'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header'", LinearLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.dashlet_header_layout, "field 'headerLayout'", LinearLayout.class);
    target.mSearchableSpinner = Utils.findRequiredViewAsType(source, R.id.searchable_spinner_comment, "field 'mSearchableSpinner'", SearchableSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityStreamFragment target = this.target;
    // A second unbind call throws, since the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a destroyed layout.
    target.activityRecordList = null;
    target.dashletTitle = null;
    target.backBtnIv = null;
    target.refreshLayout = null;
    target.action = null;
    target.header = null;
    target.headerLayout = null;
    target.mSearchableSpinner = null;
  }
}

/*
 * Connects RecentRecordFragment's annotated view fields to a view hierarchy and releases them
 * later. The constructor looks up each view by id and casts it to the field's type, and unbind
 * sets every field back to null.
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
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.NoDataView;

public class RecentRecordFragment_ViewBinding implements Unbinder {
  private RecentRecordFragment target;

  @UiThread
  public RecentRecordFragment_ViewBinding(RecentRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing from the hierarchy or has the wrong
    // type; the quoted field name goes into that error message.
    target.recentRecordList = Utils.findRequiredViewAsType(source, R.id.dashlet_view_list, "field 'recentRecordList'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_found, "field 'noDataView'", NoDataView.class);
    target.dashletTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'dashletTitle'", TextView.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'descLayout'", LinearLayout.class);
    target.stickyHeader = Utils.findRequiredViewAsType(source, R.id.sticky_header, "field 'stickyHeader'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.dashlet_swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recentRecordSettingBtnIv = Utils.findRequiredViewAsType(source, R.id.image_action, "field 'recentRecordSettingBtnIv'", ImageView.class);
    target.moduleIv = Utils.findRequiredViewAsType(source, R.id.desc_image, "field 'moduleIv'", CircleImageView.class);
    target.backBtnIv = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtnIv'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentRecordFragment target = this.target;
    // Only one unbind is allowed. A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds on to the fragment.
    this.target = null;

    target.recentRecordList = null;
    target.noDataView = null;
    target.dashletTitle = null;
    target.descLayout = null;
    target.stickyHeader = null;
    target.refreshLayout = null;
    target.recentRecordSettingBtnIv = null;
    target.moduleIv = null;
    target.backBtnIv = null;
    target.header = null;
  }
}

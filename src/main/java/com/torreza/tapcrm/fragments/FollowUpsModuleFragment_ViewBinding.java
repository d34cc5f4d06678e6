/*
 * Links the follow-ups fragment's view fields to views in its inflated layout by id when
 * constructed, and clears them again on unbind. Each lookup fails at once if the view is missing
 * or has the wrong type. The target reference also marks whether the bindings are still live.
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

public class FollowUpsModuleFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private FollowUpsModuleFragment target;

  @UiThread
  public FollowUpsModuleFragment_ViewBinding(FollowUpsModuleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class; the
    // quoted field name appears in that error.
    target.rVFollowUpsModuleList = Utils
        .findRequiredViewAsType(source, R.id.dashlet_view_list, "field 'rVFollowUpsModuleList'",
            RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_found,
        "field 'noDataView'", NoDataView.class);
    target.dashletTitle = Utils.findRequiredViewAsType(source, R.id.screen_title,
        "field 'dashletTitle'", TextView.class);
    target.descLayout = Utils
        .findRequiredViewAsType(source, R.id.description_layout, "field 'descLayout'",
            LinearLayout.class);
    target.stickyHeader = Utils
        .findRequiredViewAsType(source, R.id.sticky_header, "field 'stickyHeader'",
            LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.dashlet_swipe_refresh_layout,
        "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.followUpsSettingBtn = Utils
        .findRequiredViewAsType(source, R.id.image_action, "field 'followUpsSettingBtn'",
            ImageView.class);
    target.moduleIv = Utils
        .findRequiredViewAsType(source, R.id.desc_image, "field 'moduleIv'",
            CircleImageView.class);
    target.backBtnIv = Utils
        .findRequiredViewAsType(source, R.id.back_btn, "field 'backBtnIv'",
            ImageView.class);
    target.header = Utils
        .findRequiredViewAsType(source, R.id.header_view, "field 'header'",
            LinearLayout.class);
  }

  /**
   * May run only once per binding; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    FollowUpsModuleFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are reset, so a repeated call fails the check above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.rVFollowUpsModuleList = null;
    target.noDataView = null;
    target.dashletTitle = null;
    target.descLayout = null;
    target.stickyHeader = null;
    target.refreshLayout = null;
    target.followUpsSettingBtn = null;
    target.moduleIv = null;
    target.backBtnIv = null;
    target.header = null;
  }
}

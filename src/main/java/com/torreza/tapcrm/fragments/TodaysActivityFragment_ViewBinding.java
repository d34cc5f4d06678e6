/*
 * Looks up nine views in the inflated layout and stores each one in the matching field of a
 * TodaysActivityFragment, then clears those fields again on unbind. Each lookup goes by resource
 * id and keeps the field name as text for the error raised when the view is absent or of another
 * type. No click listeners are attached here, so unbind only has fields to clear.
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

public class TodaysActivityFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check in unbind turns a second call into an IllegalStateException.
   */
  private TodaysActivityFragment target;

  @UiThread
  public TodaysActivityFragment_ViewBinding(TodaysActivityFragment target, View source) {
    this.target = target;

      // The field-name text is used only in the exception message if R.id.dashlet_view_list is
      // absent from the layout or is not a RecyclerView; the lines below follow the same rule.
      target.activityList = Utils.findRequiredViewAsType(source, R.id.dashlet_view_list, "field 'activityList'", RecyclerView.class);
      target.todaysActSettingBtnIv = Utils.findRequiredViewAsType(source, R.id.image_action, "field 'todaysActSettingBtnIv'", ImageView.class);
      target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_found, "field 'noDataView'", NoDataView.class);
      target.dashletTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'dashletTitle'", TextView.class);
      target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.dashlet_swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
      target.moduleIv = Utils.findRequiredViewAsType(source, R.id.desc_image, "field 'moduleIv'", CircleImageView.class);
      target.backBtnIv = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtnIv'", ImageView.class);
      target.descLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'descLayout'", LinearLayout.class);
      target.header = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header'", LinearLayout.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    TodaysActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // Nulling the views keeps them from staying reachable through the fragment once its view
      // hierarchy is gone.
      target.activityList = null;
      target.todaysActSettingBtnIv = null;
      target.noDataView = null;
      target.dashletTitle = null;
      target.refreshLayout = null;
      target.moduleIv = null;
      target.backBtnIv = null;
      target.descLayout = null;
      target.header = null;

  }
}

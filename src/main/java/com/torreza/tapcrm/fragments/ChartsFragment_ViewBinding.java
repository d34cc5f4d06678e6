/*
 * Connects a ChartsFragment to its layout: the constructor resolves eight views by id, including a
 * TabLayout and a CircleImageView, and writes them into the fragment's fields; unbind sets those
 * fields back to null and can run only once per binding.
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
import com.google.android.material.tabs.TabLayout;

public class ChartsFragment_ViewBinding implements Unbinder {
  private ChartsFragment target;

  @UiThread
  public ChartsFragment_ViewBinding(ChartsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // cannot be cast to the given class.
    target.setting = Utils.findRequiredViewAsType(source, R.id.image_action, "field 'setting'", ImageView.class);
    target.chartList = Utils.findRequiredViewAsType(source, R.id.dashlet_view_list, "field 'chartList'", RecyclerView.class);
    target.chartTabLayout = Utils.findRequiredViewAsType(source, R.id.chart_tab, "field 'chartTabLayout'", TabLayout.class);
    target.backBtnIv = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtnIv'", ImageView.class);
    target.dashletTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'dashletTitle'", TextView.class);
    target.moduleIv = Utils.findRequiredViewAsType(source, R.id.desc_image, "field 'moduleIv'", CircleImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.dashlet_swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartsFragment target = this.target;
    // A null target marks bindings already released, so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all eight fields set in the constructor, so the fragment keeps no views after its
    // layout is gone.
    target.setting = null;
    target.chartList = null;
    target.chartTabLayout = null;
    target.backBtnIv = null;
    target.dashletTitle = null;
    target.moduleIv = null;
    target.refreshLayout = null;
    target.header = null;
  }
}

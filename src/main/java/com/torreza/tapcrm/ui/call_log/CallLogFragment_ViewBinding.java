/*
 * Connects CallLogFragment's three bound view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor looks up each required view with its expected
 * type, and Butterknife throws with the quoted field name if a view is missing.
 */
package com.torreza.tapcrm.ui.call_log;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class CallLogFragment_ViewBinding implements Unbinder {
  private CallLogFragment target;

  @UiThread
  public CallLogFragment_ViewBinding(CallLogFragment target, View source) {
    this.target = target;

    target.rvCallLogs = Utils.findRequiredViewAsType(source, R.id.rvCallLogs, "field 'rvCallLogs'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_found_layout, "field 'mNoDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogFragment target = this.target;
    // target is set to null before the fields are cleared, so a second unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCallLogs = null;
    target.mRefreshLayout = null;
    target.mNoDataView = null;
  }
}

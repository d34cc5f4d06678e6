/*
 * Binds the fragment's three annotated view fields from the inflated layout and clears them again.
 * The constructor looks up each view by ID and casts it to the field's type. unbind nulls those
 * fields and drops the target reference.
 */
package com.torreza.tapcrm.ui.reschedule_history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class RescheduleHistoryFragment_ViewBinding implements Unbinder {
  private RescheduleHistoryFragment target;

  @UiThread
  public RescheduleHistoryFragment_ViewBinding(RescheduleHistoryFragment target, View source) {
    this.target = target;

    // Throws if the ID is missing from the layout or the view has another type, naming the field
    // in the message.
    target.recordRecyclerView = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'recordRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.reschedule_swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RescheduleHistoryFragment target = this.target;
    // A second unbind fails, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordRecyclerView = null;
    target.mRefreshLayout = null;
    target.noDataView = null;
  }
}

/*
 * Connects the schedule fragment's fields to its layout. The constructor finds each required view
 * by id in the inflated layout and assigns the cast view to the fragment, and unbind releases
 * those references once. The list, legend labels, empty view and refresh layout are unusable
 * before construction runs and after unbind.
 */
package com.torreza.tapcrm.ui.tour_schedule_timeline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class TourScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind.
   */
  private TourScheduleFragment target;

  @UiThread
  public TourScheduleFragment_ViewBinding(TourScheduleFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or holds another view type there.
    target.rvSchedule = Utils.findRequiredViewAsType(source, R.id.rvSchedule, "field 'rvSchedule'", RecyclerView.class);
    target.statusCompletedTv = Utils.findRequiredViewAsType(source, R.id.status_completed_tv, "field 'statusCompletedTv'", TextView.class);
    target.statusActiveTv = Utils.findRequiredViewAsType(source, R.id.status_active_tv, "field 'statusActiveTv'", TextView.class);
    target.statusInactiveTv = Utils.findRequiredViewAsType(source, R.id.status_inactive_tv, "field 'statusInactiveTv'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourScheduleFragment target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSchedule = null;
    target.statusCompletedTv = null;
    target.statusActiveTv = null;
    target.statusInactiveTv = null;
    target.noDataView = null;
    target.mRefreshLayout = null;
  }
}

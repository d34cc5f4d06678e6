/*
 * Binds the three views of the branding activity list fragment from its layout into the fragment's
 * fields, and clears them again on unbind. The constructor looks up each view by id in the given
 * root and casts it, so a missing id or a wrong view type fails at bind time. Unbind may run only
 * once.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ActivityListFragment_ViewBinding implements Unbinder {
  private ActivityListFragment target;

  @UiThread
  public ActivityListFragment_ViewBinding(ActivityListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.brandingActListRv, "field 'recyclerView'", StickyListHeadersListView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.brandingActListNoDataView, "field 'noDataView'", NoDataView.class);
    target.brandingActListSwipeLayout = Utils.findRequiredViewAsType(source, R.id.brandingActListSwipeLayout, "field 'brandingActListSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityListFragment target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noDataView = null;
    target.brandingActListSwipeLayout = null;
  }
}

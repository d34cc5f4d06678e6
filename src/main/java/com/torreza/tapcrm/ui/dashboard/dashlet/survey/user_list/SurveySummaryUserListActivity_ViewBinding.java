/*
 * Connects the activity's view fields to views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the root. The two-argument one looks up
 * each id there and assigns the matching field. unbind may run once: it drops the activity and
 * sets each bound field to null.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.user_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class SurveySummaryUserListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SurveySummaryUserListActivity target;

  @UiThread
  public SurveySummaryUserListActivity_ViewBinding(SurveySummaryUserListActivity target) {
    // Every id from the content layout sits under the decor view, so this must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveySummaryUserListActivity_ViewBinding(SurveySummaryUserListActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or has another
    // view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.surveyListToolbar, "field 'toolbar'", Toolbar.class);
    target.userListTitle = Utils.findRequiredViewAsType(source, R.id.tvUserListTitle, "field 'userListTitle'", TextView.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.ivSurveyFilter, "field 'filter'", ImageView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rvUserLIst = Utils.findRequiredViewAsType(source, R.id.rvUsersList, "field 'rvUserLIst'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'noData'", NoDataView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.layout_status_label, "field 'statusLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveySummaryUserListActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.userListTitle = null;
    target.filter = null;
    target.swipeRefresh = null;
    target.rvUserLIst = null;
    target.noData = null;
    target.statusLayout = null;
  }
}

/*
 * Binds the three view fields of SurveyFragment to the views with matching ids in an inflated
 * layout, and clears them again on unbind. Each lookup requires its view with the expected type,
 * and unbind nulls the fields and the target, so a second unbind throws.
 */
package com.torreza.tapcrm.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class SurveyFragment_ViewBinding implements Unbinder {
  private SurveyFragment target;

  @UiThread
  public SurveyFragment_ViewBinding(SurveyFragment target, View source) {
    this.target = target;

    // The quoted field name only describes the field in the error raised when a required view is
    // missing or has the wrong type.
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.detail_no_data, "field 'noDataView'", NoDataView.class);
    target.rvSurvey = Utils.findRequiredViewAsType(source, R.id.rvSurveyList, "field 'rvSurvey'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeat unbind fail with the check above.
    this.target = null;

    target.noDataView = null;
    target.rvSurvey = null;
    target.swipeRefreshLayout = null;
  }
}

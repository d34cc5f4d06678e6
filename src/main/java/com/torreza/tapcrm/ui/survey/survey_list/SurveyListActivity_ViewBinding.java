/*
 * Connects SurveyListActivity's six view fields to views in its layout, and clears them again in
 * unbind. Each lookup goes by resource id and checks the view's type. The string passed with it
 * names the field in the error raised when the view is missing or has another type. No click
 * listeners are set here.
 */
package com.torreza.tapcrm.ui.survey.survey_list;

import android.view.View;
import android.widget.ImageView;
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

public class SurveyListActivity_ViewBinding implements Unbinder {
  private SurveyListActivity target;

  @UiThread
  public SurveyListActivity_ViewBinding(SurveyListActivity target) {
    // Using the decor view as the source searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyListActivity_ViewBinding(SurveyListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.surveyListToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvSurveyListTitle, "field 'toolbarTitle'", TextView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivSurveyFilter, "field 'ivFilter'", ImageView.class);
    target.rvSurveyList = Utils.findRequiredViewAsType(source, R.id.rvSurveyList, "field 'rvSurveyList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyListActivity target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.ivFilter = null;
    target.rvSurveyList = null;
    target.swipeRefreshLayout = null;
    target.noDataView = null;
  }
}

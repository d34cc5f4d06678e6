/*
 * Binds the survey summary fragment's layout views to the fragment's fields and connects tap
 * handlers, then undoes this in unbind. The constructor looks up each view by id under the source
 * root, checks its type and assigns it to a field on the target. For tappable views it also keeps
 * the view in a private field so unbind can remove its listener later. Four tappable views have
 * only a listener and no target field. unbind clears the fragment fields and every listener, and
 * may run only once per binding.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Holds the fragment from construction until unbind, and keeps the tappable views whose listeners
 * must be detached.
 */
public class SurveySummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected and rejected.
   */
  private SurveySummaryFragment target;

  /**
   * The ten fields below are kept only so unbind can reach each tappable view, including the four
   * that have no field on the fragment.
   */
  private View viewMoreView;
  private View selectSurveyView;
  private View statusReportView;
  private View statusArrowView;
  private View userArrowView;
  private View filterView;
  private View statusCountFilterView;
  private View completedView;
  private View pendingView;
  private View totalView;

  /**
   * Must run on the UI thread. Each required lookup raises an error if the id is missing from the
   * layout, and the quoted description names the field or method in that error.
   */
  @UiThread
  public SurveySummaryFragment_ViewBinding(final SurveySummaryFragment target, View source) {
    this.target = target;

    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.statusLabelLayout = Utils.findRequiredViewAsType(source, R.id.layout_status_label, "field 'statusLabelLayout'", LinearLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data_found_layout, "field 'noData'", NoDataView.class);
    target.noAccountData = Utils.findRequiredViewAsType(source, R.id.no_account_data_found_layout, "field 'noAccountData'", NoDataView.class);
    target.noStatusData = Utils.findRequiredViewAsType(source, R.id.no_status_data_found_layout, "field 'noStatusData'", NoDataView.class);
    // Fetched first as a plain View because it serves as both a field and a click target; castView
    // then checks that it really is a TextView.
    View view = Utils.findRequiredView(source, R.id.tvViewMore, "field 'tvViewMore' and method 'onViewMoreClick'");
    target.tvViewMore = Utils.castView(view, R.id.tvViewMore, "field 'tvViewMore'", TextView.class);
    viewMoreView = view;
    // Butterknife's debouncing listener drops rapid repeated taps, so onViewMoreClick is not run
    // twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewMoreClick();
      }
    });
    target.rvSurveyCount = Utils.findRequiredViewAsType(source, R.id.rvSurveyCounts, "field 'rvSurveyCount'", RecyclerView.class);
    target.rvStatusCount = Utils.findRequiredViewAsType(source, R.id.rvStatusCounts, "field 'rvStatusCount'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
    target.tvTotalValue = Utils.findRequiredViewAsType(source, R.id.tvTotalValue, "field 'tvTotalValue'", TextView.class);
    target.tvPendingValue = Utils.findRequiredViewAsType(source, R.id.tvPendingValue, "field 'tvPendingValue'", TextView.class);
    target.tvCompletedValue = Utils.findRequiredViewAsType(source, R.id.tvCompletedValue, "field 'tvCompletedValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSelectSurvey, "field 'tvSelectSurvey' and method 'onSurveySelectionClick'");
    target.tvSelectSurvey = Utils.castView(view, R.id.tvSelectSurvey, "field 'tvSelectSurvey'", TextView.class);
    selectSurveyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSurveySelectionClick();
      }
    });
    // The status report label sends taps to the same onSurveySelectionClick handler as
    // tvSelectSurvey, so both labels open the same selection flow.
    view = Utils.findRequiredView(source, R.id.tvStatusReport, "field 'tvStatusReport' and method 'onSurveySelectionClick'");
    target.tvStatusReport = Utils.castView(view, R.id.tvStatusReport, "field 'tvStatusReport'", TextView.class);
    statusReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSurveySelectionClick();
      }
    });
    target.layoutChart = Utils.findRequiredViewAsType(source, R.id.chartContainer, "field 'layoutChart'", LinearLayout.class);
    target.layoutExtraCount = Utils.findRequiredViewAsType(source, R.id.layoutExtraCount, "field 'layoutExtraCount'", LinearLayout.class);
    target.constraintCountStatus = Utils.findRequiredViewAsType(source, R.id.constraintCountLayout, "field 'constraintCountStatus'", ConstraintLayout.class);
    target.linearLayoutCountStatus = Utils.findRequiredViewAsType(source, R.id.layoutCountStatus, "field 'linearLayoutCountStatus'", LinearLayout.class);
    target.constraintUserLayout = Utils.findRequiredViewAsType(source, R.id.constraintUserLayout, "field 'constraintUserLayout'", ConstraintLayout.class);
    target.layoutMainHeading = Utils.findRequiredViewAsType(source, R.id.layoutMainHeading, "field 'layoutMainHeading'", ConstraintLayout.class);
    target.layoutUserHeading = Utils.findRequiredViewAsType(source, R.id.layoutUserHeading, "field 'layoutUserHeading'", ConstraintLayout.class);
    target.linearLayoutUserStatus = Utils.findRequiredViewAsType(source, R.id.layoutUserStatus, "field 'linearLayoutUserStatus'", LinearLayout.class);
    target.layoutMainStatusWise = Utils.findRequiredViewAsType(source, R.id.statusViseLayout, "field 'layoutMainStatusWise'", LinearLayout.class);
    // The layout id ivAccountArrow fills the field ivStatusArrow. Its handler is onArrowClick,
    // which is a different method from the onArrowClicked used by ivUserArrow.
    view = Utils.findRequiredView(source, R.id.ivAccountArrow, "field 'ivStatusArrow' and method 'onArrowClick'");
    target.ivStatusArrow = Utils.castView(view, R.id.ivAccountArrow, "field 'ivStatusArrow'", ImageView.class);
    statusArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUserArrow, "field 'ivUserArrow' and method 'onArrowClicked'");
    target.ivUserArrow = Utils.castView(view, R.id.ivUserArrow, "field 'ivUserArrow'", ImageView.class);
    userArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFilter, "field 'ivFilter' and method 'onFilterClick'");
    target.ivFilter = Utils.castView(view, R.id.ivFilter, "field 'ivFilter'", ImageView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClick();
      }
    });
    // The status count header icon has no fragment field, only a listener, and shares
    // onFilterClick with ivFilter.
    view = Utils.findRequiredView(source, R.id.ivStatusCountHeaderFilter, "method 'onFilterClick'");
    statusCountFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClick();
      }
    });
    // The completed, pending and total tiles are bound only for taps; each routes to its own
    // handler on the fragment.
    view = Utils.findRequiredView(source, R.id.layoutCompleted, "method 'completedClick'");
    completedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.completedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPending, "method 'pendingClick'");
    pendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pendingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTotal, "method 'totalClick'");
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.totalClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveySummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from holding the destroyed view tree.
    target.pieChart = null;
    target.statusLabelLayout = null;
    target.noData = null;
    target.noAccountData = null;
    target.noStatusData = null;
    target.tvViewMore = null;
    target.rvSurveyCount = null;
    target.rvStatusCount = null;
    target.refreshLayout = null;
    target.mainContainer = null;
    target.tvTotalValue = null;
    target.tvPendingValue = null;
    target.tvCompletedValue = null;
    target.tvSelectSurvey = null;
    target.tvStatusReport = null;
    target.layoutChart = null;
    target.layoutExtraCount = null;
    target.constraintCountStatus = null;
    target.linearLayoutCountStatus = null;
    target.constraintUserLayout = null;
    target.layoutMainHeading = null;
    target.layoutUserHeading = null;
    target.linearLayoutUserStatus = null;
    target.layoutMainStatusWise = null;
    target.ivStatusArrow = null;
    target.ivUserArrow = null;
    target.ivFilter = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, then the
    // stored view itself is released.
    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
    selectSurveyView.setOnClickListener(null);
    selectSurveyView = null;
    statusReportView.setOnClickListener(null);
    statusReportView = null;
    statusArrowView.setOnClickListener(null);
    statusArrowView = null;
    userArrowView.setOnClickListener(null);
    userArrowView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    statusCountFilterView.setOnClickListener(null);
    statusCountFilterView = null;
    completedView.setOnClickListener(null);
    completedView = null;
    pendingView.setOnClickListener(null);
    pendingView = null;
    totalView.setOnClickListener(null);
    totalView = null;
  }
}

package com.torreza.tapcrm.ui.survey.survey_details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class SurveyDetailsActivity_ViewBinding implements Unbinder {
  private SurveyDetailsActivity target;

  private View btnTakeSurveyView;

  private View btnAnalyseView;

  private View tvPreviewView;

  @UiThread
  public SurveyDetailsActivity_ViewBinding(SurveyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyDetailsActivity_ViewBinding(SurveyDetailsActivity target, final View source) {
    this.target = target;

    target.status = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'status'", TextView.class);
    target.switchStatus = Utils.findRequiredViewAsType(source, R.id.switchStatus, "field 'switchStatus'", Switch.class);
    target.sendStatus = Utils.findRequiredViewAsType(source, R.id.tvSendStatus, "field 'sendStatus'", TextView.class);
    target.labelSendStatus = Utils.findRequiredViewAsType(source, R.id.tvLabelSendStatus, "field 'labelSendStatus'", TextView.class);
    target.labelStatus = Utils.findRequiredViewAsType(source, R.id.tvLabelStatus, "field 'labelStatus'", TextView.class);
    target.labelTakeSurvey = Utils.findRequiredViewAsType(source, R.id.tvLabelTakeSurvey, "field 'labelTakeSurvey'", TextView.class);
    target.labelAnalyse = Utils.findRequiredViewAsType(source, R.id.tvLabelAnalyse, "field 'labelAnalyse'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'logo'", ImageView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'endDate'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'description'", TextView.class);
    View btnTakeSurvey = Utils.findRequiredView(source, R.id.btnTakeSurvey, "field 'btnTakeSurvey' and method 'takeSurveyClick'");
    target.btnTakeSurvey = Utils.castView(btnTakeSurvey, R.id.btnTakeSurvey, "field 'btnTakeSurvey'", LinearLayout.class);
    btnTakeSurveyView = btnTakeSurvey;
    btnTakeSurvey.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takeSurveyClick();
      }
    });
    View btnAnalyse = Utils.findRequiredView(source, R.id.btnAnalyse, "field 'btnAnalyse' and method 'analyseClick'");
    target.btnAnalyse = Utils.castView(btnAnalyse, R.id.btnAnalyse, "field 'btnAnalyse'", LinearLayout.class);
    btnAnalyseView = btnAnalyse;
    btnAnalyse.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.analyseClick();
      }
    });
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'noDataView'", NoDataView.class);
    target.noSurveyView = Utils.findRequiredViewAsType(source, R.id.no_survey_found, "field 'noSurveyView'", NoDataView.class);
    target.labelStartDate = Utils.findRequiredViewAsType(source, R.id.tvLabelStartDate, "field 'labelStartDate'", TextView.class);
    target.labelEndData = Utils.findRequiredViewAsType(source, R.id.tvLabelEndDate, "field 'labelEndData'", TextView.class);
    target.labelDescription = Utils.findRequiredViewAsType(source, R.id.tvLabelDescription, "field 'labelDescription'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollview'", NestedScrollView.class);
    target.rvSurveyDetailsAccounts = Utils.findRequiredViewAsType(source, R.id.rvSurveyDetailAccounts, "field 'rvSurveyDetailsAccounts'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.surveyDetailsToolbar, "field 'toolbar'", Toolbar.class);
    target.surveyDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tvSurveyDetailsTitle, "field 'surveyDetailsTitle'", TextView.class);
    target.labelAllAccount = Utils.findRequiredViewAsType(source, R.id.tvLabelAllAccount, "field 'labelAllAccount'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.surveyDetailRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View tvPreview = Utils.findRequiredView(source, R.id.tvPreview, "field 'tvPreview' and method 'onPreviewClick'");
    target.tvPreview = Utils.castView(tvPreview, R.id.tvPreview, "field 'tvPreview'", TextView.class);
    tvPreviewView = tvPreview;
    tvPreview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPreviewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.switchStatus = null;
    target.sendStatus = null;
    target.labelSendStatus = null;
    target.labelStatus = null;
    target.labelTakeSurvey = null;
    target.labelAnalyse = null;
    target.logo = null;
    target.startDate = null;
    target.endDate = null;
    target.description = null;
    target.btnTakeSurvey = null;
    target.btnAnalyse = null;
    target.noDataView = null;
    target.noSurveyView = null;
    target.labelStartDate = null;
    target.labelEndData = null;
    target.labelDescription = null;
    target.scrollview = null;
    target.rvSurveyDetailsAccounts = null;
    target.toolbar = null;
    target.surveyDetailsTitle = null;
    target.labelAllAccount = null;
    target.refreshLayout = null;
    target.tvPreview = null;

    btnTakeSurveyView.setOnClickListener(null);
    btnTakeSurveyView = null;
    btnAnalyseView.setOnClickListener(null);
    btnAnalyseView = null;
    tvPreviewView.setOnClickListener(null);
    tvPreviewView = null;
  }
}

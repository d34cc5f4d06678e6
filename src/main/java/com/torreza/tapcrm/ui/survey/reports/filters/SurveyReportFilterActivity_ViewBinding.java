/*
 * Connects the survey-report filter screen's views and click handlers to a
 * SurveyReportFilterActivity, following Butter Knife's generated-binding pattern. The constructor
 * looks up each view by id and assigns it to the activity's fields. It also attaches debounced
 * click listeners that forward to the activity's onCollapse, onApplyClick and onApplyAndSaveClick
 * methods. The three clickable views are kept so unbind can detach their listeners later. unbind
 * clears every field and listener and may run only once per binding.
 */
package com.torreza.tapcrm.ui.survey.reports.filters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

import jp.wasabeef.richeditor.RichEditor;

public class SurveyReportFilterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the binding as already cleared.
   */
  private SurveyReportFilterActivity target;
  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View collapseView;
  private View applyView;
  private View applyAndSaveView;

  @UiThread
  public SurveyReportFilterActivity_ViewBinding(SurveyReportFilterActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyReportFilterActivity_ViewBinding(SurveyReportFilterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvSurveyReport, "field 'toolbarTitle'", TextView.class);
    target.tvSurveyFilter = Utils.findRequiredViewAsType(source, R.id.tvAddSurveyFilter, "field 'tvSurveyFilter'", TextView.class);
    target.tvModuleFilter = Utils.findRequiredViewAsType(source, R.id.tvAddModuleFilter, "field 'tvModuleFilter'", TextView.class);
    target.tvFilterGroup = Utils.findRequiredViewAsType(source, R.id.tvAddFilterGroup, "field 'tvFilterGroup'", TextView.class);
    target.tvFilterString = Utils.findRequiredViewAsType(source, R.id.tvStringContainer, "field 'tvFilterString'", RichEditor.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.layoutButton, "field 'buttonLayout'", LinearLayout.class);
    target.filterNameEditText = Utils.findRequiredViewAsType(source, R.id.etFilterName, "field 'filterNameEditText'", CustomEditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.surveyReportToolbar, "field 'toolbar'", Toolbar.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'layoutContainer'", LinearLayout.class);
    target.dummyView = Utils.findRequiredViewAsType(source, R.id.dummyView, "field 'dummyView'", LinearLayout.class);
    target.andOrRadioGroup = Utils.findRequiredViewAsType(source, R.id.rgAndOr, "field 'andOrRadioGroup'", RadioGroup.class);
    // This view backs both a field and a click method, so it is found once and then cast
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.ivCollapse, "field 'collapsIv' and method 'onCollapse'");
    target.collapsIv = Utils.castView(view, R.id.ivCollapse, "field 'collapsIv'", ImageView.class);
    collapseView = view;
    // The debouncing listener keeps a quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollapse();
      }
    });
    // Apply has no field on the activity; only its click method is bound.
    view = Utils.findRequiredView(source, R.id.tvApply, "method 'onApplyClick'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvApplyAndSave, "method 'onApplyAndSaveClick'");
    applyAndSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyAndSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyReportFilterActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvSurveyFilter = null;
    target.tvModuleFilter = null;
    target.tvFilterGroup = null;
    target.tvFilterString = null;
    target.buttonLayout = null;
    target.filterNameEditText = null;
    target.toolbar = null;
    target.layoutContainer = null;
    target.dummyView = null;
    target.andOrRadioGroup = null;
    target.collapsIv = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    collapseView.setOnClickListener(null);
    collapseView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    applyAndSaveView.setOnClickListener(null);
    applyAndSaveView = null;
  }
}

/*
 * Looks up every view the ReportSurveyFilter widget needs inside a source view, casts each to its
 * declared type and stores it in the matching field of the target. Four of those views are also
 * wired to the target's click handlers through debouncing listeners. The binding keeps the target
 * and those four views so that unbind can clear every field and detach each listener; after unbind
 * this object cannot be used again.
 */
package com.torreza.tapcrm.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.MultiSpinner;

public class ReportSurveyFilter_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the already-unbound marker
   * and throws on a second call.
   */
  private ReportSurveyFilter target;

  /**
   * Kept only so unbind can remove the click listeners; each holds the same view object that is
   * stored in the corresponding target field.
   */
  private View ivCollapseClick;
  private View surveyClick;
  private View surveyQuestionClick;
  private View removeClick;

  @UiThread
  public ReportSurveyFilter_ViewBinding(ReportSurveyFilter target) {
    // Uses the target itself as the root for the lookups, so the target's own layout must already
    // contain every required id.
    this(target, target);
  }

  @UiThread
  public ReportSurveyFilter_ViewBinding(final ReportSurveyFilter target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description when the id is absent from
    // source, so a missing view fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ivCollapse, "field 'ivCollapse' and method 'closeView'");
    target.ivCollapse = Utils.castView(view, R.id.ivCollapse, "field 'ivCollapse'", ImageView.class);
    ivCollapseClick = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, which
    // damps rapid double taps on the collapse icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
    // findRequiredViewAsType combines lookup and cast; a view with this id but the wrong type
    // fails with an exception that uses the field description.
    target.questionLayout = Utils.findRequiredViewAsType(source, R.id.questionLayout, "field 'questionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.etSurvey, "field 'surveyEditText' and method 'onSurveyCLick'");
    target.surveyEditText = Utils.castView(view, R.id.etSurvey, "field 'surveyEditText'", CustomEditText.class);
    surveyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSurveyCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.etSurveyQuestion, "field 'surveyQuestionEditText' and method 'onSurveyQuestionClick'");
    target.surveyQuestionEditText = Utils.castView(view, R.id.etSurveyQuestion, "field 'surveyQuestionEditText'", CustomEditText.class);
    surveyQuestionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSurveyQuestionClick(p0);
      }
    });
    target.operatorSpinner = Utils.findRequiredViewAsType(source, R.id.spOperator, "field 'operatorSpinner'", CustomSpinner.class);
    target.valueEditText = Utils.findRequiredViewAsType(source, R.id.etValue, "field 'valueEditText'", CustomEditText.class);
    target.valueSpinner = Utils.findRequiredViewAsType(source, R.id.spValue, "field 'valueSpinner'", CustomSpinner.class);
    target.valueMultiSpinner = Utils.findRequiredViewAsType(source, R.id.spMultiValue, "field 'valueMultiSpinner'", MultiSpinner.class);
    target.calenderIv = Utils.findRequiredViewAsType(source, R.id.ivCalender, "field 'calenderIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRemoveSurveyFilter, "field 'removeTv' and method 'onRemove'");
    target.removeTv = Utils.castView(view, R.id.tvRemoveSurveyFilter, "field 'removeTv'", TextView.class);
    removeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemove(p0);
      }
    });
    target.andOrLayout = Utils.findRequiredViewAsType(source, R.id.layoutAndOr, "field 'andOrLayout'", ConstraintLayout.class);
    target.andOrRadioGroup = Utils.findRequiredViewAsType(source, R.id.rgAndOr, "field 'andOrRadioGroup'", RadioGroup.class);
    target.multiSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinner_layout, "field 'multiSpinnerLayout'", RelativeLayout.class);
    target.matrixView = Utils.findRequiredViewAsType(source, R.id.matrixView, "field 'matrixView'", MatrixView.class);
    target.layoutRange = Utils.findRequiredViewAsType(source, R.id.layoutRange, "field 'layoutRange'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads into a local first so the target's fields can still be cleared after this.target is
    // nulled.
    ReportSurveyFilter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the target that touches these views sees null instead of views from the
    // old layout.
    target.ivCollapse = null;
    target.questionLayout = null;
    target.surveyEditText = null;
    target.surveyQuestionEditText = null;
    target.operatorSpinner = null;
    target.valueEditText = null;
    target.valueSpinner = null;
    target.valueMultiSpinner = null;
    target.calenderIv = null;
    target.removeTv = null;
    target.andOrLayout = null;
    target.andOrRadioGroup = null;
    target.multiSpinnerLayout = null;
    target.matrixView = null;
    target.layoutRange = null;

    // Each anonymous listener captures the target, so detaching them stops the views from keeping
    // the target reachable.
    ivCollapseClick.setOnClickListener(null);
    ivCollapseClick = null;
    surveyClick.setOnClickListener(null);
    surveyClick = null;
    surveyQuestionClick.setOnClickListener(null);
    surveyQuestionClick = null;
    removeClick.setOnClickListener(null);
    removeClick = null;
  }
}

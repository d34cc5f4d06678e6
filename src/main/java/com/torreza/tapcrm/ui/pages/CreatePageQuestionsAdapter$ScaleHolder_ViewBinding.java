package com.torreza.tapcrm.ui.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

/**
 * Binds ScaleHolder's fields: the labels and values for the start and end of the scale, plus the
 * shared header views.
 */
public class CreatePageQuestionsAdapter$ScaleHolder_ViewBinding implements Unbinder {
  private CreatePageQuestionsAdapter.ScaleHolder target;

  @UiThread
  public CreatePageQuestionsAdapter$ScaleHolder_ViewBinding(
      CreatePageQuestionsAdapter.ScaleHolder target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.scaleContainer = Utils.findRequiredViewAsType(source, R.id.scaleContainer, "field 'scaleContainer'", LinearLayout.class);
    target.ivSection = Utils.findRequiredViewAsType(source, R.id.ivSection, "field 'ivSection'", ImageView.class);
    target.ivRemoveQuestion = Utils.findRequiredViewAsType(source, R.id.ivRemoveQuestion, "field 'ivRemoveQuestion'", ImageView.class);
    target.tvStartLabel = Utils.findRequiredViewAsType(source, R.id.tvStartLabel, "field 'tvStartLabel'", TextView.class);
    target.tvStartValue = Utils.findRequiredViewAsType(source, R.id.tvStartValue, "field 'tvStartValue'", TextView.class);
    target.tvEndLabel = Utils.findRequiredViewAsType(source, R.id.tvEndLabel, "field 'tvEndLabel'", TextView.class);
    target.tvEndValue = Utils.findRequiredViewAsType(source, R.id.tvEndValue, "field 'tvEndValue'", TextView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tvQuestionType, "field 'tvQuestionType'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePageQuestionsAdapter.ScaleHolder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.scaleContainer = null;
    target.ivSection = null;
    target.ivRemoveQuestion = null;
    target.tvStartLabel = null;
    target.tvStartValue = null;
    target.tvEndLabel = null;
    target.tvEndValue = null;
    target.tvQuestionType = null;
    target.tvTypeLabel = null;
  }
}

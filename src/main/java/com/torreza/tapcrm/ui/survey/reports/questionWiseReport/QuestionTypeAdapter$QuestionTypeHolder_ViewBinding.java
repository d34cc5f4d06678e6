/*
 * ButterKnife-style binding for QuestionTypeAdapter's row holder. The constructor looks up the
 * question-name TextView in the row layout. unbind clears that reference so the holder no longer
 * points at the view.
 */
package com.torreza.tapcrm.ui.survey.reports.questionWiseReport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QuestionTypeAdapter$QuestionTypeHolder_ViewBinding implements Unbinder {
  private QuestionTypeAdapter.QuestionTypeHolder target;

  @UiThread
  public QuestionTypeAdapter$QuestionTypeHolder_ViewBinding(QuestionTypeAdapter.QuestionTypeHolder target,
      View source) {
    this.target = target;

    // Throws if the layout lacks tv_ques_name or it is not a TextView; the string names the field
    // in that error.
    target.quesName = Utils.findRequiredViewAsType(source, R.id.tv_ques_name, "field 'quesName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionTypeAdapter.QuestionTypeHolder target = this.target;
    // A second unbind call fails here because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quesName = null;
  }
}

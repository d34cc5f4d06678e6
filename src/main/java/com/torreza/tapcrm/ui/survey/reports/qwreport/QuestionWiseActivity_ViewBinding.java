/*
 * Connects the six view fields of QuestionWiseActivity to views found by id under a root view, and
 * clears them again in unbind so the activity stops holding those views.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class QuestionWiseActivity_ViewBinding implements Unbinder {
  private QuestionWiseActivity target;

  @UiThread
  public QuestionWiseActivity_ViewBinding(QuestionWiseActivity target) {
    // Uses the activity's window decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionWiseActivity_ViewBinding(QuestionWiseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.rvQWReport = Utils.findRequiredViewAsType(source, R.id.rv_qw_report, "field 'rvQWReport'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.qw_report_activity_no_data_view, "field 'noDataView'", NoDataView.class);
    target.lyQuestionWiseContainer = Utils.findRequiredViewAsType(source, R.id.lyQuestionWiseContainer, "field 'lyQuestionWiseContainer'", LinearLayout.class);
    target.tvSubmittedDataLabel = Utils.findRequiredViewAsType(source, R.id.tvSubmittedDataLabel, "field 'tvSubmittedDataLabel'", TextView.class);
    target.tvAnswerPerson = Utils.findRequiredViewAsType(source, R.id.tvAnsweredPerson, "field 'tvAnswerPerson'", TextView.class);
    target.tvSkippedPerson = Utils.findRequiredViewAsType(source, R.id.tvSkippedPerson, "field 'tvSkippedPerson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionWiseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException instead of nulling
    // the fields twice.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rvQWReport = null;
    target.noDataView = null;
    target.lyQuestionWiseContainer = null;
    target.tvSubmittedDataLabel = null;
    target.tvAnswerPerson = null;
    target.tvSkippedPerson = null;
  }
}

/*
 * Connects a question row's views to a ViewHolder. The constructor finds the question text, the
 * header layout, the score text and the answer container by ID and assigns them to the holder.
 * unbind clears the same four fields and can succeed only once.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class IndividualQListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndividualQListAdapter.ViewHolder target;

  @UiThread
  public IndividualQListAdapter$ViewHolder_ViewBinding(IndividualQListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The field tvQuestions is taken from the view whose ID is tvQuestionsIndividual. The layout
    // must contain that ID, not one matching the field name, or the lookup throws
    // IllegalStateException.
    target.tvQuestions = Utils.findRequiredViewAsType(source, R.id.tvQuestionsIndividual, "field 'tvQuestions'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layoutHeader, "field 'layoutHeader'", LinearLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.answerLayout, "field 'answerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividualQListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first means a second unbind throws at the check above instead of
    // clearing again.
    this.target = null;

    target.tvQuestions = null;
    target.layoutHeader = null;
    target.tvScore = null;
    target.answerLayout = null;
  }
}

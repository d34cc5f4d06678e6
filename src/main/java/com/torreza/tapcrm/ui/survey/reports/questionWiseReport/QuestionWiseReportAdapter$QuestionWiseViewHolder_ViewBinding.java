/*
 * ButterKnife-style binding for QuestionWiseReportAdapter's page holder. It finds the page title
 * TextView and the nested question RecyclerView in the row layout, and clears both on unbind.
 */
package com.torreza.tapcrm.ui.survey.reports.questionWiseReport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QuestionWiseReportAdapter$QuestionWiseViewHolder_ViewBinding implements Unbinder {
  private QuestionWiseReportAdapter.QuestionWiseViewHolder target;

  @UiThread
  public QuestionWiseReportAdapter$QuestionWiseViewHolder_ViewBinding(QuestionWiseReportAdapter.QuestionWiseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type; the quoted name is used
    // in that message.
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'pageTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_que_types, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionWiseReportAdapter.QuestionWiseViewHolder target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitle = null;
    target.recyclerView = null;
  }
}

/*
 * Fills ViewHolderForText's textView and mainView from the tv_answer and item_main_view ids, and
 * nulls both in unbind(). This one binding serves the Textbox, CommentTextbox, Date and unknown
 * question types, because onCreateViewHolder gives all of them this holder.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QWReportListAdapter$ViewHolderForText_ViewBinding implements Unbinder {
  private QWReportListAdapter.ViewHolderForText target;

  @UiThread
  public QWReportListAdapter$ViewHolderForText_ViewBinding(
      QWReportListAdapter.ViewHolderForText target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'textView'", TextView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.item_main_view, "field 'mainView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QWReportListAdapter.ViewHolderForText target = this.target;
    // A non-null target marks a live binding, and the first unbind() clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.mainView = null;
  }
}

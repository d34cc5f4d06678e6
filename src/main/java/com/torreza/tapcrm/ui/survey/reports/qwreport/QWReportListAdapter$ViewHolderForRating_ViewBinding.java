/*
 * Stores the row's item_main_view LinearLayout in ViewHolderForRating.mainView, the container that
 * the holder's bindView adds its star row to. unbind() nulls the field and throws
 * IllegalStateException if it is called again.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QWReportListAdapter$ViewHolderForRating_ViewBinding implements Unbinder {
  private QWReportListAdapter.ViewHolderForRating target;

  @UiThread
  public QWReportListAdapter$ViewHolderForRating_ViewBinding(
      QWReportListAdapter.ViewHolderForRating target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout lacks item_main_view or that view is not a
    // LinearLayout.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.item_main_view, "field 'mainView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QWReportListAdapter.ViewHolderForRating target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
  }
}

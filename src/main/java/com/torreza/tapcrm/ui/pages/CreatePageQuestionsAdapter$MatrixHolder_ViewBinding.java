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
 * Binds MatrixHolder's fields. All ten ids, rowsContainer and columnsContainer among them, must be
 * in the matrix item layout.
 */
public class CreatePageQuestionsAdapter$MatrixHolder_ViewBinding implements Unbinder {
  private CreatePageQuestionsAdapter.MatrixHolder target;

  @UiThread
  public CreatePageQuestionsAdapter$MatrixHolder_ViewBinding(
      CreatePageQuestionsAdapter.MatrixHolder target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.matrixButtonContainer = Utils.findRequiredViewAsType(source, R.id.matrixButtonContainer, "field 'matrixButtonContainer'", LinearLayout.class);
    target.rowsContainer = Utils.findRequiredViewAsType(source, R.id.rowsContainer, "field 'rowsContainer'", LinearLayout.class);
    target.columnsContainer = Utils.findRequiredViewAsType(source, R.id.columnsContainer, "field 'columnsContainer'", LinearLayout.class);
    target.ivSection = Utils.findRequiredViewAsType(source, R.id.ivSection, "field 'ivSection'", ImageView.class);
    target.ivRemoveQuestion = Utils.findRequiredViewAsType(source, R.id.ivRemoveQuestion, "field 'ivRemoveQuestion'", ImageView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tvQuestionType, "field 'tvQuestionType'", TextView.class);
    target.tvColumns = Utils.findRequiredViewAsType(source, R.id.tvColumns, "field 'tvColumns'", TextView.class);
    target.tvRows = Utils.findRequiredViewAsType(source, R.id.tvRows, "field 'tvRows'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePageQuestionsAdapter.MatrixHolder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.matrixButtonContainer = null;
    target.rowsContainer = null;
    target.columnsContainer = null;
    target.ivSection = null;
    target.ivRemoveQuestion = null;
    target.tvQuestionType = null;
    target.tvColumns = null;
    target.tvRows = null;
    target.tvTypeLabel = null;
  }
}

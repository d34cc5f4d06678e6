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
 * Binds ImageHolder's fields to views in the item layout. Each id must be in the layout, or
 * binding throws.
 */
public class CreatePageQuestionsAdapter$ImageHolder_ViewBinding implements Unbinder {
  private CreatePageQuestionsAdapter.ImageHolder target;

  @UiThread
  public CreatePageQuestionsAdapter$ImageHolder_ViewBinding(
      CreatePageQuestionsAdapter.ImageHolder target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", LinearLayout.class);
    target.ivSection = Utils.findRequiredViewAsType(source, R.id.ivSection, "field 'ivSection'", ImageView.class);
    target.ivRemoveQuestion = Utils.findRequiredViewAsType(source, R.id.ivRemoveQuestion, "field 'ivRemoveQuestion'", ImageView.class);
    target.dummyView = Utils.findRequiredViewAsType(source, R.id.dummy_view, "field 'dummyView'", LinearLayout.class);
    target.ivQuestionImage = Utils.findRequiredViewAsType(source, R.id.ivQuestionImage, "field 'ivQuestionImage'", ImageView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tvQuestionType, "field 'tvQuestionType'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePageQuestionsAdapter.ImageHolder target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.imageContainer = null;
    target.ivSection = null;
    target.ivRemoveQuestion = null;
    target.dummyView = null;
    target.ivQuestionImage = null;
    target.tvQuestionType = null;
    target.tvTypeLabel = null;
  }
}

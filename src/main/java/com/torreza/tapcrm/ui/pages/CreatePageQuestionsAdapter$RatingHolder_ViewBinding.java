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
 * Binds RatingHolder's fields. The rating layout needs no type label or type text views.
 */
public class CreatePageQuestionsAdapter$RatingHolder_ViewBinding implements Unbinder {
  private CreatePageQuestionsAdapter.RatingHolder target;

  @UiThread
  public CreatePageQuestionsAdapter$RatingHolder_ViewBinding(
      CreatePageQuestionsAdapter.RatingHolder target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.ratingContainer = Utils.findRequiredViewAsType(source, R.id.ratingContainer, "field 'ratingContainer'", LinearLayout.class);
    target.ivSection = Utils.findRequiredViewAsType(source, R.id.ivSection, "field 'ivSection'", ImageView.class);
    target.ivRemoveQuestion = Utils.findRequiredViewAsType(source, R.id.ivRemoveQuestion, "field 'ivRemoveQuestion'", ImageView.class);
    target.dummyView = Utils.findRequiredViewAsType(source, R.id.dummy_view, "field 'dummyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePageQuestionsAdapter.RatingHolder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.ratingContainer = null;
    target.ivSection = null;
    target.ivRemoveQuestion = null;
    target.dummyView = null;
  }
}

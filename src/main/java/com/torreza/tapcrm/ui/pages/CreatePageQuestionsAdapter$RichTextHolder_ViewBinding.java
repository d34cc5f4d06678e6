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
 * Binds RichTextHolder's fields. richTextBoxLayout is bound as a plain View with no type check.
 */
public class CreatePageQuestionsAdapter$RichTextHolder_ViewBinding implements Unbinder {
  private CreatePageQuestionsAdapter.RichTextHolder target;

  @UiThread
  public CreatePageQuestionsAdapter$RichTextHolder_ViewBinding(
      CreatePageQuestionsAdapter.RichTextHolder target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.richtextContainer = Utils.findRequiredViewAsType(source, R.id.richtextContainer, "field 'richtextContainer'", LinearLayout.class);
    target.ivSection = Utils.findRequiredViewAsType(source, R.id.ivSection, "field 'ivSection'", ImageView.class);
    target.ivRemoveQuestion = Utils.findRequiredViewAsType(source, R.id.ivRemoveQuestion, "field 'ivRemoveQuestion'", ImageView.class);
    target.dummyView = Utils.findRequiredViewAsType(source, R.id.dummy_view, "field 'dummyView'", LinearLayout.class);
    // The holder later looks up the editor and options views inside this view, so they must be its
    // children.
    target.view = Utils.findRequiredView(source, R.id.richTextBoxLayout, "field 'view'");
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tvQuestionType, "field 'tvQuestionType'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePageQuestionsAdapter.RichTextHolder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.richtextContainer = null;
    target.ivSection = null;
    target.ivRemoveQuestion = null;
    target.dummyView = null;
    target.view = null;
    target.tvQuestionType = null;
    target.tvTypeLabel = null;
  }
}

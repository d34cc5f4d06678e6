package com.torreza.tapcrm.ui.pages;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

/**
 * Binds SectionViewHolder's fields. The remove icon uses the same ivRemoveQuestion id as the
 * question layouts.
 */
public class CreatePageQuestionsAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private CreatePageQuestionsAdapter.SectionViewHolder target;

  @UiThread
  public CreatePageQuestionsAdapter$SectionViewHolder_ViewBinding(
      CreatePageQuestionsAdapter.SectionViewHolder target, View source) {
    this.target = target;

    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.etQuestion, "field 'etQuestion'", EditText.class);
    target.ivRemoveSection = Utils.findRequiredViewAsType(source, R.id.ivRemoveQuestion, "field 'ivRemoveSection'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePageQuestionsAdapter.SectionViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etQuestion = null;
    target.ivRemoveSection = null;
  }
}

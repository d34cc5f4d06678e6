/*
 * Binds the four view fields of the page editor from its inflated layout and nulls them on unbind.
 * Each lookup fails at bind time if its id is missing or the view has another type. A layout
 * change that drops one of these ids therefore breaks binding at once rather than on first use.
 */
package com.torreza.tapcrm.ui.pages;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.github.clans.fab.FloatingActionButton;

public class PagesFragment_ViewBinding implements Unbinder {
  private PagesFragment target;

  @UiThread
  public PagesFragment_ViewBinding(PagesFragment target, View source) {
    this.target = target;

    target.rvAddNewPageContainer = Utils.findRequiredViewAsType(source, R.id.addNewPageContainer, "field 'rvAddNewPageContainer'", RecyclerView.class);
    target.etTitleSurvey = Utils.findRequiredViewAsType(source, R.id.etTitleSurvey, "field 'etTitleSurvey'", EditText.class);
    target.rvQuestions = Utils.findRequiredViewAsType(source, R.id.rvQuestions, "field 'rvQuestions'", RecyclerView.class);
    target.fabAddNewQuestion = Utils.findRequiredViewAsType(source, R.id.fab_add_new_question, "field 'fabAddNewQuestion'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagesFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, fragment code that touches these views reads null.
    target.rvAddNewPageContainer = null;
    target.etTitleSurvey = null;
    target.rvQuestions = null;
    target.fabAddNewQuestion = null;
  }
}

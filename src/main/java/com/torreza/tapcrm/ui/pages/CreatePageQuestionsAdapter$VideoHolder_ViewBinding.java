package com.torreza.tapcrm.ui.pages;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

/**
 * Binds VideoHolder's fields. The WebView, progress bar and offline text must all be in the video
 * layout.
 */
public class CreatePageQuestionsAdapter$VideoHolder_ViewBinding implements Unbinder {
  private CreatePageQuestionsAdapter.VideoHolder target;

  @UiThread
  public CreatePageQuestionsAdapter$VideoHolder_ViewBinding(
      CreatePageQuestionsAdapter.VideoHolder target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
    target.ivSection = Utils.findRequiredViewAsType(source, R.id.ivSection, "field 'ivSection'", ImageView.class);
    target.ivRemoveQuestion = Utils.findRequiredViewAsType(source, R.id.ivRemoveQuestion, "field 'ivRemoveQuestion'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvNoInternet = Utils.findRequiredViewAsType(source, R.id.no_internet_tv, "field 'tvNoInternet'", TextView.class);
    target.ivNoVideoFound = Utils.findRequiredViewAsType(source, R.id.ivNoVideoFound, "field 'ivNoVideoFound'", ImageView.class);
    target.dummyView = Utils.findRequiredViewAsType(source, R.id.dummy_view, "field 'dummyView'", LinearLayout.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tvQuestionType, "field 'tvQuestionType'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePageQuestionsAdapter.VideoHolder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.videoContainer = null;
    target.ivSection = null;
    target.ivRemoveQuestion = null;
    target.videoView = null;
    target.progressBar = null;
    target.tvNoInternet = null;
    target.ivNoVideoFound = null;
    target.dummyView = null;
    target.tvQuestionType = null;
    target.tvTypeLabel = null;
  }
}

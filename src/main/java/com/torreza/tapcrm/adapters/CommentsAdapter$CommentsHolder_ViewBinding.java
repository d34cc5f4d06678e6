/*
 * Binds the three views of a comment row into a CommentsAdapter.CommentsHolder and later clears
 * them. The constructor looks up each view by id in the source view and assigns it to the matching
 * holder field; the lookup fails if a view is missing or has the wrong type. unbind nulls the same
 * fields and works only once per binding.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrefen.simplelinkabletext.LinkableTextView;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;

/**
 * Keeps the holder only until unbind, so that a second unbind can be detected.
 */
public class CommentsAdapter$CommentsHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentsHolder target;

  @UiThread
  public CommentsAdapter$CommentsHolder_ViewBinding(CommentsAdapter.CommentsHolder target, View source) {
    this.target = target;

    target.commentedUser = Utils.findRequiredViewAsType(source, R.id.commented_user, "field 'commentedUser'", TextView.class);
    target.userIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'userIv'", CircleImageView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'commentTv'", LinkableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.CommentsHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentedUser = null;
    target.userIv = null;
    target.commentTv = null;
  }
}

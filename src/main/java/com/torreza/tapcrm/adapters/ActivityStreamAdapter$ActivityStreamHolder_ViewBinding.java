/*
 * Finds each of the seven view fields of an activity-stream row holder by id inside the row's root
 * view and assigns it to that holder. unbind later sets the same fields to null. The constructor
 * must run first. unbind may run only once per binding, because the second call finds the target
 * already cleared and throws.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrefen.simplelinkabletext.LinkableTextView;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;

public class ActivityStreamAdapter$ActivityStreamHolder_ViewBinding implements Unbinder {
  private ActivityStreamAdapter.ActivityStreamHolder target;

  @UiThread
  public ActivityStreamAdapter$ActivityStreamHolder_ViewBinding(ActivityStreamAdapter.ActivityStreamHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is absent from the inflated row or the view is not of the
    // given class, and the quoted field name identifies which field could not be bound.
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentRecyclerView'", RecyclerView.class);
    target.moduleIv = Utils.findRequiredViewAsType(source, R.id.module_iv, "field 'moduleIv'", CircleImageView.class);
    target.activityStreamTv = Utils.findRequiredViewAsType(source, R.id.activity_stream_tv, "field 'activityStreamTv'", LinkableTextView.class);
    target.streamUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'streamUser'", TextView.class);
    target.commentOption = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentOption'", LinearLayout.class);
    target.viewMoreTv = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'viewMoreTv'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityStreamAdapter.ActivityStreamHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any later unbind call on
    // this binding reaches the null check and throws instead of clearing the fields twice.
    this.target = null;

    target.commentRecyclerView = null;
    target.moduleIv = null;
    target.activityStreamTv = null;
    target.streamUser = null;
    target.commentOption = null;
    target.viewMoreTv = null;
    target.commentContainer = null;
  }
}

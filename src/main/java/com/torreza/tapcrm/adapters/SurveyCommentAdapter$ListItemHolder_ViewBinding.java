/*
 * Binds the three text views of a survey comment row from the inflated item view into the holder's
 * fields, and clears those fields again on unbind.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SurveyCommentAdapter$ListItemHolder_ViewBinding implements Unbinder {
  private SurveyCommentAdapter.ListItemHolder target;

  @UiThread
  public SurveyCommentAdapter$ListItemHolder_ViewBinding(SurveyCommentAdapter.ListItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing or the view has
    // another type, so a layout change surfaces when the row is created.
    target.tvTimestamp = Utils.findRequiredViewAsType(source, R.id.tvTimestamp, "field 'tvTimestamp'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tvPerson, "field 'tvPerson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyCommentAdapter.ListItemHolder target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimestamp = null;
    target.tvComment = null;
    target.tvPerson = null;
  }
}

/*
 * Connects a GroupAdapter.GroupViewHolder to its row view. The constructor finds the name label
 * and the edit and remove icons inside the given row, stores the label on the holder, and sends
 * icon clicks to the holder's onEdit and onDelete. unbind reverses all of this and may run only
 * once, because a second call finds the target already null and throws.
 */
package com.torreza.tapcrm.ui.edit.line_items;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class GroupAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private GroupAdapter.GroupViewHolder target;

  /**
   * Kept so that unbind can detach the edit icon's listener.
   */
  private View viewSource;

  /**
   * The remove icon, kept for the same reason.
   */
  private View viewSource1;

  @UiThread
  public GroupAdapter$GroupViewHolder_ViewBinding(final GroupAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing from the row layout or the view is not a TextView, this throws with the
    // quoted description, so a broken layout shows up as soon as a row is bound.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_item_name_tv, "field 'groupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_item_edit_iv, "method 'onEdit'");
    viewSource = view;
    // DebouncingOnClickListener ignores repeat taps until the first one has been handled, so a
    // quick double tap reaches onEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_item_remove_iv, "method 'onDelete'");
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAdapter.GroupViewHolder target = this.target;
    // The target is cleared before anything else, so any later call throws instead of clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}

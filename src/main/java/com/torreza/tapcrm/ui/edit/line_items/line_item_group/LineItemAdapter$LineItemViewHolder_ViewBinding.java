/*
 * Connects a LineItemAdapter.LineItemViewHolder to its row view. The constructor looks up the name
 * TextView and wires the edit and remove icons to the holder's onEdit and onDelete through
 * debouncing click listeners. unbind reverses all of this. All three ids are looked up as required
 * views, so a row layout that lacks any of them fails while the binding is being built.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class LineItemAdapter$LineItemViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind call throws IllegalStateException.
   */
  private LineItemAdapter.LineItemViewHolder target;

  private View editView;

  private View removeView;

  @UiThread
  public LineItemAdapter$LineItemViewHolder_ViewBinding(final LineItemAdapter.LineItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_item_name_tv, "field 'groupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_item_edit_iv, "method 'onEdit'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEdit(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_item_remove_iv, "method 'onDelete'");
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDelete(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LineItemAdapter.LineItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;

    // The listeners are detached before the references are dropped, so the views no longer call
    // back into a released holder.
    editView.setOnClickListener(null);
    editView = null;
    removeView.setOnClickListener(null);
    removeView = null;
  }
}

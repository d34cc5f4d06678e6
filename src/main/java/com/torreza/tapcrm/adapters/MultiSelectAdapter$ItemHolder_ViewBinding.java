/*
 * Connects a MultiSelectAdapter.ItemHolder to its row view. The constructor finds the text,
 * checkbox and container views by id, stores them in the holder's fields, and routes clicks on the
 * checkbox and container through a debouncing listener to the holder's onClick. unbind reverses
 * this by nulling the fields and the listeners.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class MultiSelectAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MultiSelectAdapter.ItemHolder target;

  private View checkView;

  private View containerView;

  @UiThread
  public MultiSelectAdapter$ItemHolder_ViewBinding(MultiSelectAdapter.ItemHolder target,
      View source) {
    this.target = target;

    View view;
    target.item = Utils.findRequiredViewAsType(source, R.id.custom_list_text, "field 'item'", TextView.class);
    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.check, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, R.id.check, "field 'checkBox'", CheckBox.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_container, "field 'container' and method 'onClick'");
    target.container = Utils.castView(view, R.id.main_container, "field 'container'", RelativeLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSelectAdapter.ItemHolder target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.checkBox = null;
    target.container = null;

    // Clearing the click listeners means the views no longer keep a reference to the holder.
    checkView.setOnClickListener(null);
    checkView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}

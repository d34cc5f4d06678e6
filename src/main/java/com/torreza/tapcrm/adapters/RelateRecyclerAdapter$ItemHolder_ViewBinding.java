/*
 * Binds the radio button and checkbox of a RelateRecyclerAdapter.ItemHolder to the views of its
 * row, and clears them again on unbind.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class RelateRecyclerAdapter$ItemHolder_ViewBinding implements Unbinder {
  private RelateRecyclerAdapter.ItemHolder target;

  @UiThread
  public RelateRecyclerAdapter$ItemHolder_ViewBinding(RelateRecyclerAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the row has no view with that id or the view is not of
    // the given type, so a layout missing either control fails here.
    target.rbSelectedRecord = Utils.findRequiredViewAsType(source, R.id.rbSelectedRecord, "field 'rbSelectedRecord'", RadioButton.class);
    target.cbSelectedRecord = Utils.findRequiredViewAsType(source, R.id.cbSelectedRecord, "field 'cbSelectedRecord'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateRecyclerAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbSelectedRecord = null;
    target.cbSelectedRecord = null;
  }
}

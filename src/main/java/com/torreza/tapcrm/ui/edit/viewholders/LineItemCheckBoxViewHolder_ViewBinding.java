/*
 * Butter Knife binding for LineItemCheckBoxViewHolder. The constructor finds the required checkbox
 * view and assigns it to checkBox, and unbind clears that field.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class LineItemCheckBoxViewHolder_ViewBinding implements Unbinder {
  private LineItemCheckBoxViewHolder target;

  @UiThread
  public LineItemCheckBoxViewHolder_ViewBinding(LineItemCheckBoxViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LineItemCheckBoxViewHolder target = this.target;
    // Because target is nulled below, a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.checkBox = null;
  }
}

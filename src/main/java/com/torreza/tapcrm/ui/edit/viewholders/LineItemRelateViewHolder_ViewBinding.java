/*
 * Butter Knife binding for LineItemRelateViewHolder. The constructor finds the required
 * related_record_tv view and assigns it to relateField, and unbind clears that field.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class LineItemRelateViewHolder_ViewBinding implements Unbinder {
  private LineItemRelateViewHolder target;

  @UiThread
  public LineItemRelateViewHolder_ViewBinding(LineItemRelateViewHolder target, View source) {
    this.target = target;

    target.relateField = Utils.findRequiredViewAsType(source, R.id.related_record_tv, "field 'relateField'", CustomEditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LineItemRelateViewHolder target = this.target;
    // Because target is nulled below, a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.relateField = null;
  }
}

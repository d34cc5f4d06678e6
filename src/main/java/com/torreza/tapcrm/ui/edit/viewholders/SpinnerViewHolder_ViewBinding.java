/*
 * ButterKnife binding that finds the custSpinner view in the item layout, assigns it to the
 * holder's spinner field and clears it again on unbind.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;

public class SpinnerViewHolder_ViewBinding implements Unbinder {
  private SpinnerViewHolder target;

  @UiThread
  public SpinnerViewHolder_ViewBinding(SpinnerViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks custSpinner or that view is not a CustomSpinner, so a layout
    // mismatch fails when the holder is created.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.custSpinner, "field 'spinner'", CustomSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpinnerViewHolder target = this.target;
    // An unbind can be done only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
  }
}

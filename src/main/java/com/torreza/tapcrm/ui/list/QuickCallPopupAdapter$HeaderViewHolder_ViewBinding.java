/*
 * Connects a QuickCallPopupAdapter header holder to its row view, storing the title TextView and
 * the LinearLayout that later receives one inflated line per phone number; unbind clears both.
 */
package com.torreza.tapcrm.ui.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QuickCallPopupAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private QuickCallPopupAdapter.HeaderViewHolder target;

  @UiThread
  public QuickCallPopupAdapter$HeaderViewHolder_ViewBinding(QuickCallPopupAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    // number_container must be a LinearLayout in the row layout, or the lookup throws.
    target.numberContainer = Utils.findRequiredViewAsType(source, R.id.number_container, "field 'numberContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickCallPopupAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so calling unbind twice throws instead of passing
    // silently.
    this.target = null;

    target.tvHeader = null;
    target.numberContainer = null;
  }
}

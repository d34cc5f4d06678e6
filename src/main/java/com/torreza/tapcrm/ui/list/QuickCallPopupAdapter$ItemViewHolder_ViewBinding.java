/*
 * Connects a QuickCallPopupAdapter item holder to its row view by finding the label and value
 * TextViews and the RelativeLayout that takes taps, then stores them in the holder; unbind
 * releases all three.
 */
package com.torreza.tapcrm.ui.list;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QuickCallPopupAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QuickCallPopupAdapter.ItemViewHolder target;

  @UiThread
  public QuickCallPopupAdapter$ItemViewHolder_ViewBinding(QuickCallPopupAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the view or the view has another type.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickCallPopupAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call throws.
    this.target = null;

    target.tvLabel = null;
    target.tvValue = null;
    target.mainLayout = null;
  }
}

/*
 * Connects a NewFilterAdapter header holder to its row view: the constructor finds the tvHeader
 * TextView and stores it in the holder, and unbind clears that reference.
 */
package com.torreza.tapcrm.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class NewFilterAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private NewFilterAdapter.HeaderViewHolder target;

  @UiThread
  public NewFilterAdapter$HeaderViewHolder_ViewBinding(NewFilterAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFilterAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes a second unbind call fail with the exception above.
    this.target = null;

    target.tvHeader = null;
  }
}

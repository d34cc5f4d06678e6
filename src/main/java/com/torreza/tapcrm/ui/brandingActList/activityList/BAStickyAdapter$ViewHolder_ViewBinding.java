/*
 * Binds the eight views of a single branding-activity row, the baItemView container and seven text
 * views, into BAStickyAdapter.ViewHolder, and clears them on unbind. Binding happens inside the
 * holder's constructor, before bindView sets any text; after unbind the holder's fields are null,
 * and calling unbind again throws.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class BAStickyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check at the start of unbind relies on it.
   */
  private BAStickyAdapter.ViewHolder target;

  @UiThread
  public BAStickyAdapter$ViewHolder_ViewBinding(BAStickyAdapter.ViewHolder target, View source) {
    this.target = target;

    // mainLayout comes from baItemView rather than an id of its own name; a missing id or a view
    // of another type makes the lookup throw, so the layout and these fields must change together.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.baItemView, "field 'mainLayout'", LinearLayout.class);
    target.baTitleTv = Utils.findRequiredViewAsType(source, R.id.baTitleTv, "field 'baTitleTv'", TextView.class);
    target.baTypeTv = Utils.findRequiredViewAsType(source, R.id.baTypeTv, "field 'baTypeTv'", TextView.class);
    target.baSizeTv = Utils.findRequiredViewAsType(source, R.id.baSizeTv, "field 'baSizeTv'", TextView.class);
    target.btQtyTv = Utils.findRequiredViewAsType(source, R.id.btQtyTv, "field 'btQtyTv'", TextView.class);
    target.baAmountTv = Utils.findRequiredViewAsType(source, R.id.baAmountTv, "field 'baAmountTv'", TextView.class);
    target.baStatusTv = Utils.findRequiredViewAsType(source, R.id.baStatusTv, "field 'baStatusTv'", TextView.class);
    target.baDateTv = Utils.findRequiredViewAsType(source, R.id.baDateTv, "field 'baDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BAStickyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.baTitleTv = null;
    target.baTypeTv = null;
    target.baSizeTv = null;
    target.btQtyTv = null;
    target.baAmountTv = null;
    target.baStatusTv = null;
    target.baDateTv = null;
  }
}

/*
 * Binds the eight views of one branding-activity row to the fields of
 * ActListViewAdapter.ViewHolder, which holds them while the adapter fills the row. The constructor
 * looks up each id inside the row's source view and casts it, failing if one is missing. unbind
 * sets the same fields back to null and throws if it runs a second time.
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

public class ActListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActListViewAdapter.ViewHolder target;

  @UiThread
  public ActListViewAdapter$ViewHolder_ViewBinding(ActListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The outer row layout, baItemView, lands in mainLayout; error messages report the field
    // names, not the ids.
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
    ActListViewAdapter.ViewHolder target = this.target;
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

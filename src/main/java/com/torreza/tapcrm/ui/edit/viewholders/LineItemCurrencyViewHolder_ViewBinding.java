/*
 * Butter Knife binding for LineItemCurrencyViewHolder. The constructor finds the required
 * value_edt and currency_symbol views and assigns them to etValue and currencySymbol. Unbind
 * clears both fields.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class LineItemCurrencyViewHolder_ViewBinding implements Unbinder {
  private LineItemCurrencyViewHolder target;

  @UiThread
  public LineItemCurrencyViewHolder_ViewBinding(LineItemCurrencyViewHolder target, View source) {
    this.target = target;

    target.etValue = Utils.findRequiredViewAsType(source, R.id.value_edt, "field 'etValue'", CustomEditText.class);
    target.currencySymbol = Utils.findRequiredViewAsType(source, R.id.currency_symbol, "field 'currencySymbol'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LineItemCurrencyViewHolder target = this.target;
    // Because target is nulled below, a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.etValue = null;
      target.currencySymbol = null;
  }
}

/*
 * Connects CurrencyViewHolder's etValue and currencySymbol to the views with ids value_edt and
 * currency_symbol in the row, and sets both back to null on unbind. A missing or wrongly typed
 * view fails with an error naming its field, and a second unbind throws IllegalStateException
 * instead of clearing again.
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

public class CurrencyViewHolder_ViewBinding implements Unbinder {
    private CurrencyViewHolder target;

    @UiThread
    public CurrencyViewHolder_ViewBinding(CurrencyViewHolder target, View source) {
        this.target = target;

        target.etValue = Utils.findRequiredViewAsType(source, R.id.value_edt, "field 'etValue'", CustomEditText.class);
        target.currencySymbol = Utils.findRequiredViewAsType(source, R.id.currency_symbol, "field 'currencySymbol'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CurrencyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etValue = null;
        target.currencySymbol = null;
    }
}

/*
 * Shows a money field as text with a currency symbol beside it. The model keeps the value in the
 * normal form from Utils.toNormalForm, while the box shows Utils.formatNumber of it. Typing is
 * limited to digits and the user's thousand and decimal separators.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelCurrency;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

public class CurrencyViewHolder extends BaseViewHolder<ModelEditData> {

    @BindView(R.id.value_edt)
    CustomEditText etValue;

    @BindView(R.id.currency_symbol)
    TextView currencySymbol;

    /**
     * Both separators are read from user preferences once, when the holder is built, so a later
     * preference change shows only in newly built holders.
     */
    private String thousandSeparator = AppController.mainSource.getUserPreferences().getThousandSeperator();
    private String decimalSeparator = AppController.mainSource.getUserPreferences().getDecimalSeperator();

    public CurrencyViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(final ModelCurrency currency) {
        etValue.setEnabled(currency.isEditable());
        etValue.setHint(currency.getFieldLabel());
        etValue.setInputType(currency.getInputType());
        etValue.setOnTextChangeListener(text -> currency.setValue(String.valueOf(Utils.toNormalForm(text))));
        etValue.setText(Utils.formatNumber(currency.getValue()));
        currencySymbol.setVisibility(View.VISIBLE);
        // For example, with "," and "." as separators, only 0-9, comma and dot can be typed.
        DigitsKeyListener mDigitKeyListener = DigitsKeyListener.getInstance("0123456789" + thousandSeparator + decimalSeparator);
        etValue.setKeyListener(mDigitKeyListener);
        // Without a currency, the symbol view is cleared, so a recycled row shows no stale symbol.
        if (currency.getCurrency() != null) {
            currencySymbol.setText(currency.getCurrency().getSymbol());
        } else {
            currencySymbol.setText("");
        }
        etValue.setError(currency.getError());
    }
}

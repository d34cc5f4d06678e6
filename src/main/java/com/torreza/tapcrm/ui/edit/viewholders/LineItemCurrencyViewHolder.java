/*
 * Binds a currency amount field. The value is shown through Utils.formatNumber, and typed text is
 * stored through Utils.toNormalForm. Typing is limited to digits plus the user's thousand and
 * decimal separators. A symbol label shows the model's currency symbol when a currency is set.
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

public class LineItemCurrencyViewHolder extends BaseViewHolder<ModelEditData> {
    @BindView(R.id.value_edt)
    CustomEditText etValue;
    @BindView(R.id.currency_symbol)
    TextView currencySymbol;

    /**
     * The separators are read once from user preferences when the holder is built. Holders created
     * earlier keep the values they read then.
     */
    private String thousandSeparator;
    private String decimalSeparator;

    public LineItemCurrencyViewHolder(View itemView) {
        super(itemView);
        this.thousandSeparator = AppController.mainSource.getUserPreferences().getThousandSeperator();
        this.decimalSeparator = AppController.mainSource.getUserPreferences().getDecimalSeperator();
    }

    public void bindView(final ModelCurrency modelCurrency) {
        etValue.setEnabled(modelCurrency.isEditable());
        etValue.setHint(modelCurrency.getFieldLabel());
        etValue.setInputType(modelCurrency.getInputType());
        etValue.setOnTextChangeListener(s -> {
            modelCurrency.setValue(String.valueOf(Utils.toNormalForm(s)));

            // Value changes are reported only for editable fields. Non-editable fields still store
            // the text into the model.
            if (modelCurrency.isEditable() && onItemValueChangeListener != null) {
                onItemValueChangeListener.onChange(modelCurrency.getValue(), getAdapterPosition());
            }
        });
        etValue.setText(Utils.formatNumber(modelCurrency.getValue()));
        currencySymbol.setVisibility(View.VISIBLE);

        // Accepted characters are the digits plus both separator strings. For example, separators
        // "," and "." give "0123456789,.".
        DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789" + thousandSeparator + decimalSeparator);
        etValue.setKeyListener(digitsKeyListener);
        // When there is no currency, the symbol text is not set by this bind.
        if (modelCurrency.getCurrency() != null) {
            currencySymbol.setText(modelCurrency.getCurrency().getSymbol());
        }
        etValue.setError(modelCurrency.getError());
    }
}

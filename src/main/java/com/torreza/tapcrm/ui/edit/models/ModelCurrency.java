/*
 * Edit-field model for a currency amount; until setCurrency runs, it holds a placeholder Currency
 * whose only set value is the symbol "?".
 */
package com.torreza.tapcrm.ui.edit.models;

import com.torreza.tapcrm.roomDb.models.Currency;

public class ModelCurrency extends ModelEditData {

    private Currency currency;

    public ModelCurrency() {
        currency = new Currency();
        currency.setSymbol("?");
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}

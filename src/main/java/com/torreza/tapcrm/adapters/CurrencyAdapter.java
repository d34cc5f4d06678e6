/*
 * Adapter for a currency spinner in which every row reads "name (symbol)", for example "Dollar
 * ($)". The closed spinner uses simple_spinner_item and writes to its text1 view. The drop-down
 * list uses the currency_list layout and writes to its header view. A recycled row view is reused
 * when the spinner supplies one.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.roomDb.models.Currency;

import java.util.ArrayList;

public class CurrencyAdapter extends ArrayAdapter<Currency> {

    /**
     * Shared by both methods and overwritten on every call, so it only ever holds the label of the
     * row built most recently.
     */
    TextView text;
    LayoutInflater inflat;
    ArrayList<Currency> currency_list;

    public CurrencyAdapter(Context ctx, ArrayList<Currency> currency_list) {
        super(ctx, R.layout.simple_spinner_item, currency_list);
        this.currency_list = currency_list;
        inflat = LayoutInflater.from(ctx);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            // A new view is inflated only when the spinner has none to recycle.
            if (convertView == null) {
                convertView = inflat.inflate(
                        R.layout.simple_spinner_item, null);
            }
            // look up the label of this row, recycled or not
            text = (TextView) convertView
                    .findViewById(android.R.id.text1);
            // A currency with a null name or symbol still builds a label, with "null" in place of
            // the missing value.
            String currency_info = currency_list.get(position).getName() + " (" + currency_list.get(position).getSymbol() + ")";
            text.setText(currency_info);
        } catch (NullPointerException e) {

        }
        return convertView;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        try {
            // Drop-down rows use their own layout, so the label is looked up by R.id.header
            // instead of text1.
            if (convertView == null) {
                convertView = inflat.inflate(
                        R.layout.currency_list, null);
            }
            text = (TextView) convertView
                    .findViewById(R.id.header);

            String currency_info = currency_list.get(position).getName() + " (" + currency_list.get(position).getSymbol() + ")";
            text.setText(currency_info);

        } catch (NullPointerException e) {

        }
        return convertView;
    }
}

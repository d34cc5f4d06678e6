/*
 * Spinner that opens a multi-choice dialog instead of a dropdown and shows only a summary line:
 * the localized lbl_selected label with a count. One of the setItems overloads loads the labels,
 * and for two of them parallel IDs. It clears the selected flags and puts allText on the spinner.
 * performClick then opens the dialog, whose checkbox clicks write straight into the selected
 * array. OK, Clear and dismissal all cancel the dialog, so every close runs onCancel, which
 * rebuilds the selected label and ID lists, refreshes the summary and notifies the listener, while
 * updateValues applies a selection by IDs through the same refresh without notifying.
 */
package com.torreza.tapcrm.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MultiSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    /**
     * items and itemIds are parallel by index: when filled by the map or key-value overloads,
     * itemIds.get(i) is the key of the label items.get(i).
     */
    private List<String> items, itemIds;
    /**
     * One flag per row of items, shared with the dialog through setMultiChoiceItems; it must be at
     * least items.size() long before the dialog opens or a refresh runs.
     */
    private boolean[] selected;
    private String defaultText;
    /**
     * The last summary text built by the refresh; null until the first refresh, which
     * onCancel(DialogInterface) runs just before reading it.
     */
    StringBuilder spinnerBuffer;
    private ArrayList<String> selectedItems, selectedItemIds;
    private MultiSpinnerListener listener;
    /**
     * The most recently opened dialog, kept so a repeat click can dismiss it before building a new
     * one.
     */
    AlertDialog alertDialog;
    private Localizer localizer;

    public MultiSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        localizer = Localizer.getInstance(context);
        itemIds = new ArrayList<>();
        items = new ArrayList<>();
        selectedItemIds = new ArrayList<>();
    }

    /**
     * Called by the dialog on each checkbox toggle; which is the row index, so it indexes selected
     * the same way as items.
     */
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }

    /**
     * Runs on OK, Clear, back or an outside touch. The private refresh runs first so spinnerBuffer
     * and the selected lists are current before the listener sees them; a null dialog, as passed
     * by updateValues, skips the listener.
     */
    public void onCancel(DialogInterface dialog) {
        onCancel();
        if (dialog != null && listener != null) {
            // The listener gets the summary text split on commas, not the labels, plus the live
            // selected array itself.
            listener.onItemsSelected(new ArrayList<String>(Arrays.asList(spinnerBuffer.toString().split(","))), selected);
        }
    }

    @Override
    public boolean performClick() {

        // With nothing to choose, a toast is shown and false tells the caller the click was not
        // handled.
        if (items == null || items.isEmpty()) {
            Constants.displayToast(getContext(), localizer.getString("lbl_no_options"));
            return false;
        }

        // Dismissing the previous dialog keeps repeated taps from stacking dialogs.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (items != null) {

            // The dialog starts checked from selected and reports toggles back through this
            // class's onClick.
            builder.setMultiChoiceItems(
                    items.toArray(new CharSequence[items.size()]), selected, this);

            // OK only cancels, so the close goes through the OnCancelListener set below and keeps
            // the choices made in the dialog.
            builder.setPositiveButton(localizer.getString("lbl_ok"), (dialog, which) -> dialog.cancel());
            // Clear swaps in an all-false array of the same length before cancelling, so the
            // refresh reports zero selected.
            builder.setNegativeButton(localizer.getString("lbl_clear"), (dialog, which) -> {
                selected = new boolean[items.size()];
                dialog.cancel();
            });
            // A null listener here, with the real one attached after show(): that replacement does
            // not dismiss the dialog, so Select all ticks the rows and leaves it open.
            builder.setNeutralButton(localizer.getString("lbl_select_all"), null);
            builder.setOnCancelListener(this);

            alertDialog = builder.create();
            alertDialog.show();
            // getButton returns a button only after show(), which is why this and the colour
            // changes come after it.
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> {
                // Passing every ID marks each row whose ID is in itemIds; rows are ticked up to
                // itemIds.size(), so with the List overload and no IDs none are ticked.
                changeSelectedValues(itemIds);
                for (int i = 0; i < itemIds.size(); i++) {
                    alertDialog.getListView().setItemChecked(i, true);
                }
            });
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), ThemeFunctions.getCurrentThemeColor()));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), ThemeFunctions.getCurrentThemeColor()));
        }
        return true;
    }

    /**
     * This overload leaves itemIds untouched, so itemIds may not match items in length; onCancel
     * reads itemIds.get(i) only for rows within its length.
     */
    public void setItems(List<String> items, String allText,
                         MultiSpinnerListener listener) {
        this.items = items;
        this.defaultText = allText;
        this.listener = listener;

        // nothing selected by default
        selected = new boolean[items.size()];
        selectedItems = new ArrayList<String>();
        for (int i = 0; i < selected.length; i++)
            selected[i] = false;

        // all text on the spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, new String[]{allText});
        setAdapter(adapter);
    }

    public void setItems(HashMap<String, String> items, String allText,
                         MultiSpinnerListener listener) {

        // Clearing and refilling keeps the same list objects rather than replacing them.
        this.items.clear();
        // values() and keySet() are read back to back from the same unmodified map, so label i
        // pairs with key i; display order is the map's iteration order, not insertion order.
        this.items.addAll(items.values());
        itemIds.clear();
        itemIds.addAll(items.keySet());
        this.defaultText = allText;
        this.listener = listener;

        // nothing selected by default
        selected = new boolean[this.items.size()];
        selectedItems = new ArrayList<>();
        for (int i = 0; i < selected.length; i++)
            selected[i] = false;

        // all text on the spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, new String[]{allText});
        setAdapter(adapter);
    }

    public void setItems(ArrayList<ModelKeyValue> tempItems, String allText,
                         MultiSpinnerListener listener) {

        // Labels and keys are copied pairwise in list order, so items and itemIds stay aligned and
        // equal in length.
        items.clear();
        itemIds.clear();
        for (int i = 0; i < tempItems.size(); i++) {
            items.add(tempItems.get(i).getValue());
            itemIds.add(tempItems.get(i).getKey());
        }
        this.defaultText = allText;
        this.listener = listener;

        // nothing selected by default
        selected = new boolean[items.size()];
        selectedItems = new ArrayList<>();
        for (int i = 0; i < selected.length; i++)
            selected[i] = false;

        // all text on the spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, new String[]{allText});
        setAdapter(adapter);
    }

    /**
     * Returns the internal list itself; the next refresh clears and refills it.
     */
    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    public ArrayList<String> getSelectedItemIds() {
        return selectedItemIds;
    }

    /**
     * Applies a selection from IDs and refreshes the spinner text; onCancel(null) skips the
     * listener.
     */
    public void updateValues(List<String> ids) {
        changeSelectedValues(ids);
        onCancel(null);
    }

    /**
     * Each non-empty ID becomes its index in itemIds, and an unknown ID gives -1, which matches no
     * row. Example: itemIds [a, b, c] and ids [c, x] give indices [2, -1], so selected becomes
     * [false, false, true]; an empty ids list clears every row.
     */
    private void changeSelectedValues(List<String> ids) {
        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            if (!id.isEmpty()) {
                indices.add(itemIds.indexOf(id));
            } else if (ids.size() == 1) {
                selected = new boolean[items.size()];
            }
        }
        for (int i = 0; i < selected.length; i++) {
            selected[i] = indices.contains(i);
        }
    }

    /**
     * Rebuilds selectedItems and selectedItemIds from selected in row order and writes the count
     * into the summary.
     */
    private void onCancel() {
        spinnerBuffer = new StringBuilder();
        // refresh text on spinner
        selectedItems.clear();
        selectedItemIds.clear();
        int countSelected = 0;
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                countSelected++;
                selectedItems.add(items.get(i));
                // The bounds check covers the List overload, where itemIds can be shorter than
                // items.
                if (i < itemIds.size()) selectedItemIds.add(itemIds.get(i));

            } else {
                selectedItems.remove(items.get(i));
                if (i < itemIds.size()) selectedItemIds.remove(itemIds.get(i));
            }
        }


        // Example: with two of five rows checked the text is the lbl_selected string followed by
        // ": 2".
        spinnerBuffer.append(localizer.getString("lbl_selected"));
        spinnerBuffer.append(": ");
        spinnerBuffer.append(String.valueOf(countSelected));

        String tempSpinnerText;
        if (!spinnerBuffer.toString().isEmpty()) {
            tempSpinnerText = spinnerBuffer.toString();
        } else {
            tempSpinnerText = defaultText;
        }

        // A one-element adapter is how the spinner shows a single summary string instead of the
        // labels.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{tempSpinnerText});
        setAdapter(adapter);

    }

    public interface MultiSpinnerListener {
        /**
         * selected is the class's own flag array, passed as is, not a copy.
         */
        void onItemsSelected(ArrayList<String> data, boolean[] selected);

        void onClearAll();
    }

}

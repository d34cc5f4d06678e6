/*
 * Shows a multi-select field with its label and error text, converting between the selected ids
 * and one stored value string. On selection the ids are joined in caret form and stored with
 * editData.setValue; clearing all stores an empty string. On bind, getMultiEnumValue turns the
 * stored value back into a list, accepting either a JSON array of strings or the caret form, and
 * hands it to updateValues. A non-null error shows tvError and turns the label red; otherwise
 * tvError is hidden and the label is grey.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.MultiSpinner;
import com.torreza.tapcrm.ui.edit.MyExpandableRecyclerViewAdapter;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONTokener;

public class MultiSpinnerViewHolder extends BaseViewHolder<ModelEditData> {

    @BindView(R.id.multi_select_spinner)
    MultiSpinner multiSpinner;

    @BindView(R.id.label_tv)
    TextView label;

    @BindView(R.id.tvError)
    TextView tvError;

    public MultiSpinnerViewHolder(View view) {
        super(view);
    }

    public void bindView(ModelEditData editData, MyExpandableRecyclerViewAdapter myExpandableRecyclerViewAdapter) {
        label.setText(editData.getFieldLabel());
        multiSpinner.setItems(editData.getListValues(), "", new MultiSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(ArrayList<String> selectedItems, boolean[] selected) {
                // Example: ids [a, b] join to a^,^b and are then wrapped to ^a^,^b^. With no ids
                // the builder stays empty and is stored unwrapped as "".
                StringBuilder sb = new StringBuilder(TextUtils.join("^,^", multiSpinner.getSelectedItemIds()));
                if (sb.length() != 0) {
                    sb = new StringBuilder("^" + sb + "^");
                }
                editData.setValue(sb.toString());
            }

            @Override
            public void onClearAll() {
                editData.setValue("");
            }
        });
        multiSpinner.updateValues(getMultiEnumValue(editData.getValue()));
        tvError.setVisibility(editData.getError() == null ? View.GONE : View.VISIBLE);
        tvError.setText(editData.getError());
        label.setTextColor(Color.parseColor(editData.getError() == null ? "#808080" : "#F30D0D"));
    }

    /**
     * Returns an empty list for null or blank input, and also whenever parsing throws. The
     * exception is printed and not rethrown.
     */
    private List<String> getMultiEnumValue(String value) {
        ArrayList<String> multiList = new ArrayList<>();
        if (value != null && !value.trim().isEmpty()) {
            try {
                // The first value JSONTokener reads decides the format. A JSON array is parsed
                // with Gson; anything else goes to the caret branch.
                if (new JSONTokener(value).nextValue() instanceof JSONArray) {
                    multiList = new Gson().fromJson(value, new TypeToken<List<String>>() {
                    }.getType());
                } else {
                    StringBuilder sb = new StringBuilder(value);
                    // Deletes the first caret, then the last caret of the shortened string, so
                    // ^a^,^b^ becomes a^,^b and the split yields [a, b]. If there is no caret,
                    // indexOf gives -1, deleteCharAt throws, and the catch leaves the empty list.
                    sb.deleteCharAt(sb.deleteCharAt(value.indexOf("^")).toString().lastIndexOf("^"));
                    return Arrays.asList(sb.toString().split("\\^,\\^"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return multiList;
    }
}

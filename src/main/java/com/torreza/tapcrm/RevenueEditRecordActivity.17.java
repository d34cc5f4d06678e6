package com.torreza.tapcrm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.relate_comparison.ModelRelateFieldsComparison;
import com.torreza.tapcrm.utility.DateTimeUtils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Edit screen for a record; both spinner callbacks are implemented as no-ops, so selecting an item
 * changes no state here.
 */
public class RevenueEditRecordActivity extends BaseActivity implements android.view.View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    String moduleName;

    ImageView cardReaderIv;

    public static LinearLayout mainContainerLayout;
    public static HashMap<String, String> map;

    /**
     * Copies values from dataMap into the matching views of mainContainerLayout, only for enabled
     * mappings. The value is looked up by the mapping's current selected field, while the view is
     * found by its target field name.
     */
    private void updateLayoutValues(ArrayList<ModelRelateFieldsComparison> modelRelateFieldsComparisonArrayList, HashMap<String, String> dataMap) {
        for (int i = 0; i < modelRelateFieldsComparisonArrayList.size(); i++) {
            final ModelRelateFieldsComparison fieldsComparison = modelRelateFieldsComparisonArrayList.get(i);
            if (fieldsComparison.isEnabled()) {
                final String forFieldName = fieldsComparison.getForFieldName();
                final String forFieldValue = dataMap.get(fieldsComparison.getCurrentSelectedFieldValue());
                String forFieldDataType = fieldsComparison.getForFieldDataType();

                // Throws NullPointerException if a mapping has a null data type, because switch on
                // a String calls hashCode.
                switch (forFieldDataType) {
                    case "date":
                        // Date fields are tagged with the field name plus a fixed suffix
                        final CustomEditText mEditDateTv = ((CustomEditText) mainContainerLayout.findViewWithTag(forFieldName + "@#$%"));
                        if (mEditDateTv != null && forFieldValue != null) {
                            // A blank or whitespace-only value is written unchanged instead of
                            // being passed to the date formatter.
                            mEditDateTv.setText(!forFieldValue.trim().isEmpty() ? DbAdapter.getDate(forFieldValue) : forFieldValue);
                        }
                        break;
                    case "datetime":
                    case "datetimecombo":
                        final CustomEditText mEditTv = ((CustomEditText) mainContainerLayout.findViewWithTag(forFieldName));
                        if (mEditTv != null && forFieldValue != null) {
                            mEditTv.setText(!forFieldValue.trim().isEmpty() ? DateTimeUtils.toFullNormalDateTime(forFieldValue) : forFieldValue);
                        }
                        break;
                    default:
                        final CustomEditText mEditTvDefault = ((CustomEditText) mainContainerLayout.findViewWithTag(forFieldName));
                        if (mEditTvDefault != null) {
                            // Unlike the date branches, this runs even when the value is null, so
                            // a missing key still overwrites the field.
                            mEditTvDefault.setText(Utils.toHtml(forFieldValue));
                            mEditTvDefault.clearFocus();
                        }
                }

            }
        }
        // Clearing focus after the bulk update leaves no field focused.
        mainContainerLayout.clearFocus();
    }

    private void showScanner() {
        if (cardReaderIv != null) {
            // Throws NullPointerException if moduleName is still null when the image view exists.
            if (!moduleName.equals("Mob_followups")) {
                cardReaderIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns value only when both arguments are non-null; otherwise returns an empty string,
     * never null.
     */
    private String getAddressValue(ezvcard.property.Address primaryAddress, String value) {
        String addressFieldValue = "";
        if (primaryAddress != null && value != null)
            addressFieldValue = value;
        return addressFieldValue;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

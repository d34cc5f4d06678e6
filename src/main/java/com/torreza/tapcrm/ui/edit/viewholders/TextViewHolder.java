/*
 * Binds one text input of the edit form to its ModelEditData: it applies the editable state, hint,
 * input type, text and error, and pushes every real text change back into the model. For the tags
 * module's name field, each change also fills the tags__name_lower field with a normalized form of
 * the text.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.ui.edit.MyExpandableRecyclerViewAdapter;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

public class TextViewHolder extends BaseViewHolder<ModelEditData> {

    @BindView(R.id.value_edt)
    CustomEditText etValue;

    public TextViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(MyExpandableRecyclerViewAdapter multiFakeAdapter, ModelEditData editData) {

        // Both calls use the model's editable flag, so a read-only field is disabled and also
        // blocked from editing.
        etValue.setEnabled(editData.isEditable());
        etValue.setEditable(editData.isEditable());
        etValue.setHint(editData.getFieldLabel());
        // The input type comes from the model, so the keyboard matches the field's data type.
        etValue.setInputType(editData.getInputType());
        // The listener is attached before setText, so the set triggers it; the equality check then
        // stops a rewrite when the text matches the stored value exactly.
        etValue.setOnTextChangeListener(value -> {
            if (!value.equals(editData.getValue())) {
                editData.setValue(value);
                setTagKey(multiFakeAdapter, editData, value);
            }
        });
        etValue.setText(editData.getValue());
        etValue.setError(editData.getError());

    }

    /**
     * This runs only for the name field of the tags module, with both names compared
     * case-insensitively. The derived key is trimmed, then each space becomes an underscore, then
     * it is lowercased. For example, " Key Account " becomes "key_account", and "A  B" becomes
     * "a__b". The row is updated only if the form contains tags__name_lower.
     */
    private void setTagKey(MyExpandableRecyclerViewAdapter adapter, ModelEditData modelEditData, String value) {
        if (modelEditData.getModuleName().equalsIgnoreCase(Function.getTagsModule())
                && modelEditData.getFieldName().equalsIgnoreCase("name")) {
            ModelEditData modelEditData1 = adapter.getValue("tags__name_lower");
            if (modelEditData1 != null) {
                modelEditData1.setValue(value.trim().replace(" ", "_").toLowerCase());
                adapter.setValueAndNotifyItem(modelEditData1);
            }
        }
    }
}

/*
 * Renders a parent relation as a type spinner plus a read-only name field, keeping ModelRelate and
 * the shared static EditActivity.mParentValueMap in step. Tapping the name starts
 * RelateFieldsActivity for the current parent type with request code REQ_PARENT_RELATE, and the
 * result is handled by the host activity. Clearing either field, or switching the spinner to a
 * different key, empties the stored parent id and name and sets the shared map to null so no
 * earlier parent stays attached.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;

public class ParentRelateViewHolder extends BaseViewHolder<ModelRelate> {
    /**
     * Request code passed to startActivityForResult. The host activity has to compare against it
     * to recognize a parent pick.
     */
    public static final int REQ_PARENT_RELATE = 323;

    @BindView(R.id.parent_name_tv)
    CustomEditText parentNameTv;

    @BindView(R.id.parent_type_tv)
    CustomSpinner parentTypeSpinner;

    public ParentRelateViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(ModelRelate modelData, int position) {
        parentTypeSpinner.setHint(modelData.getFieldLabel());
        parentNameTv.setEndIcon(R.drawable.ic_vector_add);
        parentNameTv.setText(modelData.getParentName());
        parentNameTv.setEditable(false);
        parentTypeSpinner.setOptions(modelData.getListValues());
        parentTypeSpinner.setSelectedValueWithKey(modelData.getParentType());
        parentNameTv.setOnClickListener(view -> {
            // The view's context is cast to AppCompatActivity to start the picker, so this holder
            // must be shown inside one.
            Intent intent = new Intent(view.getContext(), RelateFieldsActivity.class);
            intent.putExtra("field_name", modelData.getFieldName());
            intent.putExtra("module_name", modelData.getParentType());
            intent.putExtra("selected_id", modelData.getParentId());

            ((AppCompatActivity) view.getContext()).startActivityForResult(intent, REQ_PARENT_RELATE);

            if (mItemClickListener != null) {
                mItemClickListener.onClick(parentNameTv, modelData, position);
            }
        });
        parentNameTv.setOnTextClearListener(() -> {
            modelData.setParentId("");
            modelData.setParentName("");
            EditActivity.mParentValueMap = null;
        });
        // Clearing the type resets the value, the id and the whole parent selection, because a
        // parent name is tied to its type.
        parentTypeSpinner.getEditTextView().setOnTextClearListener(() -> {
            modelData.setValue("");
            modelData.setIdValue("");
            modelData.setParentId("");
            modelData.setParentName("");
            modelData.setParentType("");
            parentNameTv.setText("");
            EditActivity.mParentValueMap = null;
        });
        parentTypeSpinner.setOnItemClickListener((view, position1) -> {
            String value = parentTypeSpinner.getSelectedKey();
            // Only an actual change of key drops the parent. Picking the same type again keeps the
            // chosen id and name.
            if (!TextUtils.equals(value, modelData.getParentType())) {
                modelData.setParentId("");
                modelData.setParentName("");
                parentNameTv.setText("");
                EditActivity.mParentValueMap = null;
            }
            modelData.setParentType(value);
        });
        // An empty parent type defaults to the first option's key. This runs after
        // setSelectedValueWithKey above, so here it changes only the model; an empty option list
        // leaves the type empty.
        if (TextUtils.isEmpty(modelData.getParentType()) && !modelData.getListValues().isEmpty()) {
            modelData.setParentType(modelData.getListValues().get(0).getKey());
        }
        parentTypeSpinner.setError(modelData.getError());
    }
}

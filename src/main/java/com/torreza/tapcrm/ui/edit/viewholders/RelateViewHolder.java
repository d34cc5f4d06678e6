/*
 * Shows a relate field as read-only text with an add icon. Tapping it opens RelateFieldsActivity
 * for the field's related module with request code REQ_RELATE; clearing it empties both the
 * display value and the id. For team_name, the stored value is a JSON array of objects whose name
 * entries are joined with commas for display. In the oepl_Tour_Expenses module, the
 * assigned_user_name field is disabled.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;

import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Holder is used to render the Relate Field
 */
public class RelateViewHolder extends BaseViewHolder<ModelRelate> {
    /**
     * Request code for the relate picker. The host activity matches it when handling the result.
     */
    public static final int REQ_RELATE = 321;

    @BindView(R.id.related_record_tv)
    CustomEditText relateField;

    public RelateViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(ModelRelate modelData, int position) {
        relateField.setHint(modelData.getFieldLabel());
        relateField.setEndIcon(R.drawable.ic_vector_add);
        relateField.setText(getValue(modelData));
        relateField.setEditable(false);

        // Only this module sets the enabled state here. In other modules setEnabled is not called
        // by this method.
        if (modelData.getModuleName().equalsIgnoreCase("oepl_Tour_Expenses")) {
            relateField.setEnabled(!modelData.getFieldName().equalsIgnoreCase("assigned_user_name"));
        }

        relateField.setOnClickListener(view -> {
            // The view's context is cast to AppCompatActivity to start the picker, so the holder
            // must be hosted by one.
            Intent intent = new Intent(view.getContext(), RelateFieldsActivity.class);
            intent.putExtra("field_name", modelData.getFieldName());
            intent.putExtra("module_name", modelData.getFieldDetails().getRelatedModule());
            intent.putExtra("selected_id", modelData.getIdValue());

            ((AppCompatActivity) view.getContext()).startActivityForResult(intent, REQ_RELATE);

            if (mItemClickListener != null) {
                mItemClickListener.onClick(relateField, modelData, position);
            }
        });
        relateField.setOnTextClearListener(() -> {
            modelData.setValue("");
            modelData.setIdValue("");
        });
        relateField.setError(modelData.getError());
    }

    private String getValue(ModelRelate modelData) {
        // Example: [{"name":"A"},{"name":"B"}] is shown as A,B. If the value is not a JSON array,
        // or an entry lacks name, the exception is printed and the raw value is shown instead.
        if (modelData.getFieldName().equalsIgnoreCase("team_name")) {
            try {
                StringJoiner stringJoiner = new StringJoiner(",");
                JSONArray jsonArray = new JSONArray(modelData.getValue());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    stringJoiner.add(jsonObject.getString("name"));
                }
                return stringJoiner.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return modelData.getValue();
    }
}

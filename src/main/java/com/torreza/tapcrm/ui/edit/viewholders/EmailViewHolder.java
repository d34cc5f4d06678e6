/*
 * Shows a form field's list of email addresses as one inflated row per entry, and empties and
 * rebuilds the container on every bind. Each row's text edits write straight into the ModelEmail
 * objects held in editData's list. Each row's icon button changes that same list and then passes
 * editData to the adapter's setValueAndNotifyItem. The row for list index 0 adds a blank entry,
 * and every other row removes or flags its entry.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.ui.edit.MyExpandableRecyclerViewAdapter;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelEmail;

import java.util.ArrayList;

public class EmailViewHolder extends BaseViewHolder<ModelEditData> {
    @BindView(R.id.dynamic_container)
    LinearLayout emailContainer;

    /**
     * Taken from itemView once, then used to inflate each email row.
     */
    private Context context;

    public EmailViewHolder(final View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void bindView(final MyExpandableRecyclerViewAdapter adapter, final ModelEditData editData) {
        ArrayList<ModelEmail> emailList = editData.getEmails();
        // Without this step, rows from earlier binds of a recycled holder would stay and pile up
        // under the new ones.
        emailContainer.removeAllViews();
        for (int i = 0; i < emailList.size(); i++) {
            final int finalI = i;
            View childView = null;
            final ModelEmail modelEmail = emailList.get(i);
            // Flagged entries are skipped, but i keeps counting over the full list, so finalI is
            // an index into the list and not a row position. For example, with [a, b(deleted), c],
            // rows are built for a (index 0) and c (index 2).
            if (modelEmail.getDeleted().equalsIgnoreCase("1")) {
                continue;
            } else {
                childView = LayoutInflater.from(context).inflate(R.layout.edit_row_layout_dynamic_email, null, false);
            }
            CustomEditText etDynamicEmail = childView.findViewById(R.id.value_edt);
            ImageView plusMinus = childView.findViewById(R.id.addRemoveIv);
            plusMinus.setImageResource(i == 0 ? R.drawable.ic_vector_add_circle_small : R.drawable.ic_vector_minus);
            plusMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalI == 0) {
                        editData.getEmails().add(new ModelEmail(""));
                        adapter.setValueAndNotifyItem(editData);
                    } else {
                        // An entry with no id is dropped from the list outright. An entry with an
                        // id is kept and flagged "1", so the skip above hides it.
                        if (TextUtils.isEmpty(modelEmail.getId())) {
                            editData.getEmails().remove(finalI);
                        } else {
                            modelEmail.setDeleted("1");
                        }
                        adapter.setValueAndNotifyItem(editData);
                    }
                }
            });
            etDynamicEmail.setEnabled(editData.isEditable());
            etDynamicEmail.setEditable(editData.isEditable());
            etDynamicEmail.setHint(editData.getFieldLabel());
            etDynamicEmail.setInputType(editData.getInputType());
            etDynamicEmail.setText(editData.getEmails().get(i).getEmailAddress());
            // The listener is set after setText, so the initial text set during bind doesn't pass
            // through it.
            etDynamicEmail.setOnTextChangeListener(value -> {
                if (value.equalsIgnoreCase(modelEmail.getEmailAddress())) return;

                modelEmail.setEmailAddress(value);
                editData.getEmails().set(finalI, modelEmail);
            });
            etDynamicEmail.setError(editData.getError());
            emailContainer.addView(childView);
        }
    }
}

/*
 * Binds a date field to a read-only text box that a picker fills. The box shows display-format
 * text, and its text listener converts each change back to a server date for the model, so a
 * picked date reaches the model through setText. Empty end dates get a default: eight hours from
 * now for Meetings end_date or date_end, and tomorrow for oepl_Tour_Planning oepl_end_date.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.ui.edit.ViewType;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Row holder for date or date-time fields. ViewType.DATE means date only, and every other type
 * means date and time.
 */
public class DateTimeViewHolder extends ChildViewHolder {

    @BindView(R.id.value_edt)
    CustomEditText etValue;

    /**
     * Binds its own views, because it does not extend BaseViewHolder.
     */
    public DateTimeViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bindView(final ModelEditData modelDate) {
        etValue.setEditable(false);
        etValue.setHint(modelDate.getFieldLabel());
        etValue.setInputType(modelDate.getInputType());
        // Attached before the text is set; the server form chosen depends on the view type at the
        // time of each change.
        etValue.setOnTextChangeListener(text -> {
            if (modelDate.getViewType() == ViewType.DATE) {
                modelDate.setValue(DateTimeUtils.toOnlyServerDate(text));
            } else {
                modelDate.setValue(DateTimeUtils.toFullServerDate(text));
            }
        });
        // Module and field names match case-insensitively. Other empty Meetings fields fall into
        // the inner else and show the formatted empty value.
        if (modelDate.getModuleName().equalsIgnoreCase("Meetings")
                && TextUtils.isEmpty(modelDate.getValue())) {
            if (modelDate.getFieldName().equalsIgnoreCase("end_date")||modelDate.getFieldName().equalsIgnoreCase("date_end")) {
                Calendar calendar = Calendar.getInstance();
                // For example, a row bound at 10:00 shows 18:00 that day. The default lives in the
                // text box, and the model gets it only through the text listener.
                calendar.add(Calendar.HOUR, 8);

                Date date = new Date(calendar.getTimeInMillis());
                if (modelDate.getViewType() == ViewType.DATE) {
                    etValue.setText(DateTimeUtils.toDisplayOnlyDate(date));
                } else {
                    etValue.setText(DateTimeUtils.toFullNormalDateTime(date));
                }
            }else {
                if (modelDate.getViewType() == ViewType.DATE) {
                    etValue.setText(DateTimeUtils.toDisplayOnlyDate(modelDate.getValue()));
                } else {
                    etValue.setText(DateTimeUtils.toFullNormalDateTime(modelDate.getValue()));
                }
            }
        } else if (modelDate.getModuleName().equalsIgnoreCase("oepl_Tour_Planning")
                && TextUtils.isEmpty(modelDate.getValue())
                && modelDate.getFieldName().equalsIgnoreCase("oepl_end_date")) {

            // Tomorrow, at the current time of day.
            Date date = DateUtils.addDays(new Date(), 1);
            if (modelDate.getViewType() == ViewType.DATE) {
                etValue.setText(DateTimeUtils.toDisplayOnlyDate(date));
            } else {
                etValue.setText(DateTimeUtils.toFullNormalDateTime(date));
            }
        } else if (modelDate.getViewType() == ViewType.DATE) {
            etValue.setText(DateTimeUtils.toDisplayOnlyDate(modelDate.getValue()));
        } else {
            etValue.setText(DateTimeUtils.toFullNormalDateTime(modelDate.getValue()));
        }
        // The view's context must be an AppCompatActivity for the picker.
        etValue.setOnClickListener((v) -> openDatePicker((AppCompatActivity) v.getContext(), modelDate));
        // Clearing the box empties the model value directly.
        etValue.setOnTextClearListener(() -> modelDate.setValue(""));
        etValue.setError(modelDate.getError());
    }

    /**
     * For DATE fields, opens a date picker seeded from the stored yyyy-MM-dd value. Otherwise it
     * opens a date-time dialog titled with the field label and seeded through
     * DateTimeUtils.toNormalDate. Either picker writes only the text box.
     */
    private void openDatePicker(AppCompatActivity context, ModelEditData model) {
        if (model.getViewType() == ViewType.DATE) {
            DateTimePickerUtils.showDatePicker(context, date -> etValue.setText(DateTimeUtils.toDisplayOnlyDate(date)),
                    DateTimeUtils.stringToDate(model.getValue(), "yyyy-MM-dd"), null, null);

        } else {
            DateTimePickerUtils.showDateTimePickerDialog(model.getFieldLabel(), context, date -> etValue.setText(DateTimeUtils.toFullNormalDateTime(date)),
                    DateTimeUtils.toNormalDate(model.getValue()), null, null);
        }
    }
}

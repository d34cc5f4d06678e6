package com.torreza.tapcrm.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chart filter dialog: a start and end date stored in the preferences under the "filter_key"
 * argument, and for the sales pipeline also the sales stages to include. Save stores the choice
 * and calls the listener so the chart reloads.
 */
public class FilterDialogFragment extends DialogFragment {

    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private OnSaveClickListener clickListener;

    public static FilterDialogFragment newInstance(Bundle bundle) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setClickListener(OnSaveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Localizer localizer = Localizer.getInstance(requireContext());
        UserPreferences preferences = AppController.mainSource.getUserPreferences();
        String key = requireArguments().getString("filter_key", "");
        String[] dates = preferences.getFilterDates(key);

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        CustomEditText etStart = dateField(localizer.getString("lbl_start_date"), dates[0]);
        CustomEditText etEnd = dateField(localizer.getString("lbl_end_date"), dates[1]);
        layout.addView(etStart);
        layout.addView(etEnd);

        ArrayList<ModelKeyValue> stages = new ArrayList<>();
        ArrayList<ModelKeyValue> selectedStages = preferences.getFilterSalesStages();
        if (key.equals("sales_pipeline")) {
            stages = AppController.mainSource.getDbHandler().fetchEnumDataWithKey("sales_stage", "Opportunities");
            CustomEditText etStages = new CustomEditText(requireContext());
            etStages.setEditable(false);
            etStages.setClearEnable(false);
            etStages.setHint(localizer.getString("lbl_sales_stage"));
            etStages.setText(stageNames(selectedStages));
            ArrayList<ModelKeyValue> options = stages;
            etStages.setOnClickListener(v -> pickStages(options, selectedStages, etStages));
            layout.addView(etStages);
        }

        return new AlertDialog.Builder(requireContext())
                .setTitle(localizer.getString("lbl_filter"))
                .setView(layout)
                .setPositiveButton(localizer.getString("lbl_save"), (dialog, which) -> {
                    preferences.setFilterDates(key, etStart.getText(), etEnd.getText());
                    if (key.equals("sales_pipeline"))
                        preferences.setFilterSalesStages(selectedStages);
                    if (clickListener != null) clickListener.onSave();
                })
                .setNegativeButton(localizer.getString("lbl_cancel"), null)
                .create();
    }

    private CustomEditText dateField(String hint, String value) {
        CustomEditText field = new CustomEditText(requireContext());
        field.setEditable(false);
        field.setClearEnable(false);
        field.setHint(hint);
        field.setText(value);
        field.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            if (!field.getText().isEmpty())
                calendar.setTime(DateTimeUtils.stringToDate(field.getText(), DATE_FORMAT));
            new DatePickerDialog(requireContext(), (view, year, month, day) -> {
                calendar.set(year, month, day);
                field.setText(DateTimeUtils.dateToString(calendar.getTime(), DATE_FORMAT));
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        return field;
    }

    private void pickStages(ArrayList<ModelKeyValue> options, ArrayList<ModelKeyValue> selected, CustomEditText field) {
        String[] names = new String[options.size()];
        boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < options.size(); i++) {
            names[i] = options.get(i).getValue();
            for (ModelKeyValue s : selected)
                if (s.getKey().equals(options.get(i).getKey())) checked[i] = true;
        }
        new AlertDialog.Builder(requireContext())
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    selected.clear();
                    for (int i = 0; i < options.size(); i++)
                        if (checked[i]) selected.add(options.get(i));
                    field.setText(stageNames(selected));
                })
                .show();
    }

    private static String stageNames(ArrayList<ModelKeyValue> stages) {
        StringBuilder sb = new StringBuilder();
        for (ModelKeyValue stage : stages)
            sb.append(sb.length() > 0 ? ", " : "").append(stage.getValue());
        return sb.toString();
    }

    public interface OnSaveClickListener {
        void onSave();
    }
}

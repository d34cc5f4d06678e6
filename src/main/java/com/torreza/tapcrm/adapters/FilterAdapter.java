/*
 * Backs a ListView of checkable filter options. filterList holds the option values, and
 * filterData, a JSONArray shared with the caller, holds the values currently selected. In
 * module-selection mode each row shows a module label; otherwise it shows the stored value looked
 * up for the module and field, falling back to the raw option. Clicking a row toggles its check
 * and adds or removes its value in filterData in place, which getFilterData returns.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;

import java.util.List;

import org.json.simple.JSONArray;

public class FilterAdapter extends BaseAdapter {
    public static final String SALE_STAGE = "sale_stage";
    public static final String LEAD_SOURCE = "lead_source";
    public static final String ACCESSIBLE_MODULE = "accessible_module";
    Context context;
    private JSONArray filterData;
    private List<String> filterList;
    private String parentFieldName;
    DbAdapter dbAdapter;
    private boolean isModuleSelection;
    private String moduleName;

    public FilterAdapter(Context context,
                         String moduleName,
                         String fieldName,
                         List<String> filterList,
                         JSONArray jsonArray,
                         boolean isModSelection) {
        this.context = context;
        this.parentFieldName = fieldName;
        this.filterData = jsonArray;
        this.filterList = filterList;
        this.isModuleSelection = isModSelection;
        this.moduleName = moduleName;
        dbAdapter = AppController.mainSource.getDbAdapter();
    }

    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public Object getItem(int i) {
        return filterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.filter_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // A recycled row is unchecked first because the match loop below only ever sets the
            // check and never clears it.
            holder.textView.setChecked(false);
        }

        if (isModuleSelection) {
            holder.textView.setText(AppController.mainSource.getDbHandler().getModuleLabel(filterList.get(position)));
        } else {
            String s =  AppController.mainSource.getDbHandler().fetchFieldValue(filterList.get(position), moduleName, parentFieldName);
            // An empty or null lookup result falls back to showing the option value itself.
            if(TextUtils.isEmpty(s)){
                s = filterList.get(position);
            }
            holder.textView.setText(s);
        }



        // Scans the selected values one by one; the row is checked when any selected entry equals
        // its option, so duplicates in filterData do not matter here.
        for (int i = 0; i < filterData.size(); i++) {
            if (filterList.get(position).equals(filterData.get(i))) {
                holder.textView.setChecked(true);
            }
        }

        holder.textView.setOnClickListener(v -> {
            CheckedTextView checkedTextView = (CheckedTextView) v;
            String value = filterList.get(position);

            // In module-selection mode, the stored value is the module name found from the
            // displayed label, not the list entry.
            if(isModuleSelection)
                value = AppController.mainSource.getDbHandler().getModuleNameFromLabel(checkedTextView.getText().toString());

            if (!checkedTextView.isChecked()) {
                checkedTextView.setChecked(true);

                // The contains check keeps a value from being added twice.
                if (!filterData.contains(value))
                    filterData.add(value);
            } else {
                // JSONArray is an ArrayList, so remove(Object) drops only the first equal entry.
                filterData.remove(value);
                checkedTextView.setChecked(false);
            }
        });

        return view;
    }

    public List<String> getFilterList() {
        return filterList;
    }

    public JSONArray getFilterData() {
        return filterData;
    }

    private class ViewHolder {
        CheckedTextView textView;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.filter_item);
        }
    }
}

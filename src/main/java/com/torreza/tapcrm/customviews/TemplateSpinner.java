/*
 * Shows a read-only CustomEditText with a drop-down icon that, when tapped while enabled, opens an
 * AlertDialog listing ModuleData items by their "name" entry. An optional SearchView in the dialog
 * narrows the list by case-insensitive name prefix through the nested SearchableAdapter and its
 * Filter. The field's text is the only selection state: the dialog checks the row whose name
 * equals getSelectedValue, and a tap on a different row writes that name back and reports the item
 * to the OnItemClickListener. setOptionList reads initialSelectedPosition once, so that position
 * must be set before the list.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;
import java.util.List;

public class TemplateSpinner extends LinearLayout {
    /**
     * Read only inside setOptionList, so changing it afterwards has no effect until the list is
     * set again.
     */
    private int initialSelectedPosition = 0;
    LayoutInflater inflater;
    Context context;
    LinearLayout headerLayout;
    ImageView indicator;
    private CustomEditText selectedItem;
    /**
     * Handed by reference to each dialog's SearchableAdapter, which filters into new lists and
     * leaves this one unchanged.
     */
    ArrayList<ModuleData> optionList;
    /**
     * Dialog title; set by setSpinnerHeader and also overwritten by setHint.
     */
    String headerText;
    Localizer localizer;
    private OnItemClickListener onItemClickListener;
    /**
     * When false the SearchView is still built but hidden, so the dialog shows only the title and
     * list.
     */
    private boolean showSearch = true;

    public CustomEditText getEditTextView() {
        return selectedItem;
    }

    public ArrayList<ModuleData> getOptionList() {
        return optionList;
    }

    public TemplateSpinner(Context context) {
        super(context);
        init(context);
    }

    public TemplateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setInitialSelectedPosition(int initialSelectedPosition) {
        this.initialSelectedPosition = initialSelectedPosition;
    }

    public boolean isVisibleSearch() {
        return showSearch;
    }

    public void setVisibleSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.linear_layout, this);
        setOrientation(VERTICAL);

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(HORIZONTAL);

        localizer = Localizer.getInstance(context);
        optionList = new ArrayList<ModuleData>();
        // Weight 9 gives the field the row's width, since the indicator is never added to a
        // layout.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 9.0f;

        selectedItem = new CustomEditText(context);
        selectedItem.setEditable(false);
        Utils.convertDpToPixel(10, context);
        selectedItem.setLayoutParams(params);
        selectedItem.setEndIcon(R.drawable.ic_arrow_drop_down);

        indicator = new ImageView(context);


        params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.rightMargin = 10;
        params.gravity = Gravity.CENTER;
        indicator.setLayoutParams(params);
        indicator.setImageResource(R.drawable.spinner_arrow);
        Utils.changeImageColor(indicator, R.color.gray);

        // Passing null stores the localized default title, so showItemChooser has a header to read
        // before any setHint or setSpinnerHeader call.
        setSpinnerHeader(null);

        headerLayout.addView(selectedItem);

        // Disabling the spinner makes taps do nothing here, so no chooser opens.
        headerLayout.setOnClickListener(v -> {
            if (!TemplateSpinner.this.isEnabled()) {
                return;
            }
            showItemChooser();
        });
        // The field takes its own taps, so it forwards them to the header to run the same enabled
        // check.
        selectedItem.setOnClickListener(v -> {
            headerLayout.performClick();
        });

        addView(headerLayout);
    }


    public void setSelectedValue(String value) {
        selectedItem.setText(value);
    }

    /**
     * Selection is kept only as text; no index is stored, so positions are found again by name.
     */
    public String getSelectedValue() {
        return selectedItem.getText();
    }

    public void setHint(String hintValue) {
        headerText = hintValue;
        selectedItem.setHint(hintValue);
    }

    /**
     * Example: three options and initialSelectedPosition 1 shows the second option's "name"; a
     * null or empty list, or a negative position, shows "N/A". A position at or beyond the list
     * size throws.
     */
    public void setOptionList(ArrayList<ModuleData> optionList) {
        this.optionList = optionList;
        if (optionList != null && !optionList.isEmpty() && initialSelectedPosition >= 0)
            setSelectedValue(optionList.get(initialSelectedPosition).map.get("name"));
        else
            setSelectedValue("N/A");
    }


    public void showItemChooser() {
        // With no options a toast replaces the dialog.
        if (optionList.isEmpty()) {
            Constants.displayToast(context, localizer.getString("lbl_no_options"));
            return;
        }

        LinearLayout layout = new LinearLayout(context);
        RelativeLayout searchLayout = new RelativeLayout(context);
        NoDataView noDataView = new NoDataView(context);
        noDataView.setPadding(10, 20, 10, 10);
        noDataView.setVisibility(GONE);
        noDataView.setTitle(localizer.getString("lbl_no_data_found"), 0, false);


        layout.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        SearchView searchView = new SearchView(context);
        if (!isVisibleSearch())
            searchView.setVisibility(GONE);
        // Starting collapsed keeps the centred title visible until the search icon is tapped.
        searchView.setIconified(true);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        searchView.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        final TextView title = new TextView(context);
        title.setLayoutParams(params);
        title.setSingleLine(true);
        int padding = (int) Utils.convertDpToPixel(10, context);
        title.setPadding(padding, padding, padding, padding);
        // Asterisks are removed from the title only, e.g. "Template*" becomes "Template"; the
        // field hint keeps them.
        String titleStr = headerText;
        if (headerText.contains("*"))
            titleStr = headerText.replace("*", "");
        title.setText(titleStr);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(18);
        searchLayout.addView(searchView);
        searchLayout.addView(title);


        ListView optionListView = new ListView(context);
        optionListView.setTop((int) Utils.convertDpToPixel(10, context));
        optionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListViewSize(optionListView);

        // Each dialog gets a new adapter over the full list, so a filter from an earlier opening
        // does not carry over.
        SearchableAdapter adapter = new SearchableAdapter(context, optionList);

        optionListView.setAdapter(adapter);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(2, context));

        TextView divider = (TextView) inflate(context, R.layout.divider_layout, null);
        divider.setLayoutParams(dividerParams);
        // Checks the row whose name matches the current text; with duplicate names the first match
        // is checked.
        optionListView.setItemChecked(adapter.getPosition(getSelectedValue()), true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering finishes asynchronously; the listener runs after the adapter has
                // published the new rows.
                adapter.getFilter().filter(newText, new Filter.FilterListener() {
                    public void onFilterComplete(int count) {
                        String selValue = getSelectedValue();
                        // Filtering shifts row indexes, so the selected name is looked up again in
                        // the filtered rows.
                        optionListView.setItemChecked(adapter.getPosition(selValue), true);
                        if (count == 0) {
                            noDataView.setVisibility(VISIBLE);
                            optionListView.setVisibility(GONE);
                        } else {
                            noDataView.setVisibility(GONE);
                            optionListView.setVisibility(VISIBLE);
                        }
                    }
                });
                return false;
            }
        });

        // The expanded search field takes the header row, so the title and divider are hidden
        // while it is open.
        searchView.setOnSearchClickListener(v -> {
            title.setVisibility(GONE);
            divider.setVisibility(GONE);
        });

        searchView.setOnCloseListener(() -> {
            title.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            // Returning false lets the SearchView run its own close handling after the title is
            // restored.
            return false;
        });
        layout.addView(searchLayout);
        layout.addView(divider);
        layout.addView(noDataView);
        layout.addView(optionListView);

        AlertDialog.Builder itemSelectWindow = new AlertDialog.Builder(context);
        // The cancel button only dismisses the dialog; no value changes.
        itemSelectWindow.setNegativeButton(localizer.getString("lbl_cancel"), (dialog, which) -> {
        });
        itemSelectWindow.setView(layout);
        // Runs on every dismissal, including after a pick; the cast requires the spinner to be
        // built with an Activity context.
        itemSelectWindow.setOnDismissListener(dialog -> {
            Utils.hideKeyBoard((Activity) TemplateSpinner.this.context);
        });

        AlertDialog al = itemSelectWindow.create();
        // Window features must be requested before show.
        al.requestWindowFeature(Window.FEATURE_NO_TITLE);
        al.show();

        // getButton returns buttons only after show; the null checks skip buttons this builder
        // never set (only the negative one is).
        if (al.getButton(DialogInterface.BUTTON_POSITIVE) != null)
            al.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
        if (al.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
            al.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
        if (al.getButton(DialogInterface.BUTTON_NEUTRAL) != null)
            al.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));


        // Attached after show; the lambda needs the created dialog to dismiss it.
        optionListView.setOnItemClickListener((adapterView, view, position, l) -> {
            Utils.hideKeyBoard((Activity) TemplateSpinner.this.context);
            String selValue = getSelectedValue();
            // Tapping the already selected name just closes the dialog without calling the
            // listener.
            if (!selValue.equals(adapter.getItem(position).map.get("name"))) {
                // The row text is the item's "name", so this equals the compared value; the
                // listener gets the item from the filtered list at that position.
                setSelectedValue(((CheckedTextView) view).getText().toString());
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, adapter.getItem(position));
                al.dismiss();
            } else
                al.dismiss();

        });
    }


    /**
     * A null header falls back to the localized default, which keeps headerText non-null for the
     * dialog title.
     */
    public void setSpinnerHeader(String header) {
        headerText = header;
        if (headerText == null) {
            headerText = localizer.getString("lbl_select_template");
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }


    /**
     * Serves rows from optionFilterList, which starts as the full list and is replaced by each
     * filter result.
     */
    public class SearchableAdapter extends BaseAdapter implements Filterable {

        private ArrayList<ModuleData> optionList = null;
        private ArrayList<ModuleData> optionFilterList = null;
        private LayoutInflater mInflater;
        private ItemFilter mFilter = new ItemFilter();

        @Override
        public int getCount() {
            return optionFilterList.size();
        }

        @Override
        public ModuleData getItem(int position) {
            return optionFilterList.get(position);
        }

        /**
         * Returns the index within the current filtered rows, or -1 when the name is absent or
         * searchText is null.
         */
        int getPosition(String searchText) {
            for (int i = 0; i < optionFilterList.size(); i++) {
                if (searchText != null && searchText.equals(optionFilterList.get(i).map.get("name")))
                    return i;
            }
            return -1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        SearchableAdapter(Context context, ArrayList<ModuleData> optionList) {
            mInflater = LayoutInflater.from(context);
            this.optionList = optionList;
            this.optionFilterList = optionList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The single-choice row layout makes each row a CheckedTextView, which the item
                // click handler casts to.
                convertView = mInflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                holder = new ViewHolder();
                holder.text = convertView.findViewById(android.R.id.text1);

                int padddingValue = (int) Utils.convertDpToPixel(15, context);
                holder.text.setPadding(padddingValue, padddingValue, padddingValue, padddingValue);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(optionFilterList.get(position).map.get("name"));

            return convertView;
        }

        class ViewHolder {
            TextView text;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        private class ItemFilter extends Filter {


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // An empty query keeps every item, because each name starts with "".
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                // Always filters the full list, so deleting characters widens the results again;
                // e.g. names "Alpha", "Beta", "alps" with query "AL" keep "Alpha" and "alps".
                final List<ModuleData> list = optionList;

                int count = list.size();
                final ArrayList<ModuleData> nlist = new ArrayList<ModuleData>(count);

                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).map.get("name");
                    if (filterableString.toLowerCase().startsWith(filterString)) {
                        nlist.add(list.get(i));
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering, swapping in the new list before
                // the row views are refreshed.
                optionFilterList = (ArrayList<ModuleData>) results.values;
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Receives the tapped row view and its ModuleData; called only when the pick differs from the
     * current text.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, ModuleData value);
    }

    /**
     * Sets the list height to the sum of its rows plus dividers, e.g. three 48 px rows with a 2 px
     * divider give 3×48 + 2×2 = 148 px; without an adapter it leaves the list unchanged.
     */
    public void setListViewSize(ListView listView) {

        ListAdapter mListAdapter = listView.getAdapter();
        if (mListAdapter == null) {
            // when adapter is null
            return;
        }
        int height = 0;
        int desiredWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View listItem = mListAdapter.getView(i, null, listView);
            listItem.setLayoutParams(new ViewGroup.LayoutParams(
                    desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Zero specs are UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0); // calculate height of list item
            height += listItem.getMeasuredHeight();
        }
        // Dividers sit only between rows, hence count minus one.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // height of all items
        height += listView.getDividerHeight() * (mListAdapter.getCount() - 1);

        params.height = height;
        // set list view height
        listView.setLayoutParams(params);
    }

    /**
     * Shows the error on the field.
     */
    public void setError(String msg) {
        if (selectedItem != null)
            selectedItem.setError(msg);
    }

    public void setClearEnable(boolean isEnable) {
        if (selectedItem != null)
            selectedItem.setClearEnable(isEnable);
    }

    /**
     * Also disables the field, so the look matches the blocked header taps.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (selectedItem != null)
            selectedItem.setEnabled(enabled);
    }
}

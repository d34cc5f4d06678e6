/*
 * Provides a read-only form field that, when tapped, opens a dialog listing options with a prefix
 * search and writes the picked value back into the field. Options arrive either as plain strings
 * through setOptionList or as key/value pairs through setOptions, which keeps modelKeyValues and
 * optionList aligned by index so that selectedPosition can resolve both the shown value and its
 * key. showItemChooser builds a new dialog and SearchableAdapter on each open, so search text and
 * filtering never carry over between openings. The picked value's index in the full option list is
 * reported to an optional OnItemClickListener.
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
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CustomSpinner extends LinearLayout {

    LayoutInflater inflater;
    Context context;

    private boolean showSearch=true;
    /**
     * Index of the current choice into optionList and, when set through setOptions, into
     * modelKeyValues. setSelectedValueWithKey stores -1 when no key matches. Nothing here checks
     * its range when it is set, so each reader checks the bounds itself.
     */
    private int selectedPosition=0;


    public CustomEditText getEditTextView() {
        return selectedItem;
    }

    public ArrayList<String> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<String> optionList) {
        this.optionList = optionList;
        // Uses the selectedPosition already stored, so setSelectedPosition must be called before
        // this to show a chosen item. A null or empty list, or a position outside it (say one
        // left over from a longer list), shows "N/A".
        if (optionList == null || optionList.isEmpty() || selectedPosition<0 || selectedPosition>=optionList.size()) {
            setSelectedValue("N/A");
        } else {
            setSelectedValue(optionList.get(selectedPosition));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isVisibleSearch() {
        return showSearch;
    }

    public void setVisibleSearch(boolean visibleSearch) {
        showSearch = visibleSearch;
    }

    private CustomEditText selectedItem;
    ImageView indicator;
    LinearLayout headerLayout;
    String headerText;
    Localizer localizer;

    /**
     * Strings the dialog lists. After setOptions, entry i is the value of modelKeyValues entry i.
     * init starts it empty, so the chooser shows the no-options toast until a list is given.
     */
    ArrayList<String> optionList;
    ArrayList<ModelKeyValue> modelKeyValues;

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSpinner(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds a horizontal header row holding only the non-editable field. A tap on the field is
     * forwarded to the row, so every tap goes through the row's enabled check before the chooser
     * opens.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.linear_layout, this);
        this.setOrientation(VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(HORIZONTAL);
        localizer = Localizer.getInstance(context);

        optionList = new ArrayList<>();

        // Zero width with weight 9 lets the field take 9/10 of the row, matching the weight-1
        // indicator parameters below.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        itemLayoutParams.weight = 9.0f;

        selectedItem = new CustomEditText(context);
        selectedItem.setEditable(false);
        Utils.convertDpToPixel(10, context);
        selectedItem.setLayoutParams(itemLayoutParams);
        selectedItem.setEndIcon(R.drawable.ic_arrow_drop_down);


        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);

        indicator = new ImageView(context);
        arrowLayoutParams.weight = 1.0f;
        arrowLayoutParams.rightMargin = 10;
        arrowLayoutParams.gravity=Gravity.CENTER;
        indicator.setLayoutParams(arrowLayoutParams);
        indicator.setImageResource(R.drawable.spinner_arrow);
        Utils.changeImageColor(indicator,R.color.gray);

        // Passing null loads the localized default title, so headerText is never null before the
        // dialog reads it, unless setHint later sets it to null.
        setSpinnerHeader(null);

        headerLayout.addView(selectedItem);


        // isEnabled() is this view's flag, which setEnabled below mirrors onto the field, so a
        // disabled spinner ignores taps.
        headerLayout.setOnClickListener(view -> {
            if(!isEnabled()) return;
            showItemChooser();
        });


        selectedItem.setOnClickListener(view -> headerLayout.performClick());

        addView(headerLayout);

    }

    public String getSelectedValue() {
        return selectedItem.getText();
    }

    public void setSelectedValue(String selectedValue) {
        selectedItem.setText(selectedValue);
    }

    public void setPadding(int padding) {
        selectedItem.setPadding(padding);
    }

    /**
     * Looks up the first entry whose key equals the argument and shows its value. With keys
     * "1","2","3" and key "2", the index is 1 and the value of entry 1 is shown. A key not found
     * stores -1 and clears the text. When setOptions was never called, nothing changes.
     */
    public void setSelectedValueWithKey(String key){
        int index=-1;
        if(modelKeyValues!=null) {
            for (int i = 0; i < modelKeyValues.size(); i++) {
                ModelKeyValue modelKeyValue = modelKeyValues.get(i);
                if (modelKeyValue.getKey().equals(key)) {
                    index=i;
                    break;
                }
            }
            setSelectedPosition(index);
            if(index>=0) {
                selectedItem.setText(modelKeyValues.get(index).getValue());
            } else {
                selectedItem.setText("");
            }
        }
    }

    public void setHint(String hint) {
        headerText = hint;
        selectedItem.setHint(hint);
    }

    /**
     * Uses the same selectedPosition as the shown value, so it only agrees with the text when the
     * list came from setOptions.
     */
    public String getSelectedKey() {
        // A position outside modelKeyValues, say one left over from a longer list, gives "".
        if (modelKeyValues != null && selectedPosition >= 0 && selectedPosition < modelKeyValues.size()) {
            return modelKeyValues.get(selectedPosition).getKey();
        } else {
            return "";
        }
    }

    /**
     * A null list is ignored and the previous options stay. The field text and selectedPosition
     * are left as they were, so callers follow up with setSelectedValueWithKey or
     * setSelectedPosition to show a choice.
     */
    public void setOptions(ArrayList<ModelKeyValue> optionList) {

        if (optionList == null) {
            return;
        }

        modelKeyValues = optionList;
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < optionList.size(); i++) {
            values.add(optionList.get(i).getValue());
        }
        this.optionList = values;
    }

    public void getShowItemChooser() {
        showItemChooser();
    }

    /**
     * Builds the dialog as a vertical stack: a title row with the search view on the right, a
     * divider, the hidden no-data view, and the list.
     */
    private void showItemChooser() {

        if (optionList.isEmpty()) {
            Constants.displayToast(context, localizer.getString("lbl_no_options"));
            return;
        }

        LinearLayout CLTopLayout=new LinearLayout(context);

        RelativeLayout headerLayout=new RelativeLayout(context);

        NoDataView noDataView = new NoDataView(context);
        noDataView.setPadding(10,20,10,10);
        noDataView.setVisibility(GONE);
        noDataView.setTitle(localizer.getString("lbl_no_data_found"),0,false);

        CLTopLayout.setOrientation(VERTICAL);

        RelativeLayout.LayoutParams headerButtonLayoutParm=new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

        final SearchView editxt = new SearchView(context);
        if(!isVisibleSearch()) editxt.setVisibility(GONE);
        editxt.setIconified(true);
        headerButtonLayoutParm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        headerButtonLayoutParm.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        editxt.setLayoutParams(headerButtonLayoutParm);


        RelativeLayout.LayoutParams headerRelativeLayoutParms=new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        headerRelativeLayoutParms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        final TextView editxtHeader = new TextView(context);
        editxtHeader.setLayoutParams(headerRelativeLayoutParms);
        editxtHeader.setSingleLine(true);
        int padding=(int)Utils.convertDpToPixel(10,context);
        editxtHeader.setPadding(padding,padding,padding,padding);
        String textHeader = headerText;
        // Strips every asterisk, so a hint such as "Country*" is titled "Country".
        if (headerText.contains("*")) {
            textHeader = headerText.replace("*", "");
        }
        editxtHeader.setText(textHeader);
        editxtHeader.setTypeface(null, Typeface.BOLD);
        editxtHeader.setTextSize(18f);

        headerLayout.addView(editxt);
        headerLayout.addView(editxtHeader);
        ListView listView = new ListView(context);
        listView.setTop((int) Utils.convertDpToPixel(10, context));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        setListViewSize(listView);

        // The adapter starts out sharing this optionList, and filtering replaces only its own
        // filtered reference, so the spinner's list is never changed by a search.
        final SearchableAdapter adapter = new SearchableAdapter(context, optionList);

        listView.setAdapter(adapter);

        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(2, context));
        TextView divider = (TextView) inflate(context, R.layout.divider_layout, null);

        divider.setLayoutParams(dividerLayoutParams);


        // Looks the current text up by value, so with duplicate strings the first copy is checked.
        listView.setItemChecked(adapter.getPosition(getSelectedValue()), true);

        editxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                    // Re-check the current selection and swap in the empty view when nothing matches
                    adapter.getFilter().filter(newText, count -> {
                    // Runs after publishResults has swapped in the filtered list, so getPosition
                    // here gives the position within the filtered rows. The selected item is
                    // checked again because the rows have changed.
                    String selectedValue = getSelectedValue();
                    listView.setItemChecked(adapter.getPosition(selectedValue),true);
                        if(count==0){
                            noDataView.setVisibility(VISIBLE);
                            listView.setVisibility(GONE);
                        } else {
                            noDataView.setVisibility(GONE);
                            listView.setVisibility(VISIBLE);
                        }
                });
                return false;
            }
        });


        // Expanding the search field hides the title and divider to make room. Closing it shows
        // them again. Returning false lets the SearchView run its default close handling.
        editxt.setOnSearchClickListener(v->{
            editxtHeader.setVisibility(GONE);
            divider.setVisibility(GONE);
        });

        editxt.setOnCloseListener(()-> {
            editxtHeader.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            return false;
        });

        CLTopLayout.addView(headerLayout);
        CLTopLayout.addView(divider);
        CLTopLayout.addView(noDataView);
        CLTopLayout.addView(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The empty handler still closes the dialog, since AlertDialog buttons dismiss it after
        // their handler returns.
        builder.setNegativeButton(localizer.getString("lbl_cancel"), (dialogInterface, i) -> {

        });
        builder.setView(CLTopLayout);

        // Each close path, whether cancel, back or selection, hides the keyboard. The cast
        // requires the context to be an Activity.
        builder.setOnDismissListener(dialogInterface -> Utils.hideKeyBoard((Activity) context));

        final AlertDialog dialog = builder.create();
        // Must come before show(), since window features can't be requested once the dialog
        // content is set up.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        // getButton returns null until the dialog is shown. Only a negative button is added here,
        // so the positive and neutral checks find nothing to colour.
        if(dialog.getButton(DialogInterface.BUTTON_POSITIVE)!=null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
        }

        if(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)!=null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
        }

        if(dialog.getButton(DialogInterface.BUTTON_NEUTRAL)!=null) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
        }
        // position is a row in the filtered list. Tapping the value already selected just closes
        // the dialog without calling the listener.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Utils.hideKeyBoard((Activity) context);
            if (getSelectedValue().equals(adapter.getItem(position))) {
                dialog.dismiss();
                return;
            }

            setSelectedValue(((CheckedTextView) view).getText().toString());
            // Maps the filtered pick back to the full list by value, so with duplicates the first
            // matching index wins. For example, with options "A","B","A", tapping the second "A"
            // gives 0.
            selectedPosition = optionList.indexOf(getSelectedValue());
            if (onItemClickListener != null) {
                // selectedPosition is the index within the full list, even while a search is
                // active.
                onItemClickListener.onItemClick(view, selectedPosition);
            }
            dialog.dismiss();
        });
    }


    /**
     * Presents a searchable view of one option list, keeping the full list for filtering and a
     * current filtered list for display. Every position-based method reads the filtered list.
     */
    public class SearchableAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater mInflater;
        /**
         * The full, unfiltered list that each filter pass starts from.
         */
        private ArrayList<String> optionList = null;
        /**
         * The same list object as optionList until the first filter result replaces it with a new
         * list.
         */
        private ArrayList<String> optionFilterList = null;
        private ItemFilter mFilter = new ItemFilter();

        SearchableAdapter(Context context, ArrayList<String> optionList) {
            mInflater = LayoutInflater.from(context);
            this.optionList = optionList;
            this.optionFilterList = optionList;
        }

        @Override
        public int getCount() {
            return optionFilterList.size();
        }

        @Override
        public Object getItem(int position) {
            return optionFilterList.get(position);
        }

        /**
         * Returns -1 when the item isn't among the current filtered rows.
         */
        int getPosition(String item) {
            return optionFilterList.indexOf(item);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is passed in, and caches the text view in
            // a holder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(android.R.layout.simple_list_item_single_choice, null);

                holder = new ViewHolder();
                holder.text = convertView.findViewById(android.R.id.text1);
                int padding=(int)Utils.convertDpToPixel(15,context);
                holder.text.setPadding(padding,padding,padding,padding);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(optionFilterList.get(position));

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
                // Matching is a case-insensitive prefix test. With options
                // "Apple","Banana","apricot", the query "Ap" keeps "Apple" and "apricot". An empty
                // query matches every option because any string starts with "".
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                // Always filters from the full list, so narrowing and then widening the query
                // brings the removed options back.
                final List<String> list = optionList;
                final int count = list.size();
                final ArrayList<String> nArrayList = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    String filterableString = list.get(i);
                    if (filterableString.toLowerCase().startsWith(filterString)) {
                        nArrayList.add(filterableString);
                    }
                }
                results.values = nArrayList;
                results.count = nArrayList.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, so the shown list is only swapped here and never during
                // filtering, which runs on a worker thread.
                optionFilterList = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            }

        }
    }


    /**
     * A null header falls back to the localized "select option" title. setHint also writes
     * headerText, so whichever is called last sets the dialog title.
     */
    public void setSpinnerHeader(String header) {
        headerText = header;
        if (headerText == null) {
            headerText = localizer.getString("title_select_option");
        }
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Sizes the list to the summed natural height of its rows plus the dividers between them. For
     * example, 3 rows of 48 px with 2 px dividers give 48*3 + 2*2 = 148 px. A list without an
     * adapter is left as it is.
     */
    public void setListViewSize(ListView listView) {
        ListAdapter mListAdapter = listView.getAdapter();
        if (mListAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int calculatedHeight;
        int dividerHeight;
        int size = mListAdapter.getCount();
        for (int i = 0; i < size; i++) {
            View listItem = mListAdapter.getView(i, null, listView);
            listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A measure spec of 0 is UNSPECIFIED, so each row reports its unconstrained height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        dividerHeight = listView.getDividerHeight();
        calculatedHeight = totalHeight + (dividerHeight * (mListAdapter.getCount() - 1));
        params.height = calculatedHeight;
        listView.setLayoutParams(params);

    }

    public void setError(String errorMessage) {
        selectedItem.setError(errorMessage);
    }

    public void setClearEnable(boolean clearEnable) {
        // Null checks guard against calls made before init has created the field.
        if (selectedItem != null) {
            selectedItem.setClearEnable(clearEnable);
        }
    }

   @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
       if (selectedItem != null) {
           selectedItem.setEnabled(enabled);
       }
    }

}

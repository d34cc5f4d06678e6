/*
 * A compound view that shows a one-line summary of the chosen options and, on tap, opens a dialog
 * with a checkbox list of StateVO options that can optionally be searched. init builds the header
 * row (summary text plus arrow) and sends taps to showItemChooser, which builds a new dialog from
 * optionList on each open. Checkbox changes are written straight into the StateVO objects, so the
 * selection lives in the option list itself. On dismiss, the adapter collects the checked items
 * for the OnDialogDismissLisetner and the summary text is rebuilt. setActivity and
 * setOnDialogDismissListener need to be called before the first tap, because the dialog is created
 * on mActivity and the dismiss handler calls the listener.
 */
package com.torreza.tapcrm.customviews;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.StateVO;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectSpinner extends LinearLayout {

    /**
     * Used as the dialog title after ':' and '*' are removed. setSpinnerHeader replaces null with
     * a default, so this is never null once init has run.
     */
    String headerText;
    Context context;
    ImageView indicator;
    TextView selectedItem;
    ArrayList<StateVO> selectedList;
    ArrayList<StateVO> optionList;
    LinearLayout headerLayout;

    LayoutInflater inflater;
    /**
     * Read only while the dialog is being built, so a change takes effect the next time the dialog
     * opens.
     */
    private boolean showSearch = false;

    private MultiSelectSpinner.OnDialogDismissLisetner onItemClickListener;
    /**
     * Owner of the chooser dialog and the activity whose keyboard is hidden on dismiss.
     */
    public Activity mActivity;

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
    public boolean isVisibleSearch() {
        return showSearch;
    }

    public void setVisibleSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }


    public MultiSelectSpinner(Context context) {
        super(context);
        init(context);

    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors go through here. It inflates R.layout.linear_layout into this view
     * and then appends a horizontal header row holding the summary text and the drop-down arrow.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.linear_layout, this);
        setOrientation(LinearLayout.VERTICAL);

        headerLayout = new LinearLayout(context);

        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams featureParam;
        // Starts empty, so until setOptionList is called a tap opens nothing and
        // getSelectedItemsString returns "".
        optionList = new ArrayList<>();

        featureParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        featureParam.weight = 1;
        selectedItem = new TextView(context);

        selectedItem.setTextColor(Color.DKGRAY);
        selectedItem.setSingleLine(true);
        // 10dp is converted to pixels by Utils, so the padding is the same physical size at every
        // screen density.
        int padding = (int) Utils.convertDpToPixel(10f, context);
        selectedItem.setPadding(padding, padding, padding, padding);
        selectedItem.setTextSize(16f);

        selectedItem.setLayoutParams(featureParam);

        indicator = new ImageView(context);
        featureParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        featureParam.gravity = Gravity.CENTER;
        featureParam.weight = 9;
        indicator.setLayoutParams(featureParam);
        indicator.setImageResource(R.drawable.ic_arrow_drop_down);

        // Sets the default header text, so showItemChooser can call contains on headerText without
        // a null check.
        setSpinnerHeader(null);


        headerLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.item_backgound));
        headerLayout.addView(selectedItem);
        headerLayout.addView(indicator);

        headerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the view is disabled, taps are ignored and no dialog opens.
                if (!isEnabled())
                    return;
                showItemChooser();
            }
        });
        addView(headerLayout);
    }


    /**
     * A pos of -1 leaves the previous tag in place. A null or empty value shows "Select". The
     * value is parsed as HTML, so markup in option titles is rendered rather than shown as text.
     */
    public void setSelectedValue(String value, int pos) {

        if (pos != -1)
            selectedItem.setTag(pos);
        if (TextUtils.isEmpty(value))
            value = "Select";
        selectedItem.setText(Html.fromHtml(value));
    }

    public String getSelectedValue() {
        return selectedItem.getText().toString();
    }

    /**
     * A null list is ignored and the previous list stays. The list object is kept, not copied, so
     * selection changes made in the dialog are visible to the caller's list.
     */
    public void setOptionList(ArrayList<StateVO> optionList) {

        if (optionList == null)
            return;
        this.optionList = optionList;

        if (!optionList.isEmpty())
            setSelectedValue("Select", 0);
        else
            setSelectedValue("Select", -1);

        // If options arrive already selected, the summary shows their titles, e.g. titles A, B, C
        // with A and C selected gives "A,C" instead of "Select".
        if (!getSelectedItemsString().equals(""))
            setSelectedValue(getSelectedItemsString(), -1);
    }

    public int getSelectedValuePos(String value) {
        return 0;
    }

    /**
     * A new SearchView, adapter and dialog are built on every open. Previous checks carry over
     * because they are stored on the StateVO objects, not in the views.
     */
    private void showItemChooser() {
        if (optionList.isEmpty())
            return;

        LinearLayout linearLayout = new LinearLayout(context);
        RelativeLayout headerLL = new RelativeLayout(context);
        NoDataView noDataView = new NoDataView(context);
        noDataView.setVisibility(View.GONE);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        SearchView searchView = new SearchView(context);
        if (!isVisibleSearch())
            searchView.setVisibility(View.GONE);
        // The search starts collapsed as an icon at the right end. Expanding it hides the title
        // and divider, and closing it shows them again.
        searchView.setIconified(true);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        searchView.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        final TextView headerTv = new TextView(context);
        headerTv.setLayoutParams(layoutParams1);
        headerTv.setSingleLine(true);
        int padding = (int) Utils.convertDpToPixel(10f, context);
        headerTv.setPadding(padding, padding, padding, padding);
        // Strips ':' and '*' from the header for display, e.g. a header of "Cities*:" shows as
        // "Cities".
        String queText = "";
        if (headerText.contains(":"))
            queText = headerText.replace(":", "");
        else
            queText = headerText;
        if (queText.contains("*"))
            queText = queText.replace("*", "");
        headerTv.setText(Html.fromHtml(queText));
        headerTv.setTypeface(null, Typeface.BOLD);
        headerTv.setTextSize(18f);


        headerLL.addView(searchView);
        headerLL.addView(headerTv);

        LinearLayout.LayoutParams dataLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final RecyclerView items = new RecyclerView(context);
        items.setLayoutParams(dataLayoutParams);
        items.setLayoutManager(new LinearLayoutManager(context));
        items.setTop((int) Utils.convertDpToPixel(10f, context));

        // The listener stays registered and runs on every layout pass. The new height only applies
        // on a later layout, so the list can show briefly at full height first.
        items.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Caps the list height at 250dp
                int maxHeight = (int) Utils.convertDpToPixel(250f, context);
                if (items.getHeight() > maxHeight) {
                    items.getLayoutParams().height = maxHeight;

                }
            }
        });

        // The adapter receives the same list object as this view, so checking a row changes the
        // options held here directly.
        final SearchableAdapter adapter = new SearchableAdapter(context, optionList);
        items.setAdapter(adapter);

        LinearLayout.LayoutParams dataLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(2f, context));
        // The cast requires the root of divider_layout to be a TextView. The view is inflated
        // without a parent, so setLayoutParams supplies its size: full width and 2dp high.
        TextView divider =  (TextView) inflate(context, R.layout.divider_layout, null);
        divider.setLayoutParams(dataLayoutParams1);

        searchView.setOnSearchClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                headerTv.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                headerTv.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs through the Android Filter machinery. The adapter's visible list
                // is swapped when the results are published, and the full option list is left
                // untouched.
                adapter.getFilter().filter(newText);

                return false;
            }
        });

        linearLayout.addView(headerLL);
        linearLayout.addView(divider);
        linearLayout.addView(noDataView);
        linearLayout.addView(items);

        // mActivity is the window owner here, so setActivity must have been called with a live
        // activity before the user taps.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(linearLayout);
        dialog.show();

        // The listener is set after show, but it still fires for any later dismissal, including
        // back presses and taps outside the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // getSelectedItems fills selecteNames, so it has to run before setSelectedValue on
                // the line below. It scans the full option list, so items hidden by an active
                // search are still included in both.
                onItemClickListener.onItemClick(adapter.getSelectedItems());
                Utils.hideKeyboard(mActivity);
                setSelectedValue(adapter.selecteNames, -1);
            }
        });
    }

    /**
     * A null header becomes "Select option". The stored text is used only when the dialog is next
     * opened.
     */
    public void setSpinnerHeader(String header) {
        this.headerText = header;

        if (headerText == null)
            headerText = "Select option";
    }

    public void setOnDialogDismissListener(MultiSelectSpinner.OnDialogDismissLisetner onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Joins the titles of selected options with "," and no spaces, in list order. It returns ""
     * when nothing is selected.
     */
    public String getSelectedItemsString() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).isSelected()) {
                ids.add(optionList.get(i).getTitle());
            }
        }

        return TextUtils.join(",", ids);
    }

    /**
     * Keeps two lists: optionList is the full set used for collecting selections, and
     * optionFilterList is what the RecyclerView shows. Both start as the same object and differ
     * only after a search.
     */
    public class SearchableAdapter extends RecyclerView.Adapter<SearchableAdapter.MyViewHolder> implements Filterable{

        private ArrayList<StateVO> optionList = null;
        private ArrayList<StateVO> optionFilterList = null;
        private LayoutInflater mInflater;
        private ItemFilter mFilter = new MultiSelectSpinner.SearchableAdapter.ItemFilter();
        /**
         * Set only by getSelectedItems. It stays null until that method runs.
         */
        String selecteNames;

        SearchableAdapter(Context context, ArrayList<StateVO> optionList) {
            mInflater = LayoutInflater.from(context);
            this.optionList = optionList;
            optionFilterList = optionList;
        }



        @Override
        @NonNull
        public MultiSelectSpinner.SearchableAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.multi_select_spinner_item, parent, false);
            return new MultiSelectSpinner.SearchableAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MultiSelectSpinner.SearchableAdapter.MyViewHolder holder, int position) {
            // The 15dp padding is converted to pixels on every bind, not once per holder.
            int padding = (int) Utils.convertDpToPixel(15f, context);
            holder.cbQuestionSelction.setPadding(padding, padding, padding, padding);
            // The option is captured once here, so the checkbox listener below updates the option
            // bound to this row at bind time, even if the filtered list changes afterwards.
            final StateVO option = optionFilterList.get(position);
            holder.cbQuestionSelction.setText(optionFilterList.get(position).getTitle());
            // The previous listener is cleared and setChecked runs before the new listener is
            // attached. Otherwise, on a recycled holder, the previous row's listener would fire
            // and write this row's state into that option.
            holder.cbQuestionSelction.setOnCheckedChangeListener(null);
            holder.cbQuestionSelction.setChecked(optionFilterList.get(position).isSelected());

            holder.cbQuestionSelction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    option.setSelected(isChecked);
                }
            });

        }

        @Override
        public int getItemCount() {
            return optionFilterList.size();
        }

        /**
         * Scans the full option list, not the filtered one, and refreshes selecteNames as a side
         * effect. If nothing is selected, the list is empty and selecteNames is "".
         */
        public ArrayList<StateVO> getSelectedItems() {
            ArrayList<StateVO> selectedItems = new ArrayList<StateVO>();
            ArrayList<String> title = new ArrayList<>();
            selecteNames = "";
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).isSelected()) {
                    selectedItems.add(optionList.get(i));
                    title.add( optionList.get(i).getTitle());
                }
            }
            selecteNames = TextUtils.join(",", title);
            return selectedItems;
        }


        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Each position gets its own view type, so a holder is only reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        private class ItemFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matches are case-insensitive and by prefix: "ne" keeps "New York" and "Nepal"
                // but not "Kenya". An empty query keeps every option because every title starts
                // with "".
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<StateVO> list = optionList;

                int count = list.size();
                final ArrayList<StateVO> nlist = new ArrayList<StateVO>(count);

                StateVO filterableString ;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    if (filterableString.getTitle().toLowerCase().startsWith(filterString)) {
                        nlist.add(filterableString);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the visible list with the matches and redraws every row. An empty
                // result shows no rows, and noDataView stays hidden.
                optionFilterList = (ArrayList<StateVO>) results.values;
                notifyDataSetChanged();
            }

        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CheckBox cbQuestionSelction;

            public MyViewHolder(View itemView) {

                super(itemView);
                cbQuestionSelction = itemView.findViewById(R.id.cbQuestionSelction);
            }
        }

    }

    /**
     * Called from the dialog's dismiss handler with the options that are checked at that moment,
     * which can be an empty list.
     */
    public interface OnDialogDismissLisetner {
        void onItemClick(ArrayList<StateVO> selectedItems);
    }

}

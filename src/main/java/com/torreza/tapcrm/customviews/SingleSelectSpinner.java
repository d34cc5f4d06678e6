/*
 * Single-choice picker: a header row shows the current choice, and tapping it opens a dialog
 * listing the StateVO options as checkable rows. The option list, the header text and the header's
 * tag (index of the current choice, or -1) are the shared state. setOptionList or setSelectedValue
 * must run before a tap can open the dialog, and setActivity and setOnDialogDismissListener must
 * have been called before it opens. Picking a row marks only that StateVO as selected, updates the
 * header, closes the dialog and hands the whole list to the dismiss listener.
 */
package com.torreza.tapcrm.customviews;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.StateVO;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class SingleSelectSpinner extends LinearLayout {
    LayoutInflater inflater;
    ArrayList<StateVO> optionList;
    LinearLayout headerLayout;
    String headerText;
    ImageView indicator;
    TextView selectedItem;
    public Activity mActivity;
    /**
     * Only controls whether the dialog's search field is visible; it is read each time the dialog
     * is built, so a change applies from the next opening.
     */
    private boolean showSearch = false;
    Context context;
    private OnDialogDismissLisetner onDialogDismissLisetner;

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

    public SingleSelectSpinner(Context context) {
        super(context);
        init(context);
    }

    public SingleSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleSelectSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors funnel here. The header row is a single-line text view plus a
     * drop-down arrow, and it is added after the inflated linear_layout content.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.linear_layout, this);
        setOrientation(VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        optionList = new ArrayList<>();


        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        selectedItem = new TextView(context);
        selectedItem.setTextColor(Color.DKGRAY);
        selectedItem.setSingleLine(true);

        int padding = (int) Utils.convertDpToPixel(10.0f, context);
        selectedItem.setPadding(padding, padding, padding, padding);
        selectedItem.setTextSize(16.0f);
        selectedItem.setLayoutParams(layoutParams);

        indicator = new ImageView(context);
        LayoutParams indicatorLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorLp.weight = 9;
        indicatorLp.gravity = Gravity.CENTER;

        indicator.setLayoutParams(indicatorLp);

        indicator.setImageResource(R.drawable.ic_arrow_drop_down);

        // Gives headerText the default "Select" so it is never null when showItemChooser strips
        // characters from it.
        setSpinnerHeader(null);

        headerLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.item_backgound));
        headerLayout.addView(selectedItem);
        headerLayout.addView(indicator);
        headerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isEnabled()) return;
                // The tag is an Integer set by setSelectedValue; tapping before setOptionList or
                // setSelectedValue has run leaves it null, and the tap is ignored.
                if (selectedItem.getTag() == null) return;
                // A tag of -1, set by setOptionList when nothing is selected, still opens the
                // dialog, just with no row checked.
                showItemChooser((int) selectedItem.getTag());
            }
        });

        this.addView(headerLayout);


    }

    /**
     * Case-insensitive title match; returns 0 both for a match in the first slot and for no match
     * at all, so a caller cannot tell "first option" from "not found".
     */
    public int getSelectedValuePos(String value) {
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).getTitle().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * position becomes the header's tag and is what the next tap checks in the dialog. value is
     * rendered as HTML, so getSelectedValue returns the rendered plain text, not the markup.
     */
    public void setSelectedValue(String value, int position) {
        selectedItem.setTag(position);
        selectedItem.setText(Html.fromHtml(value));
    }

    public String getSelectedValue() {
        return selectedItem.getText().toString();
    }

    /**
     * The list is kept by reference, so picks in the dialog change the caller's StateVO objects.
     * With selections present, the header shows every selected title joined by commas but is
     * tagged with the index of the first one; e.g. options A, B, C with B and C selected give text
     * "B,C" and tag 1. With none selected it shows "Select" with tag -1.
     */
    public void setOptionList(ArrayList<StateVO> optionList) {
        this.optionList = optionList;

        if (!TextUtils.isEmpty(getSelectedItemsString())) {
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).isSelected()) {
                    setSelectedValue(getSelectedItemsString(), i);
                    break;
                }
            }
        } else {
            setSelectedValue("Select", -1);
        }
    }

    /**
     * Returns an empty string when nothing is selected, which setOptionList uses as its
     * no-selection test.
     */
    public String getSelectedItemsString() {
        ArrayList<String> stringArrayList = new ArrayList<>();

        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).isSelected()) {
                stringArrayList.add(optionList.get(i).getTitle());
            }
        }
        return TextUtils.join(",", stringArrayList);

    }

    /**
     * Does nothing for an empty list. position is the header's tag: -1 leaves every row unchecked,
     * and any other value must be a valid index into optionList because it is used directly below.
     */
    private void showItemChooser(int position) {
        if (optionList.isEmpty()) {
            return;
        }

        LinearLayout linearLayout = new LinearLayout(context);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        final NoDataView noDataView = new NoDataView(context);
        noDataView.setVisibility(GONE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        final SearchView searchView = new SearchView(context);
        if (!isVisibleSearch()) {
            searchView.setVisibility(GONE);
        }

        searchView.setIconified(true);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        searchView.setLayoutParams(rlp);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        final TextView headerTv = new TextView(context);
        headerTv.setLayoutParams(layoutParams);
        headerTv.setSingleLine(true);
        int padding1 = (int) Utils.convertDpToPixel(10.0f, context);
        headerTv.setPadding(padding1, padding1, padding1, padding1);
        // Colons and asterisks are removed before the text becomes the dialog title; e.g.
        // "Status*:" becomes "Status".
        String modifiedValueLabel = headerText;

        if (modifiedValueLabel.contains(":")) {
            modifiedValueLabel = modifiedValueLabel.replace(":", "");
        }

        if (modifiedValueLabel.contains("*")) {
            modifiedValueLabel = modifiedValueLabel.replace("*", "");
        }
        headerTv.setText(Html.fromHtml(modifiedValueLabel));
        headerTv.setTypeface(null, Typeface.BOLD);
        headerTv.setTextSize(18f);
        relativeLayout.addView(searchView);
        relativeLayout.addView(headerTv);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final ListView items = new ListView(context);
        items.setLayoutParams(lparams);
        items.setTop((int) Utils.convertDpToPixel(10.0f, context));
        items.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Caps the list height at 250dp
        items.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int max = (int) (Utils.convertDpToPixel(250f, context));
                // The listener is never removed, so this check repeats on each layout pass while
                // the dialog is shown.
                if (items.getHeight() > max) {
                    ViewGroup.LayoutParams layoutParams = items.getLayoutParams();
                    layoutParams.height = max;
                }
            }
        });
        // The adapter shows optionList itself, unfiltered, so a clicked row index equals its index
        // in optionList.
        SearchableAdapter adapter = new SearchableAdapter(context, optionList);
        items.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(2f, context));
        // Divider between the title row and the list; it hides together with the title while the
        // search field is expanded and comes back when the search closes.
        final TextView tv = (TextView) inflate(context, R.layout.divider_layout, null);
        tv.setLayoutParams(params);

        // Sets the ListView's own single-choice state; getView separately sets each row's check
        // from StateVO.isSelected.
        if (position != -1)
            items.setItemChecked(position, true);

        searchView.setOnSearchClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                headerTv.setVisibility(GONE);
                tv.setVisibility(GONE);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                headerTv.setVisibility(VISIBLE);
                tv.setVisibility(VISIBLE);
                return false;
            }
        });

        linearLayout.addView(relativeLayout);
        linearLayout.addView(tv);
        linearLayout.addView(noDataView);
        linearLayout.addView(items);
        // The dialog is built on mActivity rather than the view's context, so setActivity must
        // have been called before the first tap.
        final Dialog listDialog = new Dialog(mActivity);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(linearLayout);
        listDialog.show();


        // Stores the current StateVO on the list view as its tag; position must be inside
        // optionList here.
        if (position != -1) {
            items.setTag(optionList.get(position));
        }

        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Utils.hideKeyboard(mActivity);
                // Clears the flag on every other option so exactly one StateVO is selected after a
                // pick.
                for (int j = 0; j < optionList.size(); j++) {
                    if (j == i) {
                        optionList.get(j).setSelected(true);
                    } else
                        optionList.get(j).setSelected(false);
                }
                // The header text comes from the clicked row's rendered text rather than the raw
                // title, so any HTML markup in the title is not carried over.
                CheckedTextView ctv = (CheckedTextView) view;
                setSelectedValue(ctv.getText().toString(), i);
                listDialog.dismiss();
            }

        });

        // Fires on any dismissal, including back press or an outside tap, and passes the full
        // option list with its current flags. The listener is called without a null check, so one
        // must be set before the dialog can close.
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                onDialogDismissLisetner.onDismiss(optionList);
                Utils.hideKeyboard(mActivity);
            }
        });
    }

    /**
     * Passing null resets the header to "Select".
     */
    public void setSpinnerHeader(String headerText) {
        this.headerText = headerText;
        if (this.headerText == null)
            this.headerText = "Select";
    }

    public void setOnDialogDismissListener(
            OnDialogDismissLisetner spinnerDismissLisetner) {
        this.onDialogDismissLisetner = spinnerDismissLisetner;
    }

    public interface OnDialogDismissLisetner {
        void onDismiss(ArrayList<StateVO> selectedItems);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Adapter over the list object passed in; each row shows the StateVO title rendered as HTML
     * and its selected flag as the check state.
     */
    public class SearchableAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<StateVO> optionFilterList = null;

        SearchableAdapter(Context context, ArrayList<StateVO> list) {
            mInflater = LayoutInflater.from(context);
            this.optionFilterList = list;
        }

        @Override
        public int getCount() {
            return optionFilterList.size();
        }

        @Override
        public Object getItem(int position) {
            return optionFilterList.get(position);
        }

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
            // Rows are recycled through the ViewHolder tag, so padding is set only when a row is
            // first inflated, while colour, text and check state are reset on every call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.simple_list_item_single_choice, null);
                holder = new ViewHolder();
                holder.text = convertView.findViewById(android.R.id.text1);

                int padding = (int) Utils.convertDpToPixel(15.0f, context);
                holder.text.setPadding(padding, padding, padding, padding);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setTextColor(Color.DKGRAY);
            holder.text.setText(Html.fromHtml(optionFilterList.get(position).getTitle()));
            holder.text.setChecked(optionFilterList.get(position).isSelected());

            return convertView;
        }

        class ViewHolder {
            CheckedTextView text;
        }

    }

}

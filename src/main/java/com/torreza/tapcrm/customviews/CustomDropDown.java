/*
 * Provides a spinner-like control: a header row shows the selected text and a drop-down arrow on
 * the current theme colour, and tapping it opens a Dialog listing the options. The selected
 * position is kept as the tag of the header's text view; setOptionList and setSelectedValue set
 * it, and a header tap needs it before the list opens. Choosing a different option updates the
 * header text and tag, calls the registered listener with the position, and dismisses the dialog.
 * The dialog is created on the Activity given through setActivity, so that must be set before the
 * first tap on a header whose list is non-empty.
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
import android.widget.TextView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class CustomDropDown extends LinearLayout {

    /**
     * Owner of the options dialog and target of the keyboard hiding; showItemChooser passes it to
     * the Dialog constructor.
     */
    public Activity mActivity;

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    TextView selectedItem;
    ImageView indicator;
    /**
     * Title for the dialog; setSpinnerHeader replaces null or empty values with a default.
     */
    String headerText;
    LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    ArrayList<String> optionList;
    LinearLayout headerLayout;
    Context context;

    public CustomDropDown(Context context) {
        super(context);
        init(context);
    }

    public CustomDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomDropDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private boolean showSearch = true;

    public boolean isVisibleSearch() {
        return showSearch;
    }

    public void setVisibleSearch(boolean visibleSearch) {
        showSearch = visibleSearch;
    }

    /**
     * Every constructor routes here; the attribute set is not read.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.linear_layout, this);
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(HORIZONTAL);
        headerLayout.setLayoutParams(linearLayoutParams);
        optionList = new ArrayList<>();
        linearLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weights of 9 for the text and 1 for the arrow give the text nine tenths of the header
        // width.
        linearLayoutParams.weight = 9.0f;
        selectedItem = new TextView(context);
        selectedItem.setTextColor(Color.WHITE);
        selectedItem.setSingleLine(true);
        int padding = (int) Utils.convertDpToPixel(10, context);
        selectedItem.setPadding(padding, padding, padding, padding);
        selectedItem.setTextSize(18);
        selectedItem.setLayoutParams(linearLayoutParams);
        indicator = new ImageView(context);
        linearLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.weight = 1.0f;
        linearLayoutParams.gravity = Gravity.CENTER;
        indicator.setLayoutParams(linearLayoutParams);
        indicator.setImageResource(R.drawable.ic_arrow_drop_down);
        // Sets the default header text, so the dialog title is never null.
        setSpinnerHeader(null);
        headerLayout.setBackgroundColor(getResources().getColor(ThemeFunctions.getCurrentThemeColor()));
        headerLayout.addView(selectedItem);
        headerLayout.addView(indicator);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEnabled refers to this control's own state, so disabling the dropdown blocks
                // the dialog.
                if (!isEnabled()) {
                    return;
                }
                // The tag is only set once an option list or selection has given a position. A tap
                // before that returns without opening the chooser.
                Object tag = selectedItem.getTag();
                if (tag == null) {
                    return;
                }
                showItemChooser((Integer) tag);

            }
        });
        setGravity(Gravity.CENTER);
        this.addView(headerLayout);
    }

    /**
     * Returns the first case-insensitive match and 0 when nothing matches, the same result as a
     * match on the first option; with options ["Open", "Closed"], "closed" gives 1 and "Pending"
     * gives 0.
     */
    public int getSelectedValuePos(String option) {
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).equalsIgnoreCase(option)) {
                return i;
            }
        }
        return 0;

    }

    /**
     * A pos of -1 changes only the text and leaves the previous tag in place.
     */
    public void setSelectedValue(String text, int pos) {
        if (pos != -1) {

            selectedItem.setTag(pos);
        }
        // The text is rendered as HTML, so getSelectedValue returns the rendered text:
        // "<b>Hot</b>" reads back as "Hot".
        selectedItem.setText(Html.fromHtml(text));
    }

    public String getSelectedValue() {
        return selectedItem.getText().toString();

    }

    /**
     * A null list is stored as given; a later header tap then opens nothing, even when an earlier
     * tag is still stored.
     */
    public void setOptionList(ArrayList<String> optionList) {
        this.optionList = optionList;
        if (optionList != null && !optionList.isEmpty()) {
            // A non-empty list always starts with its first option shown and tagged 0, replacing
            // any earlier selection.
            setSelectedValue(optionList.get(0), 0);
        } else {
            // An empty list shows "Select" but keeps the old tag; a later tap still returns early
            // because the list is empty.
            setSelectedValue("Select", -1);
        }

    }

    /**
     * The parameter is the stored tag position, used to pre-check the matching row; nothing is
     * built when the list is null or empty.
     */
    private void showItemChooser(int selectedItem) {
        if (optionList == null || optionList.isEmpty()) {
            return;
        }

        LinearLayout vRootView = new LinearLayout(context);
        RelativeLayout dialogTitle = new RelativeLayout(context);
        final NoDataView noDataView = new NoDataView(context);
        noDataView.setVisibility(GONE);

        vRootView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView dialogTitleView = new TextView(context);
        dialogTitleView.setLayoutParams(relativeLayoutParams1);
        dialogTitleView.setSingleLine(true);
        int padding = (int) Utils.convertDpToPixel(10, context);
        dialogTitleView.setPadding(padding, padding, padding, padding);

        // Colons and asterisks are stripped for the title, so "Status*:" becomes "Status".
        String headerTitle = headerText;
        if (headerTitle.contains(":")) {
            headerTitle = headerTitle.replace(":", "");
        }
        if (headerTitle.contains("*")) {
            headerTitle = headerTitle.replace("*", "");
        }
        dialogTitleView.setText(Html.fromHtml(headerTitle));
        dialogTitleView.setTypeface(null, Typeface.BOLD);

        dialogTitleView.setTextSize(18);
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final ListView dialogListView = new ListView(context);

        dialogListView.setLayoutParams(linearLayoutParams);
        dialogListView.setTop((int) Utils.convertDpToPixel(10, context));

        // Single-choice mode lets setItemChecked mark the current selection.
        dialogListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // caps the list height at 250dp
        dialogListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass and compares the laid-out height with 250dp converted
                // to pixels.
                int maxHeightPx = (int) Utils.convertDpToPixel(250, context);
                if (dialogListView.getHeight() > maxHeightPx) {
                    dialogListView.getLayoutParams().height = maxHeightPx;
                }

            }
        });
        // The adapter reads the same list object that optionList holds.
        final SearchableAdapter adapter = new SearchableAdapter(context, optionList);
        dialogListView.setAdapter(adapter);

        LayoutParams separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(2, context));
        TextView separator = (TextView) inflate(context, R.layout.divider_layout, null);
        separator.setLayoutParams(separatorParams);
        // Marks the row at the stored position; for example, tag 2 checks the third option.
        dialogListView.setItemChecked(selectedItem, true);
        vRootView.addView(dialogTitle);
        vRootView.addView(separator);
        vRootView.addView(noDataView);
        vRootView.addView(dialogListView);

        // The dialog is built on mActivity, not on the view's own context.
        final Dialog listDialog = new Dialog(mActivity);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(vRootView);
        listDialog.show();

        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Utils.hideKeyboard(mActivity);
                // Picking the option already shown closes the dialog without calling the listener;
                // the check compares the header's displayed text with the adapter's string.
                if (getSelectedValue().equals(adapter.getItem(position))) {
                    listDialog.dismiss();
                    return;
                }
                CheckedTextView textView = (CheckedTextView) view;
                // The header text comes from the tapped row's displayed text, and the tag from its
                // position.
                setSelectedValue(textView.getText().toString(), position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);

                }
                listDialog.dismiss();
            }
        });
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard whenever the dialog closes, whether through a selection or
                // any other dismissal.
                Utils.hideKeyboard(mActivity);
            }
        });

    }


    /**
     * The default replaces both null and empty strings.
     */
    public void setSpinnerHeader(String header) {
        headerText = header;
        if (TextUtils.isEmpty(headerText)) {
            headerText = "Select option";
        }
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Adapter for the dialog list; count and items come from optionFilterList, which the
     * constructor sets to the list it is given.
     */
    public class SearchableAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<String> optionList = null;
        private ArrayList<String> optionFilterList = null;

        @Override
        public int getCount() {
            return optionFilterList.size();
        }

        @Override
        public Object getItem(int position) {
            return optionFilterList.get(position);
        }

        SearchableAdapter(Context context, ArrayList<String> optionList) {
            mInflater = LayoutInflater.from(context);
            this.optionList = optionList;
            optionFilterList = optionList;
        }

        /**
         * Returns -1 when the value is absent, as indexOf does.
         */
        int getPosition(String value) {
            return optionFilterList.indexOf(value);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: the holder and padding are set only when a row is first inflated,
            // while reused rows get their text and colour set again below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.simple_list_item_single_choice, null);
                holder = new ViewHolder();
                holder.text = convertView.findViewById(android.R.id.text1);
                int padding = (int) Utils.convertDpToPixel(15, context);
                holder.text.setPadding(padding, padding, padding, padding);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setTextColor(Color.DKGRAY);
            // Options are rendered as HTML here too, matching how the header shows them.
            holder.text.setText(Html.fromHtml(optionFilterList.get(position)));

            return convertView;
        }

        class ViewHolder {
            TextView text;
        }

    }

}

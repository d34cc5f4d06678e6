/*
 * A tappable dropdown for survey questions: a header row shows the current choice and, when
 * tapped, opens a dialog with a single-choice list of PageQuestions.Options. The current position
 * is kept as the Integer tag of the selected-value TextView, and setOptionList resets it to 0 for
 * a non-empty list. A tap opens the chooser only when the view is enabled and a tag is present.
 * Picking a row writes its text and position back through setSelectedValue, switches the header to
 * the selected background, calls the registered OnItemClickListener and closes the dialog.
 * setActivity must be called before the chooser opens or a real value is set, since the dialog and
 * the selected background are built from mActivity.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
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

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class CustomSpinnerSurvey extends LinearLayout {

    /**
     * Hosts the chooser dialog and supplies the selected drawable and keyboard hiding; no
     * constructor sets it.
     */
    public Activity mActivity;
    /**
     * The chooser's adapter is built on this same list object, so row positions reported by the
     * dialog index straight into it.
     */
    ArrayList<PageQuestions.Options> optionList;
    /**
     * Shows the chosen text and carries the chosen position as its tag; the tag stays null until a
     * position other than -1 is stored.
     */
    TextView selectedItem;
    ImageView indicator;
    Context context;
    /**
     * Never null after init, because setSpinnerHeader replaces null with a default.
     */
    String headerText;
    LinearLayout headerLayout;
    LayoutInflater inflater;
    private boolean showSearch = true;
    private CustomSpinnerSurvey.OnItemClickListener onItemClickListener;

    public CustomSpinnerSurvey(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomSpinnerSurvey(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSpinnerSurvey(Context context) {
        super(context);
        init(context);
    }

    public boolean isVisibleSearch() {
        return showSearch;
    }

    public void setVisibleSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private void init(final Context context) {
        //Init Context
        this.context =context;
        // The inflated layout is attached first, so the header row added at the end of init comes
        // after its contents in this vertical container.
        inflate(context, R.layout.linear_layout, this);
        setOrientation(LinearLayout.VERTICAL);

        //Init header layout
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        //Init option list
        optionList = new ArrayList<>();

        //Init Selected Value TextView
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        selectedItem = new TextView(context);
        selectedItem.setTextColor(Color.DKGRAY);
        selectedItem.setSingleLine(true);

        int pad_8 = (int) Utils.convertDpToPixel(10, context);
        selectedItem.setPadding(pad_8, pad_8, pad_8, pad_8);
        selectedItem.setTextSize(16);
        selectedItem.setLayoutParams(params);

        //Init Indicator
        indicator = new ImageView(context);
        LayoutParams indicatorParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParam.weight = 9;
        indicatorParam.gravity = Gravity.CENTER;
        indicator.setLayoutParams(indicatorParam);
        indicator.setImageResource(R.drawable.ic_arrow_drop_down);
        //Set Default Text
        setSpinnerHeader(null);

        // Starts in the unselected style; setSelectedValue and a row pick switch it to the
        // selected gradient, and nothing here switches it back.
        headerLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.prv_unselected_btn_gradient));
        int pad_4 = (int) Utils.convertDpToPixel(6, context);
        headerLayout.setPadding(pad_4, pad_4, pad_4, pad_4);

        //Add views to custom layout
        headerLayout.addView(selectedItem);
        headerLayout.addView(indicator);

        //Set Listener
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled spinner ignores taps, so no dialog opens.
                if (!isEnabled()) {
                    return;
                }
                // No position is stored while there are no options
                Object tag = selectedItem.getTag();
                if (tag == null) {
                    return;
                }
                // The last stored position, passed on so the chooser pre-checks that row.
                int selectedItemPos = (Integer) tag;
                showItemChooser(selectedItemPos);
            }
        });

        //Add custom view to Main Layout
        addView(headerLayout);
    }

    /**
     * Case-insensitive linear search over option names; no match, a null value or an empty list
     * all return 0, the same result as a match on the first option.
     */
    public int getSelectedValuePos(String value) {
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).getOptionName().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Position -1 updates only the text and keeps whatever tag was stored before. The text goes
     * through Html.fromHtml, so markup in value is rendered. The selected background is applied
     * for any value other than empty or "select" in any case, which is why setOptionList's
     * "Select" leaves the style alone and does not touch mActivity.
     */
    public void setSelectedValue(String value, int position) {
        if (position != -1) {
            selectedItem.setTag(position);
        }
        selectedItem.setText(Html.fromHtml(value));
        if(!value.isEmpty() && !value.equalsIgnoreCase("select")){
            headerLayout.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.prv_btn_gradient));
        }
    }

    /**
     * Returns the rendered text, so HTML markup given to setSelectedValue is not part of it; after
     * setOptionList it is "Select" until a row is picked.
     */
    public String getSelectedValue() {
        return selectedItem.getText().toString();
    }

    /**
     * A non-empty list stores tag 0, making the chooser openable with the first row pre-checked; a
     * null or empty list keeps the earlier tag. Either way the text becomes "Select", and the
     * header background is not reset.
     */
    public void setOptionList(ArrayList<PageQuestions.Options> optionList) {
        this.optionList = optionList;
        if(optionList!=null && !optionList.isEmpty()){
            setSelectedValue("Select",0);

        }
        else{
            setSelectedValue("Select",-1);

        }
    }

    /**
     * The guard returns early for a null or empty optionList, so setOptionList(null) followed by
     * a tap opens nothing even when an earlier tag is still stored.
     */
    private void showItemChooser(final int selectedPos) {
        if (optionList == null || optionList.isEmpty()) {
            return;
        }
        LinearLayout rootLayout = new LinearLayout(context);
        RelativeLayout headerView = new RelativeLayout(context);
        NoDataView no_data_tv = new NoDataView(context);
        no_data_tv.setVisibility(View.GONE);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams clearSelection_btn_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clearSelection_btn_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            clearSelection_btn_param.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        }

        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView spinnerNameTV = new TextView(context);
        spinnerNameTV.setLayoutParams(textParam);
        spinnerNameTV.setSingleLine(true);
        int pad_10 = (int) Utils.convertDpToPixel(10, context);
        spinnerNameTV.setPadding(pad_10, pad_10, pad_10, pad_10);
        // Strips every ':' and '*' from headerText, so "Age*:" becomes "Age".
        String title = headerText;
        if (title.contains(":")) {
            title = title.replace(":", "");
        }
        if (title.contains("*")) {
            title = title.replace("*", "");
        }
        spinnerNameTV.setText(Html.fromHtml(title));//Popup title
        spinnerNameTV.setTypeface(null, Typeface.BOLD);
        spinnerNameTV.setTextSize(18);

        LinearLayout.LayoutParams listView_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ListView rList = new ListView(context);
        rList.setLayoutParams(listView_param);
        rList.setTop((int) Utils.convertDpToPixel(10, context));
        // Single-choice mode lets setItemChecked below show the stored position as the checked
        // radio row.
        rList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        final ViewTreeObserver observer = rList.getViewTreeObserver();
        // Stays registered for the dialog's life and runs on every layout pass; once the list is
        // measured taller than 250 dp its layout params height is set to 250 dp, so long option
        // lists are held to that height on the next layout.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int MAX_HEIGHT = (int) Utils.convertDpToPixel(250, context);
                if (rList.getHeight() > MAX_HEIGHT) {
                    ViewGroup.LayoutParams rList_param = rList.getLayoutParams();
                    rList_param.height = MAX_HEIGHT;
                }
            }
        });
        // A new adapter is made on each open over the current optionList, so a list set since the
        // last open is what gets shown.
        final SearchableAdapter adapter = new SearchableAdapter(context, optionList);

        rList.setAdapter(adapter);

        LinearLayout.LayoutParams divider_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(2, context));
        TextView dividerView = (TextView) inflate(context, R.layout.divider_layout, null);
        dividerView.setLayoutParams(divider_param);
        rList.setItemChecked(selectedPos, true);

        rootLayout.addView(headerView);
        rootLayout.addView(dividerView);
        rootLayout.addView(no_data_tv);
        rootLayout.addView(rList);
        // The dialog is built on mActivity, not on the view's context, which is why setActivity
        // must come first.
        final Dialog listDialog = new Dialog(mActivity);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        listDialog.setContentView(rootLayout);
        listDialog.show();

        rList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int i, long id) {
                Utils.hideKeyboard(mActivity);
                headerLayout.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.prv_btn_gradient));
                if (getSelectedValue().equals(adapter.getItem(i))) {
                    listDialog.dismiss();
                    return;
                }
                // The cast takes the row's rendered option name, not the raw HTML, and i indexes
                // optionList directly because the adapter's lists are the same object.
                CheckedTextView ctv = (CheckedTextView) view;
                setSelectedValue(ctv.getText().toString(), i);
                // The listener is optional and runs only after the new text and tag are stored, so
                // getSelectedValue inside it returns the new choice.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, i);
                }

                listDialog.dismiss();
            }
        });

        // Hides the keyboard on every way the dialog closes, including back press or an outside
        // tap, not only after a row click.
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Utils.hideKeyboard(mActivity);
            }
        });

    }

    /**
     * A null header falls back to "Select option", keeping headerText non-null for the chooser's
     * title code; init calls this with null to set that default.
     */
    public void setSpinnerHeader(String header) {
        this.headerText = header;
        if (this.headerText == null) {
            this.headerText = "Select option";
        }
    }

    public void setOnItemClickListener(CustomSpinnerSurvey.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Feeds the chooser ListView; optionList and optionFilterList both point to the list given to
     * the constructor, so counts, items and positions are those of the spinner's own list.
     */
    public class SearchableAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<PageQuestions.Options> optionList = null;
        private ArrayList<PageQuestions.Options> optionFilterList = null;

        SearchableAdapter(Context context, ArrayList<PageQuestions.Options> singleChoiceList) {
            mInflater = LayoutInflater.from(context);
            this.optionList = singleChoiceList;
            this.optionFilterList = singleChoiceList;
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
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SearchableAdapter.ViewHolder holder;

            // Setup runs only for a newly inflated row; a recycled row reuses the ViewHolder kept
            // in its tag and only gets new text.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.simple_list_item_single_choice, null);
                holder = new SearchableAdapter.ViewHolder();
                holder.text = convertView.findViewById(android.R.id.text1);
                // Each row's text is set to the full screen width in pixels, and its padding is
                // computed from the outer class's context field.
                holder.text.setWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
                int pad_15 = (int) Utils.convertDpToPixel(15, context);
                holder.text.setPadding(pad_15, pad_15, pad_15, pad_15);
                convertView.setTag(holder);
            } else {
                holder = (SearchableAdapter.ViewHolder) convertView.getTag();
            }
            String item = optionFilterList.get(position).getOptionName();
            holder.text.setText(Html.fromHtml(item));

            return convertView;
        }

        class ViewHolder {
            TextView text;
        }

    }
}

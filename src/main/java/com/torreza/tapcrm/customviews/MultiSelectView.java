/*
 * A vertical list of PageQuestions.Options shown as checkable rows. Tapping a row reports the
 * position, option id and new checked state to onItemSelectListener, moves selectedCount by one
 * and swaps the row's background. When rows are bound, ListAdapter picks each background from the
 * option's isSelected. When a row is clicked, the background is picked from the ListView's own
 * checked state. setOptionsAl supplies the data, and the click handling is attached once in init.
 */
package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class MultiSelectView extends LinearLayout {

    private Context mContext;
    public ListView multiSelectListView;
    public ArrayList<PageQuestions.Options> optionsAl;
    /**
     * Changed only by row clicks and setSelectedCount. It is not recalculated from the options'
     * isSelected flags.
     */
    public int selectedCount = 0;
    private ListAdapter listAdapter;
    private LayoutInflater inflater;
    public onItemSelectListener onItemSelectListener;

    public MultiSelectView(Context context) {
        super(context);
    }

    public MultiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by the two-argument constructor. It inflates multi_selection_view and looks up its
     * ListView before attaching the click handling.
     */
    public void init(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.multi_selection_view, this);
        multiSelectListView = findViewById(R.id.multi_select_list_view);
        initializeListener();

        optionsAl = new ArrayList<>();
    }

    public void setOnItemSelectListener(onItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }


    public ArrayList<PageQuestions.Options> getOptionsAl() {
        return optionsAl;
    }

    /**
     * Every call builds a new adapter around the given list, which is kept rather than copied.
     */
    public void setOptionsAl(ArrayList<PageQuestions.Options> optionsAl) {
        this.optionsAl = optionsAl;
        listAdapter = new ListAdapter(optionsAl);
        multiSelectListView.setAdapter(listAdapter);
    }

    public void initializeListener() {
        multiSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a listener, clicks do not change the count or the row backgrounds.
                if (onItemSelectListener == null) {
                    return;
                }
                // When the ListView uses a multiple choice mode, it updates the item's checked
                // state before this callback runs, so this value is the state after the tap.
                boolean selected = multiSelectListView.isItemChecked(i);
                onItemSelectListener.OnItemSelect(i, optionsAl.get(i).getOptionId(), selected);
                if (selected) {
                    selectedCount = selectedCount + 1;
                    view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.prv_btn_gradient));
                } else {
                    selectedCount = selectedCount - 1;
                    view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.prv_unselected_btn_gradient));
                }
            }
        });
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public interface onItemSelectListener {
        public void OnItemSelect(int position, String optionId, boolean isSelected);
    }

    private class ListAdapter extends BaseAdapter {

        private ArrayList<PageQuestions.Options> optionsAl;

        public ListAdapter(ArrayList<PageQuestions.Options> optionsAl) {
            this.optionsAl = optionsAl;
        }

        @Override
        public int getCount() {
            return optionsAl.size();
        }

        @Override
        public Object getItem(int i) {
            return optionsAl.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is the position, so ids change whenever the list is replaced.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, and text, padding and background are all set again below
            // so no values from the previous row remain.
            if (view == null) {
                view = inflater.inflate(R.layout.simple_list_item_multiple_choice, null);
            }
            CheckedTextView textView = view.findViewById(R.id.text1);
            textView.setCheckMarkTintList(ThemeFunctions.getColorStateList());
            int padding = (int) Utils.convertDpToPixel(16f, mContext);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.DKGRAY);
            textView.setText(Html.fromHtml(optionsAl.get(i).getOptionName()));

            if (optionsAl.get(i).isSelected()) {
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.prv_btn_gradient));
            } else {
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.prv_unselected_btn_gradient));
            }
            return view;
        }
    }
}

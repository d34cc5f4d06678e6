/*
 * Backs the searchable spinner's dropdown list. Rows are drawn from a filtered list of key-value
 * entries, while a separate copy of the entries feeds the filter. The filter's worker builds a new
 * list of matches, publishResults swaps it in on the UI thread, and getView then draws from that
 * list. In multi-selection mode, rows are built in code as a label plus a checkbox, and a tap
 * toggles the entry's selected flag in place. In single mode, rows use the platform one-line
 * layout, and a tap reports the entry to the spinner's listener and closes the dialog.
 */
package com.torreza.tapcrm.searchableSpinner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

/**
 * The type Searchable spinner adapter.
 */
class SearchableSpinnerAdapter extends BaseAdapter implements Filterable
{
    /**
     * Entries the filter searches; addAll in the constructor copies references, so these are the
     * same objects as in the shown list and selection flags are shared between both.
     */
    private ArrayList<ModelKeyValue> mOriginalKeyValues;
    /**
     * Entries currently drawn; every count, item and click lookup indexes this list, so a position
     * always means a position after filtering.
     */
    private ArrayList<ModelKeyValue> mFilterKeyValues;
    private SearchableSpinner mSearchableSpinner;
    private Context mContext;
    /**
     * These tags let getView find the label and checkbox inside the code-built row, which has no
     * view ids.
     */
    private final String TAG_NAME = "tag_name";
    private final String TAG_CHECKBOX = "tag_checkbox";
    
    /**
     * The caller's list is shown until the first filtering replaces it with the filtered list,
     * while the original entries are copied so filtering always starts from the full set.
     */
    SearchableSpinnerAdapter(final SearchableSpinner searchableSpinner, final ArrayList<ModelKeyValue> keyValues)
    {
        mSearchableSpinner = searchableSpinner;
        mContext = mSearchableSpinner.getContext();
        mOriginalKeyValues = new ArrayList<>();
        mOriginalKeyValues.addAll(keyValues);
        mFilterKeyValues = keyValues;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public ArrayList<ModelKeyValue> getData()
    {
        // Returns the unfiltered entries, carrying their current selected flags.
        return mOriginalKeyValues;
    }

    /**
     * Sets data.
     *
     * @param modelKeyValues the model key values
     */
    public void setData(final ArrayList<ModelKeyValue> modelKeyValues)
    {
        // Only replaces the list the next filter pass reads; the shown rows and count stay as they
        // are until a filter run publishes.
        mOriginalKeyValues = modelKeyValues;
    }

    @Override
    public int getCount()
    {
        return mFilterKeyValues.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mFilterKeyValues.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position in the filtered list doubles as the id, so an entry's id changes whenever
        // the query changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row already has the layout for the current mode, so only its text, checkbox
        // and tag are rebound below.
        View view = convertView;

        if (view == null)
        {
            if (mSearchableSpinner.isMultiSelection())
            {
                // The RowItem itself is not shown; only the root layout it builds becomes the row.
                view = new RowItem(mContext).getRootLayout();
            }
            else
            {
                view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
        }
        ModelKeyValue keyValues = mFilterKeyValues.get(position);

        if (mSearchableSpinner.isMultiSelection())
        {
            TextView itemName = view.findViewWithTag(TAG_NAME);
            itemName.setText(keyValues.getValue());

            CheckBox checkBox = view.findViewWithTag(TAG_CHECKBOX);
            checkBox.setChecked(keyValues.isSelected());
            // The box is not clickable, so a tap reaches the row's listener, which flips
            // isSelected and redraws; the box then only mirrors the entry.
            checkBox.setClickable(false);
        }
        else
        {
            TextView itemName = view.findViewById(android.R.id.text1);
            itemName.setText(keyValues.getValue());
        }
        // Storing the position on the row and reading it back in the listener keeps a recycled row
        // pointing at the entry it now shows, not the one it was first built for.
        view.setTag(position);

        view.setOnClickListener(view1 -> {
            if (mSearchableSpinner.isMultiSelection())
            {
                int pos = (int) view1.getTag();
                ModelKeyValue keyValue = mFilterKeyValues.get(pos);
                // Toggling the shared entry marks it in the original list too, so the choice is
                // kept when the query changes; the dialog stays open for further picks.
                keyValue.setSelected(!keyValue.isSelected());
                notifyDataSetChanged();
                showToastMsg("Clicked item : " + keyValue.getValue());
            }
            else
            {
                // Without a listener, a tap only closes the dialog and leaves the entry unchanged.
                if (mSearchableSpinner.onItemSelected != null)
                {
                    int pos1 = (int) view1.getTag();
                    ModelKeyValue keyValue1 = mFilterKeyValues.get(pos1);
                    keyValue1.setSelected(!keyValue1.isSelected());

                    notifyDataSetChanged();

                    mSearchableSpinner.onItemSelected.getSelectedValue(keyValue1);
                    showToastMsg("Clicked item : " + keyValue1.getValue());

                }
                mSearchableSpinner.hideSpinnerDialog();
            }
        });
        return view;
    }

    @Override
    public Filter getFilter()
    {
        // The same Filter instance is returned on every call, so successive queries all run
        // through one filter.
        return filter;
    }

    private Filter filter = new Filter()
    {

        // Builds a fresh list from the originals on the filter's worker thread, leaving the shown
        // list alone; an empty query restores every entry. Matching is a lowercase substring test,
        // so "ann" matches "Joanna".
        @Override
        protected FilterResults performFiltering(CharSequence charSequence)
        {
            ArrayList<ModelKeyValue> temp = new ArrayList<>();
            if (charSequence.length() == 0)
            {
                temp.addAll(mOriginalKeyValues);
            }
            else
            {
                String filterPattern = charSequence.toString().toLowerCase();
                for (ModelKeyValue keyValue : mOriginalKeyValues)
                {
                    if (keyValue.getValue().toLowerCase().contains(filterPattern))
                    {
                        temp.add(keyValue);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.count = temp.size();
            filterResults.values = temp;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // The shown list is swapped here on the UI thread; on zero matches it is the new empty
            // list, so the adapter reports an empty count.
            mFilterKeyValues = (ArrayList<ModelKeyValue>) results.values;
            if (results.count == 0)
            {
                // Invalidated tells observers the data is no longer valid, while Changed only asks
                // them to redraw the new rows.
                notifyDataSetInvalidated();
            }
            else
            {
                notifyDataSetChanged();
            }
        }
    };

    private class RowItem extends LinearLayoutCompat
    {

        private LinearLayoutCompat rootLayout;

        private Context mContext;

        public RowItem(Context context)
        {
            super(context);
            initViews(context);
        }

        public RowItem(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            initViews(context);
        }

        public RowItem(Context context, AttributeSet attrs, int defStyleAttr)
        {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        public LinearLayoutCompat getRootLayout()
        {
            return rootLayout;
        }

        public void setRootLayout(LinearLayoutCompat rootLayout)
        {
            this.rootLayout = rootLayout;
        }

        private void initViews(Context context)
        {
            mContext = context;
            // Ten dp converted to pixels for the screen density, used as padding for both the
            // label and the checkbox.
            int px_10 = (int) Utils.convertDpToPixel(10, mContext);
            rootLayout = new LinearLayoutCompat(mContext);
            rootLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            rootLayout.setOrientation(LinearLayoutCompat.HORIZONTAL);

            TextView tv = new TextView(mContext);
            // Weight 1 lets the label take all remaining width, which pushes the checkbox to the
            // row's right end.
            tv.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1f));
            tv.setTag(TAG_NAME);
            tv.setPadding(px_10, px_10, px_10, px_10);
            rootLayout.addView(tv);

            CheckBox cb = new CheckBox(mContext);
            cb.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            cb.setTag(TAG_CHECKBOX);
            cb.setPadding(px_10, px_10, 0, px_10);
            rootLayout.addView(cb);
            setRootLayout(rootLayout);
        }
    }

    private void showToastMsg(String msg)
    {
        // Only writes to the debug log under a fixed tag; nothing appears on screen.
        Log.d("rv911",msg);
    }
}

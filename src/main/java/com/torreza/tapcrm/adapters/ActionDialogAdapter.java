/*
 * Shows a list of key/value entries either as plain text rows or, in multi-select mode, as
 * checkboxes whose checked entries are collected in a separate selection list. The source tag
 * given at construction decides the row text: the value alone, the key alone, or the key and value
 * joined with a colon. Each bind rebuilds a checkbox's state from the selection, and callers read
 * or replace that selection through getSelectedItems and setSelectedItems.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.DetailActionData;

import java.util.ArrayList;

public class ActionDialogAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Source tag; "email" and "address" each pick one field for the row text, and any other value
     * shows the key and the value together.
     */
    String isFrom;
    private ArrayList<DetailActionData> arrayList;
    private boolean isMultiSelect;
    /**
     * Entries the user has checked. They are kept apart from arrayList so a selection outlives
     * view recycling, and each one is matched back to its row by key and value.
     */
    private ArrayList<DetailActionData> mSelectedItems;

    public ActionDialogAdapter(Context context, String from, ArrayList<DetailActionData> list, boolean isMultiSelect) {
        mContext = context;
        this.isFrom = from;
        this.arrayList = list;
        this.isMultiSelect = isMultiSelect;
        this.mSelectedItems = new ArrayList<DetailActionData>();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // isMultiSelect is fixed at construction, so a recycled view always has the right layout;
        // the multi-select root is cast to a checkbox below and the other root to a TextView.
        if (convertView == null) {
            if (isMultiSelect) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.sms_number_selection_item_view, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.detail_action_list_item_view, parent, false);
            }
        }

        String text;
        switch (isFrom) {
            case "email":
                text = arrayList.get(position).getValue();
                break;
            case "address":
                text = arrayList.get(position).getKey();
                break;
            default: {
                String key = arrayList.get(position).getKey();
                text = arrayList.get(position).getValue();
                if (key != null) {
                    // Example: key "Mobile" with value "555" gives "Mobile: 555", and key "Tel:"
                    // with the same value gives "Tel: 555". A null key leaves just the value.
                    text = (key.contains(":") ? key : key + ":") + " " + text;
                }
                break;
            }
        }

        if (isMultiSelect) {
            AppCompatCheckBox checkBoxView = (AppCompatCheckBox) convertView;
            // The old listener is removed before setChecked so that restoring a recycled row's
            // state does not fire the previous row's listener and change the selection.
            checkBoxView.setOnCheckedChangeListener(null);
            checkBoxView.setChecked(indexOfSelectedNumber(arrayList.get(position).getKey(), arrayList.get(position).getValue()) != -1);
            checkBoxView.setText(text);

            checkBoxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Checking a box adds the entry object itself; unchecking finds the stored
                    // match by key and value.
                    mSelectedItems.add(arrayList.get(position));
                } else {
                    // indexOfSelectedNumber gives an index, so this calls remove(int) and drops
                    // that slot.
                    mSelectedItems.remove(indexOfSelectedNumber(arrayList.get(position).getKey(), arrayList.get(position).getValue()));
                }
            });

        } else {
            final TextView textView = (TextView) convertView;
            textView.setText(text);
        }

        return convertView;
    }

    /**
     * Linear search for the first selected entry whose key and value both match, ignoring case;
     * returns -1 when there is no match.
     */
    private int indexOfSelectedNumber(String number, String title) {
        for (int i = 0; i < mSelectedItems.size(); i++) {
            if (mSelectedItems.get(i).getKey().equalsIgnoreCase(number) &&
                    mSelectedItems.get(i).getValue().equalsIgnoreCase(title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live selection list, so later checkbox changes show through a reference taken
     * earlier.
     */
    public ArrayList<DetailActionData> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Replaces the contents in place, so a list obtained earlier from getSelectedItems also sees
     * the new entries.
     */
    public void setSelectedItems(ArrayList<DetailActionData> arrayList) {
        mSelectedItems.clear();
        mSelectedItems.addAll(arrayList);
    }
}

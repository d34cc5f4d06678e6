/*
 * Spinner adapter that shows each SearchFilter by its name. The closed spinner and its drop-down
 * list use the same layout. getView and getDropDownView both route through createItemView.
 */
package com.torreza.tapcrm.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torreza.tapcrm.roomDb.models.SearchFilter;

import java.util.List;

public class FilterSpinnerAdapter extends ArrayAdapter<SearchFilter> {
    private List<SearchFilter> filters;
    private Context context;
    private LayoutInflater mInflater;
    private int mResource;

    FilterSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<SearchFilter> items) {
        super(context, resource, items);
        filters = items;
        this.context = context;
        mResource = resource;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // The count comes from ArrayAdapter, which holds the same list as filters, so positions
        // line up.
        return super.getCount();
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, using the resource given to the constructor.
        final View view = mInflater.inflate(mResource, parent, false);
        // The resource's root must itself be a TextView, or this cast fails.
        TextView textView = (TextView) view;
        SearchFilter filter = filters.get(position);
        textView.setText(filter.getName());
        return view;
    }


    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

}

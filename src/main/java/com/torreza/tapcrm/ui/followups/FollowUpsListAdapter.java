/*
 * RecyclerView adapter that shows each ModuleData as a row from R.layout.fragment_item. The row
 * text is the item's "name" map entry passed through Utils.toHtml, or "N/A" when that comes out
 * empty. The list given to the constructor is stored as is, not copied, so the caller's later
 * edits show after a notify. Row taps go to whatever listener was last registered through
 * onItemClick.
 */
package com.torreza.tapcrm.ui.followups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class FollowUpsListAdapter extends RecyclerView.Adapter<FollowUpsListAdapter.ViewHolder> {

    private final ArrayList<ModuleData> mValues;
    private OnListFragmentInteractionListener mListener;

    public FollowUpsListAdapter(ArrayList<ModuleData> items) {
        mValues = items;
    }

    /**
     * Only stores the listener; the row lambdas read mListener when clicked, so it can be set or
     * replaced after rows are bound.
     */
    public void onItemClick(OnListFragmentInteractionListener listener){
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        String leadNameString = String.valueOf(Utils.toHtml(holder.mItem.map.get("name")));

        // An empty name still gives the row visible text instead of a blank line.
        if (leadNameString.isEmpty())
            leadNameString = "N/A";


        holder.mIdView.setText(leadNameString);

        // A fresh listener is set on every bind, replacing the one a recycled holder carried. It
        // reads holder.mItem at click time, so it reports the item currently bound.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                // Notify the listener that an item has been selected.
                mListener.onListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public ModuleData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // This TextView shows the item's name even though its id is R.id.id.
            mIdView = view.findViewById(R.id.id);
        }

    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ModuleData item);
    }
}

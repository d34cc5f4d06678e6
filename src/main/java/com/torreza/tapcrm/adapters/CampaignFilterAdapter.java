/*
 * Lists campaign records as tappable rows and turns any null entry in the list into a footer row.
 * getItemViewType returns 1 for a null entry, onCreateViewHolder inflates the footer layout for
 * that type, and onBindViewHolder leaves footers unbound. Campaign rows show the trimmed name and
 * get a gray background when the record's selected value is true. Taps go to the listener with the
 * row's current adapter position.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;

public class CampaignFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * May hold null entries, which become footers. The caller's list is read directly, so the
     * adapter must be notified after the list changes.
     */
    ArrayList<ModuleData> campaignList;

    public interface OnItemClickListener {

        void onClick(View view, int pos);

    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CampaignFilterAdapter(Context context, ArrayList<ModuleData> campaignList) {
        this.context = context;
        this.campaignList = campaignList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View vi = null;
        // Type 0 is a campaign row. Any other type, which is 1 from getItemViewType, gets the
        // footer layout.
        if (viewType == 0) {
            vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_filter_item, parent, false);
            viewHolder = new RecyclerViewHolder(vi);
        } else {
            vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_item, parent, false);
            viewHolder = new FooterHolder(vi);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer holders fail this check, so nothing is bound to them.
        if (holder instanceof RecyclerViewHolder) {
            ModuleData moduleData = this.campaignList.get(position);

            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;

            // Trimmed so that spaces around the stored name do not show in the row.
            String strName = moduleData.map.get("name").trim();

            recyclerViewHolder.campaignName.setText(strName);

            // Only the exact value "true" after trimming marks a row as selected; a missing or
            // empty value leaves the row's default background.
            recyclerViewHolder.view.setBackground(recyclerViewHolder.defaultBackground);
            if (moduleData.map.containsKey("selected")) {
                String strSelected = moduleData.map.get("selected").trim();
                if (!strSelected.equals("")) {
                    if (strSelected.equals("true")) {
                        // The gray background is reset to the default above on every bind.
                        recyclerViewHolder.view.setBackground(new ColorDrawable(Color.GRAY));
                    }
                }
            }
            recyclerViewHolder.view.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the index follows later inserts
                    // or removals rather than the position this row was bound at.
                    onItemClickListener.onClick(view, holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.campaignList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives type 1 (footer) and any record gives type 0. For example, a list [A,
        // B, null] yields 0, 0, 1.
        return campaignList.get(position) == null ? 1 : 0;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView campaignName;
        View view;
        Drawable defaultBackground;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            // Captured once when the holder is built, before any bind can set the gray background,
            // so resets restore the layout's own background.
            defaultBackground = itemView.getBackground();
            campaignName = itemView.findViewById(R.id.campign_name);

        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

}

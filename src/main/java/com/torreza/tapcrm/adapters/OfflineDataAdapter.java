/*
 * Shows one list row per module for a data-sync monitor: the module's label and icon, its added,
 * updated and deleted counts, and a status indicator. onCreateViewHolder inflates the row layout,
 * and MyViewHolder caches its child views. onBindViewHolder fills those views from the
 * ModelDataMonitor at that position, then shows or hides the loading, success and fail layouts
 * according to the status string. The adapter keeps a reference to the caller's list and only
 * reads from it, so a caller that changes the list must notify the adapter. Clicking a row calls
 * the registered click listener first, then tints and starts the loading spinner.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.ModelDataMonitor;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class OfflineDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ModelDataMonitor> arrayList;
    Activity mActivity;
    Localizer localizer;
    DbAdapter dbAdapter;


    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    public OfflineDataAdapter(Activity mActivity, ArrayList<ModelDataMonitor> arrayList) {
        this.mActivity = mActivity;
        this.arrayList = arrayList;
        // Supplies the added, updated and deleted labels that onBindViewHolder prefixes to each
        // count.
        this.localizer = Localizer.getInstance(mActivity);
        this.dbAdapter = AppController.mainSource.getDbAdapter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_monitor_list_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so the third row has id 2 whatever its module.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final ModelDataMonitor modelDataMonitor = arrayList.get(position);

        // The row title is the label the database handler maps from the module name, not the raw
        // name.
        myViewHolder.name.setText(AppController.mainSource.getDbHandler().getModuleLabel(modelDataMonitor.getModuleName()));
        myViewHolder.imageView.setImageDrawable(Utils.getModuleIcon(mActivity, modelDataMonitor.getModuleName(),true));
        // Each count text is the label followed by the count in parentheses, so label "Added" and
        // count 3 give "Added(3)".
        myViewHolder.addedTv.setText(localizer.getString("lbl_added")+"("+modelDataMonitor.getNewAddedCount()+")");
        myViewHolder.updatedTv.setText(localizer.getString("lbl_updated")+"("+modelDataMonitor.getUpdatedCount()+")");
        myViewHolder.deletedTv.setText(localizer.getString("lbl_deleted")+"("+modelDataMonitor.getDeletedCount()+")");

        // Matching is exact and case-sensitive, and a null status throws NullPointerException. Any
        // other value changes no layout, so a recycled row keeps whatever visibility its earlier
        // item set.
        switch (modelDataMonitor.getStatus()) {

            case "success":
                myViewHolder.loadingLayout.setVisibility(View.GONE);
                myViewHolder.syncSuccessLayout.setVisibility(View.VISIBLE);
                // The tick takes the module's text color. Color.parseColor throws
                // IllegalArgumentException if that string cannot be parsed.
                Utils.changeImageColor(myViewHolder.successImage,Color.parseColor(Utils.getModuleTextColor(modelDataMonitor.getModuleName())));
                myViewHolder.syncFailLayout.setVisibility(View.GONE);
                break;

            case "fail":
                myViewHolder.loadingLayout.setVisibility(View.GONE);
                myViewHolder.syncSuccessLayout.setVisibility(View.GONE);
                myViewHolder.syncFailLayout.setVisibility(View.VISIBLE);
                // A failure always shows in fixed red, whatever the module.
                Utils.changeImageColor(myViewHolder.failureImage,Color.RED);
                break;
            // Pending hides all three indicators, so the row shows only its name, icon and counts.
            case "pending":
                myViewHolder.loadingLayout.setVisibility(View.GONE);
                myViewHolder.syncSuccessLayout.setVisibility(View.GONE);
                myViewHolder.syncFailLayout.setVisibility(View.GONE);

                break;
            // Starts the spinner, then shows it tinted in the module's color.
            case "proceed":
                myViewHolder.syncFailLayout.setVisibility(View.GONE);
                Utils.startRotateAnim(myViewHolder.loadingImage);
                myViewHolder.loadingLayout.setVisibility(View.VISIBLE);
                Utils.changeImageColor(myViewHolder.loadingImage,Color.parseColor(Utils.getModuleTextColor(modelDataMonitor.getModuleName())));
                break;

        }


        // The lambda captures the position from bind time, so the listener receives that value
        // even if the row moves later without being bound again.
        myViewHolder.rootLayout.setOnClickListener(v -> {
            if(onItemClickListener!=null){
                // The caller's click handler runs before this adapter starts the spinner.
                onItemClickListener.onClick(v,position);
            }
            Utils.changeImageColor(myViewHolder.loadingImage,Color.parseColor(Utils.getModuleTextColor(modelDataMonitor.getModuleName())));
            Utils.startRotateAnim(myViewHolder.loadingImage);

            // The loading layout is shown only when online and at least one count is nonzero. A row
            // where every count is zero keeps spinning its hidden image.
            if(Utils.isInternetAvailable(mActivity))
                if(modelDataMonitor.newAddedCount != 0 || modelDataMonitor.updatedCount != 0 || modelDataMonitor.deletedCount != 0)
                    myViewHolder.loadingLayout.setVisibility(View.VISIBLE);

        });



    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the shared list.
        return arrayList.size();
    }

    /**
     * Stores the long-click callback, replacing any earlier one.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    interface OnItemLongClickListener {
        public void onLongClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        public void onClick(View view, int position);
    }

    /**
     * Finds each child view once per inflated row, so later binds of the same recycled view reuse
     * these references.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView imageView;
        LinearLayout rootLayout;
        LinearLayout syncSuccessLayout;
        LinearLayout syncFailLayout;
        LinearLayout loadingLayout;
        ImageView loadingImage;
        ImageView successImage;
        ImageView failureImage;
        TextView updatedTv;
        TextView addedTv;
        TextView deletedTv;

        public MyViewHolder(View view) {
            super(view);
            name=view.findViewById(R.id.data_monitor_List_item_name);
            imageView=view.findViewById(R.id.data_monitor_list_item_image);
            rootLayout=view.findViewById(R.id.data_monitor_list_item_root_layout);
            syncSuccessLayout=view.findViewById(R.id.data_monitor_list_item_sync_success_layout);
            syncFailLayout=view.findViewById(R.id.data_monitor_list_item_sync_fail_layout);
            loadingLayout=view.findViewById(R.id.data_monitor_list_item_sync_loading_layout);
            loadingImage=view.findViewById(R.id.data_monitor_list_item_loading_image);
            successImage = view.findViewById(R.id.data_monitor_list_item_fore_image);
            failureImage = view.findViewById(R.id.data_monitor_list_item_fail_image);
            addedTv = view.findViewById(R.id.added_count_tv);
            deletedTv = view.findViewById(R.id.deleted_count_tv);
            updatedTv = view.findViewById(R.id.updated_count_tv);
        }
    }

}

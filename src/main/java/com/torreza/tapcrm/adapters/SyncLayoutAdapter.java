/*
 * Lists sync modules in a RecyclerView and runs a long-press multi-select mode together with
 * SyncLayoutFragment. In normal mode each row shows a sync icon, and its click reaches
 * OnItemClickListener only for modules whose status is "true" or "1". A long press switches the
 * adapter to select mode, marks that row selected and rebinds every row. In select mode a row tap
 * toggles the model's selected flag and keeps selectedCount in step, sends the count to the
 * fragment, and asks the fragment to clear the selection when the count reaches zero. The
 * selection flag is stored on each SyncLayoutModel, so it survives view recycling.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.sync_layout.SyncLayoutFragment;

import java.util.ArrayList;

public class SyncLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private LayoutInflater inflater;
    private ArrayList<SyncLayoutModel> syncLayoutModelsAl;
    private SyncLayoutFragment syncLayoutFragment;

    OnItemClickListener onItemClickListener;
    /**
     * Running count of selected rows while in select mode; every row bound in normal mode resets
     * it to 0.
     */
    private int selectedCount = 0;
    /**
     * True while in select mode; it is set by the constructor argument or by a long press.
     */
    private boolean isSelect = false;

    public SyncLayoutAdapter(Activity mContext1, SyncLayoutFragment syncLayoutFragment, ArrayList<SyncLayoutModel> syncLayoutModelsAl, boolean isSelect) {
        mContext = mContext1;
        inflater = LayoutInflater.from(mContext);
        this.syncLayoutFragment = syncLayoutFragment;
        this.syncLayoutModelsAl = syncLayoutModelsAl;
        this.isSelect = isSelect;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.sync_layout_item_view, parent, false);
        return new SyncLayoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SyncLayoutViewHolder mHolder = (SyncLayoutViewHolder) holder;
        SyncLayoutModel syncLayoutModel = syncLayoutModelsAl.get(position);

        // Label from the database, falling back to the module name
        String moduleLabel = AppController.mainSource.getDbHandler().getModuleLabel(syncLayoutModel.getModuleName());
        mHolder.tvModuleName.setText(moduleLabel.isEmpty() ? syncLayoutModel.getModuleName() : moduleLabel);

        ThemeFunctions.setDrawableColor(mHolder.ivSync);
        // Tapping the module icon performs a click on the row's checkbox, so the icon acts as a
        // larger target for it.
        mHolder.ivSyncBtn.setImageDrawable(Utils.getModuleIcon(mContext, syncLayoutModel.getModuleName(), true));

        mHolder.ivSyncBtn.setOnClickListener(view -> {
            mHolder.cbSyncItem.performClick();
        });

        if (isSelect) {
            mHolder.ivSync.setVisibility(View.GONE);
            mHolder.itemView.setOnClickListener(view -> {
                // Example: with two rows selected the count is 2; tapping one gives 1, which is
                // sent to the fragment; tapping the other gives 0, so the fragment first clears
                // the selection and then receives 0.
                syncLayoutModel.setSelected(!syncLayoutModel.isSelected());

                if (syncLayoutModel.isSelected()) {
                    mHolder.selectionLayout.setVisibility(View.VISIBLE);
                    selectedCount++;
                } else {
                    mHolder.selectionLayout.setVisibility(View.GONE);
                    selectedCount--;
                }
                // No module is selected, so clear the action mode
                if (selectedCount == 0) {
                    syncLayoutFragment.clearSelection();
                }
                syncLayoutFragment.setSelectedCount(selectedCount);

            });
            // A recycled view may still show another row's state, so the selection layout is reset
            // from the model's own flag on every bind.
            if (syncLayoutModel.isSelected()) {
                mHolder.selectionLayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.selectionLayout.setVisibility(View.GONE);
            }
        } else {
            mHolder.selectionLayout.setVisibility(View.GONE);
            mHolder.ivSync.setVisibility(View.VISIBLE);
            // Binding in normal mode clears each model's selection and resets the count, so a
            // rebind after leaving select mode drops any earlier selection.
            syncLayoutModel.setSelected(false);
            selectedCount = 0;
            mHolder.ivSync.setOnClickListener(view -> {
                // Only modules whose status string is "true" or "1" forward the sync click;
                // position is the one captured when the row was bound.
                if (syncLayoutModel.getStatus().equals("true") || syncLayoutModel.getStatus().equals("1")) {
                    if (onItemClickListener != null)
                        onItemClickListener.onClick(view, position);
                }
            });

            mHolder.itemView.setOnLongClickListener(view -> {
                // Guards against a second long press arriving after select mode has started but
                // before the rows have been rebound.
                if (!isSelect) {
                    isSelect = true;
                    syncLayoutModel.setSelected(true);
                    selectedCount += 1;
                    syncLayoutFragment.setSelectedCount(selectedCount);
                    syncLayoutFragment.btnClearSelection.setVisibility(View.VISIBLE);
                    // Rebinding every row moves all rows into the select-mode branch, with the
                    // pressed row's layout shown as selected.
                    SyncLayoutAdapter.this.notifyDataSetChanged();
                }
                return true;
            });


        }

    }

    @Override
    public int getItemCount() {
        return syncLayoutModelsAl.size();
    }

    /**
     * Shows the image only when the status string is "true" or "1", and hides it for any other
     * value.
     */
    private void updateStatus(ImageView ivSync, String status) {
        if (status.equals("true") || status.equals("1")) {
            ivSync.setVisibility(View.VISIBLE);
        } else {
            ivSync.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks each row view up once by id in the constructor, so binds reuse the same references.
     */
    private class SyncLayoutViewHolder extends RecyclerView.ViewHolder {
        TextView tvModuleName;
        ImageView ivSyncBtn;
        ImageView ivSync;
        CheckBox cbSyncItem;
        LinearLayout selectionLayout;

        public SyncLayoutViewHolder(View itemView) {
            super(itemView);
            tvModuleName = itemView.findViewById(R.id.sync_layout_module_name_tv);
            ivSyncBtn = itemView.findViewById(R.id.sync_layout_status_iv);
            cbSyncItem = itemView.findViewById(R.id.sync_ly_item_selection_cb);
            ivSync = itemView.findViewById(R.id.sync_ly_item_sync_iv);
            selectionLayout = itemView.findViewById(R.id.selection_layout);


        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public int getSelectedCount() {
        return selectedCount;
    }

}

/*
 * Shows the modules that can be synced as a list and lets the user pick several of them. Each row
 * shows the module label, icon and last sync time from user preferences, plus a progress bar that
 * is visible only once the adapter is told a sync has started. A long press turns on selection
 * mode and selects the row; after that, a tap toggles a row, and every change reports the full set
 * of selected items to the listener. While hasSyncStarted is true, both gestures only show a
 * sync-in-progress toast. Selection is stored on the items themselves, so it survives rebinding.
 */
package com.torreza.tapcrm.ui.module_sync;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;

public class ModuleSyncAdapter extends RecyclerView.Adapter<ModuleSyncAdapter.ModuleSyncHolder> {
    /**
     * Held as given, so selection flags and progress that callers set on these items show up on
     * the next rebind.
     */
    private ArrayList<ModuleSyncItem> moduleSyncItems;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * hasSyncStarted controls progress bar visibility and blocks selection; isSelectionMode
     * controls whether the checkmarks of selected items are shown.
     */
    private boolean hasSyncStarted = false, isSelectionMode = false;


    public ModuleSyncAdapter(ArrayList<ModuleSyncItem> moduleSyncItems) {
        this.moduleSyncItems = moduleSyncItems;
    }

    @Override
    @NonNull
    public ModuleSyncHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_sync_item_layout,
                parent, false);
        return new ModuleSyncHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ModuleSyncHolder holder, int position) {
        holder.bindView(moduleSyncItems.get(position));
    }

    @Override
    public int getItemCount() {
        return moduleSyncItems.size();
    }

    boolean hasSyncStarted() {
        return hasSyncStarted;
    }

    /**
     * Rows pick up the new value only when they are bound again, for example after
     * notifyDataSetChanged.
     */
    void setHasSyncStarted(boolean hasSyncStarted) {
        this.hasSyncStarted = hasSyncStarted;
    }

    private boolean isSelectionMode() {
        return isSelectionMode;
    }

    void setSelectionMode(boolean selectionMode) {
        isSelectionMode = selectionMode;
    }

    void setOnItemSelectionListener(OnItemSelectionListener onItemSelectionListener) {
        this.onItemSelectionListener = onItemSelectionListener;
    }

    /**
     * Builds a new list on each call, in adapter order, holding the same item objects that are
     * flagged selected; it is empty when none are.
     */
    ArrayList<ModuleSyncItem> getSelectedItems() {
        ArrayList<ModuleSyncItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < moduleSyncItems.size(); i++) {
            if (moduleSyncItems.get(i).isSelected()) {
                selectedItems.add(moduleSyncItems.get(i));
            }
        }
        return selectedItems;
    }

    public interface OnItemSelectionListener {
        void onSelected(ArrayList<ModuleSyncItem> selectedModules);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public ArrayList<ModuleSyncItem> getItems() {
        return moduleSyncItems;
    }

    /**
     * Detects the format of the stored date string, then rewrites it as day-month-year with a
     * 12-hour clock and AM/PM; an empty input gives an empty string.
     */
    private String getValidDate(String dtStart) {
        String strCurrentDate = DateTimeUtils.getServerDateFormat(dtStart);
        return TextUtils.isEmpty(dtStart) ? "" : DateTimeUtils.formatDate(dtStart, strCurrentDate, "dd-MM-yyyy hh:mm a");
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }


    class ModuleSyncHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_module)
        ImageView ivModule;
        @BindView(R.id.module_name)
        TextView moduleName;
        @BindView(R.id.ivSelection)
        ImageView ivSelection;
        @BindView(R.id.sync_date)
        TextView tvSyncDate;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.main_item)
        LinearLayout mainItem;


        public ModuleSyncHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Runs on every bind and reassigns both listeners, so each closure refers to the item
         * currently at this position.
         */
        void bindView(final ModuleSyncItem item) {
            progressBar.setMax(item.getMax());
            progressBar.setProgress(item.getProgress());
            // Max and progress are applied even while the bar is hidden, so it shows current
            // values as soon as a sync starts and rows are rebound.
            progressBar.setVisibility(hasSyncStarted() ? View.VISIBLE : View.GONE);
            // The visible name is the label the database holds for the module, not the raw module
            // name.
            moduleName.setText(AppController.mainSource.getDbHandler().getModuleLabel(item.getModuleName()));
            String lastSyncDate = UserPreferences.getInstance().getModuleLastSyncDate(item.getModuleName());
            if (!TextUtils.isEmpty(lastSyncDate)) {
                // The localized prefix is joined directly to the formatted date, with no separator
                // added here.
                String dateText = (AppController.mainSource.getLocalizer().getString("lbl_last_synced_on") + getValidDate(lastSyncDate));
                tvSyncDate.setText(dateText);
                tvSyncDate.setVisibility(View.VISIBLE);
            } else {
                tvSyncDate.setVisibility(View.GONE);
            }
            ivModule.setImageDrawable(Utils.getModuleIcon(itemView.getContext(), item.getModuleName(), true));

            // The checkmark needs both selection mode and the item's own flag; turning selection
            // mode off hides all checkmarks at the next rebind while leaving the flags set.
            ivSelection.setVisibility(isSelectionMode() && item.isSelected() ? View.VISIBLE : View.GONE);


            // A long press selects this item and turns on selection mode for every row. While a
            // sync runs it only shows a toast. Returning true keeps the click listener from firing.
            mainItem.setOnLongClickListener(view -> {
                if (!getAdapter().hasSyncStarted()) {
                    ivSelection.setVisibility(View.VISIBLE);
                    item.setSelected(true);

                    if (getAdapter().onItemSelectionListener != null) {
                        getAdapter().onItemSelectionListener.onSelected(getAdapter().getSelectedItems());
                    }

                    getAdapter().setSelectionMode(true);
                    // Rebinding every row makes rows that were already selected show their
                    // checkmark now that selection mode is on.
                    getAdapter().notifyDataSetChanged();
                } else {
                    // The row's context is cast to Activity for the toast, so the list must be
                    // inflated from an Activity context.
                    Utils.showToast((Activity) itemView.getContext(), AppController.mainSource.getLocalizer().getString("lbl_sync_in_progress"));
                }
                return true;
            });

            mainItem.setOnClickListener(view -> {
                if (!getAdapter().hasSyncStarted()) {
                    // Outside selection mode a tap does nothing; only a long press can start
                    // selecting.
                    if (getAdapter().isSelectionMode()) {

                        if (item.isSelected()) {
                            ivSelection.setVisibility(View.GONE);
                            item.setSelected(false);
                        } else {
                            item.setSelected(true);
                            ivSelection.setVisibility(View.VISIBLE);
                        }

                        // Reports after each toggle, so the listener can receive an empty list
                        // when the last item is deselected.
                        if (getAdapter().onItemSelectionListener != null) {
                            getAdapter().onItemSelectionListener.onSelected(getAdapter().getSelectedItems());
                        }
                    }
                } else {
                    Utils.showToast((Activity) itemView.getContext(), AppController.mainSource.getLocalizer().getString("lbl_sync_in_progress"));
                }
            });

        }

        private ModuleSyncAdapter getAdapter() {
            return ModuleSyncAdapter.this;
        }
    }
}

/*
 * Lists the navigation drawer's modules in a RecyclerView, keeping a full list and a visible list
 * that filter rebuilds by a case-insensitive label match. Both lists hold the same item objects,
 * so each item's selected flag is shared between them. Selection is tracked by those flags
 * together with lastSelectedModule, lastItemView and lastModuleLabel; bind sets these for the
 * flagged row, and the row click handler uses them to repaint only the old and new rows, without a
 * full refresh. Row clicks are passed to OnItemClickListener and taps on the add icon to
 * OnAddButtonClickListener. Until addData is called, both lists are empty.
 */
package com.torreza.tapcrm.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.ModuleDrawerItem;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.list.ListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainDrawerAdapter extends RecyclerView.Adapter<MainDrawerAdapter.DrawerItemHolder> {
    private Context context;
    /**
     * The visible list; getItemCount, onBindViewHolder and setSelected positions all index into
     * it.
     */
    private ArrayList<ModuleDrawerItem> moduleArrayList;
    /**
     * The full, unfiltered list that filter rebuilds from and that the click handler unflags.
     */
    private ArrayList<ModuleDrawerItem> tempDrawerItems;
    private OnItemClickListener onItemClickListener;
    private OnAddButtonClickListener onAddButtonClickListener;
    private PermissionManager permissionManager;
    /**
     * Module names whose rows never show the add icon; bind matches them case-sensitively, so
     * "Calendar" is skipped but "calendar" is not.
     */
    private List<String> moduleToSkip = Arrays.asList(
            "dashboard",
            "activity_stream",
            "Calendar",
            "bc_survey",
            "sync",
            "sync_modules",
            "sync_layout",
            "call_log",
            "Users",
            "Employees",
            "Mob_Visit",
            Function.getReportModule());
    private int lastPosition;
    /**
     * Name of the module shown as current; clicking a row with this name only closes the drawer,
     * except for Accounts.
     */
    private String lastSelectedModule;
    /**
     * The row view and label currently painted as selected, kept so that the next click can turn
     * them back to white and gray.
     */
    private View lastItemView;
    private TextView lastModuleLabel;

    MainDrawerAdapter(Context context) {
        this.context = context;
        moduleArrayList = new ArrayList<>();
        tempDrawerItems = new ArrayList<>();
        permissionManager = PermissionManager.getInstance(context);
    }

    /**
     * Replaces both lists with the given items, so any active filter is dropped and every item
     * becomes visible.
     */
    public void addData(ArrayList<ModuleDrawerItem> moduleArrayList) {
        tempDrawerItems.clear();
        this.moduleArrayList.clear();
        this.moduleArrayList.addAll(moduleArrayList);
        tempDrawerItems.addAll(moduleArrayList);
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every visible item, flags the one at position and redraws; bind then
     * records it as lastSelectedModule. The listener is then told, as if the row had been clicked.
     * The position refers to the visible list, so an out-of-range value throws
     * IndexOutOfBoundsException.
     */
    public void setSelected(int position) {
        for (int i = 0; i < moduleArrayList.size(); i++)
            moduleArrayList.get(i).setSelected(false);
        ModuleDrawerItem selected = moduleArrayList.get(position);
        selected.setSelected(true);
        notifyDataSetChanged();
        if (onItemClickListener != null)
            onItemClickListener.onDrawerItemClick(selected, position);
    }

    /**
     * An empty label selects by module name and any other label selects by label; a null label
     * throws. Every visible flag is cleared while scanning, and if several items match, the last
     * one wins.
     */
    public void setAsSelected(String module, String label) {
        ModuleDrawerItem selected = null;
        if (label.equals("")){
            for (int i = 0; i < moduleArrayList.size(); i++) {
                if (moduleArrayList.get(i).getModuleName().equals(module))
                    selected = moduleArrayList.get(i);
                moduleArrayList.get(i).setSelected(false);
            }
        }else {
            for (int i = 0; i < moduleArrayList.size(); i++) {
                if (moduleArrayList.get(i).getModuleLabel().equals(label))
                    selected = moduleArrayList.get(i);
                moduleArrayList.get(i).setSelected(false);
            }
        }

        // With no match, all flags stay cleared but nothing is redrawn, so the rows keep their old
        // colours until they are bound again.
        if (selected != null) {
            lastSelectedModule =selected.getModuleName();
            selected.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps items from the full list, in order, whose lowercased label contains the lowercased
     * text; for example, "co" keeps both "Contacts" and "Accounts". Empty text restores every
     * item.
     */
    public void filter(String charText) {
        moduleArrayList.clear();
        if (charText.isEmpty()) {
            moduleArrayList.addAll(tempDrawerItems);
        } else {
            charText = charText.toLowerCase();
            for (ModuleDrawerItem item : tempDrawerItems) {
                if (item.getModuleLabel().toLowerCase().contains(charText)) {
                    moduleArrayList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public OnAddButtonClickListener getOnAddButtonClickListener() {
        return onAddButtonClickListener;
    }

    public void setOnAddButtonClickListener(OnAddButtonClickListener onAddButtonClickListener) {
        this.onAddButtonClickListener = onAddButtonClickListener;
    }

    @NonNull
    @Override
    public DrawerItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_drawer_item, parent, false);
        return new DrawerItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerItemHolder holder, int position) {
        holder.bind(moduleArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return moduleArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position
        // index.
        return position;
    }

    interface OnItemClickListener {
        void onDrawerItemClick(ModuleDrawerItem item, int position);
        void closeDrawer();
    }

    interface OnAddButtonClickListener {
        void onClick(ModuleDrawerItem item, View view);
    }

    class DrawerItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.module_icon)
        ImageView moduleIcon;
        @BindView(R.id.module_name)
        TextView moduleLabel;
        @BindView(R.id.add)
        ImageView addIv;

        DrawerItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Paints the row from the item's flag; a selected row records itself as the last row,
         * label and module so the click handler can repaint it later.
         */
        void bind(ModuleDrawerItem item) {
            moduleIcon.setImageDrawable(Utils.getModuleIcon(context, item.getModuleName(),true));

            moduleLabel.setText(item.getModuleLabel());
            if (item.isSelected()) {
                lastSelectedModule = item.getModuleName();
                itemView.setBackgroundColor(Color.parseColor(ThemeFunctions.getTileBgColorString()));
                moduleLabel.setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
                lastItemView = itemView;
                lastModuleLabel = moduleLabel;
                lastPosition = getAdapterPosition();
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                moduleLabel.setTextColor(Color.GRAY);
            }

            // The add icon is hidden when the module is in the skip list, when the user lacks edit
            // permission, or when the label matches the localized disabled-portal-account text,
            // compared case-insensitively; otherwise each bind sets a new listener on it.
            boolean skipped = moduleToSkip.contains(item.getModuleName());
            boolean canEdit = permissionManager.hasPermission(item.getModuleName(),"edit",null);
            if (skipped || !canEdit || item.getModuleLabel().equalsIgnoreCase(Localizer.getInstance().getString("lbl_disabled_portal_account"))) {
                addIv.setVisibility(View.GONE);
            } else {
                addIv.setVisibility(View.VISIBLE);
                addIv.setOnClickListener(view -> {
                    if (onAddButtonClickListener != null)
                        onAddButtonClickListener.onClick(item, view);
                });
            }

            itemView.setOnClickListener(view -> {
                // For list-fragment items, a click is ignored entirely when the list permission
                // check fails.
                if(item.getFragment() instanceof ListFragment){
                    if(!permissionManager.hasPermission(item.getModuleName(),"list",null,true))
                        return;
                }
                // Clicking the current module only closes the drawer; Accounts is always passed on
                // to onDrawerItemClick.
                if ((
                        !item.getModuleName().equalsIgnoreCase("Accounts"))
                        && item.getModuleName().equals(lastSelectedModule)) {
                    if (onItemClickListener != null){
                        onItemClickListener.closeDrawer();
                    }
                    return;
                }

                if (onItemClickListener != null)
                    onItemClickListener.onDrawerItemClick(item, getAdapterPosition());

                // These four modules, compared case-insensitively, are reported to the listener
                // but skip the repaint, so the previously highlighted row and lastSelectedModule
                // stay as they were.
                if(item.getModuleName().equalsIgnoreCase("bc_survey") || item.getModuleName().equalsIgnoreCase("sync_modules") || item.getModuleName().equalsIgnoreCase("tap_track") || item.getModuleName().equalsIgnoreCase("attendance"))
                    return;

                // Unflags the previous module in the full list, which also reaches items hidden by
                // the filter, since both lists share the same objects.
                for (int i = 0; i < tempDrawerItems.size(); i++) {
                    if (tempDrawerItems.get(i).getModuleName().equals(lastSelectedModule))
                        tempDrawerItems.get(i).setSelected(false);
                }

                // Repaints the clicked row directly instead of calling notifyDataSetChanged.
                // Re-clicking the current Accounts row lands here too, because the loop above has
                // just unflagged it.
                if (!item.isSelected()) {
                    view.setBackgroundColor(Color.parseColor(ThemeFunctions.getTileBgColorString()));
                    moduleLabel.setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
                    item.setSelected(true);
                }

                if (item.isSelected()) {
                    // The previous row goes back to white and gray only if it is a different view
                    // and label; the clicked row then becomes the last row, position and module.
                    if (lastItemView != null && view != lastItemView && lastModuleLabel != null && moduleLabel != lastModuleLabel) {
                        lastItemView.setBackgroundColor(Color.WHITE);
                        lastModuleLabel.setTextColor(Color.GRAY);
                    }
                    lastItemView = view;
                    lastModuleLabel = moduleLabel;
                    lastPosition = getAdapterPosition();
                    lastSelectedModule = item.getModuleName();
                } else {
                    lastItemView = null;
                    lastModuleLabel = null;
                }

            });
        }
    }
}

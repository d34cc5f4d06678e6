/*
 * Shows a reorderable list of AppSettings rows, each with a module icon, a label, an optional
 * access switch and a drag handle. The list given to the constructor is kept by reference, so
 * swaps made by onItemMove and access values written by the switch land in the caller's list,
 * which getSettingItems returns. Touching a row's handle asks the OnStartDragListener to begin a
 * drag. The drag code then calls onItemMove for each move, and onItemSelected and onItemClear on
 * the holder to shade and unshade the row. Binding also stamps each model with the setting name,
 * the type and its current position.
 */
package com.torreza.tapcrm.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;

import java.util.ArrayList;
import java.util.Collections;

public class DashletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    String settingName;
    private ArrayList<AppSettings> arrayList = new ArrayList<>();
    int selectCounter = 0;
    private final Context mContext;
    private final OnStartDragListener mDragStartListener;
    String settingType;

    /**
     * settingName decides the label handling ("dashboard_setting" decodes the apostrophe entity),
     * and settingType decides switch visibility ("type_follow_ups" hides it); both are also copied
     * onto every model that gets bound.
     */
    public DashletAdapter(Context context, ArrayList<AppSettings> arrayList, String settingName, String settingType, OnStartDragListener dragListener) {
        this.mContext = context;
        this.settingName = settingName;
        this.settingType = settingType;
        mDragStartListener = dragListener;
        this.arrayList = arrayList;
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_selection_list_item_view, parent, false);

        return new ItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        AppSettings appSettings = arrayList.get(position);

        holder.moduleNameTv.setText(appSettings.getLabel());
        holder.moduleIconIv.setImageDrawable(Utils.getModuleIcon(mContext, appSettings.getModule(), true));
        // Only for "dashboard_setting": the label's "&#039;" is replaced with an apostrophe in the
        // model itself, so later binds find nothing left to replace.
        if (settingName.equals("dashboard_setting")) {
            if (appSettings.getLabel().contains("&#039;")) {
                appSettings.setLabel(appSettings.getLabel().replace("&#039;", "'"));
            }

            holder.moduleNameTv.setText(appSettings.getLabel());
        }
        // Each bind overwrites these model fields, so modIndex holds the row's position as of its
        // latest bind; a row moved by onItemMove keeps its old index until it is bound again.
        appSettings.setAppSettingName(settingName);
        appSettings.setModule(arrayList.get(position).getModule());
        appSettings.setModIndex(position);
        appSettings.setType(settingType);

        // The switch is hidden for follow-ups and for rows that cannot set access, and shown
        // otherwise, so a recycled holder always matches its current row.
        if (settingType.equals("type_follow_ups")) {
            holder.accessSwitch.setVisibility(View.GONE);
        } else if (!appSettings.isCanSetAccess()) {
            holder.accessSwitch.setVisibility(View.GONE);
        } else {
            holder.accessSwitch.setVisibility(View.VISIBLE);
        }

        // The listener is replaced before setChecked below, so a programmatic change reaches this
        // row's model and not the model from an earlier bind of this recycled holder; if the
        // switch already shows the wanted state, no callback fires.
        holder.accessSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                appSettings.setAccess("true");
            } else {
                appSettings.setAccess("false");
            }
        });
        // A null access value, or any value other than "true", shows the switch as off.
        if (appSettings.getAccess() != null && appSettings.getAccess().equals("true")) {
            holder.accessSwitch.setChecked(true);
        } else {
            holder.accessSwitch.setChecked(false);
        }
        // Only ACTION_DOWN starts the drag, and returning true consumes every touch on the handle,
        // so the handle's events go no further.
        holder.handleView.setOnTouchListener((v, event) -> {
            if (MotionEventCompat.getActionMasked(event) ==
                    MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            return true;
        });

    }

    /**
     * Swaps the two entries in the backing list and reports the move to the RecyclerView; for
     * example, a move from 2 to 3 turns [A,B,C,D] into [A,B,D,C]. It returns true for every move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        Collections.swap(arrayList, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returns the live list in its current dragged order, not a copy.
     */
    public ArrayList<AppSettings> getSettingItems() {
        return arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * View holder that implements {@link ItemTouchHelperViewHolder} and has a
     * "handle" view that starts a drag when touched.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public final ImageView handleView;
        SwitchCompat accessSwitch;
        TextView moduleNameTv;
        LinearLayout mainLayout;
        public final ImageView moduleIconIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            accessSwitch = itemView.findViewById(R.id.access_switch);
            moduleNameTv = itemView.findViewById(R.id.mod_selection_draganddrop_textview);
            mainLayout = itemView.findViewById(R.id.main_layout);
            handleView = itemView.findViewById(R.id.handle);
            moduleIconIv = itemView.findViewById(R.id.setting_item_icon_iv);

            ThemeFunctions.setDrawableColor(moduleIconIv);
        }

        @Override
        public void onItemSelected() {
            mainLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lighter_gray));
        }

        @Override
        public void onItemClear() {
            mainLayout.setBackgroundColor(Color.WHITE);
        }


    }

    /**
     * Lets the drag code mark a row as active or inactive; ItemViewHolder does this by changing
     * the background of mainLayout.
     */
    public interface ItemTouchHelperViewHolder {


        /**
         * Called when the item becomes active; implementations should mark the item view as selected.
         */
        void onItemSelected();


        /**
         * Called when the item is no longer active and its selected state should be cleared.
         */
        void onItemClear();
    }
}

/*
 * Lists four fixed theme choices in a RecyclerView, each row showing the theme's name and four
 * colour swatches. The constructor fills the list once. onCreateViewHolder inflates a row whose
 * views ButterKnife binds into the holder, and onBindViewHolder hands the item at that position to
 * the holder. The holder sets the name from the item's value and each swatch colour from its key
 * through ThemeFunctions. A tap on a row goes to the listener given to setOnActionClick, if there
 * is one, together with the item and its current adapter position.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.resource.ThemeFunctions;

import java.util.ArrayList;

public class ThemeSelectionAdapter extends RecyclerView.Adapter<ThemeSelectionAdapter.QuickActionHolder> {
    public Context context;
    private ArrayList<DetailActionData> actionData;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnActionClick onActionClick;

    private OnActionClick getOnActionClick() {
        return onActionClick;
    }

    public void setOnActionClick(OnActionClick onActionClick) {
        this.onActionClick = onActionClick;
    }

    public ThemeSelectionAdapter(Context context) {
        this.context = context;
        actionData = new ArrayList<>();
        initActionData();
    }

    /**
     * The order of the adds is the on-screen order, so the keys do not follow position: t4 (Teal)
     * is shown second. The key drives the colour lookups and the value is the displayed name.
     */
    private void initActionData() {
        actionData.add(
                new DetailActionData("t1", "Default")
        );
        actionData.add(
                new DetailActionData("t4", "Teal")
        );
        actionData.add(
                new DetailActionData("t2", "Indigo")
        );
        actionData.add(
                new DetailActionData("t3", "Blue Gray")
        );
    }

    @Override
    public QuickActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.theme_selection_layout, parent, false);
        return new QuickActionHolder(view);
    }

    @Override
    public void onBindViewHolder(QuickActionHolder holder, int position) {
        holder.bindView(actionData.get(position));
    }

    @Override
    public int getItemCount() {
        return actionData.size();
    }

    public interface OnActionClick {
        void onClick(DetailActionData actionData, int position);
    }

    class QuickActionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.action_name)
        TextView actionName;
        @BindView(R.id.theme_color_iv)
        ImageView ivThemeColor;
        @BindView(R.id.theme_dark_color_iv)
        ImageView ivThemeDarkColor;
        @BindView(R.id.theme_light_color_iv)
        ImageView ivThemeLightColor;
        @BindView(R.id.theme_accent_color_iv)
        ImageView ivThemeAccentColor;

        QuickActionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView(DetailActionData actionData) {
            // The listener is read when the row is tapped, not when it is bound, so a listener set
            // after binding still gets taps. The position is also taken at tap time, so it
            // reflects any later moves in the list.
            itemView.setOnClickListener(v -> {
                if (getOnActionClick() != null) {
                    onActionClick.onClick(actionData, getAdapterPosition());
                }
            });
            actionName.setText(actionData.getValue());
            ThemeFunctions.setThemeWiseDrawableColor(ivThemeColor, actionData.getKey());
            ThemeFunctions.setThemeWiseDarkColor(ivThemeDarkColor, actionData.getKey());
            ThemeFunctions.setThemeWiseLightColor(ivThemeLightColor, actionData.getKey());
            ThemeFunctions.setThemeWiseAccentColor(ivThemeAccentColor, actionData.getKey());
        }
    }
}

package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.MyTagView;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

/**
 * The dashboard's sections, one per DashletItemModel: "filters" shows the pinned list filters as
 * tags (with add and settings buttons), "utilities" the utility tiles (with a settings button), and
 * any other module the count tiles stored for that module.
 */
public class DashletAdapter extends RecyclerView.Adapter<DashletAdapter.SectionHolder> {

    private static final int TYPE_FILTERS = 0, TYPE_UTILITIES = 1, TYPE_MODULE = 2;
    private final Context context;
    private final ArrayList<DashletItemModel> dashlets = new ArrayList<>();
    private final TileAdapter tileAdapter;
    private OnDashletActionListener listener;
    private boolean settingVisible;

    public DashletAdapter(Context context) {
        this.context = context;
        tileAdapter = new TileAdapter(context);
        tileAdapter.setOnTileClickListener((tile, pos) -> {
            if (listener != null) listener.onTileClick(tile, pos);
        });
    }

    public void addDashlets(ArrayList<DashletItemModel> dashlets) {
        this.dashlets.clear();
        this.dashlets.addAll(dashlets);
        setTileItemModelList();
    }

    /** Rebuilds the utility tiles from the stored tile settings. */
    public void setTileItemModelList() {
        tileAdapter.addTiles(Utils.getTiles());
        notifyDataSetChanged();
    }

    public void setSettingVisible(boolean settingVisible) {
        this.settingVisible = settingVisible;
        notifyDataSetChanged();
    }

    public void setOnDashletActionListener(OnDashletActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        switch (dashlets.get(position).getModule()) {
            case "filters":
                return TYPE_FILTERS;
            case "utilities":
                return TYPE_UTILITIES;
            default:
                return TYPE_MODULE;
        }
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionHolder(context, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        DashletItemModel dashlet = dashlets.get(position);
        holder.title.setText(dashlet.getLabel());
        holder.settings.setVisibility(View.GONE);
        holder.add.setVisibility(View.GONE);
        switch (getItemViewType(position)) {
            case TYPE_FILTERS:
                holder.add.setVisibility(View.VISIBLE);
                holder.add.setOnClickListener(v -> {
                    if (listener != null) listener.onFilterAdd();
                });
                holder.settings.setVisibility(settingVisible ? View.VISIBLE : View.GONE);
                holder.settings.setOnClickListener(v -> {
                    if (listener != null) listener.onFilterSettings();
                });
                holder.tagView.removeAll();
                for (MyTag tag : AppController.mainSource.getDbHandler().getEnabledDashboardFilters(context))
                    holder.tagView.addTag(tag);
                holder.tagView.setOnTagDeleteListener((view, tag, pos) -> {
                    if (listener != null) listener.onFilterRemove(tag, pos);
                    view.remove(pos);
                });
                holder.tagView.setOnTagClickListener((tag, pos) -> {
                    if (listener != null) listener.onFilterClick(tag, pos);
                });
                break;
            case TYPE_UTILITIES:
                holder.settings.setVisibility(View.VISIBLE);
                holder.settings.setOnClickListener(v -> {
                    if (listener != null) listener.onUtilitySettings();
                });
                holder.tiles.setAdapter(tileAdapter);
                break;
            default:
                ModuleTileAdapter adapter = new ModuleTileAdapter(context,
                        AppController.mainSource.getUserPreferences().getModuleDashFilterResult(dashlet.getModule()));
                adapter.setOnTileClickListener((model, pos) -> {
                    if (listener != null) listener.onModuleTileClick(model);
                });
                holder.tiles.setAdapter(adapter);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dashlets.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView add, settings;
        MyTagView tagView;
        RecyclerView tiles;

        SectionHolder(Context context, int viewType) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) Utils.convertDpToPixel(8, context);
            root.setPadding(pad, pad, pad, pad);

            LinearLayout header = new LinearLayout(context);
            title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            add = new ImageView(context);
            add.setImageResource(R.drawable.ic_vector_add);
            settings = new ImageView(context);
            settings.setImageResource(R.drawable.ic_settings);
            header.addView(add);
            header.addView(settings);
            root.addView(header);

            if (viewType == TYPE_FILTERS) {
                tagView = new MyTagView(context);
                root.addView(tagView);
            } else {
                tiles = new RecyclerView(context);
                tiles.setLayoutManager(new GridLayoutManager(context, 3));
                tiles.setNestedScrollingEnabled(false);
                root.addView(tiles);
            }
        }
    }

    public interface OnDashletActionListener {
        void onTileClick(TileItemModel tileItemModel, int requestCode);

        void onModuleTileClick(ModuleTileModel moduleTileModel);

        void onFilterClick(MyTag item, int position);

        void onFilterRemove(MyTag item, int position);

        void onFilterSettings();

        void onUtilitySettings();

        void onFilterAdd();
    }
}

/*
 * Shows dashboard tiles in a RecyclerView, mixing header rows and tile rows. Callers replace the
 * whole list with addTiles or swap one entry with changeItem. getItemViewType maps each model's
 * type to a row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands
 * the model at that position to its holder. Tile rows report clicks to the listener set through
 * setOnTileClickListener, which is read at click time.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TILE = 1;
    private OnTileClickListener onDashletClickListener;
    /**
     * The adapter's own list; addTiles copies the entries into it, so later changes to the
     * caller's list do not alter the rows shown.
     */
    private ArrayList<TileItemModel> tileList;
    /**
     * Used by the holders to load the user image into the icon view.
     */
    private Context context;

    public OnTileClickListener getOnDashletClickListener() {
        return onDashletClickListener;
    }

    public void setOnTileClickListener(OnTileClickListener onDashletClickListener) {
        this.onDashletClickListener = onDashletClickListener;
    }

    public TileAdapter(Context context) {
        this.context = context;
        tileList = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: the list is cleared first, then refilled, and every row is
     * redrawn.
     */
    public void addTiles(ArrayList<TileItemModel> tileList) {
        this.tileList.clear();
        this.tileList.addAll(tileList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TILE gets the header layout, including the 0 returned for
        // models of an unknown type.
        if (viewType == TYPE_TILE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashlet_item, parent, false);
            return new DashletHolder(itemView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashlet_header_item, parent, false);
            return new DashletHeaderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the model's type, decides which bindView runs.
        if (holder instanceof DashletHolder) {
            ((DashletHolder) holder).bindView(tileList.get(position));
        } else ((DashletHeaderHolder) holder).bindView(tileList.get(position));
    }

    @Override
    public int getItemCount() {
        return tileList.size();
    }

    @Override
    public int getItemViewType(int position) {
        TileItemModel data = tileList.get(position);
        // A model whose type is neither HEADER nor TILE falls through to the default type, 0, and
        // so renders as a header.
        if (data.getType().equals(TileItemModel.DashletType.HEADER)) return TYPE_HEADER;
        if (data.getType().equals(TileItemModel.DashletType.TILE)) return TYPE_TILE;
        else return super.getItemViewType(position);
    }

    /**
     * pos must lie within the current list or set throws; only that one row is redrawn.
     */
    public void changeItem(TileItemModel object, int pos) {
        tileList.set(pos, object);
        notifyItemChanged(pos);
    }

    public interface OnTileClickListener {
        void onTileClick(TileItemModel tile, int pos);
    }


    class DashletHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dashlet_iv)
        ImageView dashletIv;
        @BindView(R.id.dashlet_title)
        TextView title;

        public DashletHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindView(TileItemModel tile) {
            // Rows alternate colours by position: 0, 2 and 4 use the theme colour, while 1, 3 and
            // 5 use the darker tile colour.
            itemView.setBackgroundColor(
                    getAdapterPosition() % 2 == 0 ? Color.parseColor(ThemeFunctions.getThemeColorString()) : Color.parseColor(ThemeFunctions.getTileBgDarkColorString()));

            title.setText(tile.getTitle());
            dashletIv.setImageResource(tile.getImageResource());
            if (tile.getType() != TileItemModel.DashletType.HEADER) {
                Utils.changeImageColor(dashletIv, Color.WHITE);
            } else Utils.setUserImage(context, dashletIv);

            // The listener and the position are both read when the click happens, so a listener
            // set after binding still gets the click, and with no listener the click does nothing.
            itemView.setOnClickListener(v -> {
                if (getOnDashletClickListener() != null) {
                    getOnDashletClickListener().onTileClick(tile, getAdapterPosition());
                }
            });
        }
    }

    class DashletHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dashlet_title)
        TextView title;
        @BindView(R.id.dashlet_iv)
        ImageView dashletIv;

        public DashletHeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindView(TileItemModel tile) {
            // Header rows always use the plain theme colour and show the user image in place of a
            // tile icon.
            itemView.setBackgroundColor(
                    Color.parseColor(ThemeFunctions.getThemeColorString()));

            title.setText(tile.getTitle());
            Utils.setUserImage(context, dashletIv);


        }
    }
}

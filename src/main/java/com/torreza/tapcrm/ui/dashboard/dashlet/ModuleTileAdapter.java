/*
 * Renders module tiles in a RecyclerView. Each tile shows a title and a count, and tiles alternate
 * between two theme background colours by position. A tile click forwards the tile's model and
 * current position to an optional OnTileClickListener. The model list is kept by reference, so
 * callers must notify the adapter themselves after changing it.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;

import java.util.ArrayList;

public class ModuleTileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<ModuleTileModel> mArrayList;
    private OnTileClickListener onDashletClickListener;

    public ModuleTileAdapter(Context context, ArrayList<ModuleTileModel> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    public OnTileClickListener getOnDashletClickListener() {
        return onDashletClickListener;
    }

    public void setOnTileClickListener(OnTileClickListener onDashletClickListener) {
        this.onDashletClickListener = onDashletClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_dashlet_item, parent, false);
        return new DashletHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only DashletHolder instances are created here, so this check passes for every holder
        // this adapter makes.
        if (holder instanceof DashletHolder) {
            ((DashletHolder) holder).bindView(mArrayList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public interface OnTileClickListener {
        void onTileClick(ModuleTileModel model, int position);
    }

    class DashletHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dashlet_iv)
        TextView dashletIv;

        @BindView(R.id.dashlet_title)
        TextView title;

        public DashletHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Colour is chosen by adapter position parity: positions 0 and 2 get the theme colour, and
         * positions 1 and 3 get the dark tile colour. Both strings must be parseable by
         * Color.parseColor, which throws IllegalArgumentException otherwise.
         */
        void bindView(ModuleTileModel model) {
            String color;
            if (getAdapterPosition() % 2 != 0) {
                color = ThemeFunctions.getTileBgDarkColorString();
            } else {
                color = ThemeFunctions.getThemeColorString();
            }
            itemView.setBackgroundColor(Color.parseColor(color));
            title.setText(model.getTitle());
            // The count is converted to its string form before being shown as text.
            dashletIv.setText(String.valueOf(model.getCount()));

            // The position is read at click time, not bind time, so it reflects moves since
            // binding. It can be RecyclerView.NO_POSITION (-1) if the item was removed meanwhile.
            itemView.setOnClickListener(v -> {
                if (getOuterAdapter().getOnDashletClickListener() != null) {
                    getOuterAdapter().getOnDashletClickListener().onTileClick(model,
                            getAdapterPosition());
                }
            });
        }

        private ModuleTileAdapter getOuterAdapter() {
            return ModuleTileAdapter.this;
        }
    }
}

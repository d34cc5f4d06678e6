/*
 * Lists nearby records in a RecyclerView, one near_by_record_item row per ModuleData entry. Each
 * row shows the record's header-field value, found through the MapPresenter's data helper and
 * passed through Utils.toHtml, along with its address and module icon. Tapping a row hands that
 * record back to the presenter through setOnInfoWindowClick.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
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
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.nearby.MapPresenter;

import java.util.ArrayList;

public class NearByAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ModuleData> recordList;
    private MapPresenter presenter;
    private Context context;

    public NearByAdapter(Context context, ArrayList<ModuleData> recordList, MapPresenter presenter) {
        this.context = context;
        this.recordList = recordList;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.near_by_record_item, parent, false);

        return new NearByHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NearByHolder holder1 = (NearByHolder) holder;
        holder1.bindView(recordList.get(position));
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    class NearByHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.item_image)
        ImageView moduleIv;

        @BindView(R.id.address)
        TextView address;

        NearByHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView(ModuleData moduleData) {
            LayoutFieldsModel headerField = presenter.getDataHelper().getDbHandler().getHeaderField(moduleData.module);
            name.setText(Utils.toHtml(moduleData.map.get(headerField.getFieldName())));
            // The address comes from jjwg_maps_address_c when that key gives a non-null value, and
            // from full_address_c otherwise; if both are null, the text is set to null and the row
            // shows no address.
            String addressValue = moduleData.map.get("jjwg_maps_address_c");
            if (addressValue == null)
                addressValue = moduleData.map.get("full_address_c");
            address.setText(addressValue);
            moduleIv.setImageDrawable(Utils.getModuleIcon(context, moduleData.module, true));
            // The click listener is reset on every bind, so a recycled row reports the record it
            // now shows.
            itemView.setOnClickListener(v -> presenter.setOnInfoWindowClick(moduleData));
        }
    }
}

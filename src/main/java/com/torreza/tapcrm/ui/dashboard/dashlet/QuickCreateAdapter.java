/*
 * Lists quick-create menu entries as icon-and-label items. The entries are loaded once from stored
 * "type_quick_create_menu" settings when the adapter is built, so later settings changes appear
 * only in a newly created adapter.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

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

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;

import java.util.ArrayList;

public class QuickCreateAdapter extends RecyclerView.Adapter<QuickCreateAdapter.QuickCreateHolder> {
    private ArrayList<AppSettings> quickCreateList;
    private Context context;

    public QuickCreateAdapter(Context context) {
        this.context = context;
        // This uses the static AppController.mainSource instead of the passed context. The cast
        // requires the handler to return an ArrayList, and it throws ClassCastException otherwise.
        quickCreateList = (ArrayList<AppSettings>) AppController.mainSource.getDbHandler()
                .getAppSettings("type_quick_create_menu");
    }

    @NonNull
    @Override
    public QuickCreateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_view_item, parent, false);
        return new QuickCreateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickCreateHolder holder, int position) {
        holder.bindView(quickCreateList.get(position));
    }

    @Override
    public int getItemCount() {
        return quickCreateList.size();
    }

    public class QuickCreateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.option_imgae)
        ImageView icon;

        @BindView(R.id.option_title)
        TextView title;

        public QuickCreateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView(AppSettings appSettings) {
            // The layout params are RecyclerView.LayoutParams because the item was inflated
            // against the RecyclerView parent. A start margin of 10dp, converted to pixels for
            // this device, is set again on every bind.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.setMarginStart((int) Utils.convertDpToPixel(10.0F, context));
            icon.setImageDrawable(Utils.getModuleIcon(context, appSettings.getModule(), true));
            title.setText(appSettings.getLabel());
        }
    }
}

/*
 * Shows the related-module sub-panels of a record as a RecyclerView list, each row giving the
 * panel's title and its record count in parentheses. onBindViewHolder sets a click handler on
 * every bind. That handler passes the clicked row's current adapter position to the optional
 * OnItemClickListener given to setOnItemClickListener. RelateHolder.bindView fills the text,
 * falling back to a module label from the database handler when a panel has no title.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.roomDb.models.SubPanelData;

import java.util.ArrayList;

public class RelateModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    OnItemClickListener onItemClickListener;
    ArrayList<SubPanelData> subPanelList;
    UserPreferences preferences;
    DbAdapter dbAdapter;

    public RelateModuleAdapter(Context context, ArrayList<SubPanelData> subPanelList) {
        this.context = context;
        this.subPanelList = subPanelList;
        preferences = UserPreferences.getInstance();
        dbAdapter = AppController.mainSource.getDbAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_item, parent, false);
        return new RelateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RelateHolder) holder).view.setOnClickListener(view -> {
            if (onItemClickListener != null)
                onItemClickListener.onClick(view, ((RelateHolder) holder).getAdapterPosition());
        });
        ((RelateHolder) holder).bindView(subPanelList.get(position));
    }

    @Override
    public int getItemCount() {
        return subPanelList.size();
    }

    private class RelateHolder extends RecyclerView.ViewHolder {
        TextView counter;
        TextView moduleName;
        CircleImageView imageView;
        View view;

        RelateHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            counter = itemView.findViewById(R.id.relate_counter);
            moduleName = itemView.findViewById(R.id.relate_module);
            imageView = itemView.findViewById(R.id.module_image);
        }

        void bindView(SubPanelData data) {
            // Wraps the count in parentheses; for example, a count of 12 shows "(12)".
            counter.setText("(" + data.getCount() + ")");
            // A null, empty or blank title is replaced by the label stored for the panel's module
            // name.
            if (data.getTitle() != null && !data.getTitle().trim().isEmpty()) {
                moduleName.setText(data.getTitle());
            } else {
                String label = AppController.mainSource.getDbHandler().getModuleLabel(data.getModuleName());
                moduleName.setText(label);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}

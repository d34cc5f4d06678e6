/*
 * Lists modules by name in a RecyclerView, showing each module's label from the db handler in a
 * relate_item row with its counter hidden. A click on a row goes to the optional
 * OnItemClickListener together with the holder's current adapter position, and the caller decides
 * what happens next.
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

import java.util.ArrayList;

public class FollowUpsModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<String> followUpsModuleAl;
    UserPreferences preferences;
    DbAdapter dbAdapter;
    OnItemClickListener onItemClickListener;

    public FollowUpsModuleAdapter(Context context, ArrayList<String> followUpsModuleAl) {
        this.context = context;
        this.followUpsModuleAl = followUpsModuleAl;
        preferences = UserPreferences.getInstance();
        this.dbAdapter = AppController.mainSource.getDbAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_item, parent, false);
        return new RelateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RelateHolder holder1 = (RelateHolder) holder;
        // The listener field is read when the click happens, so setOnItemClickListener can be
        // called after rows are bound. getAdapterPosition is also read at that moment, so it
        // reflects later moves and is RecyclerView.NO_POSITION for a row no longer in the data.
        holder1.view.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(view, holder1.getAdapterPosition());
            }
        });
        holder1.bindView(AppController.mainSource.getDbHandler().getModuleLabel(followUpsModuleAl.get(position)));
    }

    @Override
    public int getItemCount() {
        return followUpsModuleAl.size();
    }

    private class RelateHolder extends RecyclerView.ViewHolder {
        View view;
        TextView counter, moduleName;
        CircleImageView imageView;

        RelateHolder(View view) {
            super(view);
            this.view = view;
            counter = view.findViewById(R.id.relate_counter);
            moduleName = view.findViewById(R.id.relate_module);
            imageView = view.findViewById(R.id.module_image);
        }

        /**
         * The counter is hidden on every bind, and imageView keeps whatever the inflated layout
         * gives it.
         */
        void bindView(String name) {
            counter.setVisibility(View.GONE);
            moduleName.setText(name);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}

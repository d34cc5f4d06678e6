/*
 * Shows module names as rows in a RecyclerView. Each row displays the module's label from the
 * local database and passes its raw module name to an optional click listener. The caller's list
 * is kept by reference and never copied, so later changes to it appear on rebinding, but the
 * adapter is never notified of them.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;

import java.util.ArrayList;

public class ModuleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private, and shared with whoever built the adapter.
     */
    ArrayList<String> moduleList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    ModuleListAdapter(Context mContext, ArrayList<String> moduleList) {
        this.moduleList = moduleList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row proper RecyclerView layout
        // params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.create_filter_module_selection_item_view, parent, false);
        return new ModuleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ModuleViewHolder) holder).bindView(moduleList.get(position));
    }

    @Override
    public int getItemCount() {
        return moduleList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ModuleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.module_name_tv)
        TextView tvModuleName;

        @BindView(R.id.main_view)
        LinearLayout mainView;

        public ModuleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * The label is fetched from the database on every bind. The click listener is replaced on
         * each bind and captures this bind's module, so a recycled row always reports the module
         * it currently shows.
         */
        public void bindView(String module) {
            tvModuleName.setText(MainSource.getInstance(mContext).getDbHandler().
                    getModuleLabel(module));
            mainView.setOnClickListener(v -> {
                // The listener is read at click time, so one set after binding still works. With
                // no listener, the click does nothing.
                if (getOuterAdapter().onItemClickListener != null) {
                    getOuterAdapter().onItemClickListener.onClick(v, module);
                }
            });
        }

        private ModuleListAdapter getOuterAdapter() {
            return ModuleListAdapter.this;
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, String module);
    }
}

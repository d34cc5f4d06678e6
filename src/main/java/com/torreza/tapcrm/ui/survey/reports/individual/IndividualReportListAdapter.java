package com.torreza.tapcrm.ui.survey.reports.individual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;

import java.util.ArrayList;

/**
 * Rows of the individual report: the respondent's name and the module it belongs to. A tap opens
 * the submission, a long press offers to delete it.
 */
public class IndividualReportListAdapter extends RecyclerView.Adapter<IndividualReportListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<IndividualReportData> individualReportList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public IndividualReportListAdapter(Context context) {
        this.mContext = context;
    }

    public void setReportList(ArrayList<IndividualReportData> reportList) {
        individualReportList = reportList;
        notifyDataSetChanged();
    }

    public ArrayList<IndividualReportData> getIndividualReportList() {
        return individualReportList;
    }

    public void deleteItem(IndividualReportData data) {
        int position = individualReportList.indexOf(data);
        if (position != -1) {
            individualReportList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.individual_report_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IndividualReportData data = individualReportList.get(position);
        holder.tvName.setText(data.getName());
        holder.tvType.setText(data.getModuleName());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, data);
        });
        // Returns false so that the context menu registered in onLongPress opens for this row.
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onLongPress(v, data);
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return individualReportList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvType;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvType = itemView.findViewById(R.id.tvType);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, IndividualReportData data);

        void onLongPress(View view, IndividualReportData data);
    }
}

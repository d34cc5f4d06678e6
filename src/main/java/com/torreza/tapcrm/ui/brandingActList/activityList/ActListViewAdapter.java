/*
 * Feeds a RecyclerView with branding-activity records, drawing a footer row for each null entry in
 * the list and a filled card for every other entry. getItemViewType picks the row type from the
 * entry, and onCreateViewHolder inflates the matching layout. onBindViewHolder passes card holders
 * to ViewHolder.bindView, which formats the fields, maps the status to a label and colour, and
 * wires the tap callback. setList replaces the contents in place and redraws;
 * setOnListItemClickListener supplies the callback that rows use when tapped.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.brandingActList.model.NameValueList;

import java.util.ArrayList;

public class ActListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int FOOTER_VIEW = 0;
    private final int LIST_ITEM_VIEW = 1;
    private LayoutInflater inflater;
    private Context mContext;
    private onItemClick onItemClick;
    private ArrayList<NameValueList> list;
    /**
     * Set from the constructor argument; the row binding uses each record's own branding status,
     * not this field.
     */
    String status="";

    ActListViewAdapter(Context context, String status){
        list=new ArrayList<>();
        this.status = "";
        mContext = context;
        this.status = status;
        inflater= LayoutInflater.from(mContext);
        list=new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType== FOOTER_VIEW){
            View view=inflater.inflate(R.layout.list_item_footer_view,viewGroup,false);
            viewHolder=new FooterViewHolder(view);
        }else{
            View view=inflater.inflate(R.layout.ba_list_item_view,viewGroup,false);
            viewHolder=new ViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder in the list marks a footer position, e.g. the list [a, b, null] gives
        // two cards and one footer at position 2.
        if(list.get(position)==null)
            return FOOTER_VIEW;
        else return LIST_ITEM_VIEW;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Footer holders get nothing bound, so only card holders reach bindView.
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder=(ViewHolder)holder;
            final  NameValueList data = list.get(position);
            viewHolder.bindView(data,position);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder  {
        View mView;
        @BindView(R.id.baItemView)
        LinearLayout mainLayout;

        @BindView(R.id.baTitleTv)
        TextView baTitleTv;

        @BindView(R.id.baTypeTv)
        TextView baTypeTv;

        @BindView(R.id.baSizeTv)
        TextView baSizeTv;

        @BindView(R.id.btQtyTv)
        TextView btQtyTv;

        @BindView(R.id.baAmountTv)
        TextView baAmountTv;

        @BindView(R.id.baStatusTv)
        TextView baStatusTv;

        @BindView(R.id.baDateTv)
        TextView baDateTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            mView=itemView;
        }


        /**
         * Fills one card from a record; a null record leaves the recycled views as they were.
         */
        void bindView(NameValueList data, int position) {


            if(data != null) {
                // Missing fields show N/A, except status, which falls back to an empty string so
                // the switch and label lookups below get a non-null value.
                String name = !data.getName().isEmpty() ? data.getName() : "N/A";
                String status = data.getBrandingStatus() != null ? data.getBrandingStatus() : "";
                String amount = data.getAmount() != null ? data.getAmount() : "N/A";
                String quantity = data.getQuantity() != null ? data.getQuantity() : "N/A";
                String size = data.getSize() != null ? data.getSize() : "N/A";
                String type = data.getType() != null ? data.getType() : "N/A";

                String date;

                // The date shown depends on the branding status
                switch (status) {
                    case "in_review":
                        date = data.getInReviewDate().isEmpty() ? "N/A" : data.getInReviewDate();
                        break;
                    case "approved_by_ho":
                        date = data.getApproveDateHo().isEmpty() ? "N/A" : data.getApproveDateHo();
                        break;
                    case "completed":
                        date = data.getCompletedDate().isEmpty() ? "N/A" : data.getCompletedDate();
                        break;
                    // Any other status, including pending, rejected or empty, shows the completed
                    // date; an empty date string becomes N/A.
                    default:
                        date = data.getCompletedDate().isEmpty() ? "N/A" : data.getCompletedDate();
                }

                // Formatting applies to the N/A fallback too, so Utils.formatNumber receives that
                // text when no amount is present.
                amount = Utils.formatNumber(amount);

                baTitleTv.setText(name);
                // Label and colour both come from the same status, e.g. in_review shows In Review
                // in the accent colour.
                baStatusTv.setText(getStatusLabel(status));
                baStatusTv.setTextColor(getTextColor(status));
                baAmountTv.setText(amount);
                baSizeTv.setText(size);
                btQtyTv.setText(quantity);
                baTypeTv.setText(type);
                baDateTv.setText(date);

                // The lambda captures this bind's record and position, so a recycled row reports
                // the record most recently bound to it; with no listener set, taps do nothing.
                mView.setOnClickListener(v -> {
                    if (onItemClick != null)
                        onItemClick.onClick(data.getId(), position);
                });
            }

        }
    }

    public class FooterViewHolder extends  RecyclerView.ViewHolder {

        FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Matches case-insensitively against the known status codes; approved_by_ho is shown simply as
     * Approved, and anything unlisted, including the empty string, yields N/A.
     */
    private String getStatusLabel(String status) {
        if (status.equalsIgnoreCase("completed"))
            return "Completed";
        else if (status.equalsIgnoreCase("pending"))
            return "Pending";
        else if (status.equalsIgnoreCase("rejected"))
            return "Rejected";
        else if (status.equalsIgnoreCase("in_review"))
            return "In Review";
        else if (status.equalsIgnoreCase("approved_by_ho"))
            return "Approved";
        else if (status.equalsIgnoreCase("approved_by_bo"))
            return "Approved by BO";
        return "N/A";
    }

    /**
     * Parallel to getStatusLabel but with its own fallbacks: null is red, while approved_by_bo,
     * empty or unknown statuses fall through to dark gray.
     */
    private int getTextColor(String status) {
        if (status == null)
            return ContextCompat.getColor(mContext, R.color.red);

        if (status.equalsIgnoreCase("completed"))
            return ContextCompat.getColor(mContext, R.color.green);
        else if (status.equalsIgnoreCase("pending"))
            return ContextCompat.getColor(mContext, R.color.gray_dark);
        else if (status.equalsIgnoreCase("rejected"))
            return ContextCompat.getColor(mContext, R.color.red);
        else if (status.equalsIgnoreCase("in_review"))
            return ContextCompat.getColor(mContext, R.color.colorAccent);
        else if (status.equalsIgnoreCase("approved_by_ho"))
            return ContextCompat.getColor(mContext, R.color.green);
        return ContextCompat.getColor(mContext, R.color.gray_dark);
    }

    public ArrayList<NameValueList> getList() {
        return list;
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's
     * reference, then redraws every row.
     */
    public void setList(ArrayList<NameValueList> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnListItemClickListener(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callback for a tapped card, given the record id and its adapter position.
     */
    public interface onItemClick {
        void onClick(String id, int position);
    }
}

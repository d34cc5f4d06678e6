/*
 * Shows tour line items in a RecyclerView, where a null entry becomes an add-new row and every
 * other entry becomes a row with a date range, places, travel mode, and edit and delete icons.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Every click goes to one listener, which tells edit, delete and add
 * apart by the clicked view's id; the add row passes a null item.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;

import java.util.ArrayList;

public class TourLineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE = 1;
    public static final int ADD_TYPE = 2;
    public OnItemClickListener onItemClickListener;
    private Context mContext;
    private ArrayList<ModelTourLineItem> mArrayList;

    public TourLineItemAdapter(Context context, ArrayList<ModelTourLineItem> arrayList) {
        mContext = context;
        // Keeps the caller's list itself, not a copy, so the owner edits it directly and calls
        // notifyDataSetChanged to refresh the rows.
        mArrayList = arrayList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any view type other than ADD_TYPE gets the item layout.
        if (viewType == ADD_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tour_line_item_add_new, parent, false);
            return new AddItemViewHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.tour_line_item_edit, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(mArrayList.get(position), position);
        } else if (holder instanceof AddItemViewHolder) {
            ((AddItemViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the add-new row, which the fragment keeps at the end of the list.
        if (mArrayList.get(position) == null) {
            return ADD_TYPE;
        }
        return ITEM_TYPE;
    }

    /**
     * Null or empty text shows as "N/A", so a row with neither date reads "N/A To N/A".
     */
    private String getValidString(String str) {
        return TextUtils.isEmpty(str) ? "N/A" : str;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvPlace)
        TextView tvPlace;
        @BindView(R.id.tvMode)
        TextView tvMode;
        @BindView(R.id.ivEdit)
        ImageView ivEdit;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ModelTourLineItem item, int position) {

            String strDate = item.getStartDate();
            String enDate = item.getEndDate();

            tvDate.setText(getValidString(strDate).concat(" To ").concat(getValidString(enDate)));

            tvPlace.setText(getValidString(item.getPlaceFrom()).concat(" To ").concat(getValidString(item.getPlaceTo())));

            tvMode.setText(getValidString(item.getTravelMode()));

            // The lambda captures the item bound now, and a recycled holder gets new listeners on
            // its next bind, so a click reports the item last bound here.
            ivEdit.setOnClickListener(view -> {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(view, item);
            });

            // Edit and delete share one callback, and the listener tells them apart by the view
            // id.
            ivDelete.setOnClickListener(view -> {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(view, item);
            });

        }
    }

    public class AddItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvAddNew)
        TextView tvAddNew;
        @BindView(R.id.main_container)
        RelativeLayout mainContainer;

        public AddItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView() {
            // The whole container takes the click, and the null item tells the listener this is an
            // add request.
            mainContainer.setOnClickListener(view -> {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(view, null);
            });
        }
    }

    /**
     * Receives the clicked view and its item; the item is null for the add row.
     */
    public interface OnItemClickListener {
        void onClick(View v, ModelTourLineItem item);
    }


}

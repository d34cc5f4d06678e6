/*
 * Shows a list of LineItem rows, each with the item's name and edit and remove icons. Clicks go to
 * a single OnLineItemActionListener, which receives the clicked item and its adapter position.
 * GroupFragment keeps two of these adapters, one for product lines and one for service lines.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;

import java.util.ArrayList;

public class LineItemAdapter extends RecyclerView.Adapter<LineItemAdapter.LineItemViewHolder> {

    private OnLineItemActionListener onLineItemActionListener;
    private ArrayList<LineItem> lineItems = new ArrayList<>();

    /**
     * The given list is copied into the adapter's own list, so later changes to the caller's list
     * stay hidden until this is called again. The copy is followed by a full refresh.
     */
    public void setLineItems(ArrayList<LineItem> lineItems) {
        this.lineItems.clear();
        this.lineItems.addAll(lineItems);

        notifyDataSetChanged();
    }

    public void setOnLineItemActionListener(OnLineItemActionListener onLineItemActionListener) {
        this.onLineItemActionListener = onLineItemActionListener;
    }

    @NonNull
    @Override
    public LineItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout, parent, false);
        return new LineItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LineItemViewHolder holder, int position) {
        holder.bindView(lineItems.get(position));
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    class LineItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_item_name_tv)
        TextView groupName;

        public LineItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView(LineItem lineItem) {
            // Each bind stores the row index on the item. A later save uses that index to find
            // where the edited item goes back.
            lineItem.setPosition(getAdapterPosition());
            // A null or empty name is shown as "N/A".
            groupName.setText(TextUtils.isEmpty(lineItem.getName()) ? "N/A" : lineItem.getName());
        }

        @OnClick(R.id.group_item_edit_iv)
        void onEdit(View view) {
            // Clicks are ignored while no listener is set.
            if (onLineItemActionListener != null) {
                onLineItemActionListener.onLineItemEdit(lineItems.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        @OnClick(R.id.group_item_remove_iv)
        void onDelete(View view) {
            if (onLineItemActionListener != null) {
                onLineItemActionListener.onLineItemDelete(lineItems.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    public interface OnLineItemActionListener {
        void onLineItemEdit(LineItem lineItem, int position);

        void onLineItemDelete(LineItem lineItem, int position);
    }
}

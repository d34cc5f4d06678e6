/*
 * RecyclerView adapter that shows one row per GroupItem, with the group's name and an edit icon
 * and a remove icon. setGroupItems copies the given list into the adapter's own list and redraws
 * every row. Each bound row writes its adapter position back into its item. An icon click looks
 * the item up again by the row's current position and passes the item and that position to the
 * single OnGroupActionListener. Until a listener is set, clicks do nothing.
 */
package com.torreza.tapcrm.ui.edit.line_items;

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

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    /**
     * The adapter owns this list. Changes to the caller's list are not seen until the list is
     * passed in again through setGroupItems.
     */
    private ArrayList<GroupItem> groupItems;
    private OnGroupActionListener onGroupActionListener;

    public GroupAdapter() {
        groupItems = new ArrayList<>();
    }

    public void setGroupItems(ArrayList<GroupItem> groups) {
        groupItems.clear();
        groupItems.addAll(groups);
        // Full refresh: every visible row is rebound, and no change is animated.
        notifyDataSetChanged();
    }

    public void setOnGroupActionListener(OnGroupActionListener onGroupActionListener) {
        this.onGroupActionListener = onGroupActionListener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View groupItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout, parent, false);
        return new GroupViewHolder(groupItem);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        holder.bindView(groupItems.get(position));
    }

    @Override
    public int getItemCount() {
        return groupItems.size();
    }

    /**
     * Declared as an inner class rather than a static one, so it can read the enclosing adapter's
     * list and listener.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_item_name_tv)
        TextView groupName;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView(GroupItem item) {
            // Stores the row index on the item itself. LineItemFragment later uses this index to
            // put an edited group back into its list.
            item.setPosition(getAdapterPosition());
            // TextUtils.isEmpty treats both null and "" as empty, so a group with no "name" entry
            // shows as "No Name".
            groupName.setText(TextUtils.isEmpty(item.getName()) ? "No Name" : item.getName());
        }

        @OnClick(R.id.group_item_edit_iv)
        void onEdit(View view) {
            if (onGroupActionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The lookup uses the position at click time, so a click while the position is
                // NO_POSITION (-1) is ignored.
                onGroupActionListener.onGroupEdit(groupItems.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        @OnClick(R.id.group_item_remove_iv)
        void onDelete(View view) {
            // The adapter does not remove the row. The listener decides what deletion means and
            // then resets the list.
            if (onGroupActionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onGroupActionListener.onGroupDelete(groupItems.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    /**
     * Implemented by LineItemFragment. pos is the row's adapter position at the moment of the
     * click.
     */
    public interface OnGroupActionListener {
        void onGroupEdit(GroupItem item, int pos);

        void onGroupDelete(GroupItem item, int pos);
    }
}

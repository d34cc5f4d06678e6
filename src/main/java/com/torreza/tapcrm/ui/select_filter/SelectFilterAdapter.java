/*
 * Shows saved search filters in a RecyclerView. Each row has the filter's name, a check mark for
 * the current filter, and edit and delete icons shown according to the user's rights. A null entry
 * in the list becomes an empty footer row. Row clicks, edit taps and delete taps all go to one
 * OnItemClickListener, and the tapped view is the only thing that tells them apart. A row click
 * also records that filter and its position as the current selection.
 */
package com.torreza.tapcrm.ui.select_filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.SearchFilter;

import java.util.ArrayList;

public class SelectFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_TAG = 2;
    public static final int TYPE_FOOTER = 3;
    private UserPreferences mPrefs;

    private Context mContext;
    /**
     * Stays -1 until setSelectedItemPosition or a row click sets it. Only getSelectedItemPosition
     * reads it.
     */
    private int mCurrentPos = -1;
    private ArrayList<SearchFilter> mFilterList;
    private OnItemClickListener onItemClickListener;
    /**
     * SelectFilterPresenterImpl.FILTER_TAGS makes every non-null row report TYPE_TAG.
     */
    private int filterType = 1;
    /**
     * bindView compares this filter's id with each row's id to place the selection icon; null
     * means no row shows it.
     */
    private SearchFilter currentFilter;

    public SelectFilterAdapter(Context mContext, String moduleName, ArrayList<SearchFilter> searchFilters) {
        this.mContext = mContext;
        this.mFilterList = searchFilters;
        mPrefs = new UserPreferences(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both types inflate the same row layout. Any other type gets a bare empty View as a
        // footer, and getItemViewType gives another type only for a null entry.
        if (viewType == TYPE_NORMAL || viewType == TYPE_TAG) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.filter_list_main_item, parent, false);
            return new NormalViewHolder(view);
        }
        return new RecyclerView.ViewHolder(new View(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, so a null list entry never reaches bindView.
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bindView(mFilterList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null is checked first, so a null entry is a footer whatever filterType is.
        if (mFilterList.get(position) == null) {
            return TYPE_FOOTER;
        } else {
            if (filterType == SelectFilterPresenterImpl.FILTER_TAGS) {
                return TYPE_TAG;
            } else {
                return TYPE_NORMAL;
            }
        }
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setSelectedItemPosition(int currentPos) {
        this.mCurrentPos = currentPos;
    }

    public int getSelectedItemPosition() {
        return mCurrentPos;
    }

    public void setCurrentFilter(SearchFilter currentFilter) {
        this.currentFilter = currentFilter;
    }

    public SearchFilter getCurrentFilter() {
        return currentFilter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainItem)
        LinearLayout mainItem;
        @BindView(R.id.ivSelection)
        ImageView ivSelection;
        @BindView(R.id.ivEdit)
        ImageView ivEdit;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.tvFilter)
        TextView tvFilter;

        NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(final SearchFilter item, final int pos) {
            tvFilter.setText(Utils.toHtml(item.getName()));

            boolean isAdminUser = mPrefs.isAdminUser();
            // Delete needs admin rights or ownership, and the user ids are compared ignoring case.
            boolean canDelete = isAdminUser || mPrefs.getUserId().equalsIgnoreCase(item.getUserId());
            if (canDelete) {
                // Even for admins and owners, an id containing "local_" or "temp_" hides delete;
                // for example, an owner's filter with id "local_7" gives false.
                canDelete = item.getId().contains("local_") || item.getId().contains("temp_") ? false : true;
            }
            // && binds tighter than ||, so edit shows for any non-public filter whose id has
            // neither marker, or for any filter the user owns, even a local or temp one. For
            // example, a public filter owned by someone else gives false || false and is hidden.
            boolean canEdit = !item.isPublic() && !item.getId().contains("local_") && !item.getId().contains("temp_")
                    || mPrefs.getUserId().equalsIgnoreCase(item.getUserId());

            // Edit button visibility
            ivEdit.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
            if (canEdit) {
                ivEdit.setOnClickListener(view -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(view, item);
                    }
                });
            } else {
                // The listener is cleared because recycled holders would otherwise keep an earlier
                // row's click handler.
                ivEdit.setOnClickListener(null);
            }

            // Delete button visibility
            ivDelete.setVisibility(canDelete ? View.VISIBLE : View.INVISIBLE);
            if (canDelete) {
                ivDelete.setOnClickListener(view -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(view, item);
                    }
                });
            } else {
                ivDelete.setOnClickListener(null);
            }

            // Select filter visibility
            boolean isNotSelectedItem = !(item.getId() != null && currentFilter != null && item.getId().equals(currentFilter.getId()));
            ivSelection.setVisibility(isNotSelectedItem ? View.INVISIBLE : View.VISIBLE);

            // Item click
            mainItem.setOnClickListener(view -> {
                // The selection is stored without notifying the adapter, so check marks on visible
                // rows change only when those rows are next bound.
                setCurrentFilter(item);
                mCurrentPos = pos;
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, SearchFilter filter);
    }
}

/*
 * Shows saved search filters in a RecyclerView, mixing header rows and filter rows chosen by each
 * SearchFilter's item type. onCreateViewHolder builds a holder for the view type, and
 * onBindViewHolder hands the list entry to that holder's bindView. Filter rows read shared adapter
 * state: the user preferences for ownership and admin checks, and currentFilter to mark the
 * selected row. Row, edit and delete taps all go to one OnItemClickListener; a row tap also
 * updates currentFilter and mCurrentPos first.
 */
package com.torreza.tapcrm.ui.list;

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

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.SearchFilter;

import java.util.ArrayList;

public class NewFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SearchFilter> mArrayList;
    private Context context;
    private UserPreferences mPrefs;
    private Localizer mLocalizer;
    /**
     * Position of the last tapped filter row, or -1 until a row is tapped or
     * setSelectedItemPosition is called.
     */
    private int mCurrentPos = -1;

    /**
     * Must be set before any filter row with a non-null id is bound, because bindView compares
     * against its id.
     */
    private SearchFilter currentFilter;
    OnItemClickListener onItemClickListener;

    public NewFilterAdapter(Context context, ArrayList<SearchFilter> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
        mPrefs = AppController.mainSource.getUserPreferences();
        mLocalizer = AppController.mainSource.getLocalizer();
    }

    public void setCurrentFilter(SearchFilter currentFilter) {
        this.currentFilter = currentFilter;
    }

    public SearchFilter getCurrentFilter() {
        return currentFilter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only viewType 1 gets a filter row; 0 or any other value falls back to a header row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_list_main_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_list_header_item, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindView(mArrayList.get(position));
        } else {
            ((ItemViewHolder) holder).bindView(mArrayList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    // 0 = header row, 1 = filter row
    @Override
    public int getItemViewType(int position) {
        // The match is on the exact string, so "header" in another case counts as a filter row; a
        // null item type throws in a String switch.
        switch (mArrayList.get(position).getItemType()) {
            case "Header":
                return 0;
            default:
                return 1;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHeader)
        TextView tvHeader;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindView(SearchFilter searchFilter) {
            String headerTitle = searchFilter.getName();
            // Known section keys are replaced by localized labels; any other name is shown
            // unchanged, since headerTitle already holds it.
            switch (searchFilter.getName()) {
                case "1_default":
                    headerTitle = mLocalizer.getString("lbl_default");
                    break;
                case "2_my_filters":
                    headerTitle = mLocalizer.getString("lbl_my_filters");
                    break;
                case "3_public_filters":
                    headerTitle = mLocalizer.getString("lbl_public_filters");
                    break;
                default:
            }
            tvHeader.setText(headerTitle);
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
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

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindView(SearchFilter filter, int position) {
            tvFilter.setText(Utils.toHtml(filter.getName()));

            boolean isAdmin = mPrefs.isAdminUser();
            // A filter whose user id is null counts as not owned, because equalsIgnoreCase returns
            // false for null.
            boolean isCurrentUserFilter = mPrefs.getUserId().equalsIgnoreCase(filter.getUserId());

            boolean showDeleteBtn = isAdmin || isCurrentUserFilter;
            // Admins and owners may delete, but never a filter whose id contains local_ or temp_.
            if (showDeleteBtn)
                showDeleteBtn = !(filter.getId().contains("local_") || filter.getId().contains("temp_"));

            // Edit shows for non-public filters whose id has neither local_ nor temp_, and for any
            // other filter only when the current user owns it. Example: another user's public
            // filter gives true here, then !true || false hides edit; the same filter owned by the
            // user shows it.
            boolean showEditBtn = filter.isPublic() || filter.getId().contains("local_") || filter.getId().contains("temp_");
            showEditBtn = !showEditBtn || isCurrentUserFilter;

            ivEdit.setVisibility(showEditBtn ? View.VISIBLE : View.INVISIBLE);
            // Holders are recycled, so the listener is cleared when the icon is hidden to drop a
            // handler left from an earlier row.
            if (showEditBtn)
                ivEdit.setOnClickListener(v -> {
                    if (onItemClickListener != null)
                        onItemClickListener.onClick(v, filter);
                });
            else
                ivEdit.setOnClickListener(null);

            ivDelete.setVisibility(showDeleteBtn ? View.VISIBLE : View.INVISIBLE);
            if (showDeleteBtn)
                ivDelete.setOnClickListener(v -> {
                    if (onItemClickListener != null)
                        onItemClickListener.onClick(v, filter);
                });
            else
                ivDelete.setOnClickListener(null);

            // The tick shows only on the row whose id equals currentFilter's id; rows with a null
            // id never show it.
            boolean showSelection = filter.getId() == null || !filter.getId().equals(currentFilter.getId());
            ivSelection.setVisibility(showSelection ? View.INVISIBLE : View.VISIBLE);
            // The tap updates currentFilter and mCurrentPos before notifying, so the listener can
            // read the new selection; the adapter itself rebinds no rows here.
            mainItem.setOnClickListener(v -> {
                setCurrentFilter(filter);
                NewFilterAdapter.this.mCurrentPos = position;
                if (onItemClickListener != null)
                    onItemClickListener.onClick(v, filter);
            });
        }
    }

    public void setSelectedItemPosition(int position) {
        this.mCurrentPos = position;
    }

    public int getSelectedItemPosition() {
        return mCurrentPos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * One callback serves row, edit and delete taps; the view argument identifies which was
     * pressed.
     */
    public interface OnItemClickListener {
        void onClick(View view, SearchFilter searchFilterModel);
    }
}

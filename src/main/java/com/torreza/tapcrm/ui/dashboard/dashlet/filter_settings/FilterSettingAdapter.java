/*
 * Lists saved search filters, grouped under header rows, and lets the user switch each filter on
 * or off. The adapter starts from the disabled filter ids kept in user preferences, keyed by
 * module. Each tap on a filter row flips that filter's enabled flag, redraws the row and adds or
 * removes the filter's id in the map. The map lives only in the adapter, and the caller reads it
 * through getDisabledIdsMap to save it.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings;

import android.graphics.Color;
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
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.SearchFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterSettingAdapter extends RecyclerView.Adapter {

    private ArrayList<SearchFilter> searchFilters = new ArrayList<>();
    /**
     * Maps a module to the ids of its filters the user has switched off; it is built once in the
     * constructor from the preferences map and then updated by row clicks.
     */
    private HashMap<String, List<String>> disabledIdsMap;


    public FilterSettingAdapter() {
        //getting the set of disabled items from preference
        disabledIdsMap = new HashMap<>(UserPreferences.getInstance().getDisabledFilterList());

    }


    public HashMap<String, List<String>> getDisabledIdsMap() {
        return disabledIdsMap;
    }


    /**
     * Appends to the rows already shown instead of replacing them, so two calls with the same
     * filters show each filter twice.
     */
    public void addFilterSettings(ArrayList<SearchFilter> filters) {
        this.searchFilters.addAll(filters);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 1 is a filter row and any other value is a header; the values come from
        // getItemViewType below.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_main_item, parent, false);
            return new FilterSettingItem(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_header_item, parent, false);
            return new FilterSettingHeader(view);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FilterSettingHeader) {
            ((FilterSettingHeader) holder).bindView(searchFilters.get(position));
        } else {
            ((FilterSettingItem) holder).bindView(searchFilters.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return searchFilters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an item type of exactly "Header" yields a header row and every other value gives a
        // filter row; a null item type makes the string switch throw a NullPointerException.
        String type = searchFilters.get(position).getItemType();
        switch (type) {
            case "Header":
                return 0;
            default:
                return 1;
        }
    }

    class FilterSettingHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHeader)
        TextView tvHeader;

        FilterSettingHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(SearchFilter searchFilter) {
            // Header text is set to white so it shows on the theme-coloured background.
            tvHeader.setText(searchFilter.getName());
            tvHeader.setTextColor(Color.WHITE);

            //header background color
            itemView.setBackgroundColor(Color.parseColor(ThemeFunctions.getThemeColorString()));

        }
    }

    class FilterSettingItem extends RecyclerView.ViewHolder {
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


        FilterSettingItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(SearchFilter searchFilter, int position) {
            tvFilter.setText(Utils.toHtml(searchFilter.getName()));
            ivSelection.setVisibility(View.VISIBLE);
            // Public filters show a group icon and private ones a single-person icon, and both are
            // tinted with the theme colour.
            ivSelection.setImageResource(searchFilter.isPublic() ? R.drawable.ic_vector_baseline_group_24 : R.drawable.ic_person_white);
            Utils.changeImageColor(ivSelection, Color.parseColor(ThemeFunctions.getThemeColorString()));

            // The delete icon is hidden on every row, and the edit icon slot is reused as a pin
            // that shows whether the filter is enabled.
            ivDelete.setVisibility(View.GONE);

            ivEdit.setVisibility(View.VISIBLE);
            ivEdit.setImageResource(R.drawable.ic_vector_push_pin);
            // A disabled filter's pin is light grey and an enabled filter's pin uses the theme
            // colour.
            Utils.changeImageColor(ivEdit, !searchFilter.isEnable() ? Color.LTGRAY : Color.parseColor(ThemeFunctions.getThemeColorString()));

            //toggle the filter's enabled state and track disabled ids per module
            mainItem.setOnClickListener(v -> {
                // The flag is flipped on the model itself, so the redraw that follows shows the
                // new pin colour.
                searchFilter.setEnable(!searchFilter.isEnable());
                notifyItemChanged(position);

                List<String> disabledFilterList;
                //get the disabled list of this filter's module
                if (disabledIdsMap.get(searchFilter.getModule()) == null) {
                    disabledFilterList = new ArrayList<>();
                } else {
                    disabledFilterList = disabledIdsMap.get(searchFilter.getModule());
                }

                //a filter that became disabled is added, a re-enabled one is removed
                if (!searchFilter.isEnable()) {
                    // Example: disabling filter "a" in module "Leads" when that module has no
                    // entry gives {Leads=[a]}; enabling it again removes "a" and leaves
                    // {Leads=[]}.
                    disabledFilterList.add(searchFilter.getId());
                } else disabledFilterList.remove(searchFilter.getId());

                // Putting the list back is what records a newly created list; for a list already
                // in the map it stores the same list again.
                disabledIdsMap.put(searchFilter.getModule(), disabledFilterList); //updating the filter map with value


            });

        }
    }
}

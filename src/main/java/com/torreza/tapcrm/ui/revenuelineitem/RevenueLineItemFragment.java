/*
 * Shows an opportunity's revenue line items as rows in a vertical container and keeps running
 * likely, best and worst totals over them. When the view is created, the fragment binds its views
 * and reads the record id and edit flag from its arguments. For a non-empty id it asks the
 * presenter to load the items, which come back through updateRevenueLineItems or onNoData. Each
 * item is a string map held in revenueItemAl. Add and edit both open the edit screen with request
 * code 457, and updateList merges the returned map. Every change redraws all rows and recomputes
 * the totals through populateRevenueItemList.
 */
package com.torreza.tapcrm.ui.revenuelineitem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class RevenueLineItemFragment extends BaseFragment implements RevenueLineItemView {

    private View mView;
    @BindView(R.id.add_revenue_item_btn_tv)
    TextView btnAddRevenueItem;
    @BindView(R.id.add_revenue_item_list)
    LinearLayout revenueLiteItemContainer;
    @BindView(R.id.no_data_view)
    NoDataView noDataView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private String oppId;
    private RevenueLineItemPresenterImpl<RevenueLineItemView> presenter;
    /**
     * Backing list for the rows, in display order. Entries marked deleted "1" stay here but are
     * neither drawn nor totalled.
     */
    public ArrayList<HashMap<String, String>> revenueItemAl;
    /**
     * Decides between insert and replace in updateList. The add button sets it true and a row's
     * edit button sets it false, so it reflects the last editor opened.
     */
    private boolean isAddNewRevenueLineIten;
    /**
     * List index of the row whose edit button was last tapped; updateList overwrites the entry at
     * this index.
     */
    private int updatePos;
    /**
     * Holds the most recent instance built by getInstance.
     */
    public static RevenueLineItemFragment fragment;

    /**
     * Sums over the non-deleted items, reset to zero and rebuilt on every populateRevenueItemList
     * call.
     */
    public Double oppTotalLikly = 0.0;
    public Double oppTotalBest = 0.0;
    public Double oppTotalWorst = 0.0;
    private boolean canEdit;
    private Localizer localizer;

    public Double getOppTotalLikly() {
        return oppTotalLikly;
    }

    public void setOppTotalLikly(Double oppTotalLikly) {
        this.oppTotalLikly = oppTotalLikly;
    }

    public Double getOppTotalBest() {
        return oppTotalBest;
    }

    public void setOppTotalBest(Double oppTotalBest) {
        this.oppTotalBest = oppTotalBest;
    }

    public Double getOppTotalWorst() {
        return oppTotalWorst;
    }

    public void setOppTotalWorst(Double oppTotalWorst) {
        this.oppTotalWorst = oppTotalWorst;
    }

    public ArrayList<HashMap<String, String>> getRevenueItemAl() {
        return revenueItemAl;
    }

    public void setRevenueItemAl(ArrayList<HashMap<String, String>> revenueItemAl) {
        this.revenueItemAl = revenueItemAl;
    }

    /**
     * Arguments are attached only when a bundle is given. init reads "id" and "can_edit" from
     * them, so the fragment needs a bundle before its view is created.
     */
    public static RevenueLineItemFragment getInstance(Bundle bundle) {
        fragment = new RevenueLineItemFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @OnClick(R.id.add_revenue_item_btn_tv)
    void addNewRevenueLineItem() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        // Makes updateList insert the returned map as a new item rather than replace one.
        isAddNewRevenueLineIten = true;
        intent.putExtra("is_add_new",true);
        intent.putExtra("module_name", "RevenueLineItems");
        intent.putExtra("is_for_add_opp_revenue_item",true);
        intent.putExtra("show_currency",false);

        // An empty map is passed so the edit screen starts with no field values.
        HashMap<String, String> map = new HashMap<>();
        intent.putExtra("map", map);
        getActivity().startActivityForResult(intent, 457);
    }

    private void init() {
        localizer = Localizer.getInstance(getActivity());
        presenter = new RevenueLineItemPresenterImpl<>(getActivity());
        presenter.setView(this);
        btnAddRevenueItem.setText(localizer.getString("lbl_btn_add_revenue_line_item"));
        VectorDrawableCompat drawableCompat = VectorDrawableCompat.create(getActivity().getResources(), R.drawable.ic_vector_add_blue, btnAddRevenueItem.getContext().getTheme());
        btnAddRevenueItem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableCompat, null);
        // Starts empty, so adds work even when no id is given and nothing is loaded.
        revenueItemAl = new ArrayList<>();
        oppId = getArguments().getString("id");
        canEdit = getArguments().getBoolean("can_edit", false);
        // Loading is skipped for a null or empty id, which leaves the list empty.
        if (oppId != null && !oppId.equals("")) {
            presenter.getRevenueLineItem(oppId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_revenue_line_item, container, false);
        // Views must be bound before init, which sets text and an icon on the add button.
        ButterKnife.bind(this, mView);
        init();
        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result with no "map" extra leaves the list unchanged.
        if (intent != null && intent.hasExtra("map")) {
            HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("map");
            updateList(map);
        }
    }

    @Override
    public void updateList(HashMap<String, String> map) {
        // A map without the key gets deleted "0" and is treated as live.
        if (!map.containsKey("deleted")) {
            map.put("deleted", "0");
        }
        if (revenueItemAl != null) {
            // Edit path: the map at updatePos is replaced in place.
            if (isAddNewRevenueLineIten == false) {
                revenueItemAl.set(updatePos, map);
                populateRevenueItemList();
            } else {
                // Add path: the new map goes in before the current last entry. With three entries
                // it lands at index 2 and the old last entry moves to 3. An empty list simply
                // receives it.
                if (!revenueItemAl.isEmpty()) {
                    revenueItemAl.add(revenueItemAl.size() - 1, map);
                } else {
                    revenueItemAl.add(map);
                }
                populateRevenueItemList();
            }
        }
    }

    @Override
    public void calculateTotal(HashMap<String, String> map) {
        // Each case value is added to its total only when its key is present. An empty string
        // counts as 0: likely "250.5" then "" gives 250.5. Other non-numeric text throws
        // NumberFormatException.
        if (map.containsKey("likely_case")) {
            oppTotalLikly += Double.parseDouble(map.get("likely_case").equals("") ? "0" : map.get("likely_case"));
        }
        if (map.containsKey("best_case")) {
            oppTotalBest += Double.parseDouble(map.get("best_case").equals("") ? "0" : map.get("best_case"));
        }
        if (map.containsKey("worst_case")) {
            oppTotalWorst += Double.parseDouble(map.get("worst_case").equals("") ? "0" : map.get("worst_case"));
        }
    }


    @Override
    public void populateRevenueItemList() {
        if (revenueLiteItemContainer != null) {
            revenueLiteItemContainer.removeAllViews();
            // Totals restart at zero because calculateTotal only adds, and this method runs after
            // every change.
            oppTotalLikly = 0.0;
            oppTotalBest = 0.0;
            oppTotalWorst = 0.0;
            for (int i = 0; i < revenueItemAl.size(); i++) {
                HashMap<String, String> map = revenueItemAl.get(i);
                String s = map.get("deleted");
                // An entry with no deleted key is drawn too; only "1" hides a row.
                if (s == null || !s.equals("1")) {
                    addRevenueItem(map, i);
                    calculateTotal(map);
                }
            }

        }
    }

    @Override
    public void updateRevenueLineItems(ArrayList<HashMap<String, String>> list) {
        // The contents are copied into the existing list rather than replacing the reference.
        revenueItemAl.clear();
        revenueItemAl.addAll(list);
        populateRevenueItemList();
    }

    /**
     * position is the index into revenueItemAl, captured by both click handlers so they act on
     * that entry.
     */
    private void addRevenueItem(HashMap<String, String> map, final int position) {
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.revenue_item_layout, null);
        TextView itemNameTV = itemView.findViewById(R.id.revenue_item_name_tv);
        ImageView deleteIV = itemView.findViewById(R.id.delete_revenue_item_iv);
        ImageView editIv = itemView.findViewById(R.id.edit_revenue_item_iv);

        itemNameTV.setText((map.containsKey("name") && !map.get("name").isEmpty()) ? map.get("name") : "N/A");

        deleteIV.setOnClickListener(view -> {
            revenueLiteItemContainer.removeView(itemView);
            // An entry with an empty id is dropped from the list. Any other entry, including one
            // with no id key, stays in revenueItemAl flagged deleted "1" and is hidden.
            if (map.containsKey("id") && map.get("id").equals("")) {
                revenueItemAl.remove(position);
            } else {
                map.put("deleted", "1");
            }
            // Redrawing rebuilds every row with fresh positions after a removal.
            populateRevenueItemList();
        });

        editIv.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), EditActivity.class);
            // Sets the flag and index that updateList uses when the edited map comes back.
            isAddNewRevenueLineIten = false;
            updatePos = position;
            intent.putExtra("is_add_new", false);
            intent.putExtra("module_name", "RevenueLineItems");
            intent.putExtra("is_for_add_opp_revenue_item", true);
            intent.putExtra("show_currency", false);
            intent.putExtra("map", map);
            getActivity().startActivityForResult(intent, 457);

        });
        // Rows are added in list order; deleted entries are skipped, so the list index is not a child index
        revenueLiteItemContainer.addView(itemView);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNoData() {
        super.onNoData();
        // The empty message is shown only when editing is not allowed; otherwise the view stays
        // hidden.
        if (!canEdit) {
            noDataView.setTitle("No Revenue Line Item Found", 0);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts drawn rows, so flagged-deleted entries are excluded. Returns 0 when the container is
     * not bound.
     */
    public int getItemCount() {
        return revenueLiteItemContainer != null ? revenueLiteItemContainer.getChildCount() : 0;
    }
}

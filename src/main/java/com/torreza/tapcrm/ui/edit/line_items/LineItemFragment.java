/*
 * Fragment for the line-item part of an edit screen: a list of groups, a panel of total fields
 * and, on one CRM version, a tax-rate picker. onCreateView binds the views and calls init, which
 * creates the presenter, builds both adapters and asks for a load; the presenter answers through
 * onLineItemLoaded. Adding or editing a group opens LineItemGroupActivity for a result. The
 * returned GroupItem is either appended to the presenter's group list or put back into it, and the
 * adapter then copies that list. After any change to the groups, the tax rate or a panel value,
 * the presenter recomputes totals through setGrandGroupTotals.
 */
package com.torreza.tapcrm.ui.edit.line_items;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItemGroupActivity;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line.CustomListView;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line.ProductFieldsCustomListAdapter;
import com.torreza.tapcrm.ui.edit.models.ModelCurrency;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class LineItemFragment extends BaseFragment implements LineItemView, GroupAdapter.OnGroupActionListener, BaseViewHolder.OnItemValueChangeListener {

    /**
     * Request code for both the add flow and the edit flow. onActivityResult tells the two apart
     * by the returned item's id.
     */
    private static final int REQ_EDIT_GROUP_ITEM = 798;
    @BindView(R.id.group_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.fields_recyclerView)
    CustomListView panelFieldsRecyclerView;

    @BindView(R.id.line_item_group_label_tv)
    TextView addGroupTv;

    @BindView(R.id.tax_rate_spinner)
    CustomSpinner taxRateSpinner;

    private LineItemPresenter<LineItemView> mPresenter;
    private GroupAdapter adapter;
    private ProductFieldsCustomListAdapter fieldsAdapter;
    private String moduleName;
    private static LineItemFragment fragment;
    private Currency mCurrentCurrency;
    /**
     * Copied from user preferences on each load. It decides whether the group list is shown and
     * what the header label opens.
     */
    private boolean isGroupEnable;

    /**
     * Arguments are set only when a bundle is given.
     */
    public static LineItemFragment getInstance(Bundle bundle) {
        fragment = new LineItemFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.line_item_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * The presenter must exist before the adapters, because setupPanelFields asks it for the panel
     * fields. loadLineItems runs last because its callback writes into both adapters.
     */
    private void init() {
        mPresenter = new LineItemPresenterImpl<LineItemView>(getActivity());
        mPresenter.setView(this);

        moduleName = getActivity().getIntent().getStringExtra("module_name");

        setupGroupAdapter();
        setupPanelFields();

        mPresenter.loadLineItems();
    }

    private void setupPanelFields() {
        fieldsAdapter = new ProductFieldsCustomListAdapter(getContext(), mPresenter.getLineItemPanelFields());
        fieldsAdapter.setOnItemValueChangeListener(this);
        panelFieldsRecyclerView.setAdapter(fieldsAdapter);
    }

    private void setupGroupAdapter() {
        adapter = new GroupAdapter();
        adapter.setOnGroupActionListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLineItemLoaded(ArrayList<GroupItem> arrayList, ArrayList<ModelKeyValue> modelKeyValues) {
        isGroupEnable = mPresenter.getDataHelper().getUserPreferences().isGroupEnable();
        adapter.setGroupItems(arrayList);
        // With groups on, the label is always lbl_add_group with the add icon. With groups off and
        // 3 groups loaded, it is lbl_edit_line_items with the edit icon and the list is hidden.
        // With groups off and none loaded, it is lbl_add_line_items with the add icon.
        addGroupTv.setText(getLocalizer().getString(isGroupEnable ? "lbl_add_group" : (arrayList.size() > 0 ? "lbl_edit_line_items" : "lbl_add_line_items")));
        addGroupTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isGroupEnable  || arrayList.size() == 0 ? R.drawable.fab_add : R.drawable.ico_edit, 0);
        recyclerView.setVisibility(isGroupEnable ? View.VISIBLE : View.GONE);

        // The spinner is made visible only when the CRM version preference equals 7. Otherwise it
        // keeps the visibility given in the layout.
        if (mPresenter.getDataHelper().getUserPreferences().getCrmVersion() == 7)
            setupTaxRateSpinner(modelKeyValues);
    }

    private void setupTaxRateSpinner(ArrayList<ModelKeyValue> modelKeyValues) {
        taxRateSpinner.setVisibility(View.VISIBLE);

        taxRateSpinner.setHint("Tax Rates");
        taxRateSpinner.setOptions(modelKeyValues);
        // Preselects whatever "taxrate_id" the parent map already holds.
        taxRateSpinner.setSelectedValueWithKey(mPresenter.getParentMap().get("taxrate_id"));
        taxRateSpinner.setOnItemClickListener((list, options) -> {
            // The new key is written to the parent map and the presenter before totals are
            // recomputed, so the recomputation uses the new rate.
            mPresenter.getParentMap().put("taxrate_id", taxRateSpinner.getSelectedKey());
            mPresenter.setTaxRateValue(taxRateSpinner.getSelectedKey());
            mPresenter.setGrandGroupTotals();
        });
    }

    @OnClick(R.id.line_item_group_label_tv)
    void onAddGroup(View view) {
        boolean hasGroups = mPresenter.getGroups().size() > 0;
        Intent intent = new Intent(getActivity(), LineItemGroupActivity.class);
        // isAddNew is false only when groups are off and at least one group exists.
        intent.putExtra("isAddNew", !isGroupEnable && hasGroups ? false : true);
        // With groups on and 2 existing groups, the new group gets position 2, the index it will
        // have once appended. With groups off, the position is always 0.
        intent.putExtra("position", isGroupEnable ? mPresenter.getGroups().size() : 0);
        // With groups off, the single group at index 0 is edited if one exists.
        intent.putExtra("group_item", isGroupEnable ? new GroupItem() : (hasGroups ? mPresenter.getGroups().get(0) : new GroupItem()));
        intent.putExtra("module_name", getActivity().getIntent().getStringExtra("module_name"));
        // The currency and the module name are passed through from the hosting activity's intent,
        // along with the presenter's current tax rate.
        intent.putExtra("currency", getActivity().getIntent().getSerializableExtra("currency"));
        intent.putExtra("taxRateValue", mPresenter.getTaxRateValue());
        startActivityForResult(intent, REQ_EDIT_GROUP_ITEM);
    }

    /**
     * Same launch as onAddGroup, but always in edit mode, with the tapped item and its row index.
     */
    @Override
    public void onGroupEdit(GroupItem groupItem, int pos) {
        Intent intent = new Intent(getActivity(), LineItemGroupActivity.class);
        intent.putExtra("isAddNew", false);
        intent.putExtra("position", pos);
        intent.putExtra("group_item", groupItem);
        intent.putExtra("module_name", getActivity().getIntent().getStringExtra("module_name"));
        intent.putExtra("currency", getActivity().getIntent().getSerializableExtra("currency"));
        intent.putExtra("taxRateValue", mPresenter.getTaxRateValue());
        startActivityForResult(intent, REQ_EDIT_GROUP_ITEM);
    }

    @Override
    public void onGroupDelete(GroupItem groupItem, int pos) {
        // Deletion only sets a "deleted" flag in the group's details. The group stays in the
        // presenter's list, which is then handed back to the adapter before totals are recomputed.
        groupItem.getGroupDetails().put("deleted", "1");
        adapter.setGroupItems(mPresenter.getGroups());
        mPresenter.setGrandGroupTotals();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the groups as they were.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQ_EDIT_GROUP_ITEM) {
            GroupItem item = (GroupItem) data.getSerializableExtra("group_item");
            // A group with no id is treated as new: it gets "new" followed by a random id and is
            // appended. Otherwise it replaces the entry at the position stored in the item, which
            // GroupAdapter set when the row was bound.
            if (TextUtils.isEmpty(item.getGroupDetails().get("id"))) {
                item.getGroupDetails().put("id", "new" + Utils.generateRandomID());
                mPresenter.getGroups().add(item);
            } else {
                mPresenter.getGroups().set(item.getPosition(), item);
            }
            adapter.setGroupItems(mPresenter.getGroups());
            mPresenter.setGrandGroupTotals();
        }
    }

    @Override
    public void setValue(String key, String data) {
        fieldsAdapter.setValue(key, data);
    }

    @Override
    public String getValue(String key) {
        // Reads the inner value of the panel field found under the key.
        return fieldsAdapter.getValue(key).getValue();
    }

    public String getLineItemParams(HashMap<String, String> map) {
        return mPresenter.getLineItemParams(map);
    }

    @Override
    public void onChange(String key, int position) {
        mPresenter.setGrandGroupTotals();
    }

    public void setCurrency(Currency currency) {
        mCurrentCurrency = currency;
        // Only ModelCurrency fields receive the currency. Other field types are left alone, and
        // the final notify redraws amounts in the new currency.
        for (int i = 0; i < fieldsAdapter.getPanelFields().size(); i++) {
            ModelEditData emd = fieldsAdapter.getPanelFields().get(i);
            if (emd instanceof ModelCurrency) {
                ((ModelCurrency) emd).setCurrency(currency);
            }
        }

        fieldsAdapter.notifyDataSetChanged();
    }
}

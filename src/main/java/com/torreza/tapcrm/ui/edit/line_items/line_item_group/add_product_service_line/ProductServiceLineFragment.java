package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItem;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;
import com.torreza.tapcrm.ui.edit.viewholders.LineItemRelateViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds or edits one product or service line of a group ("isService"; an edited line comes as
 * "lineItem"). Saving posts the line on GlobalBus, where GroupFragment takes it, and goes back.
 */
public class ProductServiceLineFragment extends BaseFragment implements ProductServiceLineView {

    private ProductServiceLinePresenter<ProductServiceLineView> mPresenter;
    private ProductFieldsCustomListAdapter fieldsAdapter;
    private CustomListView fieldsListView;
    private LineItem lineItem;

    public static ProductServiceLineFragment getInstance(Bundle bundle) {
        ProductServiceLineFragment fragment = new ProductServiceLineFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_service_line_fragment, container, false);
        fieldsListView = view.findViewById(R.id.product_service_fields_list);
        Button btnSave = view.findViewById(R.id.btnSaveLine);
        btnSave.setText(getLocalizer().getString("lbl_save"));
        btnSave.setOnClickListener(v -> saveLine());

        boolean isService = getArguments() != null && getArguments().getBoolean("isService");
        lineItem = getArguments() != null ? (LineItem) getArguments().getSerializable("lineItem") : null;
        if (getBaseActivity().getSupportActionBar() != null)
            getBaseActivity().getSupportActionBar().setTitle(getLocalizer().getString(isService ? "title_service_line" : "title_product_line"));

        mPresenter = new ProductServiceLinePresenterImpl<>(getActivity());
        mPresenter.setView(this);
        mPresenter.loadPanelFields(lineItem != null, lineItem != null ? new HashMap<>(lineItem.getLineItemDetails()) : new HashMap<>());
        return view;
    }

    @Override
    public void onPanelFieldsLoaded(ArrayList<ModelEditData> fields) {
        fieldsAdapter = new ProductFieldsCustomListAdapter(getContext(), fields);
        fieldsAdapter.setOnItemValueChangeListener((value, position) -> mPresenter.calculateTotalPrice());
        fieldsAdapter.setOnRelateClickListener((view, relate, position) -> {
            // The picker returns the product's fields in "line_item_map"; the host activity passes
            // the result on to this fragment.
            Intent intent = new Intent(getActivity(), RelateFieldsActivity.class);
            intent.putExtra("isLineItem", true);
            intent.putExtra("field_name", relate.getFieldName());
            intent.putExtra("module_name", relate.getFieldDetails().getRelatedModule());
            intent.putExtra("id", relate.getFieldDetails().getIdName());
            intent.putExtra("line_item_map", getValues());
            getActivity().startActivityForResult(intent, LineItemRelateViewHolder.REQ_RELATE);
        });
        fieldsListView.setAdapter(fieldsAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != LineItemRelateViewHolder.REQ_RELATE || resultCode != Activity.RESULT_OK || data == null)
            return;
        @SuppressWarnings("unchecked")
        HashMap<String, String> picked = (HashMap<String, String>) data.getSerializableExtra("line_item_map");
        if (picked == null) return;
        for (ModelEditData field : fieldsAdapter.getPanelFields()) {
            if (field instanceof ModelRelate && picked.containsKey(field.getFieldDetails().getIdName()))
                ((ModelRelate) field).setIdValue(picked.get(field.getFieldDetails().getIdName()));
            if (picked.containsKey(field.getFieldName()))
                field.setValue(picked.get(field.getFieldName()));
        }
        fieldsAdapter.notifyDataSetChanged();
        mPresenter.calculateTotalPrice();
    }

    /**
     * Current field values by field name, with the ids of relate fields under their id names.
     */
    private HashMap<String, String> getValues() {
        HashMap<String, String> values = new HashMap<>();
        for (ModelEditData field : fieldsAdapter.getPanelFields()) {
            values.put(field.getFieldName(), field.getValue());
            if (field instanceof ModelRelate)
                values.put(field.getFieldDetails().getIdName(), ((ModelRelate) field).getIdValue());
        }
        return values;
    }

    private void saveLine() {
        if (fieldsAdapter == null) return;
        LineItem item = lineItem != null ? lineItem : new LineItem();
        item.setServiceLine(getArguments() != null && getArguments().getBoolean("isService"));
        item.getLineItemDetails().putAll(getValues());
        GlobalBus.getBus().post(item);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public String getValue(String fieldName) {
        ModelEditData field = fieldsAdapter.getValue(fieldName);
        if (field != null) return field.getValue();
        // a field the form leaves out (an edited line's quantity) keeps the line's own value
        String kept = lineItem != null ? lineItem.getLineItemDetails().get(fieldName) : null;
        return kept != null ? kept : "";
    }

    @Override
    public void setValue(String fieldName, String value) {
        fieldsAdapter.setValue(fieldName, value);
    }
}

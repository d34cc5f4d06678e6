package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.edit.ViewType;
import com.torreza.tapcrm.ui.edit.models.ModelCurrency;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;
import com.torreza.tapcrm.ui.edit.viewholders.BaseViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.LineItemCheckBoxViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.LineItemCurrencyViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.LineItemRelateViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.LineItemSpinnerViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.LineItemTextViewHolder;

import java.util.ArrayList;

/**
 * Shows the fields of a line item, one row per field, with the line-item row holders chosen by the
 * field's ViewType (DROPDOWN as a list, RELATE, CHECK_BOX and CURRENCY as their own rows, anything
 * else as text).
 */
public class ProductFieldsCustomListAdapter extends BaseAdapter {
    private static final int TEXT = 0, SPINNER = 1, RELATE = 2, CURRENCY = 3, CHECKBOX = 4;
    private final Context mContext;
    private final ArrayList<ModelEditData> panelFields;
    private BaseViewHolder.OnItemValueChangeListener onItemValueChangeListener;
    private BaseViewHolder.OnItemClickListener<ModelRelate> onRelateClickListener;

    public ProductFieldsCustomListAdapter(Context context, ArrayList<ModelEditData> panelFields) {
        this.mContext = context;
        this.panelFields = panelFields;
    }

    public void setOnItemValueChangeListener(BaseViewHolder.OnItemValueChangeListener listener) {
        this.onItemValueChangeListener = listener;
    }

    public void setOnRelateClickListener(BaseViewHolder.OnItemClickListener<ModelRelate> listener) {
        this.onRelateClickListener = listener;
    }

    public ArrayList<ModelEditData> getPanelFields() {
        return panelFields;
    }

    /**
     * The field named key, or null when the list has none.
     */
    public ModelEditData getValue(String key) {
        for (ModelEditData data : panelFields)
            if (key.equals(data.getFieldName())) return data;
        return null;
    }

    /**
     * Redraws only on a real change, so values written back while rows rebind settle.
     */
    public void setValue(String key, String value) {
        ModelEditData data = getValue(key);
        if (data == null || TextUtils.equals(data.getValue(), value)) return;
        data.setValue(value);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return panelFields.size();
    }

    @Override
    public Object getItem(int position) {
        return panelFields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        switch (panelFields.get(position).getViewType()) {
            case ViewType.DROPDOWN:
                return SPINNER;
            case ViewType.RELATE:
                return RELATE;
            case ViewType.CHECK_BOX:
                return CHECKBOX;
            case ViewType.CURRENCY:
                return CURRENCY;
            default:
                return TEXT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BaseViewHolder<?> holder;
        if (convertView == null) {
            int[] layouts = {R.layout.line_item_text_row, R.layout.line_item_spinner_row, R.layout.line_item_relate_row,
                    R.layout.line_item_currency_row, R.layout.line_item_checkbox_row};
            convertView = LayoutInflater.from(mContext).inflate(layouts[type], parent, false);
            switch (type) {
                case SPINNER:
                    holder = new LineItemSpinnerViewHolder(convertView);
                    break;
                case RELATE:
                    holder = new LineItemRelateViewHolder(convertView);
                    break;
                case CURRENCY:
                    holder = new LineItemCurrencyViewHolder(convertView);
                    break;
                case CHECKBOX:
                    holder = new LineItemCheckBoxViewHolder(convertView);
                    break;
                default:
                    holder = new LineItemTextViewHolder(convertView);
            }
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<?>) convertView.getTag();
        }
        holder.setOnItemValueChangeListener(onItemValueChangeListener);
        ModelEditData data = panelFields.get(position);
        switch (type) {
            case SPINNER:
                ((LineItemSpinnerViewHolder) holder).bindView(data);
                break;
            case RELATE:
                ((LineItemRelateViewHolder) holder).setItemClickListener(onRelateClickListener);
                ((LineItemRelateViewHolder) holder).bindView((ModelRelate) data, position);
                break;
            case CURRENCY:
                ((LineItemCurrencyViewHolder) holder).bindView((ModelCurrency) data);
                break;
            case CHECKBOX:
                ((LineItemCheckBoxViewHolder) holder).bindView(data);
                break;
            default:
                ((LineItemTextViewHolder) holder).bindView(data);
        }
        return convertView;
    }
}

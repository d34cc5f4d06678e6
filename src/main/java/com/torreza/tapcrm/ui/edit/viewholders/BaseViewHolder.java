/*
 * Base row holder for the edit form's child rows: it binds the subclass's @BindView fields at
 * construction and holds two optional listeners that rows can invoke. AddressViewHolder calls
 * mItemClickListener with the view, its model and the child position before opening the map.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class BaseViewHolder<T extends ModelEditData> extends ChildViewHolder {

    public OnItemClickListener<T> mItemClickListener;
    public OnItemValueChangeListener onItemValueChangeListener;
    public BaseViewHolder(View itemView) {
        super(itemView);

        // Butter Knife binds the fields of the runtime subclass.
        ButterKnife.bind(this, itemView);
    }
    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemValueChangeListener(OnItemValueChangeListener listener){
        this.onItemValueChangeListener = listener;
    }


    public interface OnItemClickListener<T> {
        void onClick(View view, T model, int position);
    }

    public interface OnItemValueChangeListener {
        void onChange(String value, int position);
    }
}

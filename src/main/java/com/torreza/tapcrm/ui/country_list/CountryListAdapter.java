/*
 * Drives the country RecyclerView with two row kinds, picked by each item's view type: 2 inflates
 * a header that shows only a name, and any other value inflates a country row with flag, name and
 * dial code. Positions index into mCountryList, which filter empties and refills from
 * mTempCountryList by name prefix. Country rows report taps through the public listener.
 */
package com.torreza.tapcrm.ui.country_list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahmadrosid.svgloader.SvgLoader;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;

import java.util.ArrayList;

public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Rows on screen; this is the same list object the activity rebuilds, so changes from either
     * side appear after a notify call.
     */
    private ArrayList<ModelPhoneView> mCountryList;
    /**
     * Source for filter; this class only reads it.
     */
    private ArrayList<ModelPhoneView> mTempCountryList;
    private ModelPhoneView mSelectedCountry;


    public CountryListAdapter(Context mContext, ArrayList<ModelPhoneView> countries, ArrayList<ModelPhoneView> tempList, ModelPhoneView selectedCountry) {
        mTempCountryList = tempList;
        this.mContext = mContext;
        this.mCountryList = countries;
        this.mSelectedCountry = selectedCountry;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 2 marks header rows, matching the view type the activity gives its section titles.
        if (viewType == 2) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.country_list_header_layout, parent, false);
            return new HeaderViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.country_list_item_layout, parent, false);
        return new CountryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holder type already follows getItemViewType, so each position binds with the layout made
        // for it.
        if (holder instanceof CountryViewHolder) {
            ((CountryViewHolder) holder).bindView(mCountryList.get(position));
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindView(mCountryList.get(position));

        }
    }

    @Override
    public int getItemCount() {
        return mCountryList.size();
    }

    /**
     * Matching ignores case and checks prefixes only; for example, "ger" keeps "Germany" but not
     * "Algeria". Empty text restores the whole copy, headers included if it had any.
     */
    public void filter(String text, OnCountryFilterList filterList) {
        mCountryList.clear();

        if (text.isEmpty()) {
            mCountryList.addAll(mTempCountryList);
        } else {
            text = text.toLowerCase();
            for (ModelPhoneView item : mTempCountryList) {
                if (item.getName().toLowerCase().startsWith(text)) {
                    mCountryList.add(item);
                }
            }
        }

        // The callback runs before the refresh and gets the live list, not a copy.
        filterList.onFilter(mCountryList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row, header or country, carries its own view type, so mixed lists need no position
        // arithmetic.
        return mCountryList.get(position).getViewType();
    }

    public interface OnItemClickListener {
        void onClick(ModelPhoneView countriesData);
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        @BindView(R.id.ivFlag)
        ImageView ivFlag;
        @BindView(R.id.tvCountryName)
        TextView tvCountryName;
        @BindView(R.id.tvDialCode)
        TextView tvDialCode;

        CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        public void bindView(ModelPhoneView countriesData) {

            // The cast requires the adapter's context to be an Activity; CountryListActivity
            // passes itself.
            SvgLoader.pluck()
                    .with((Activity) mContext)
                    .setPlaceHolder(R.drawable.tour_image_not_selected, R.drawable.tour_image_not_selected)
                    .load(countriesData.getFlagUrl(), ivFlag);

            tvCountryName.setText(countriesData.getName());


            // Only the first calling code is shown, with "+" in front: ["44"] gives "+44", while
            // an empty list or an empty first code gives "N/A".
            String mCallingCode = (countriesData.getCallingCodes().size() > 0 && !TextUtils.isEmpty(countriesData.getCallingCodes().get(0))) ? "+" + countriesData.getCallingCodes().get(0) : "N/A";

            tvDialCode.setText(mCallingCode);

            // The listener is read at click time, so one set after binding still works; with none
            // set, taps do nothing.
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(countriesData);
                }
            });

        }
    }

    /**
     * Header rows get no click listener, so tapping a section title has no effect.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvHeader)
        TextView tvHeader;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ModelPhoneView countriesData) {
            tvHeader.setText(countriesData.getName());
        }
    }
}

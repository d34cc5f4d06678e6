/*
 * RecyclerView adapter for a list of email records, where a null entry in the list is shown as a
 * footer row. EmailViewHolder.bindView fills each item row from the Emails list-view field
 * definitions read from the database. The first field's value goes into the header, and the
 * remaining values, joined by " | ", go into the value line. When isAll is set, the header also
 * shows a localized, colored status label. Clicks on the row or its menu icon are passed, with the
 * record and current position, to the registered OnItemClickListener.
 */
package com.torreza.tapcrm.ui.email.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;

public class EmailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int FOOTER_VIEW = 0, LIST_ITEM_VIEW = 1;
    private Context mContext;
    /**
     * The caller's list is stored, not copied. A null element stands for the footer.
     */
    private ArrayList<ModuleData> mArrayList;
    private OnItemClickListener onItemClickListener;
    private DatabaseHandler mDbHandler;
    /**
     * Read by bindView at bind time, so a change only shows on rows bound afterwards.
     */
    private boolean isAll;

    public EmailListAdapter(Context context, ArrayList<ModuleData> arrayList) {
        mContext = context;
        mArrayList = arrayList;
        mDbHandler = MainSource.getInstance(context).getDbHandler();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case FOOTER_VIEW:
                View v = LayoutInflater.from(mContext).inflate(R.layout.list_footer_item, parent, false);
                return new FooterHolder(v);
            case LIST_ITEM_VIEW:
            // Any unknown view type falls back to an email row.
            default:
                View view = LayoutInflater.from(mContext).inflate(R.layout.record_list_item_layout, parent, false);
                return new EmailViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no data, so only email rows are bound.
        if (holder instanceof EmailViewHolder) {
            ((EmailViewHolder) holder).bindView(mArrayList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for [a, b, null], positions 0 and 1 are email rows and position 2 is the
        // footer.
        if (mArrayList.get(position) == null) {
            return FOOTER_VIEW;
        } else {
            return LIST_ITEM_VIEW;
        }
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public class EmailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_container)
        LinearLayout mainLayout;
        @BindView(R.id.approve_tv)
        TextView approveTv;
        @BindView(R.id.tv_header)
        TextView itemListHeader;
        @BindView(R.id.tv_header_status)
        TextView statusHeader;
        @BindView(R.id.value)
        TextView valueTv;
        @BindView(R.id.record_list_item_sync)
        ImageView offlineIv;
        @BindView(R.id.list_menu)
        ImageView menu;
        @BindView(R.id.fav_icon)
        ImageView favIcon;
        @BindView(R.id.approve_iv)
        ImageView approveIv;
        @BindView(R.id.selection_checkbox)
        AppCompatCheckBox compatCheckBox;
        @BindView(R.id.approve_layout)
        LinearLayout approveLayout;

        public EmailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ModuleData moduleData, int pos) {
            menu.setVisibility(View.GONE);
            // The field definitions and, below, each field's type are queried from the database
            // every time a row is bound.
            ArrayList<LayoutFieldsModel> list = mDbHandler.getLayoutFieldsModelAl
                    ("listviewdefs", "", "Emails");
            StringBuilder subLabel = new StringBuilder();

            // first field goes to the header, the rest are joined into the value line
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i).getFieldName();
                StringBuilder valueTxt = new StringBuilder();
                String fieldType = mDbHandler.getFieldType(key, "Emails");
                if (fieldType != null &&
                        (fieldType.equals("datetimecombo") || fieldType.equals("datetime"))) {
                    // Any datetime or datetimecombo field shows the record's date_sent value,
                    // whatever that field's own key is.
                    valueTxt.append(DateTimeUtils.toFullNormalDateTime(moduleData.map.get("date_sent")));
                } else {
                    valueTxt.append(Utils.toHtml(moduleData.map.get(key)));
                }
                // An empty result is shown as "N/A" so no slot is left blank.
                if (valueTxt.toString().isEmpty()) {
                    valueTxt.append("N/A");
                }
                // Example: fields [subject, from, date] with values "Hi", "" and a date give the
                // header "Hi" and the value line "N/A | " followed by the formatted date. valueTv
                // is reset on each later field, so it ends with the full joined text.
                if (i != 0) {
                    subLabel.append(valueTxt);
                    if (i != list.size() - 1) {
                        subLabel.append(" | ");
                    }
                    valueTv.setText(subLabel);
                } else {
                    String status = moduleData.map.get("status");
                    // The status label appears only when the record has a status and the adapter
                    // is in isAll mode.
                    if (status != null && isAll) {
                        statusHeader.setText(Utils.capitalizeInitial(getStatus(status)));
                        statusHeader.setVisibility(View.VISIBLE);
                        // Color.parseColor throws IllegalArgumentException unless the string is a
                        // color such as #RRGGBB.
                        statusHeader.setTextColor(Color.parseColor(ThemeFunctions.getEmailStatusColor(status)));
                    } else {
                        statusHeader.setVisibility(View.GONE);
                    }
                    itemListHeader.setText(valueTxt.toString());
                }
            }

            // getLayoutPosition is read at click time, so the listener gets the row's current
            // position rather than the pos it was bound with.
            menu.setOnClickListener(view -> {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(view, moduleData, getLayoutPosition());
            });

            mainLayout.setOnClickListener(view -> {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(view, moduleData, getLayoutPosition());
            });
        }

    }

    /**
     * Maps draft, sent and schedule to localized labels; any other status is returned unchanged.
     * The caller passes only non-null values.
     */
    private String getStatus(String status) {
        switch (status) {
            case "draft":
                return MainSource.getInstance(mContext).getLocalizer().getString("lbl_draft");
            case "sent":
                return MainSource.getInstance(mContext).getLocalizer().getString("lbl_sent");
            case "schedule":
                return MainSource.getInstance(mContext).getLocalizer().getString("lbl_scheduled");
            default:
                return status;
        }
    }

    /**
     * Footer rows show a fixed layout and hold no fields.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, ModuleData moduleData, int position);
    }
}

package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;

import java.util.ArrayList;

/**
 * Rows of the quick-action bottom sheet. Either the caller sets the actions, or initActionData
 * builds them for a record from the option flags: record actions (edit, duplicate, delete),
 * contact actions on the record's phone and email fields, and the module's own actions.
 */
public class QuickActionAdapter extends RecyclerView.Adapter<QuickActionAdapter.ActionHolder> {

    public ArrayList<DetailActionData> actionData = new ArrayList<>();
    private final Context context;
    private ModuleData data;
    private boolean showMainOptions, duplicateEnable, deleteEnable, addTagEnabled, showTakeSurvey;
    private OnActionClick onActionClick;

    public QuickActionAdapter(Context context) {
        this.context = context;
    }

    public QuickActionAdapter(Context context, ModuleData data) {
        this.context = context;
        this.data = data;
    }

    public void initActionData() {
        Localizer localizer = Localizer.getInstance(context);
        DatabaseHandler db = AppController.mainSource.getDbHandler();
        String module = data.module;
        actionData.clear();
        if (showMainOptions) {
            add("edit", localizer.getString("lbl_edit"));
            if (duplicateEnable) add("duplicate", localizer.getString("lbl_duplicate"));
        }
        if (deleteEnable) add("delete", localizer.getString("lbl_delete"));

        ArrayList<DetailActionData> phones = fieldValues(db, module, "phone");
        if (!phones.isEmpty()) {
            add("call", localizer.getString("lbl_call")).setActionData(phones);
            add("sms", localizer.getString("lbl_sms")).setActionData(phones);
            add("whatsapp", localizer.getString("lbl_whatsapp")).setActionData(phones);
        }
        ArrayList<DetailActionData> emails = fieldValues(db, module, "email");
        if (!emails.isEmpty())
            add("compose_email", localizer.getString("lbl_email")).setActionData(emails);

        String status = data.map.get("status");
        switch (module) {
            case "Calls":
            case "Meetings":
                if ("Planned".equalsIgnoreCase(status)) {
                    add("close", localizer.getString("lbl_close"));
                    add("close_new", localizer.getString("lbl_close_and_create_new"));
                    add("reschedule", localizer.getString("lbl_reschedule"));
                }
                break;
            case "AOS_Quotes":
                add("convert_to_invoice", localizer.getString("lbl_convert_to_invoice"));
                // a quote gets the PDF actions of an invoice as well
            case "AOS_Invoices":
            case "oepl_Tour_Planning":
                add("pdf", localizer.getString("lbl_download_pdf"));
                add("email_pdf", localizer.getString("lbl_email_pdf"));
                if (module.equals("oepl_Tour_Planning"))
                    add("add_expense", localizer.getString("lbl_add_expense"));
                break;
            case "Accounts":
                add("create_opportunity", localizer.getString("lbl_create_opportunity"));
                break;
            case "Opportunities":
                add("create_contract", localizer.getString("lbl_create_contract"));
                break;
            case "Mob_Visit":
                // a visit checked in and not yet out
                if (!TextUtils.isEmpty(data.map.get("check_in_time")) && TextUtils.isEmpty(data.map.get("check_out_time")))
                    add("checkOut", localizer.getString("lbl_check_out"));
                break;
            case "biz_branding_activity":
                // The approval steps: branch office (bo), then head office (ho), then completion.
                String branding = String.valueOf(data.map.get("branding_status"));
                if (branding.equals("pending") || branding.equals("in_review")) {
                    add("approved_by_bo", statusLabel(db, module, "approved_by_bo"));
                    add("rejected_by_bo", localizer.getString("lbl_rejected"));
                } else if (branding.equals("approved_by_bo")) {
                    add("approved_by_ho", statusLabel(db, module, "approved_by_ho"));
                    add("rejected_by_ho", localizer.getString("lbl_rejected"));
                } else if (branding.equals("approved_by_ho")) {
                    add("completed", statusLabel(db, module, "completed"));
                }
                break;
        }
        if (addTagEnabled) add("add_tag", localizer.getString("lbl_add_tag"));
        if (showTakeSurvey) add("take_survey", localizer.getString("lbl_take_survey"));
        notifyDataSetChanged();
    }

    private DetailActionData add(String key, String label) {
        DetailActionData action = new DetailActionData(key, label);
        actionData.add(action);
        return action;
    }

    /** The display value of a branding status, or the key in title case when the option is unknown. */
    private static String statusLabel(DatabaseHandler db, String module, String status) {
        String label = db.fetchFieldValue(status, module, "branding_status");
        return label.isEmpty() ? Utils.convertToTitleCase(status) : label;
    }

    /** The record's non-empty values of the given field type, labelled with the field label. */
    private ArrayList<DetailActionData> fieldValues(DatabaseHandler db, String module, String type) {
        ArrayList<DetailActionData> list = new ArrayList<>();
        for (String field : db.getFields(module, type)) {
            String value = data.map.get(field);
            if (!TextUtils.isEmpty(value))
                list.add(new DetailActionData(db.getFieldLabel(module, field), value));
        }
        return list;
    }

    public void setActionData(ArrayList<DetailActionData> actionData) {
        this.actionData = actionData;
        notifyDataSetChanged();
    }

    public void setShowMainOptions(boolean showMainOptions) {
        this.showMainOptions = showMainOptions;
    }

    public void setDuplicateEnable(boolean duplicateEnable) {
        this.duplicateEnable = duplicateEnable;
    }

    public void setDeleteEnable(boolean deleteEnable) {
        this.deleteEnable = deleteEnable;
    }

    public void setAddTagEnabled(boolean addTagEnabled) {
        this.addTagEnabled = addTagEnabled;
    }

    public void setShowTakeSurvey(boolean showTakeSurvey) {
        this.showTakeSurvey = showTakeSurvey;
    }

    public void setOnActionClick(OnActionClick onActionClick) {
        this.onActionClick = onActionClick;
    }

    @NonNull
    @Override
    public ActionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActionHolder(LayoutInflater.from(context).inflate(R.layout.detail_action_list_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActionHolder holder, int position) {
        DetailActionData action = actionData.get(position);
        ((TextView) holder.itemView).setText(action.getValue());
        holder.itemView.setOnClickListener(v -> {
            if (onActionClick != null) onActionClick.onActionClick(action, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return actionData.size();
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        ActionHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnActionClick {
        void onActionClick(DetailActionData data, int position);
    }
}

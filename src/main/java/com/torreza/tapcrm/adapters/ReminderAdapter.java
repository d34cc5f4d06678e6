/*
 * Shows a record's email reminders as rows, each with a spinner for the reminder time. A trailing
 * add row appears only when editing is allowed and isV7 is false. Holders write spinner choices
 * straight into their Reminder objects and report add and remove taps through
 * OnRemainderActionLisener, so the caller owns changes to the list itself. setCanEdit controls the
 * footer, the spinner's enabled state and the remove icon, and getItemCount and getItemViewType
 * both read it on each call.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.model.Reminder;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.PermissionManager;

import java.util.ArrayList;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context context;
    private DbAdapter dbAdapter;
    private UserPreferences preferences;
    private String moduleName;
    private ArrayList<Reminder> reminders;
    /**
     * Defaults to false, so a new adapter is read-only with no footer until setCanEdit(true) is
     * called; rows already bound keep their state until they are bound again.
     */
    private boolean canEdit;
    private OnRemainderActionLisener onRemainderActionLisener;
    private Localizer localizer;
    private boolean isV7;

    public void setOnRemainderActionLisener(OnRemainderActionLisener onRemainderActionLisener) {
        this.onRemainderActionLisener = onRemainderActionLisener;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public ReminderAdapter(String moduleName, Context context, ArrayList<Reminder> reminders) {
        this.moduleName = moduleName;
        this.context = context;
        this.reminders = reminders;
        this.dbAdapter = AppController.mainSource.getDbAdapter();
        preferences = UserPreferences.getInstance();
        this.localizer = Localizer.getInstance(context);
        // Computed once at construction from the stored preferences; when it is true, the list has
        // no footer and every remove icon is hidden.
        isV7 = preferences.getCrmVersion() == 7 || preferences.isSugarV6();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.remainder_item, parent, false);
            return new RemainderHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.call_reminder_footer_item, parent, false);
        return new FooterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RemainderHolder)
            ((RemainderHolder) holder).bindView(reminders.get(position), position);
        else
            ((FooterHolder) holder).bindView();
    }

    /**
     * Rows are reminders plus one footer when editable on other versions. For example, 2 reminders
     * gives 3 rows and 0 reminders gives 1. A null list gives no rows in either case.
     */
    @Override
    public int getItemCount() {
        if (reminders == null)
            return 0;
        else if (isV7 || !canEdit)
            return reminders.size();
        else if (reminders.size() == 0)
            return 1;
        else
            return reminders.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits right after the last reminder; for example, with 2 reminders position 2
        // is the footer, and with none, position 0 is.
        if (!isV7 && canEdit)
            return position == reminders.size() ? TYPE_FOOTER : TYPE_ITEM;
        else
            return TYPE_ITEM;
    }

    class RemainderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.label_tv)
        TextView label;
        @BindView(R.id.remove)
        ImageView remove;
        @BindView(R.id.custSpinner)
        CustomSpinner customSpinner;

        public RemainderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every bind sets the label, options and selection again, so a recycled row shows only
         * this reminder's values.
         */
        void bindView(Reminder reminder, int poisition) {

            label.setVisibility(View.VISIBLE);
            label.setTextColor(Color.WHITE);
            label.setText(localizer.getString("lbl_email_reminders"));
            customSpinner.setOptionList(AppController.mainSource.getDbHandler().fetchEnumData("email_reminder_time", moduleName, PermissionManager.getInstance(context)));
            // Maps the reminder's stored time value to the label shown in the spinner; the click
            // handler below maps a chosen label back with fetchFieldName before saving it on the
            // reminder.
            customSpinner.setSelectedValue(AppController.mainSource.getDbHandler().fetchFieldValue(reminder.getEmailTime(), moduleName, "email_reminder_time"));
            customSpinner.getEditTextView().setTextColor(Color.WHITE);
            customSpinner.getEditTextView().setTintColor(Color.WHITE);

            // Read-only rows disable the spinner so that its choice cannot change the reminder.
            if (!canEdit)
                customSpinner.setEnabled(false);

            customSpinner.setOnItemClickListener((adapterView, i) -> {
                String emailTime = AppController.mainSource.getDbHandler().fetchFieldName(customSpinner.getSelectedValue(), getOuter().moduleName, "email_reminder_time");
                reminder.setEmailTime(emailTime);
            });


            if (isV7 || !canEdit) {
                remove.setVisibility(View.GONE);
            }
            // The listener is attached even when the icon is hidden; getAdapterPosition is read at
            // tap time, so the caller gets the row's current place for removing it.
            remove.setOnClickListener(view -> {
                if (onRemainderActionLisener != null) {
                    onRemainderActionLisener.onRemove(reminder, getAdapterPosition());
                }
            });
        }

        private ReminderAdapter getOuter() {
            return ReminderAdapter.this;
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.loding_more)
        TextView add;

        FooterHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView() {
            // The footer only fires onAdd; adding the reminder and refreshing the list are left to
            // the listener.
            add.setText(localizer.getString("lbl_add_reminder"));
            add.setOnClickListener(view -> {
                if (getOuter().onRemainderActionLisener != null) {
                    getOuter().onRemainderActionLisener.onAdd();
                }
            });
        }

        private ReminderAdapter getOuter() {
            return ReminderAdapter.this;
        }
    }

    /**
     * onAdd comes from the footer row; onRemove passes the tapped reminder and its adapter
     * position.
     */
    public interface OnRemainderActionLisener {
        void onAdd();

        void onRemove(Reminder reminder, int i);
    }
}

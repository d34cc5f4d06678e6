/*
 * Shows a list of SettingItemModel rows in a RecyclerView, choosing one of seven row layouts from
 * each item's view type and reporting user actions to a single ItemClickListener. getItemViewType
 * reads the type from the list, onCreateViewHolder maps it to a holder class, and onBindViewHolder
 * dispatches by holder class to that holder's bind. Header rows only display text. Footer,
 * redirect, selection and URL rows report taps through onItemClick, spinner rows through
 * onSpinnerItemClick, and switch rows through onSwitchChecked. The list is kept by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.torreza.tapcrm.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.listener.OnDialogListener;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.ui.authentication.LockUtils;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows. Every holder callback indexes this list with getLayoutPosition, so it must
     * stay in step with what the RecyclerView shows.
     */
    private ArrayList<SettingItemModel> list;
    /**
     * May stay null. Every holder checks it before reporting, so events are dropped until a
     * listener is set.
     */
    private ItemClickListener clickListener;

    //ViewType Switch == 1
    //ViewType Redirect == 5
    //ViewType Selection == 3
    //ViewType UrlChange == 6
    //ViewType Footer == 7
    //ViewType Header == 8
    //any other ViewType is a Spinner

    private Context mContext;
    /**
     * Read from AppController at construction, so AppController.mainSource must already be set.
     * Used for localized strings, stored preferences and the language lookup.
     */
    private MainSource mainSource;

    /**
     * Holders read the field when an event fires, so a listener set after rows are shown still
     * receives their events.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The context is used for inflation, dialogs and starting activities. The switch row casts it
     * to Activity, so it must be an Activity wherever a one_touch_login switch can be turned on.
     */
    public SettingsAdapter(Context context, ArrayList<SettingItemModel> dataList) {
        mContext = context;
        list = dataList;
        mainSource = AppController.mainSource;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type not matched below falls through to the spinner layout, so an unknown type
        // shows up as a spinner instead of failing.
        if (viewType == GlobalVariable.TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_header_item_settings, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == GlobalVariable.TYPE_SWITCH) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_switch_item_type, parent, false);
            return new SwitchViewHolder(view);
        } else if (viewType == GlobalVariable.TYPE_REDIRECT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_redirect_item_type, parent, false);
            return new RedirectViewHolder(view);
        } else if (viewType == GlobalVariable.TYPE_SELECTION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_selection_item_type, parent, false);
            return new SelectionViewHolder(view);
        } else if (viewType == GlobalVariable.TYPE_URL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_url_change_selection_item_type, parent, false);
            return new UrlChangeViewHolder(view);
        } else if (viewType == GlobalVariable.TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_footer_item_type, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_spinner_item_type, parent, false);
            return new SpinnerViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The model is raw, so a row whose value type does not match its holder (Boolean for a
        // switch, a String list for a spinner, a String for a URL) only fails when bind reads the
        // value.
        SettingItemModel settingItemModel = list.get(position);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(settingItemModel);
        }
        // Header is tested in its own if, outside this chain. A holder is an instance of only one
        // of these classes, so at most one bind runs.
        if (holder instanceof SwitchViewHolder) {
            ((SwitchViewHolder) holder).bind(settingItemModel);
        } else if (holder instanceof RedirectViewHolder) {
            ((RedirectViewHolder) holder).bind(settingItemModel);
        } else if (holder instanceof SelectionViewHolder) {
            ((SelectionViewHolder) holder).bind(settingItemModel);
        } else if (holder instanceof SpinnerViewHolder) {
            ((SpinnerViewHolder) holder).bind(settingItemModel);
        } else if (holder instanceof UrlChangeViewHolder) {
            ((UrlChangeViewHolder) holder).bind(settingItemModel);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(settingItemModel);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value must match one of the GlobalVariable types that onCreateViewHolder tests, or
        // the row falls back to a spinner.
        return list.get(position).getViewType();
    }

    /**
     * Display-only row: no click listener is attached, so taps on headers are never reported.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvHeading)
        TextView tvLabel;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(SettingItemModel model) {
            tvLabel.setText(model.getItemLabel());
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLabel)
        TextView tvLabel;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Attached once per holder. Each tap reads the item at the current layout position, so
            // the listener still reports the right item after the holder is recycled for another
            // row.
            itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(view, list.get(getLayoutPosition()));
                }
            });

        }

        public void bind(SettingItemModel<String> model) {
            tvLabel.setText(model.getItemLabel());

        }
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.switch1)
        Switch mSwitch;

        public SwitchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


        /**
         * The listener is replaced on every bind; the previous row's listener is cleared before
         * setChecked so it does not fire for the new value.
         */
        public void bind(SettingItemModel<Boolean> model) {

            mSwitch.setText(model.getItemLabel());
            mSwitch.setOnCheckedChangeListener(null);
            mSwitch.setChecked(model.getItemValue());
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only turning on the one_touch_login key (compared ignoring case) runs the
                    // fingerprint check. Turning it off, or any other key, goes straight to
                    // onSwitchChecked.
                    if (list.get(getLayoutPosition()).getItemKey().equalsIgnoreCase("one_touch_login") && isChecked) {

                        final LockUtils lockUtils = new LockUtils(mContext);
                        // When no fingerprint hardware is detected, or fingerprints are already
                        // enrolled, the change is reported normally.
                        if (lockUtils.isHardwareDetected()) {

                            // fingerprint hardware present but nothing enrolled: offer to open the security settings
                            if (!lockUtils.hasEnrolledFingerprints()) {

                                CustomAlertDialog.showCallBackAlertDialogWithCustomButton((Activity) mContext, "Open settings", mainSource.getLocalizer().getString("lbl_cancel"), mainSource.getLocalizer().getString("lbl_alert"), mainSource.getLocalizer().getString("msg_enable_app_lock"), new OnDialogListener() {
                                    @Override
                                    public boolean OnPositiveClick(boolean success) {
                                        // Only a positive result opens the system security
                                        // settings. The callback returns false in every case.
                                        if (success) {
                                            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                                            mContext.startActivity(intent);
                                        }
                                        return false;
                                    }
                                });
                                // The listener is still attached, so this re-enters
                                // onCheckedChanged with isChecked false. That call skips the
                                // fingerprint branch and reports false. The return then stops the
                                // original true from being reported.
                                mSwitch.setChecked(false);
                                return;
                            }
                        }

                    }
                    if (clickListener != null) {
                        clickListener.onSwitchChecked(isChecked, getLayoutPosition());
                    }
                }
            });
        }

    }

    public class SpinnerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.spinner)
        CustomSpinner spinner;
        /**
         * Survives across binds and is only reassigned for the languages row.
         */
        String selectedLanguage = "";

        public SpinnerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(SettingItemModel<ArrayList<String>> model) {

            // All spinner setup is repeated on each bind because a recycled holder may have shown
            // a different row.
            spinner.getEditTextView().setEditTextBackground(R.drawable.white_square_bg);
            spinner.setHint(model.getItemLabel());
            spinner.setClearEnable(false);
            spinner.setOptionList(model.getItemValue());
            spinner.setPadding(2);

            // Only the page_limit and languages keys get a preselected value here, taken from
            // stored preferences.
            if (model.getItemKey().equals("page_limit")) {
                spinner.setSelectedValue(mainSource.getUserPreferences().getPaginationLimit());
            } else if (model.getItemKey().equals("languages")) {

                // The stored language code is resolved to a display name through the database. A
                // null result leaves the selection untouched.
                selectedLanguage = mainSource.getDbHandler().getLanguage(mainSource.getUserPreferences().getLanguageCode());
                if (selectedLanguage != null) {
                    spinner.setSelectedValue(selectedLanguage);
                }
            }

            // Replaced on each bind. It reports the option index and the row position rather than
            // the model, so the listener must look up the item itself.
            spinner.setOnItemClickListener((view, option) -> {
                if (clickListener != null) {
                    clickListener.onSpinnerItemClick(spinner, getLayoutPosition(), option);
                }
            });
        }
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvLabel)
        TextView tvLabel;

        public SelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Same tap reporting as the footer row: the item is read at tap time, not bind time.
            itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(view, list.get(getLayoutPosition()));
                }
            });
        }

        public void bind(SettingItemModel model) {
            tvLabel.setText(model.getItemLabel());
        }
    }

    public class UrlChangeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.etUrl)
        TextView etUrl;

        public UrlChangeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Tapping anywhere on the row reports the item. The text view itself only displays the
            // value.
            itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(view, list.get(getLayoutPosition()));
                }
            });
        }

        public void bind(SettingItemModel<String> model) {
            // Shows the item's value rather than its label. setTextSize(float) takes scaled
            // pixels, so the size is 16sp on every bind.
            etUrl.setText(model.getItemValue());
            etUrl.setTextSize(16);

        }
    }

    public class RedirectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvLabel)
        TextView tvLabel;

        public RedirectViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


            // Same tap reporting as the footer and selection rows.
            itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(view, list.get(getLayoutPosition()));
                }
            });

        }

        public void bind(SettingItemModel model) {
            tvLabel.setText(model.getItemLabel());
        }
    }

    /**
     * onItemClick receives the model itself. The spinner and switch callbacks receive only a
     * layout position, which the listener must resolve against the same list the adapter holds.
     */
    public interface ItemClickListener {
        void onItemClick(View view, SettingItemModel item);

        void onSpinnerItemClick(CustomSpinner spinner, int position, int optionIndex);

        void onSwitchChecked(boolean isChecked, int position);
    }
}

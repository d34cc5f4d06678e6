/*
 * Feeds a RecyclerView with CRM records held as ModuleData maps and chooses among three row kinds:
 * a null entry becomes a footer, a record of the tags module becomes a chip row, and any other
 * record becomes a list row whose text is built from the module's listviewdefs fields. The owning
 * screen sets flags such as selection mode, inline edit, survey, progress and sub-module, and each
 * row reads them when it is bound, so they take effect on the next bind. Taps, long presses, menu
 * choices and survey buttons go to OnListItemActionListener. Selection is kept twice: by adapter
 * position in selectedItems and by record id in mSelectedIds.
 */
package com.torreza.tapcrm.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.TagsLayout;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.edit.models.ModelEmail;
import com.torreza.tapcrm.ui.list.ModelQuickCall;
import com.torreza.tapcrm.ui.list.QuickCallPopupAdapter;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.database.annotations.NotNull;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder.
     * Any code other than FOOTER_VIEW or TAGS_ITEM_VIEW falls through to the list row layout.
     */
    private final int FOOTER_VIEW = 0, LIST_ITEM_VIEW = 1, TAGS_ITEM_VIEW = 2;
    private Context context;
    /**
     * This holds the caller's list itself, not a copy, so the caller's later changes show through
     * once the adapter is notified. A null element stands for the footer row.
     */
    private ArrayList<ModuleData> listDataAl;
    private LayoutInflater inflater;
    /**
     * moduleName drives the database lookups for layout fields, field types and phone fields.
     * subModuleName matters only when it is portal_accounts or disabled_portal_accounts, which
     * turns on the counter section.
     */
    private String moduleName, subModuleName;
    private UserPreferences preferences;
    /**
     * isFavEnable is fixed in the constructor. The other flags are set from outside and read each
     * time a row is bound, so changing one affects rows only as they are rebound.
     */
    private boolean isFavEnable, selectionMode, isInlineEditEnable, isFromRelated, isForSurveyDashboard, isSurveyModule;
    /**
     * These default to true. isDuplicateEnable() still returns false for any module listed in
     * restrictedDuplicateModules, whatever this flag holds.
     */
    private boolean isDuplicateEnable = true, isDeleteEnable = true, isShowMainOptions = true;
    private OnListItemActionListener onListItemActionListener;
    private OnInlineEditClickListener onInlineEditClickListener;
    private Localizer localizer;
    private PermissionManager permissionManager;
    /**
     * Decides whether the sub-dealer/plumber counter section is visible. It is only consulted for
     * the portal account sub-modules.
     */
    private boolean showCounterLayout=false;
    /**
     * Compared, ignoring case, with the localized lbl_subdealer label to decide whether to hide
     * the sub-dealer counter in the portal account rows.
     */
    private String moduleLabel;
    /**
     * isShowProgressLayout gates the per-row progress bar. isShowTakeSurvey feeds the take-survey
     * option of the row menu dialog.
     */
    private boolean isShowProgressLayout = false,isShowTakeSurvey=false;

    public boolean isShowProgressLayout() {
        return isShowProgressLayout;
    }

    public void setShowProgressLayout(boolean showProgressLayout) {
        isShowProgressLayout = showProgressLayout;
    }

    public boolean isShowTakeSurvey() {
        return isShowTakeSurvey;
    }

    public void setShowTakeSurvey(boolean showTakeSurvey) {
        isShowTakeSurvey = showTakeSurvey;
    }
    public boolean isSurveyModule() {
        return isSurveyModule;
    }

    public void setSurveyModule(boolean surveyModule) {
        isSurveyModule = surveyModule;
    }
    public boolean isForSurveyDashboard() {
        return isForSurveyDashboard;
    }

    public void setForSurveyDashboard(boolean forSurveyDashboard) {
        isForSurveyDashboard = forSurveyDashboard;
    }

    /**
     * Takes effect on the next bind. See the counter section in ListItemHolder.bindView.
     */
    public void setSubModule(String subModule) {
        this.subModuleName = subModule;
    }

    public void setModuleLabel(String moduleLabel) {
        this.moduleLabel = moduleLabel;
    }

    /**
     * When this is on, the counter section becomes visible, but only in rows of the
     * portal_accounts and disabled_portal_accounts sub-modules.
     */
    public void setShowCounterLayout(boolean showPlumberSubDealer) {
        this.showCounterLayout = showPlumberSubDealer;
    }

    public boolean isFromRelated() {
        return isFromRelated;
    }

    public void setFromRelated(boolean fromRelated) {
        isFromRelated = fromRelated;
    }

    /**
     * Computed once in the constructor from the module name given there. setModuleName does not
     * recompute it.
     */
    private boolean isReportModule;

    /**
     * Changes the module used for layout fields, field types, phone fields and the tags/footer
     * choice on the next bind. isFavEnable and isReportModule keep the values computed for the
     * constructor's module.
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * dbHelper is not stored, because database access goes through AppController.mainSource and
     * MainSource. moduleName must not be null, since equals is called on it here and on many paths
     * during binding.
     */
    public NewListAdapter(Context context, ArrayList<ModuleData> modelsList, DbAdapter dbHelper, String moduleName) {
        this.context = context;
        this.moduleName = moduleName;
        this.listDataAl = modelsList;
        this.inflater = LayoutInflater.from(context);
        preferences = UserPreferences.getInstance();
        localizer = Localizer.getInstance(context);
        permissionManager = PermissionManager.getInstance(context);
        isReportModule = moduleName.equals(Function.getReportModule());
        // Favourite stars appear only for modules with the favorite_available feature. The feature
        // is checked once here, not on each bind.
        isFavEnable = AppController.mainSource.getDbHandler().isFeatureAvailable(moduleName, "favorite_available");
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Read at bind time to show the checkbox instead of the menu icon. It also hides the
     * quick-call icon and the status badges. Visible rows change only after the caller notifies
     * the adapter.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setOnListItemActionListener(OnListItemActionListener onListItemActionListener) {
        this.onListItemActionListener = onListItemActionListener;
    }

    /**
     * Inflates the footer, tags or list row layout according to the type code from
     * getItemViewType. Each row holder binds its own views in its constructor.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == FOOTER_VIEW) {
            View v = inflater.inflate(R.layout.list_footer_item, parent, false);
            holder = new FooterHolder(v);
        } else if (viewType == TAGS_ITEM_VIEW) {
            View v = inflater.inflate(R.layout.tags_row_item_layout, parent, false);
            holder = new TagsViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.record_list_item_layout, parent, false);
            holder = new ListItemHolder(v);
        }
        return holder;
    }

    /**
     * Footer rows get no binding. The two holders take their arguments in a different order:
     * ListItemHolder takes (data, position) and TagsViewHolder takes (position, data).
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemHolder) {
            ((ListItemHolder) holder).bindView(listDataAl.get(position), position);
        } else if (holder instanceof TagsViewHolder) {
            ((TagsViewHolder) holder).bindView(position, listDataAl.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return listDataAl.size();
    }

    /**
     * The null check comes first, so a tags list can still end with a footer entry. The tags
     * module is matched ignoring case.
     */
    @Override
    public int getItemViewType(int position) {
        if (listDataAl.get(position) == null) {
            return FOOTER_VIEW;

        } else if (moduleName.equalsIgnoreCase(Function.getTagsModule())) {
            return TAGS_ITEM_VIEW;

        }
        return LIST_ITEM_VIEW;
    }

    public boolean isShowMainOptions() {
        return isShowMainOptions;
    }

    public void setShowMainOptions(boolean showMainOptions) {
        this.isShowMainOptions = showMainOptions;
    }


    public boolean isInlineEditEnable() {
        return isInlineEditEnable;
    }

    public void setInlineEditEnable(boolean inlineEditEnable) {
        this.isInlineEditEnable = inlineEditEnable;
    }

    public OnInlineEditClickListener getOnInlineEditClickListener() {
        return onInlineEditClickListener;
    }

    public void setOnInlineEditClickListener(OnInlineEditClickListener onInlineEditClickListener) {
        this.onInlineEditClickListener = onInlineEditClickListener;
    }

    public boolean isDeleteEnable() {
        return isDeleteEnable;
    }

    public void setDeleteEnable(boolean deleteEnable) {
        isDeleteEnable = deleteEnable;
    }

    /**
     * Modules whose rows never offer duplicate, regardless of setDuplicateEnable.
     */
    private List<String> restrictedDuplicateModules = Collections.singletonList("bc_sms");

    public boolean isDuplicateEnable() {
        return !restrictedDuplicateModules.contains(moduleName) && isDuplicateEnable;
    }

    public void setDuplicateEnable(boolean duplicateEnable) {
        isDuplicateEnable = duplicateEnable;
    }

    public interface OnListItemActionListener {

        void onItemClick(View v, ModuleData moduleData, int pos);

        void onDuplicate(ModuleData moduleData, int pos);

        void onDelete(ModuleData moduleData, int pos);

        void onEdit(ModuleData moduleData, int pos);

        void onSelect(View v, ModuleData moduleData, int position);

        void onCheckOut(ModuleData moduleData, int position);

        void onApproved(ModuleData moduleData, int position, boolean check);

        void onRejected(ModuleData moduleData, int position, boolean check);

        void onSubDealerViewClick(ModuleData moduleData, int position);

        void onPlumberViewClick(ModuleData moduleData, int position);

        void onBrandingStatusChange(ModuleData moduleData, String status, boolean check);

        void onTakeSurveyClick(ModuleData moduleData, int position);
    }

    public interface OnInlineEditClickListener {
        void onInlineEditClick(View v, ModuleData moduleData, int pos);
    }

    /**
     * Maps the adapter position of each selected row to true. It is kept alongside mSelectedIds,
     * which holds the record ids of the same rows, so both must change together.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();


    /**
     * Flips one position. For example, toggling position 3 while it is unselected adds that
     * record's id to mSelectedIds and marks key 3; toggling it again removes the first matching id
     * and key 3. Only that row is redrawn. The position must hold a record, not the null footer
     * entry.
     */
    public void toggleSelection(int object) {
        if (selectedItems.get(object, false)) {
            mSelectedIds.remove(listDataAl.get(object).getMap().get("id"));
            selectedItems.delete(object);
        } else {
            mSelectedIds.add(listDataAl.get(object).getMap().get("id"));
            selectedItems.put(object, true);
        }
        notifyItemChanged(object);
    }

    /**
     * Both stores are emptied and every row is redrawn, because any visible row may have been
     * highlighted.
     */
    public void clearSelections() {
        selectedItems.clear();
        mSelectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts selected positions, not ids. For tags rows this can grow when bindView restores
     * positions from mSelectedIds.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns the selected positions in ascending order, since SparseBooleanArray keeps its keys
     * sorted. The list is a new one each call.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Holder for the null footer entry. It has no views to bind.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base64-decodes the description field of bc_sms records and reads the bytes as UTF-8, unless
     * the CRM version is 7. Every other field, module or version, a null value, a missing
     * preferences object and a failed decode all return the value unchanged.
     */
    private String getDecodeString(String fieldName, String value) {
        try {
            if (preferences == null) return value;
            if (preferences.getCrmVersion() != 7 && fieldName != null && moduleName != null && moduleName.equals("bc_sms") && fieldName.equals("description")) {
                if (value != null) {
                    byte[] data = Base64.decode(value, Base64.DEFAULT);
                    return new String(data, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns true only when the whole string parses as a JSON array. A JSON object or plain
     * address text returns false, and the email branch then treats the text as a single address.
     */
    private boolean isJSONValid(String jsonInString) {
        try {
            new JSONArray(jsonInString);
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

    /**
     * Shows the quick-call contacts in a dropdown anchored under the tapped icon. The window
     * itself is handed to QuickCallPopupAdapter so that the adapter can use it when a number is
     * chosen.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showPopupMenu(ListItemHolder holder, View view, ArrayList<ModelQuickCall> quickCallArrayList) {

        View popUpView = LayoutInflater.from(context).inflate(R.layout.quick_call_pop_up_layout, null, false);
        PopupWindow mPopupWindow = new PopupWindow(
                popUpView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The transparent background leaves only the popup layout's own styling visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A touch outside the window closes it and is consumed. Every other touch returns false
        // and reaches the number list.
        mPopupWindow.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                mPopupWindow.dismiss();
                return true;
            }
            return false;
        });
        RecyclerView rvNumbers = popUpView.findViewById(R.id.rvNumbers);
        rvNumbers.setLayoutManager(new LinearLayoutManager(context));
        rvNumbers.setAdapter(new QuickCallPopupAdapter(context, quickCallArrayList, mPopupWindow));

        // Placed below the anchor view, which is the quick-call icon of the tapped row.
        mPopupWindow.showAsDropDown(view);

    }

    /**
     * Row holder for records of every module except tags. Its view fields are filled when the
     * constructor calls ButterKnife.bind.
     */
    class ListItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.record_list_item_container)
        LinearLayout mainLayout;

        @BindView(R.id.value)
        TextView valueTv;

        @BindView(R.id.tv_header)
        TextView itemListHeader;

        @BindView(R.id.tv_header_status)
        TextView statusHeader;

        @BindView(R.id.approve_tv)
        TextView approveTv;

        @BindView(R.id.record_list_item_sync)
        ImageView offlineIv;

        @BindView(R.id.list_menu)
        ImageView menu;

        @BindView(R.id.fav_icon)
        ImageView favIcon;

        @BindView(R.id.approve_iv)
        ImageView approveIv;

        @BindView(R.id.inline_edit)
        ImageView inlineEdit;

        @BindView(R.id.selection_checkbox)
        AppCompatCheckBox compatCheckBox;

        @BindView(R.id.approve_layout)
        LinearLayout approveLayout;

        @BindView(R.id.tagsLayout)
        TagsLayout tagsLayout;

        @BindView(R.id.iv_quick_call)
        ImageView ivQuickCall;

        @BindView(R.id.iv_tags_indicator)
        ImageView ivTagsIndicator;
        @BindView(R.id.iv_has_attachment)
        ImageView ivHasAttachment;
        @BindView(R.id.layoutListingCount)
        LinearLayout listingCountLayout;

        @BindView(R.id.layoutSubDealerListCount)
        LinearLayout subDealerListCountLayout;

        @BindView(R.id.layoutPlumberListCount)
        LinearLayout plumberListCountLayout;

        @BindView(R.id.tvSubDealerListCount)
        TextView subDealerListCountTv;

        @BindView(R.id.tvPlumberListCount)
        TextView plumberListCountTv;

        @BindView(R.id.btSubDealerViewCount)
        Button btSubDealerViewCount;

        @BindView(R.id.btPlumberViewCount)
        Button btPlumberViewCount;
        @BindView(R.id.btnTakeSurvey)
        LinearLayout takeSurveyBtn;
        @BindView(R.id.tvLabelTakeSurvey)
        TextView takeSurveyTv;

        @BindView(R.id.layoutProgress)
        ConstraintLayout progressLayout;
        @BindView(R.id.progressSurvey)
        LinearProgressIndicator progressBar;
        @BindView(R.id.tvPer)
        TextView progressTv;

        @BindView(R.id.ivSurvey)
        ImageView surveyIv;

        /**
         * Binding here means the view fields are ready before bindView is first called.
         */
        private ListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rebuilds the whole row for one record, because holders are recycled. Every visibility,
         * text and listener set on one path has to be set on the other paths too, or values from a
         * previous record remain. The order of steps is: counters, icons, field lines, offline
         * marker, click listeners, status badges, survey controls, progress, menu, quick call and
         * tags. The first steps run inside a try block, so an exception there skips the remaining
         * fields, but the later steps still run.
         */
        @SuppressLint("ClickableViewAccessibility")
        private void bindView(ModuleData moduleData, int position) {
            // Read before the field loop. It is used near the end to decide menu visibility for
            // related lists.
            String parentType = moduleData.getMap().get("parent_type");

            try {

                // Counter section for the portal account sub-modules. It fills the sub-dealer and
                // plumber counts from the record and routes the two view buttons to the listener
                // with this row's data and position.
                if (subModuleName != null && !subModuleName.isEmpty()
                        && (subModuleName.equals("portal_accounts")
                        || subModuleName.equals("disabled_portal_accounts"))) {
                    listingCountLayout.setVisibility(showCounterLayout ? View.VISIBLE : View.GONE);
                    // The sub-dealer counter is hidden when the list's module label is itself the
                    // localized sub-dealer label.
                    if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_subdealer")))
                        subDealerListCountLayout.setVisibility(View.GONE);
                    subDealerListCountTv.setText(moduleData.getMap().get("Subdealer_count"));
                    plumberListCountTv.setText(moduleData.getMap().get("PlumberBorerMechanic_count"));
                    btSubDealerViewCount.setOnClickListener(v -> {
                        if (onListItemActionListener != null)
                            onListItemActionListener.onSubDealerViewClick(moduleData, position);
                    });
                    btPlumberViewCount.setOnClickListener(v -> {
                        if (onListItemActionListener != null)
                            onListItemActionListener.onPlumberViewClick(moduleData, position);
                    });

                }
                // Field names in listviewdefs order. The first becomes the header and the others
                // are paired into value lines inside mainLayout.
                ArrayList<LayoutFieldsModel> layoutFields = AppController.mainSource.getDbHandler().getLayoutFieldsModelAl("listviewdefs",
                        "", moduleName);
                // my_favorite counts as set when it is "true" or "1". Any other value, a missing
                // key or a module without the favourite feature hides the star.
                if (isFavEnable && moduleData.getMap().get("my_favorite") != null && (moduleData.getMap().get("my_favorite").equals("true") || moduleData.getMap().get("my_favorite").equals("1"))) {
                    favIcon.setVisibility(View.VISIBLE);
                    favIcon.setImageResource(R.drawable.ic_star_gold);
                } else {
                    favIcon.setVisibility(View.GONE);
                }
                // The attachment icon shows when upload_proof is non-empty. A null or empty value
                // hides it.
                ivHasAttachment.setVisibility(TextUtils.isEmpty(moduleData.getMap().get("upload_proof")) ? View.GONE : View.VISIBLE);
                inlineEdit.setVisibility(isInlineEditEnable() ? View.VISIBLE : View.GONE);
                inlineEdit.setOnClickListener(v -> {
                    if (onInlineEditClickListener != null)
                        onInlineEditClickListener.onInlineEditClick(v, moduleData, position);
                });
                favIcon.setOnClickListener(v -> {
                });

                // In selection mode the checkbox takes the menu icon's place and the approval
                // badge is hidden.
                if (isSelectionMode()) {
                    menu.setVisibility(View.GONE);
                    compatCheckBox.setVisibility(View.VISIBLE);
                    approveLayout.setVisibility(View.GONE);
                } else {
                    menu.setVisibility(View.VISIBLE);
                    compatCheckBox.setVisibility(View.GONE);
                }
                // Calls_Reschedule rows hide the menu at this point. The related-list rule further
                // down can still make it visible again.
                if(moduleName.equalsIgnoreCase("Calls_Reschedule")){
                    menu.setVisibility(View.GONE);
                }

                StringBuilder sb = new StringBuilder();
                // Each pass turns one layout field into display text in currentText. The
                // formatting steps below run in sequence and each may replace the text produced by
                // the one before.
                for (int j = 0; j < layoutFields.size(); j++) {
                    String name = layoutFields.get(j).getFieldName();
                    // A missing key is stored as an empty string, so this record's map keeps that
                    // key, and the lookups below see "" instead of null.
                    if (!moduleData.getMap().containsKey(name)) {
                        moduleData.getMap().put(name, "");
                    }
                    String value;
                    if (moduleData.getMap().containsKey(name)) {
                        StringBuilder currentText;
                        // The field type stored for this module decides the formatting below, such
                        // as enum labels, currency, numbers and dates.
                        String fieldType = AppController.mainSource.getDbHandler().getFieldType(name, moduleName);
                        // bool fields show the localized yes or no label, according to
                        // Utils.sugarBoolToBoolean.
                        if (fieldType.equals("bool")) {
                            currentText = new StringBuilder(Utils.sugarBoolToBoolean(new StringBuilder(moduleData.getMap().get(name)).toString()) ? localizer.getString("lbl_yes") : localizer.getString("lbl_no"));
                        } else {

                            // tonumber may hold a JSON array of DetailActionData. For example, two
                            // entries with values 123 and 456 are stored back as "123,456", and
                            // the raw JSON is kept under numbers. The map is changed in place, and
                            // text that does not parse is left as it was.
                            if (name.equalsIgnoreCase("tonumber")) {
                                String numbers = moduleData.getMap().get("tonumber");
                                try {
                                    ArrayList<DetailActionData> detailActionDataArrayList = new Gson().fromJson(numbers,
                                            new TypeToken<ArrayList<DetailActionData>>() {
                                            }.getType());
                                    if (detailActionDataArrayList != null) {
                                        ArrayList<String> emails = new ArrayList<>();

                                        for (int i = 0; i < detailActionDataArrayList.size(); i++) {
                                            emails.add(detailActionDataArrayList.get(i).getValue());
                                        }
                                        if (emails.size() > 0) {

                                            moduleData.getMap().put("tonumber", TextUtils.join(",", emails));
                                            moduleData.getMap().put("numbers", numbers);

                                        }
                                    }
                                } catch (JsonSyntaxException ignored) {
                                }
                            }

                            // Only when offline: email then holds a JSON array of address objects.
                            // The first object's email_address is copied into both email1 and
                            // email, and an empty array sets email to "". Bad JSON leaves the map
                            // unchanged.
                            if (name.equals("email") && !Utils.isInternetAvailable(context)) {
                                if (moduleData.getMap().containsKey("email")) {
                                    try {
                                        String valueEmail = moduleData.getMap().get("email");
                                        JSONArray jsonArray = new JSONArray(valueEmail);

                                        if (jsonArray.length() > 0) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                                            moduleData.getMap().put("email1", jsonObject.getString("email_address"));
                                            moduleData.getMap().put("email", jsonObject.getString("email_address"));
                                        } else {
                                            moduleData.getMap().put("email", "");
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // For enum-like fields the stored key is replaced by its display label
                            // through fetchFieldValue, and the label is trimmed.
                            if (fieldType.equals("enum") || fieldType.equals("dynamicenum")
                                    || fieldType.equals("radioenum")) {
                                value = AppController.mainSource.getDbHandler().fetchFieldValue(moduleData.getMap().get(name), moduleName, name).trim();
                                currentText = new StringBuilder(value);
                            } else {
                                // Other types show the trimmed raw value. A null value becomes
                                // "N/A".
                                value = moduleData.getMap().get(name) != null ? moduleData.getMap().get(name).trim() : "N/A";
                                currentText = new StringBuilder(value);
                            }
                            // multienum values come in two forms. One is a JSON array of keys; the
                            // other is caret-quoted keys joined by commas. Both are translated to
                            // labels and joined with ", ".
                            if (fieldType.equals("multienum")) {
                                String moduleId = moduleData.getMap().get(name);
                                // A null or blank value, or an empty caret pair, shows N/A without
                                // any database lookup.
                                if (moduleId == null || moduleId.trim().isEmpty() || moduleId.equals("^^")) {
                                    currentText = new StringBuilder("N/A");
                                } else {
                                    //Sugar send data in array format
                                    boolean canCastArrayJson = new JSONTokener(moduleId).nextValue() instanceof JSONArray;
                                    // JSONTokener.nextValue reads only the first value, so text
                                    // that starts with '[' is taken as an array and parsed whole
                                    // by Gson.
                                    if (canCastArrayJson) {
                                        List<String> moduleIds = new Gson().fromJson(moduleId,
                                                new TypeToken<List<String>>() {
                                                }.getType());
                                        currentText = new StringBuilder(TextUtils.join(", ",
                                                AppController.mainSource.getDbHandler().
                                                        fetchFieldValues(moduleIds, moduleName, name)));
                                    } else {
                                        // Strip the leading and trailing '^' before splitting on "^,^"
                                        StringBuilder idBuilder = new StringBuilder(moduleId);
                                        // Worked case: "^a^,^b^" loses its first caret to give
                                        // "a^,^b^", then its last caret to give "a^,^b", and
                                        // splitting on "^,^" yields [a, b].
                                        String newModuleId = idBuilder.deleteCharAt
                                                (idBuilder.deleteCharAt(moduleId.indexOf("^")).toString().lastIndexOf("^")).toString();
                                        String[] idTemp = newModuleId.split("\\^,\\^");
                                        currentText = new StringBuilder(TextUtils.join(", ",
                                                AppController.mainSource.getDbHandler().
                                                        fetchFieldValues(Arrays.asList(idTemp), moduleName, name)));
                                    }
                                }
                            }
                            // Non-blank amounts end up as Utils.formatNumber output.
                            // Double.parseDouble throws on non-numeric text, and the outer catch
                            // then ends this record's field loop.
                            if (fieldType.equals("currency")) {
                                if (!currentText.toString().trim().isEmpty()) {
                                    String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(currentText.toString()));
                                    String hex;

                                    hex = name.endsWith("_usdollar")
                                            ? AppController.mainSource.getDbHandler().getUsDollarCurrency().getSymbol()
                                            : AppController.mainSource.getDbHandler().getCurrency(moduleData.getMap().get("currency_id")).getSymbol();

                                    hex = Utils.toHtml(hex);

                                    String currencyAmount = Utils.formatNumber(currentText.toString());
                                    currentText = new StringBuilder(currencyAmount);

                                }
                            }
                            // Decimal, float and discount values get the same number formatting as
                            // currency amounts.
                            if (fieldType.equals("decimal")
                                    || fieldType.equals("float") || fieldType.equals("discount")) {
                                currentText = new StringBuilder(Utils.formatNumber(currentText.toString()));
                            }
                            // The currency_id field shows the currency's name, looked up by the
                            // stored id.
                            if (name.equals("currency_id")) {
                                currentText = new StringBuilder(AppController.mainSource.getDbHandler().getCurrency(moduleData.getMap().get(name)).getName());
                            }
                            // This changes text only for the bc_sms description field; see
                            // getDecodeString.
                            String val = getDecodeString(name, currentText.toString());

                            currentText = new StringBuilder(val);

                            // Shows "type : name". For example, if both parts are empty the text
                            // is " : ", which trims to ":" (length 1), so the not-applicable
                            // string is shown instead.
                            if (name.equals("parent_name")) {
                                currentText = new StringBuilder(moduleData.getMap().get("parent_type") + " : " + moduleData.getMap().get("parent_name"));
                                if (currentText.toString().trim().length() <= 1) {
                                    currentText = new StringBuilder(context.getString(R.string.not_applicable));
                                }
                            }

                            // Date-times are split into date and time text by DbAdapter. The
                            // not-applicable string and blank text are left as they are.
                            if (fieldType.equals("datetimecombo") || fieldType.equals("datetime")) {
                                if (!currentText.toString().equals(context.getString(R.string.not_applicable))
                                        && !currentText.toString().trim().isEmpty()) {
                                    currentText = new StringBuilder(DbAdapter.getDate(currentText.toString()) + " "
                                            + DbAdapter.getTime(currentText.toString()));
                                }
                            } else if (fieldType.equals("date")) {
                                if (!currentText.toString().equals(context.getString(R.string.not_applicable))
                                        && !currentText.toString().trim().isEmpty()) {
                                    currentText = new StringBuilder(DbAdapter.getDate(currentText.toString()));
                                }
                            }
                            // Blank text or the literal "null" becomes the not-applicable string.
                            // Anything else passes through Utils.toHtml.
                            if (!currentText.toString().trim().isEmpty() && !currentText.toString().equals("null")) {
                                currentText = new StringBuilder(Utils.toHtml(currentText.toString()));
                            } else {
                                currentText = new StringBuilder(context.getString(R.string.not_applicable));
                            }
                            // Teams are rebuilt from the parsed team_name value as "name name_2"
                            // entries joined by ", ". For example, teams A/B and C/D give "A B, C
                            // D".
                            if (name.equals("team_name")) {
                                currentText = new StringBuilder();
                                ArrayList<Team> teams = Utils.parseTeamResponse(moduleData.getMap().get("team_name"));
                                for (int team = 0; team < teams.size(); team++) {
                                    currentText.append(teams.get(team).getName()).append(" ").append(teams.get(team).getName_2());
                                    if (team != teams.size() - 1) {
                                        currentText.append(", ");
                                    }
                                }
                            }
                        }

                        // All three email field names show the first non-empty address found in
                        // email1. email1 may be a JSON array of ModelEmail or a plain string. If
                        // no address is found, the field shows N/A.
                        if (name.equals("email1") || name.equals("email2") || name.equals("email")) {
                            currentText = new StringBuilder();
                            String valueEmail = moduleData.getMap().get("email1");

                            ArrayList<ModelEmail> emailArrayList = new ArrayList<>();

                            // When the array text will not map to ModelEmail, the whole raw string
                            // is used as one address.
                            if (isJSONValid(valueEmail)) {
                                try {
                                    emailArrayList.addAll(new Gson().fromJson(valueEmail,
                                            new TypeToken<ArrayList<ModelEmail>>() {
                                            }.getType()));
                                } catch (Exception e) {
                                    emailArrayList.clear();
                                    emailArrayList.add(new ModelEmail(valueEmail));
                                }
                            } else {
                                emailArrayList.add(new ModelEmail(valueEmail));
                            }

                            for (int email = 0; email < emailArrayList.size(); email++) {

                                if (!TextUtils.isEmpty(emailArrayList.get(email).getEmailAddress())) {
                                    currentText.append(emailArrayList.get(email).getEmailAddress());
                                    break;
                                }
                            }

                            if (currentText.toString().length() == 0) {
                                currentText.append("N/A");
                            }


                        }

                        // The highlight and checkbox follow selectedItems for this position. With
                        // nothing selected at all, every row is reset to white and unchecked,
                        // which clears state left by a recycled holder.
                        if (selectedItems.size() > 0) {
                            if (selectedItems.get(position)) {
                                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray));
                                compatCheckBox.setChecked(true);
                            } else {
                                itemView.setBackgroundColor(Color.WHITE);
                                compatCheckBox.setChecked(false);
                            }
                        } else {
                            itemView.setBackgroundColor(Color.WHITE);
                            compatCheckBox.setChecked(false);
                        }

                        // Field 0 is the header. Fields 1 and up are paired into lines joined by "
                        // | ". With 6 fields: j=2 adds "f1 | f2", j=4 adds "f3 | f4", and j=5, the
                        // last, adds "f5" alone.
                        if (j != 0) {
                            sb = sb.append(currentText);
                            if (j % 2 == 0 || j >= layoutFields.size() - 1) {
                                TextView textView = (TextView) LayoutInflater.from(context)
                                        .inflate(R.layout.record_list_value_textview, mainLayout, false);
                                textView.setText(sb);
                                mainLayout.addView(textView);
                                sb = new StringBuilder();
                            }
                            if (j != layoutFields.size() - 1 && j % 2 > 0) {
                                sb.append(" | ");
                            }

                        } else {
                            // Field 0 clears the lines left from the previous record before new
                            // ones are added. Emails rows also show their status, colored through
                            // ThemeFunctions; a null status keeps the existing text color.
                            mainLayout.removeAllViews();
                            if (moduleName.equals("Emails")) {
                                statusHeader.setVisibility(View.VISIBLE);
                                String status = moduleData.getMap().get("status");
                                statusHeader.setText(Utils.capitalizeInitial(status));

                                if (status != null) {
                                    statusHeader.setTextColor(Color.parseColor(ThemeFunctions.getEmailStatusColor(status)));
                                }
                            } else {
                                statusHeader.setVisibility(View.GONE);
                            }

                            // valueTv stays hidden because the value lines are added to mainLayout
                            // instead.
                            valueTv.setVisibility(View.GONE);
                            itemListHeader.setText(currentText.toString());

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The offline marker appears only when is_offline_record is exactly "1".
            if (moduleData.getMap().containsKey("is_offline_record") && moduleData.getMap().get("is_offline_record") != null &&
                    moduleData.getMap().get("is_offline_record").equals("1")) {
                offlineIv.setVisibility(View.VISIBLE);
            } else {
                offlineIv.setVisibility(View.GONE);
            }


            // These listeners capture this bind's record and position, and the next bind replaces
            // them.
            itemView.setOnClickListener(v -> {
                if (onListItemActionListener != null)
                    onListItemActionListener.onItemClick(v, moduleData, position);
            });
            // A long press selects the row for the mass actions.
            itemView.setOnLongClickListener(v -> {
                if (onListItemActionListener != null)
                    onListItemActionListener.onSelect(v, moduleData, position);
                return true;
            });
            // A checkbox tap is reported as onItemClick, the same as a row tap, so the listener
            // gets the same callback for both.
            compatCheckBox.setOnClickListener(v -> {
                if (onListItemActionListener != null)
                    onListItemActionListener.onItemClick(v, moduleData, position);
            });

            // Status badges are drawn only outside selection mode. In selection mode approveLayout
            // was already hidden above.
            if (!isSelectionMode()) {

                if (moduleName.equals("Mob_Visit")) {
                    // This sets the adapter-wide flag, so duplicate stays off for every row bound
                    // afterwards, not just this one. The other modules below do the same.
                    setDuplicateEnable(false);
                    if (!moduleData.getMap().get("check_out_time").trim().isEmpty()
                            && moduleData.getMap().get("is_meeting_approved").equalsIgnoreCase("no")) {
                        approveLayout.setVisibility(View.VISIBLE);
                        approveLayout.setVisibility(View.VISIBLE);
                        int color = ContextCompat.getColor(context, R.color.red);
                        approveTv.setTextColor(color);
                        approveTv.setText(localizer.getString("lbl_rejected"));
                        Utils.changeImageColor(approveIv, color);
                        approveLayout.setClickable(false);
                    } else if (moduleData.getMap().get("is_meeting_approved").equalsIgnoreCase("yes") && !moduleData.getMap().get("check_out_time").trim().isEmpty()) {
                        approveLayout.setVisibility(View.VISIBLE);
                        int color = ContextCompat.getColor(context, R.color.green);
                        approveTv.setTextColor(color);
                        approveTv.setText(localizer.getString("lbl_approved"));
                        Utils.changeImageColor(approveIv, color);
                        approveLayout.setClickable(false);
                    } else {
                        approveLayout.setVisibility(View.GONE);

                    }
                }

                if (moduleName.equals("Mob_Visit")) {
                    setDuplicateEnable(false);
                    if (!moduleData.getMap().get("check_out_time").trim().isEmpty()
                            && moduleData.getMap().get("is_meeting_approved").equalsIgnoreCase("no")) {
                        approveLayout.setVisibility(View.VISIBLE);
                        approveLayout.setVisibility(View.VISIBLE);
                        int color = ContextCompat.getColor(context, R.color.red);
                        approveTv.setTextColor(color);
                        approveTv.setText(localizer.getString("lbl_rejected"));
                        Utils.changeImageColor(approveIv, color);
                        approveLayout.setClickable(false);
                    } else if (moduleData.getMap().get("is_meeting_approved").equalsIgnoreCase("yes") && !moduleData.getMap().get("check_out_time").trim().isEmpty()) {
                        approveLayout.setVisibility(View.VISIBLE);
                        int color = ContextCompat.getColor(context, R.color.green);
                        approveTv.setTextColor(color);
                        approveTv.setText(localizer.getString("lbl_approved"));
                        Utils.changeImageColor(approveIv, color);
                        approveLayout.setClickable(false);
                    } else {
                        approveLayout.setVisibility(View.GONE);

                    }
                }


                // The branding status key picks the badge color; unknown keys stay black. The
                // label comes from fetchFieldValue. A null status hides the badge but still sets
                // its text and color.
                if (moduleName.equals("biz_branding_activity")) {
                    setDuplicateEnable(false);
                    approveLayout.setVisibility(View.VISIBLE);
                    String brandingStatus = moduleData.getMap().get("branding_status");
                    String brandingStatusValue = AppController.mainSource.getDbHandler().fetchFieldValue(brandingStatus, moduleName, "branding_status").trim();
                    int color = Color.BLACK;
                    if (brandingStatus != null) {
                        switch (brandingStatus) {
                            case "in_review":
                                color = ContextCompat.getColor(context, R.color.light_yellow);
                                break;
                            case "approved_by_bo":
                            case "approved_by_ho":
                                color = ContextCompat.getColor(context, R.color.green);
                                break;
                            case "completed":
                                color = ContextCompat.getColor(context, R.color.blue_end_color);
                                break;
                            case "pending":
                                color = ContextCompat.getColor(context, R.color.red);
                                break;
                        }

                    } else {
                        approveLayout.setVisibility(View.GONE);
                    }
                    approveTv.setTextColor(color);
                    approveTv.setText(brandingStatusValue);
                }

                // Tour expense status is matched ignoring case: Decline shows a red declined
                // badge, Approved a green approved badge, and anything else, including empty,
                // hides it.
                if (moduleName.equals("oepl_Tour_Expenses")) {
                    setDuplicateEnable(false);
                    String status = moduleData.getMap().get("oepl_status");
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equalsIgnoreCase("Decline")) {
                            approveLayout.setVisibility(View.VISIBLE);
                            approveLayout.setVisibility(View.VISIBLE);
                            int color = ContextCompat.getColor(context, R.color.red);
                            approveTv.setTextColor(color);
                            approveTv.setText(localizer.getString("lbl_declined"));
                            Utils.changeImageColor(approveIv, color);
                            approveLayout.setClickable(false);
                        } else if (status.equalsIgnoreCase("Approved")) {
                            approveLayout.setVisibility(View.VISIBLE);
                            int color = ContextCompat.getColor(context, R.color.green);
                            approveTv.setTextColor(color);
                            approveTv.setText(localizer.getString("lbl_approved"));
                            Utils.changeImageColor(approveIv, color);
                            approveLayout.setClickable(false);
                        } else {
                            approveLayout.setVisibility(View.GONE);
                        }
                    } else {
                        approveLayout.setVisibility(View.GONE);
                    }

                }
            }
            // Survey dashboard rows show survey_status as a colored pill and offer a take or
            // analyse button according to that status.
            if (isForSurveyDashboard) {

                statusHeader.setVisibility(View.VISIBLE);
                statusHeader.setBackground(context.getDrawable(R.drawable.round_border_bg));
                statusHeader.setBackgroundTintList(ThemeFunctions.getSurveyStatusColorStateList(moduleData.getMap().get("survey_status"), context));
                statusHeader.setEllipsize(TextUtils.TruncateAt.MARQUEE); // this is used to support Marquee Effect - required for long text
                statusHeader.setGravity(Gravity.CENTER_VERTICAL); // this is required for ellipsis to show. dont remove.
                statusHeader.setGravity(Gravity.CENTER); // required
                statusHeader.setMarqueeRepeatLimit(-1);
                statusHeader.setSelected(true); // this is required to support marquee effect for text that is too large to resize.
                statusHeader.setTextColor(context.getResources().getColor(R.color.white));
                statusHeader.setSingleLine(true); // for single line
                statusHeader.setText(Utils.capitalizeInitial(Utils.getStatusString(moduleData.getMap().get("survey_status"))));
                // Pending, Partially_Submitted and In_Progress offer take survey. Submitted,
                // Review_to_RM and Review_to_BM offer analyse. Matching ignores case, and both
                // buttons report onSelect. Any other status hides the button.
                if (moduleData.getMap().get("survey_status").equalsIgnoreCase("Pending") ||
                        moduleData.getMap().get("survey_status").equalsIgnoreCase("Partially_Submitted") ||
                        moduleData.getMap().get("survey_status").equalsIgnoreCase("In_Progress")) {

                    takeSurveyBtn.setVisibility(View.VISIBLE);
                    takeSurveyTv.setText(localizer.getString("lbl_take_survey"));
                    takeSurveyBtn.setOnClickListener(v -> {
                        if (onListItemActionListener != null)
                            onListItemActionListener.onSelect(v, moduleData, position);
                    });
                    takeSurveyBtn.setBackgroundColor(ThemeFunctions.getLightColorForSurvey());
                    surveyIv.setImageResource(R.drawable.ic_send);

                } else if (moduleData.getMap().get("survey_status").equalsIgnoreCase("Submitted")
                        ||
                        moduleData.getMap().get("survey_status").equalsIgnoreCase("Review_to_RM") ||
                        moduleData.getMap().get("survey_status").equalsIgnoreCase("Review_to_BM")) {

                    takeSurveyBtn.setVisibility(View.VISIBLE);
                    takeSurveyTv.setText(localizer.getString("lbl_analyse_survey"));
                    takeSurveyBtn.setOnClickListener(v -> {
                        if (onListItemActionListener != null)
                            onListItemActionListener.onSelect(v, moduleData, position);
                    });
                    takeSurveyBtn.setBackgroundColor(ThemeFunctions.getLightColorForSurvey());
                    surveyIv.setImageResource(R.drawable.ic_analyse);

                } else {
                    takeSurveyBtn.setVisibility(View.GONE);
                }
            }
            // In the survey module the take button is always shown. Because this runs after the
            // dashboard block, it overrides the button's visibility, label and listener when both
            // flags are on.
            if (isSurveyModule) {
                takeSurveyBtn.setVisibility(View.VISIBLE);
                takeSurveyTv.setText(localizer.getString("lbl_take_survey"));
                takeSurveyBtn.setOnClickListener(v -> {
                    if (onListItemActionListener != null)
                        onListItemActionListener.onSelect(v, moduleData, position);
                });
                takeSurveyBtn.setBackgroundColor(ThemeFunctions.getLightColorForSurvey());
            }
            // When the flag is off, progressLayout's visibility is not touched here, so it keeps
            // whatever the layout or an earlier bind left.
            if(isShowProgressLayout){
                if(moduleData.getMap().get("show_progress_bar")!=null && moduleData.getMap().get("show_progress_bar").equalsIgnoreCase("yes")){
                    progressLayout.setVisibility(View.VISIBLE);
                    String per = moduleData.getMap().get("sub_percent");
                    // sub_percent is a number with an optional '%'. For example, "45%" gives
                    // progress 45, "45.5%" is rounded, and a missing or unreadable value gives 0.
                    try {
                        progressBar.setProgress((int) Math.round(Double.parseDouble(per.replace("%",""))));
                    } catch (NullPointerException | NumberFormatException e) {
                        progressBar.setProgress(0);
                    }
                    // The label shows the raw sub_percent text, for example "45%", even when the
                    // bar fell back to 0.
                    progressTv.setText(per);
                }else{
                    progressLayout.setVisibility(View.GONE);
                }
            }
            // Applies only to related lists: Notes whose parent is a Mob_Visit hide the menu, and
            // all other related rows show it.
            if (isFromRelated()) {
                if (!TextUtils.isEmpty(parentType) && parentType.equalsIgnoreCase("Mob_Visit") &&
                        moduleName.equalsIgnoreCase("Notes"))
                    menu.setVisibility(View.GONE);
                else
                    menu.setVisibility(View.VISIBLE);
            }
            // Before the dialog opens, the module is stored on the record. String.valueOf turns a
            // missing division_c into the text "null", so that check cannot throw.
            menu.setOnClickListener(v -> {
                moduleData.module = moduleName;

                // Take survey is offered for the rows of the pumps division.
                Utils.showQuickActionDialog(context, position, moduleData, onListItemActionListener, isShowMainOptions,
                        isDuplicateEnable(), isDeleteEnable(), !isFromRelated(), isShowTakeSurvey()&& String.valueOf(moduleData.getMap().get("division_c")).contains("Pumps"));
            });

            // Collects callable numbers for the quick-call popup. The record's own phone fields
            // form one entry, and each related contact with numbers adds its own entry.
            DatabaseHandler mDbHandler = MainSource.getInstance(context).getDbHandler();
            ArrayList<String> fields = mDbHandler.getFields(moduleName, "phone");
            ArrayList<ModelQuickCall> quickCallArrayList = new ArrayList<>();
            ModelQuickCall quickCall = new ModelQuickCall();
            ArrayList<ModelKeyValue> phoneNumbersList = new ArrayList<>();
            quickCall.setModuleName(moduleName);
            quickCall.setId(moduleData.getMap().get("id"));
            quickCall.setName(moduleData.getMap().get("name"));

            // Each phone field may hold several numbers separated by commas. For example,
            // "111,,222" gives 111 and 222 under that field's key, and the empty piece is dropped.
            for (int i = 0; i < fields.size(); i++) {
                String type = fields.get(i);
                String numbers = moduleData.getMap().get(type);

                if (!TextUtils.isEmpty(numbers)) {
                    String[] number = numbers.split(",");
                    for (int j = 0; j < number.length; j++) {
                        ModelKeyValue modelKeyValue = new ModelKeyValue();
                        modelKeyValue.setKey(type);
                        modelKeyValue.setValue(number[j]);
                        if (!TextUtils.isEmpty(modelKeyValue.getValue()))
                            phoneNumbersList.add(modelKeyValue);
                    }
                }
            }
            if (!phoneNumbersList.isEmpty()) {
                quickCall.setPhonenumbers(phoneNumbersList);
                if (!quickCall.getPhonenumbers().isEmpty())
                    quickCallArrayList.add(quickCall);
            }

            // Related contacts are added only when the user may list Contacts. Malformed JSON
            // stops the loop at that point but keeps the contacts already added.
            try {
                if (moduleData.getMap().containsKey("related_contacts")
                        && permissionManager.hasPermission("Contacts", "list", moduleData.getMap())) {
                    String numbersResponse = moduleData.getMap().get("related_contacts");
                    JSONArray numbersArray = new JSONArray(numbersResponse);
                    ArrayList<String> phoneFields = mDbHandler.getFields("Contacts", "phone");
                    for (int j = 0; j < numbersArray.length(); j++) {
                        phoneNumbersList = new ArrayList<>();
                        quickCall = new ModelQuickCall();
                        JSONObject jsonObject = numbersArray.getJSONObject(j);
                        quickCall.setId(jsonObject.optString("id", ""));
                        quickCall.setName(jsonObject.optString("name", ""));
                        quickCall.setModuleName("Contacts");
                        for (int k = 0; k < phoneFields.size(); k++) {
                            String type = phoneFields.get(k);
                            String numbers = jsonObject.optString(type, "");

                            if (!TextUtils.isEmpty(numbers)) {
                                String[] number = numbers.split(",");
                                for (int n = 0; n < number.length; n++) {
                                    ModelKeyValue modelKeyValue = new ModelKeyValue();
                                    modelKeyValue.setKey(type);
                                    modelKeyValue.setValue(number[n]);
                                    if (!TextUtils.isEmpty(modelKeyValue.getValue()))
                                        phoneNumbersList.add(modelKeyValue);
                                }
                            }
                        }
                        if (!phoneNumbersList.isEmpty()) {
                            quickCall.setPhonenumbers(phoneNumbersList);
                            if (!quickCall.getPhonenumbers().isEmpty())
                                quickCallArrayList.add(quickCall);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The quick-call icon is shown only outside selection mode and only when at least one
            // entry has a number.
            if (!isSelectionMode())
                ivQuickCall.setVisibility(quickCallArrayList.size() > 0 ? View.VISIBLE : View.GONE);
            else ivQuickCall.setVisibility(View.GONE);
            // The popup uses the list built during this bind.
            ivQuickCall.setOnClickListener(view -> showPopupMenu(ListItemHolder.this, view, quickCallArrayList));
            // Phones show tag chips only when list labels are enabled in preferences. Tablets show
            // just an indicator when tag is a non-empty JSON array, and any parse failure hides
            // it.
            if (!Utils.isTablet(context)) {
                if (preferences.isShowListLabels()) {
                    tagsLayout.setVisibility(View.VISIBLE);
                    tagsLayout.showHeader(false);
                    tagsLayout.showAdd(false);
                    tagsLayout.setTagData(moduleData.getMap().get("tag"));
                } else {
                    tagsLayout.setVisibility(View.GONE);
                }
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(moduleData.getMap().get("tag"));
                    if (jsonArray.length() > 0) {
                        ivTagsIndicator.setVisibility(View.VISIBLE);
                    } else {
                        ivTagsIndicator.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {

                    ivTagsIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Row holder for the tags module. It shows each tag as a chip, with the same favourite, menu
     * and selection controls as list rows.
     */
    class TagsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chip)
        Chip chip;

        @BindView(R.id.list_menu)
        ImageView menu;

        @BindView(R.id.fav_icon)
        ImageView favIcon;

        @BindView(R.id.selection_checkbox)
        AppCompatCheckBox compatCheckBox;


        public TagsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bindView(int position, ModuleData moduleData) {

            chip.setText(moduleData.getMap().get("name"));
            String tagColor = moduleData.getMap().get("tag_color");
            // The chip background comes from the record's tag_color value through
            // Utils.getChipBackGround.
            chip.setChipBackgroundColor(Utils.getChipBackGround(tagColor));

            menu.setOnClickListener(v -> {
                moduleData.module = moduleName;
                // Unlike list rows, the tag menu always passes true and never offers take survey.
                Utils.showQuickActionDialog(context, position, moduleData, onListItemActionListener, isShowMainOptions,
                        isDuplicateEnable(), isDeleteEnable(), true, false);
            });


            // Same favourite rule as list rows: the feature must be enabled and my_favorite must
            // be "true" or "1".
            boolean isNew = isFavEnable && (moduleData.getMap().get("my_favorite") != null) && (moduleData.getMap().get("my_favorite").equals("true") || moduleData.getMap().get("my_favorite").equals("1"));

            if (isNew) {
                favIcon.setVisibility(View.VISIBLE);
                favIcon.setImageResource(R.drawable.ic_star_gold);
            } else {
                favIcon.setVisibility(View.GONE);
            }


            if (isSelectionMode()) {
                menu.setVisibility(View.GONE);
                compatCheckBox.setVisibility(View.VISIBLE);
            } else {
                menu.setVisibility(View.VISIBLE);
                compatCheckBox.setVisibility(View.GONE);
            }

            // Restores the position entry for a row whose id is in mSelectedIds, so ids given
            // through setSelectedIds show as selected once their rows are bound.
            if (mSelectedIds.contains(moduleData.getMap().get("id")) && selectedItems.indexOfKey(position) <= 0) {
                selectedItems.put(position, true);
            }

            // The highlight is drawn only in selection mode. Otherwise the row is reset to white
            // and unchecked.
            if (isSelectionMode() && selectedItems.size() > 0) {
                if (selectedItems.get(position)) {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray));
                    compatCheckBox.setChecked(true);
                } else {
                    itemView.setBackgroundColor(Color.WHITE);
                    compatCheckBox.setChecked(false);
                }
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                compatCheckBox.setChecked(false);
            }


            itemView.setOnClickListener(v -> {
                if (onListItemActionListener != null)
                    onListItemActionListener.onItemClick(v, moduleData, position);
            });
            compatCheckBox.setOnClickListener(v -> {
                if (onListItemActionListener != null)
                    onListItemActionListener.onItemClick(v, moduleData, position);
            });
            compatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }
    }

    /**
     * Replaces the list reference without clearing selectedItems. Later toggles add to and remove
     * from the list passed in here.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.mSelectedIds = selectedIds;
    }

    /**
     * Returns the live list that toggleSelection and clearSelections change, not a copy.
     */
    public ArrayList<String> getSelectedIds() {
        return mSelectedIds;
    }

    /**
     * Record ids of the selected rows. It is kept alongside the positions in selectedItems.
     */
    private ArrayList<String> mSelectedIds = new ArrayList<>();

}

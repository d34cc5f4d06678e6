/*
 * Shows recent records as collapsible groups, one per module name. A group named "All" gets a
 * localized label instead. Each group header shows the module label, the record count and an icon.
 * onBindViewHolder hands each RecentRecordData to its holder, and the holder rebuilds the group's
 * inner container by inflating one row per ModuleData. Each row takes its header and summary text
 * from the module's "listviewdefs" layout fields, and each value is formatted by field type
 * through the database handler. Tapping a row goes to the optional OnItemClickListener, or else
 * opens an email, detail or report screen. The row menu icon opens a quick action dialog that
 * reports to the OnListItemActionListener.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.report.ReportActivity;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.edit.models.ModelEmail;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.ui.email.detail.EmailDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class RecentRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One entry per group. Its list is held as given, so changes to it show only after the adapter
     * is notified.
     */
    private ArrayList<RecentRecordData> allRecentRecordAl;
    private LayoutInflater inflater;
    /**
     * When set, this listener replaces the built-in navigation on row taps.
     */
    public RecentRecordAdapter.OnItemClickListener onItemClickListener;
    private Localizer localizer;
    private PermissionManager permissionManager;
    /**
     * Passed to the quick action dialog shown from a row's menu icon.
     */
    private NewListAdapter.OnListItemActionListener onListItemActionListener;
    private DbAdapter dbAdapter;
    /**
     * Read on every row bind, so changing it affects only rows bound afterwards.
     */
    private boolean isMenuEnabled = true;
    private Context context;
    /**
     * Consulted by getDecodeString to pick the CRM version before Base64-decoding SMS
     * descriptions.
     */
    UserPreferences preferences;


    public RecentRecordAdapter(Context context, ArrayList<RecentRecordData> allRecentRecordAl) {
        this.context = context;
        this.dbAdapter = DbAdapter.getInstance();
        this.allRecentRecordAl = allRecentRecordAl;
        this.inflater = LayoutInflater.from(context);
        localizer = Localizer.getInstance(context);
        permissionManager = PermissionManager.getInstance(context);
        this.preferences= UserPreferences.getInstance();
    }

    public void setOnItemClickListener(RecentRecordAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same group layout, so viewType is ignored.
        View itemView = inflater.inflate(R.layout.recent_record_item, parent, false);
        return new RecentRecordHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecentRecordHolder recentRecordHolder = (RecentRecordHolder) holder;
        // Each adapter position is one whole group, not one record.
        RecentRecordData recentRecordData = allRecentRecordAl.get(position);
        recentRecordHolder.bindView(position, recentRecordData);

    }

    @Override
    public int getItemCount() {
        return allRecentRecordAl.size();
    }

    public void setMenuEnabled(boolean menuEnabled) {
        isMenuEnabled = menuEnabled;
    }

    /**
     * Holds one group: a clickable header, a rotating indicator, and an inner layout wrapping the
     * container of record rows.
     */
    class RecentRecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recent_record_item_header_view)
        LinearLayout headerView;
        @BindView(R.id.recent_record_indicator)
        ImageView indicator;
        @BindView(R.id.recent_record_inner_layout)
        LinearLayout innerLayout;
        @BindView(R.id.screen_title)
        TextView moduleNameTv;
        @BindView(R.id.recent_record_container)
        LinearLayout recordContaner;
        @BindView(R.id.module_image)
        CircleImageView moduleImage;
        @BindView(R.id.divider)
        TextView divider;

        /**
         * Overwritten for each row from the module's "favorite_available" feature flag before the
         * favorite star is decided.
         */
        private boolean isFavEnable = true;

        RecentRecordHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the header title to the module label plus the record count, for example "Leads
         * (3)". It then rebuilds the row container from scratch, so rows from a recycled group
         * never linger.
         */
        void bindView(int position, RecentRecordData recentRecordData) {
            ArrayList<ModuleData> recentRecordAl = recentRecordData.getRecentRecordAl();
            String moduleName = recentRecordData.getModuleName();

            moduleNameTv.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));

            if (!moduleName.equals("All")) {
                // Falls back to the raw module name when the database has no label, or only a
                // blank one.
                String module_name = AppController.mainSource.getDbHandler().getModuleLabel(moduleName);
                if (module_name == null || module_name.trim().isEmpty()) {
                    module_name = moduleName;
                }
                moduleNameTv.setText(module_name + " (" + recentRecordAl.size() + ")");
                Utils.getModuleIcon(context, moduleName, true, moduleImage);
            } else {
                moduleNameTv.setText(localizer.getString("lbl_all") + " (" + recentRecordAl.size() + ")");
                Utils.getModuleIcon(context, localizer.getString("lbl_all"), true, moduleImage);
            }

            recordContaner.removeAllViews();
            recordContaner.requestLayout();

            // Each record gets a freshly inflated row. bindRecentRecord itself adds the row to
            // recordContaner.
            for (int index = 0; index < recentRecordAl.size(); index++) {
                View itemView = View.inflate(context, R.layout.record_list_item_layout_new, null);
                bindRecentRecord(itemView, recentRecordData, index);
            }

            if (recentRecordAl.size() > 0) {
                // Toggles the group open or closed. Open means the inner layout is visible, the
                // divider is hidden and the indicator is rotated 180 degrees. Closed reverses all
                // three.
                headerView.setOnClickListener(v -> {
                    if (innerLayout.getVisibility() == View.VISIBLE) {
                        indicator.setRotation(0);
                        divider.setVisibility(View.VISIBLE);
                        innerLayout.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.GONE);
                        innerLayout.setVisibility(View.VISIBLE);
                        indicator.setRotation(180);
                    }
                });
            }

            // An empty group is forced closed and gets no toggle listener.
            if (recentRecordAl.isEmpty()) {
                innerLayout.setVisibility(View.GONE);
                indicator.setRotation(0);
            }
        }

        /**
         * Checks only for a JSON array. A JSON object or a plain string returns false.
         */
        private boolean isJSONValid(String string) {
            try {
                JSONArray json = new JSONArray(string);
                return true;
            } catch (JSONException ex) {
            }
            return false;
        }
        /**
         * Fills one record row from the record at index in the group. The row's view is added to
         * the container even when binding throws part way, because the add sits after the catch.
         */
        private void bindRecentRecord(View view, RecentRecordData data, int index) {
            try {
                TextView tv_header_status = view.findViewById(R.id.tv_header_status);
                LinearLayout root_container = view.findViewById(R.id.root_container);
                TextView approve_tv = view.findViewById(R.id.approve_tv);
                TextView tv_header = view.findViewById(R.id.tv_header);
                TextView tv_value = view.findViewById(R.id.value);
                ImageView sync_iv = view.findViewById(R.id.record_list_item_sync);
                ImageView menu_iv = view.findViewById(R.id.list_menu);
                ImageView fav_iv = view.findViewById(R.id.fav_icon);
                ImageView approve_iv = view.findViewById(R.id.approve_iv);
                LinearLayout approve_layout = view.findViewById(R.id.approve_layout);
                LinearLayout header_layout = view.findViewById(R.id.record_list_item_container);

                ThemeFunctions.setDrawableColor(menu_iv);

                menu_iv.setVisibility(isMenuEnabled ? View.VISIBLE : View.GONE);

                ModuleData moduleData = data.getRecentRecordAl().get(index);

                String module = data.getModuleName();

                isFavEnable = AppController.mainSource.getDbHandler().isFeatureAvailable(module, "favorite_available");
                LayoutFieldsModel headerField = AppController.mainSource.getDbHandler().getHeaderField(module);

                // Preliminary header text from the module's header field. If the layout has any
                // fields, the first one overwrites it later in the loop.
                tv_header.setText(Utils.toHtml(moduleData.map.get(headerField.getFieldName())));

                ArrayList<LayoutFieldsModel> layoutFieldsModelAl = AppController.mainSource.getDbHandler().getLayoutFieldsModelAl("listviewdefs", "", module);

                // The external listener takes priority. Otherwise, Email records open the compose
                // screen when their type is "draft" and the email detail screen otherwise. Other
                // modules open the detail screen, or the report screen for the report module, and
                // only when the user has view permission on the record.
                root_container.setOnClickListener(view1 -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(view1, moduleData);
                    } else {
                        if (moduleData.module.equals("Emails")) {
                            if ("draft".equals(moduleData.map.get("type"))) {
                                Intent intent = new Intent(context, EmailComposeActivity.class);
                                intent.putExtra("details", moduleData);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, EmailDetailActivity.class);
                                intent.putExtra("details", moduleData);
                                context.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(context, NewDetailActivity.class);
                            if (moduleData.module.equals(Function.getReportModule())) {
                                intent = new Intent(context, ReportActivity.class);
                            }

                            intent.putExtra("module_name", moduleData.module);
                            // The record is passed under its module name in lower case, for
                            // example "accounts" for module "Accounts". It goes alongside
                            // "module_name".
                            intent.putExtra(moduleData.module.toLowerCase(), moduleData);
                            if (permissionManager.hasPermission(moduleData.module, "view", moduleData.map, true)) {
                                // An Activity context starts the screen with request code 124, so
                                // that Activity can receive the result. Any other context just
                                // starts it.
                                if (context instanceof Activity) {
                                    ((Activity) context).startActivityForResult(intent, 124);
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                });

                // The star shows only when favorites are enabled for the module and "my_favorite"
                // is "true" or "1".
                boolean isMyFavorite = isFavEnable
                        && moduleData.map.get("my_favorite") != null
                        && (moduleData.map.get("my_favorite").equals("true") || moduleData.map.get("my_favorite").equals("1"));

                if (isMyFavorite) {
                    fav_iv.setVisibility(View.VISIBLE);
                    fav_iv.setImageResource(R.drawable.ic_star_gold);
                } else {
                    fav_iv.setVisibility(View.GONE);
                }

                StringBuilder value = new StringBuilder();
                // Index 0 feeds the row header. The remaining fields build the summary lines. Each
                // value is written back into moduleData.map along the way, so the reformatted
                // values also travel with the record into the click and menu actions.
                for (int i = 0; i < layoutFieldsModelAl.size(); i++) {


                    String fieldName = layoutFieldsModelAl.get(i).getFieldName();
                    // Missing fields are stored as empty strings, so later lookups return ""
                    // rather than null.
                    if (!moduleData.map.containsKey(fieldName)) {
                        moduleData.map.put(fieldName, "");
                    }
                    if (moduleData.map.containsKey(fieldName)) {
                        StringBuilder stringBuilder;
                        String type = AppController.mainSource.getDbHandler().getFieldType(fieldName, module);
                        // Boolean fields are shown as their raw stored value, without any of the
                        // formatting below.
                        if (type.equals("bool")) {
                            stringBuilder = new StringBuilder(moduleData.map.get(fieldName));
                        } else {
                            if (fieldName.equalsIgnoreCase("tonumber")) {

                                // Turns a JSON list of number entries into a comma-joined string.
                                // For example, two entries with values 111 and 222 become
                                // "111,222", and the original JSON is kept under "numbers".
                                // Malformed JSON leaves the value unchanged.
                                String numbers = moduleData.map.get("tonumber");
                                try {
                                    ArrayList<DetailActionData> jsonObject = new Gson().fromJson(numbers, new TypeToken<ArrayList<DetailActionData>>() {
                                    }.getType());
                                    if (jsonObject != null) {
                                        ArrayList<String> allNumbers = new ArrayList<>();
                                        for (int index1 = 0; index1 < jsonObject.size(); index1++) {
                                            allNumbers.add(jsonObject.get(index1).getValue());
                                        }
                                        if (allNumbers.size() > 0) {
                                            String joinNumber = TextUtils.join(",", allNumbers);
                                            moduleData.map.put("tonumber", joinNumber);
                                            moduleData.map.put("numbers", numbers);
                                        }
                                    }
                                } catch (JsonSyntaxException ignored) {
                                }

                            }

                            // Only when offline, a JSON array of email entries is reduced to its
                            // first "email_address", stored in both "email" and "email1". An empty
                            // array stores "" in "email".
                            if (fieldName.equals("email") && !Utils.isInternetAvailable(context) && moduleData.map.containsKey("email")) {
                                try {
                                    JSONArray traininglistCopyJSON = new JSONArray(moduleData.map.get("email"));
                                    if (traininglistCopyJSON.length() > 0) {

                                        moduleData.map.put("email1", traininglistCopyJSON.getJSONObject(0).getString("email_address"));
                                        moduleData.map.put("email", traininglistCopyJSON.getJSONObject(0).getString("email_address"));
                                    } else {
                                        moduleData.map.put("email", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // Enum-like fields store a key, and fetchFieldValue turns it into its
                            // display value.
                            if (type.equals("enum") || type.equals("dynamicenum") || type.equals("radioenum")) {
                                stringBuilder = new StringBuilder(AppController.mainSource.getDbHandler().fetchFieldValue(
                                        moduleData.map.get(fieldName), module, fieldName).trim());
                            } else {
                                stringBuilder = new StringBuilder(moduleData.map.get(fieldName) != null ? moduleData.map.get(fieldName).trim() : "N/A");
                            }

                            if (type.equals("multienum")) {
                                String evaluateStr = moduleData.map.get(fieldName);
                                // Empty values and the bare "^^" show "N/A". A JSON array goes
                                // through Gson. Anything else is treated as caret-wrapped values.
                                if (evaluateStr != null && !evaluateStr.trim().isEmpty() && !evaluateStr.equals("^^")) {
                                    try {
                                        Object json = new JSONTokener(evaluateStr).nextValue();

                                        if (json instanceof JSONArray) {
                                            List<String> allPermissionTypes = new Gson().fromJson(evaluateStr, new TypeToken<List<String>>() {
                                            }.getType());
                                            ArrayList<String> selectedValues = AppController.mainSource.getDbHandler().fetchFieldValues(allPermissionTypes, module, fieldName);
                                            stringBuilder = new StringBuilder(TextUtils.join(", ", selectedValues));
                                        } else {
                                            // Strip the leading and trailing "^" and split the "^,^"-separated values
                                            StringBuilder stringBuilder1 = new StringBuilder(evaluateStr);
                                            // For "^a^,^b^", the first delete removes index 0,
                                            // giving "a^,^b^". lastIndexOf then finds index 5 in
                                            // that new string, so the second delete gives "a^,^b",
                                            // which splits into "a" and "b".
                                            stringBuilder1.deleteCharAt(stringBuilder1.deleteCharAt(evaluateStr.indexOf("^")).toString().lastIndexOf("^"));
                                            String values = stringBuilder1.toString();
                                            String[] allSelectedValues = values.split("\\^,\\^");
                                            ArrayList<String> selectedValues = AppController.mainSource.getDbHandler().fetchFieldValues(Arrays.asList(allSelectedValues), module, fieldName);
                                            stringBuilder = new StringBuilder(TextUtils.join(", ", selectedValues));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    stringBuilder = new StringBuilder("N/A");
                                }
                            }

                            // Currency values must parse as numbers. A non-numeric value throws
                            // here, which skips the rest of this row's binding through the outer
                            // catch. The text shown comes from Utils.formatNumber.
                            if (type.equals("currency") && !stringBuilder.toString().trim().isEmpty()) {
                                double amount = Double.parseDouble(stringBuilder.toString());
                                String formattedAmount = String.format(Locale.ENGLISH, "%.2f", amount);
                                Currency mCurrency;
                                if (fieldName.endsWith("_usdollar")) {
                                    mCurrency = AppController.mainSource.getDbHandler().getUsDollarCurrency();
                                } else {
                                    mCurrency = AppController.mainSource.getDbHandler().getCurrency(moduleData.map.get("currency_id"));
                                }
                                String curSymbol = Utils.toHtml(mCurrency.getSymbol()).toString();
                                stringBuilder = new StringBuilder(Utils.formatNumber(stringBuilder.toString()));
                            }

                            if (type.equals("decimal") || type.equals("float") || type.equals("discount")) {
                                stringBuilder = new StringBuilder(Utils.formatNumber(stringBuilder.toString()));
                            }

                            // A currency_id field shows the currency's name instead of its id.
                            if (fieldName.equals("currency_id")) {
                                Currency currency = AppController.mainSource.getDbHandler().getCurrency(moduleData.map.get(fieldName));
                                stringBuilder = new StringBuilder(currency.getName());
                            }
                            // Runs on every field after the type formatting. getDecodeString only
                            // changes SMS descriptions.
                            stringBuilder = new StringBuilder(getDecodeString(fieldName, stringBuilder.toString(), module));

                            // Shown as "type : name". When both parts are empty the text trims to
                            // ":", whose length is 1, so the not-applicable string is used
                            // instead.
                            if (fieldName.equals("parent_name")) {
                                stringBuilder = new StringBuilder(moduleData.map.get("parent_type") + " : " + moduleData.map.get("parent_name"));
                                if (stringBuilder.toString().trim().length() <= 1) {
                                    stringBuilder = new StringBuilder(context.getString(R.string.not_applicable));
                                }
                            }

                            // Date-times become the date and the time joined by a space. Dates
                            // become just the date. Blank or not-applicable text is left alone.
                            if (type.equals("datetimecombo") || type.equals("datetime")) {
                                if (!stringBuilder.toString().equals(context.getString(R.string.not_applicable)) && !stringBuilder.toString().trim().isEmpty()) {
                                    stringBuilder = new StringBuilder(DbAdapter.getDate(stringBuilder.toString()) + " " + DbAdapter.getTime(stringBuilder.toString()));
                                }
                            } else if (type.equals("date")) {
                                if (!stringBuilder.toString().equals(context.getString(R.string.not_applicable)) && !stringBuilder.toString().trim().isEmpty()) {
                                    stringBuilder = new StringBuilder(DbAdapter.getDate(stringBuilder.toString()));
                                }
                            }

                            // Any value that is still blank becomes the not-applicable string, so
                            // no summary slot is empty.
                            if (!stringBuilder.toString().trim().isEmpty())
                                stringBuilder = new StringBuilder(Utils.toHtml(stringBuilder.toString()));
                            else
                                stringBuilder = new StringBuilder(context.getString(R.string.not_applicable));

                            // Team names are rebuilt from the parsed team list as "name name_2"
                            // pairs, separated by ", ".
                            if (fieldName.equals("team_name")) {
                                stringBuilder = new StringBuilder();
                                ArrayList<Team> teams = Utils.parseTeamResponse(moduleData.map.get("team_name"));
                                for (int teamIndex = 0; teamIndex < teams.size(); teamIndex++) {
                                    stringBuilder.append(teams.get(teamIndex).getName());
                                    stringBuilder.append(" ");
                                    stringBuilder.append(teams.get(teamIndex).getName_2());
                                    if (teamIndex != teams.size() - 1) {
                                        stringBuilder.append(", ");
                                    }

                                }
                            }
                        }

                        // Every email field shows the first non-empty address found in "email1",
                        // whatever the field's type. A JSON array is parsed into entries. Anything
                        // else, or a failed parse, is treated as one address. If nothing is found,
                        // the field shows "N/A".
                        if (fieldName.equals("email1") || fieldName.equals("email2") || fieldName.equals("email"))  {
                            StringBuilder stringBuilder1 = new StringBuilder();
                            String emails = moduleData.map.get("email1");
                            ArrayList<ModelEmail> arrayListModelEmail = new ArrayList<>();
                            if (isJSONValid(emails)) {
                                try {
                                    arrayListModelEmail.addAll(new Gson().fromJson(emails, new TypeToken<ArrayList<ModelEmail>>() {
                                    }.getType()));
                                } catch (Exception e) {
                                    arrayListModelEmail.clear();
                                    arrayListModelEmail.add(new ModelEmail(emails));
                                }
                            } else {
                                arrayListModelEmail.add(new ModelEmail(emails));
                            }
                            for (int index1 = 0;index1<arrayListModelEmail.size();index1++) {
                                ModelEmail email=arrayListModelEmail.get(index1);
                                if(!TextUtils.isEmpty(email.getEmailAddress())) {
                                    stringBuilder1.append(email.getEmailAddress());
                                    break;
                                }

                            }
                            if (stringBuilder1.toString().length() == 0) stringBuilder1.append("N/A");
                            stringBuilder = stringBuilder1;
                        }

                        // Values from index 1 onward are paired into lines. With fields 0 to 4,
                        // the lines are "v1 | v2" and "v3 | v4". With fields 0 to 3, the lines are
                        // "v1 | v2" and "v3" alone.
                        if (i != 0) {
                            value = value.append(stringBuilder);

                            // A row TextView is added on even indexes and after the last field,
                            // so a final odd-indexed value is shown on its own row.
                            if (i % 2 == 0 || i == layoutFieldsModelAl.size() - 1) {
                                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.record_list_value_textview, root_container, false);
                                tv.setText(value);
                                header_layout.addView(tv);
                                value = new StringBuilder();
                            }
                            // The separator goes only after odd indexes that are not last, so the
                            // even index that closes a line is never followed by " | ".
                            if ((i != layoutFieldsModelAl.size() - 1) && i % 2 > 0) value.append(" | ");

                        } else {
                            // The first field clears any earlier summary lines before new ones are
                            // added, and its value replaces the header text. Email rows also show
                            // their status, capitalized and colored by status.
                            header_layout.removeAllViews();
                            if (module.equals("Emails")) {
                                tv_header_status.setVisibility(View.VISIBLE);
                                String status = moduleData.map.get("status");
                                tv_header_status.setText(Utils.capitalizeInitial(status));
                                if (status != null)
                                    tv_header_status.setTextColor(Color.parseColor(ThemeFunctions.getEmailStatusColor(status)));

                            } else {
                                tv_header_status.setVisibility(View.GONE);
                            }
                            tv_header.setText(stringBuilder.toString());

                        }
                    }
                }

                // The sync icon marks records whose "is_offline_record" is "1".
                if (moduleData.map.containsKey("is_offline_record") && moduleData.map.get("is_offline_record") != null && moduleData.map.get("is_offline_record").equals("1")) {
                    sync_iv.setVisibility(View.VISIBLE);
                } else {
                    sync_iv.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(view1 -> {
                });

                // Puts the group's module name back on the record before the dialog opens. The
                // index passed is the record's position inside its group, not its adapter
                // position.
                menu_iv.setOnClickListener(v -> {
                    moduleData.module = module;
                    Utils.showQuickActionDialog(context, index, moduleData, onListItemActionListener, false, false, false, false, false);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            recordContaner.addView(view);
        }

        /**
         * Base64-decodes SMS ("bc_sms") descriptions as UTF-8 text, but only when the CRM version
         * is not 7. If decoding throws, the catch returns the value unchanged, and every other
         * field is returned as given.
         */
        private String getDecodeString(String fieldName, String value, String module){
            try {
                if(preferences == null) {
                    return value;
                }
                if(preferences.getCrmVersion()!=7 && fieldName != null && module != null && module.equals("bc_sms") && fieldName.equals("description")){
                    if( value != null) {
                        byte[] decode=Base64.decode(value,Base64.DEFAULT);
                        value=new String(decode, StandardCharsets.UTF_8);
                    }
                    return value;
                }
            }catch (Exception  e){
                e.printStackTrace();
            }
            return value;
        }

    }

    /**
     * Set through setOnItemClickListener to take over row taps, receiving the tapped view and its
     * record.
     */
    public interface OnItemClickListener {
        void onClick(View view, ModuleData moduleData);
    }

    public NewListAdapter.OnListItemActionListener getOnListItemActionListener() {
        return onListItemActionListener;
    }

    public void setOnListItemActionListener(NewListAdapter.OnListItemActionListener onListItemActionListener) {
        this.onListItemActionListener = onListItemActionListener;
    }
}

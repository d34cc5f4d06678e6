/*
 * Feeds a sticky-header list where each row is a group of module records: getView inflates a group
 * card whose ContainerViewHolder inflates one record row per ModuleData and fills it through
 * ListItemHolder.bindView, while getHeaderView and getHeaderId group rows by the month string of
 * each group's first record. Record rows take their field order from the listviewdefs layout
 * stored for the module, look up field types and display labels in the local database, and pass
 * each value through a chain of per-type formatting steps. Taps on a record reach the onItemClick
 * listener with the record id, and the menu icon opens a quick-action dialog wired to the
 * OnListItemActionListener. The group list given to the constructor is held and changed in place
 * by setModelArrayList.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.customviews.TagsLayout;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.brandingActList.model.BAModel;
import com.torreza.tapcrm.ui.edit.models.ModelEmail;
import com.torreza.tapcrm.ui.list.ModelQuickCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The list asks getView for rows and getHeaderView/getHeaderId for sticky headers; consecutive
 * rows with equal header ids share one header.
 */
public class BAStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    /**
     * Each element is one group shown as a card. The caller's list object itself is held, so
     * changes made to it outside show up after notifyDataSetChanged.
     */
    private ArrayList<List<ModuleData>> modelArrayList;

    private Context context;
    private NewListAdapter.OnListItemActionListener onListItemActionListener;

    private Localizer localizer;
    private PermissionManager permissionManager;
    private UserPreferences preferences;
    /**
     * Fixed to biz_branding_activity; it keys every database lookup of layout fields, field types,
     * labels and phone fields, and decides the branches below that compare module names.
     */
    private String moduleName  = "biz_branding_activity";

    /**
     * Callback for row taps; onClick receives the tapped record's id string.
     */
    public interface onItemClick {
        void onClick(View view, String id);

        void onLongPress(View view, int index);
    }
    /**
     * Null until setOnItemClickListener is called; the click handlers read it at tap time, so a
     * listener set after binding still receives taps.
     */
    private onItemClick onItemClick;

    /**
     * Keeps the caller's list rather than a copy, and fetches the Localizer, UserPreferences and
     * PermissionManager singletons once for use while binding.
     */
    public BAStickyAdapter(Context context, ArrayList<List<ModuleData>> modelArrayList) {
        inflater = LayoutInflater.from(context);
        this.modelArrayList = modelArrayList;

        this.context = context;
        localizer = Localizer.getInstance();
        preferences = UserPreferences.getInstance();
        permissionManager = PermissionManager.getInstance(context);
    }



    /**
     * Handed to the quick-action dialog opened from each row's menu icon; it is read when the icon
     * is tapped, so it is null there if never set.
     */
    public void setOnListItemActionListener(NewListAdapter.OnListItemActionListener onListItemActionListener) {
        this.onListItemActionListener = onListItemActionListener;
    }

    public void setOnItemClickListener(BAStickyAdapter.onItemClick onItemClickListener) {
        this.onItemClick = onItemClickListener;
    }

    /**
     * Clears and refills the held list instead of replacing it, so the caller's original list
     * changes too. If list is the held list itself, clear empties it first and nothing is added
     * back.
     */
    public void setModelArrayList(ArrayList<List<ModuleData>> list) {
        this.modelArrayList.clear();
        this.modelArrayList.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<List<ModuleData>> getModelArrayList() {
        return modelArrayList;
    }

    /**
     * One row per group, not per record.
     */
    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelArrayList.get(position);
    }

    /**
     * The id is just the position, so it follows the row's place in the list rather than the
     * records it shows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

/**
 * A recycled view carries its ContainerViewHolder as the tag, so inflation and view lookup happen
 * only for new views. Every call rebinds the whole group, which removes and re-inflates all of its
 * record rows.
 */
@Override
    public View getView(int position, View view, ViewGroup parent) {
    BAStickyAdapter.ContainerViewHolder holder = null;
    if (view == null) {
        view = inflater.inflate(R.layout.ba_list_group_view, parent, false);
        holder = new BAStickyAdapter.ContainerViewHolder(view);
        view.setTag(holder);
    } else {
        holder = (BAStickyAdapter.ContainerViewHolder) view.getTag();
    }
    List<ModuleData> mList = modelArrayList.get(position);
    holder.bindView(mList);
    return view;
}

/**
 * Holder for a single BAModel row with title, status, amount, size, quantity, type and date text
 * views, filled by ButterKnife in the constructor.
 */
class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.baAmountTv)
    TextView baAmountTv;

    @BindView(R.id.baDateTv)
    TextView baDateTv;

    @BindView(R.id.baSizeTv)
    TextView baSizeTv;

    @BindView(R.id.baStatusTv)
    TextView baStatusTv;

    @BindView(R.id.baTitleTv)
    TextView baTitleTv;

    @BindView(R.id.baTypeTv)
    TextView baTypeTv;

    @BindView(R.id.btQtyTv)
    TextView btQtyTv;

    @BindView(R.id.baItemView)
    LinearLayout mainLayout;

    View mView;

    ViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mView = itemView;
    }

    /**
     * A null model leaves the row untouched. Missing values show as N/A, except the status, which
     * becomes an empty string so getStatusLabel returns N/A and getTextColor returns gray_dark.
     * getName() must not be null, since isEmpty is called on it directly.
     */
    void bindView(BAModel model, int position) {
        if (model != null) {
            String title = !model.getName().isEmpty() ? model.getName() : "N/A";
            String brandingStatus;
            if (model.getBrandingStatus() != null) {
                brandingStatus = model.getBrandingStatus();
            } else {
                brandingStatus = "";
            }
            String amount = model.getAmount() != null ? model.getAmount() : "N/A";
            String quantity = model.getQuantity() != null ? model.getQuantity() : "N/A";
            String size = model.getSize() != null ? model.getSize() : "N/A";
            String brandingType = model.getBrandingType() != null ? model.getBrandingType() : "N/A";
            String date = Utils.getDate(model.getDateEntered() != null ? model.getDateEntered() : "N/A");
            String formattedAmount = Utils.formatNumber(amount);
            baTitleTv.setText(title);
            baStatusTv.setText(getStatusLabel(brandingStatus));
            baStatusTv.setTextColor(getTextColor(brandingStatus));
            baAmountTv.setText(formattedAmount);
            baSizeTv.setText(size);
            btQtyTv.setText(quantity);
            baTypeTv.setText(brandingType);
            baDateTv.setText(date);
            // The listener captures this model and is replaced on each bind, so a tap reports the
            // id of the model bound last.
            mView.setOnClickListener(view -> {
                if (BAStickyAdapter.this.onItemClick != null) {
                    BAStickyAdapter.this.onItemClick.onClick(view, model.getId());
                }
            });
        }
    }
}

/**
 * Holder for one record row inside a group card; ContainerViewHolder creates a fresh one for every
 * record on every bind, so these holders are never recycled.
 */
class ListItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.record_list_item_container)
    LinearLayout mainLayout;

    @BindView(R.id.approve_tv)
    TextView approveTv;

    @BindView(R.id.tv_header)
    TextView itemListHeader;

    @BindView(R.id.tv_header_status)
    TextView statusHeader;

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

    @BindView(R.id.value)
    TextView valueTv;

    @BindView(R.id.iv_has_attachment)
    ImageView ivHasAttachment;


    /**
     * Private, but reachable from the enclosing adapter; ButterKnife.bind fills all the view
     * fields before bindView can run.
     */
    private ListItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Builds the row from the module's listviewdefs fields in their stored order: the first
     * field's value becomes the header text, and later values are joined in pairs with " | " into
     * text lines added to mainLayout. After the loop it sets the offline icon, the approval status
     * chip, the menu action, the quick-call data and the tag indicator. Any exception in the field
     * loop is caught and printed, keeping the lines built so far, and the steps after the loop
     * still run.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindView(ModuleData data, int position) {
        String parent_type = data.map.get("parent_type");
        try {
            StringBuilder listViewLine1 = new StringBuilder();

            // Read from the database once per record row, not once per adapter; an empty list
            // skips the loop and leaves the header and value lines as inflated.
            ArrayList<LayoutFieldsModel> layoutFieldsModelAl = AppController.mainSource.getDbHandler().getLayoutFieldsModelAl("listviewdefs", "", moduleName);

            favIcon.setVisibility(View.GONE);
            // The attachment icon shows only when upload_proof is non-empty; a missing key counts
            // as empty.
            ivHasAttachment.setVisibility(TextUtils.isEmpty((CharSequence) data.getMap().get("upload_proof")) ? View.GONE : View.VISIBLE);
            inlineEdit.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
            compatCheckBox.setVisibility(View.GONE);

            for (int pos = 0; pos < layoutFieldsModelAl.size(); pos++) {
                String fieldName = layoutFieldsModelAl.get(pos).getFieldName();
                // Missing fields are written into the record's own map as empty strings, so
                // binding changes the shared ModuleData; after this the containsKey check below
                // always holds.
                if (!(data.map.containsKey(fieldName))) {
                    data.map.put(fieldName, "");
                }
                if (data.map.containsKey(fieldName)) {
                    // loop data values
                    String fieldType = AppController.mainSource.getDbHandler().getFieldType(fieldName, moduleName);
                    StringBuilder value = new StringBuilder();
                    // Booleans show the localized yes or no label and skip every step in the else
                    // branch, including the not-applicable and HTML handling.
                    if (fieldType.equals("bool")) {
                        String valueStr = data.map.get(fieldName);
                        StringBuilder valueSb = new StringBuilder(valueStr);
                        if (Utils.sugarBoolToBoolean(valueSb.toString())) {
                            valueSb = new StringBuilder(localizer.getString("lbl_yes"));
                        } else {
                            valueSb = new StringBuilder(localizer.getString("lbl_no"));
                        }
                        value = valueSb;
                    } else {

                            // A JSON list of DetailActionData is flattened to its values joined by
                            // commas and written back over tonumber, with the raw JSON kept under
                            // numbers. Example: two entries with values 111 and 222 give
                            // "111,222". Invalid JSON leaves the map unchanged.
                            if (fieldName.equalsIgnoreCase("tonumber")) {
                                String jsonString = data.map.get("tonumber");
                                try {
                                    ArrayList<DetailActionData> detailActionDataArrayList = new Gson().fromJson(jsonString, new TypeToken<ArrayList<DetailActionData>>() {
                                    }.getType());
                                    if (detailActionDataArrayList != null) {
                                        ArrayList<String> numbersStr = new ArrayList<>();
                                        for (int i = 0; i < detailActionDataArrayList.size(); i++) {
                                            numbersStr.add(detailActionDataArrayList.get(i).getValue());
                                        }
                                        if (numbersStr.size() > 0) {
                                            data.map.put("tonumber", TextUtils.join(",", numbersStr));
                                            data.map.put("numbers", jsonString);
                                        }

                                    }
                                } catch (JsonSyntaxException e) {
                                }
                            }

                            // Only without a connection: the first email_address of the email JSON
                            // array is written to both email1 and email, and an empty array clears
                            // email. Invalid JSON is printed and the map left as it was.
                            if (fieldName.equals("email") && !Utils.isInternetAvailable(context) && data.map.containsKey("email")) {
                                try {
                                    String emailStr = data.map.get("email");
                                    JSONArray jsonArray = new JSONArray(emailStr);
                                    if (jsonArray.length() > 0) {
                                        data.map.put("email1", jsonArray.getJSONObject(0).getString("email_address"));
                                        data.map.put("email", jsonArray.getJSONObject(0).getString("email_address"));
                                    } else {
                                        data.map.put("email", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Enum-like types are turned from stored key into display label by
                            // fetchFieldValue; every other type starts from the trimmed raw value,
                            // or N/A when the map holds null.
                            if ((fieldType.equals("enum") || fieldType.equals("dynamicenum") || fieldType.equals("radioenum"))) {
                                String fetchValue = AppController.mainSource.getDbHandler().fetchFieldValue(data.map.get(fieldName), moduleName, fieldName);
                                StringBuilder stringBuilder = new StringBuilder(fetchValue.trim());
                                value = stringBuilder;
                            } else {
                                String data1 = (data.map.get(fieldName) != null) ? data.map.get(fieldName).trim() : "N/A";
                                StringBuilder stringBuilder = new StringBuilder(data1);
                                value = stringBuilder;
                            }

                            // Replaces the value set above. Null, blank or "^^" shows N/A. A JSON
                            // array is read as a list of keys; any other text is taken as carets
                            // around comma-separated keys: the first and last caret are deleted
                            // and the rest split on "^,^". Example: "^red^,^blue^" becomes
                            // "red^,^blue", giving keys red and blue, whose labels are joined with
                            // ", ".
                            if (fieldType.equals("multienum")) {
                                if (data.map.get(fieldName) == null || data.map.get(fieldName).trim().isEmpty() || data.map.get(fieldName).equals("^^")) {
                                    value = new StringBuilder("N/A");
                                } else {
                                    // A JSONException from the tokener ends the whole field loop
                                    // through the outer catch, so later fields of this record are
                                    // not shown.
                                    Object json = new JSONTokener(data.map.get(fieldName)).nextValue();
                                    if (json instanceof JSONArray) {
                                        List<String> idsList = new Gson().fromJson(data.map.get(fieldName), new TypeToken<List<String>>() {
                                        }.getType());
                                        String data1 = TextUtils.join(", ", AppController.mainSource.getDbHandler().fetchFieldValues(idsList, moduleName, fieldName));
                                        StringBuilder stringBuilder = new StringBuilder(data1);
                                        value = stringBuilder;
                                    } else {
                                        StringBuilder stringBuilder = new StringBuilder(data.map.get(fieldName));
                                        stringBuilder = stringBuilder.deleteCharAt(stringBuilder.deleteCharAt(stringBuilder.indexOf("^")).toString().lastIndexOf("^"));
                                        String data1 = TextUtils.join(", ", AppController.mainSource.getDbHandler().fetchFieldValues(Arrays.asList(stringBuilder.toString().split("\\^,\\^")), moduleName, fieldName));
                                        stringBuilder = new StringBuilder(data1);
                                        value = stringBuilder;
                                    }
                                }
                            }

                            // Non-empty values must parse as a double, or the
                            // NumberFormatException ends the field loop through the outer catch;
                            // the text placed in value is Utils.formatNumber of the unparsed
                            // string.
                            if (fieldType.equals("currency")) {
                                if (!value.toString().trim().isEmpty()) {
                                    Double aDouble = Double.parseDouble(value.toString());
                                    String formattedCurrency = String.format(Locale.ENGLISH, "%.2f", aDouble);
                                    Utils.toHtml((fieldName.endsWith("_usdollar")
                                            ? AppController.mainSource.getDbHandler().getUsDollarCurrency()
                                            : AppController.mainSource.getDbHandler().getCurrency(data.map.get("currency_id"))).getSymbol());
                                    formattedCurrency = Utils.formatNumber(value.toString());
                                    value = new StringBuilder(formattedCurrency);
                                }
                            }

                            // Numeric types are shown through Utils.formatNumber of whatever value
                            // holds at this point.
                            if (fieldType.equals("decimal") || fieldType.equals("float") || fieldType.equals("discount")) {
                                String Num = Utils.formatNumber(value.toString());
                                value = new StringBuilder(Num);
                            }

                            // currency_id shows the name of the currency with that id, replacing
                            // any earlier value.
                            if (fieldName.equals("currency_id")) {
                                String name = AppController.mainSource.getDbHandler().getCurrency(data.map.get(fieldName)).getName();
                                value = new StringBuilder(name);
                            }

                            // Runs for every non-bool field; getDecodeString only changes the
                            // value in its bc_sms description case.
                            String decodeString = getDecodeString(fieldName, value.toString());
                            value = new StringBuilder(decodeString);

                            // Shown as "type : name" built from the map, so a null part prints as
                            // the text "null". The not-applicable text is used only when the
                            // trimmed result has at most one character: both parts empty give " :
                            // ", which trims to ":" and so falls back.
                            if (fieldName.equals("parent_name")) {
                                String s = data.map.get("parent_type") + " : " + data.map.get("parent_name");
                                value = new StringBuilder(s);
                                if (value.toString().trim().length() <= 1) {
                                    s = context.getString(R.string.not_applicable);
                                    value = new StringBuilder(s);
                                }
                            }

                            // The value is split into date and time strings by DbAdapter and
                            // rejoined with a space; blank values and the not-applicable text are
                            // left as they are.
                            if (fieldType.equals("datetimecombo") || fieldType.equals("datetime")) {
                                if (!value.toString().equals(context.getString(R.string.not_applicable)) && !value.toString().trim().isEmpty()) {
                                    String dateTime = DbAdapter.getDate(value.toString()) + " " + DbAdapter.getTime(value.toString());
                                    StringBuilder stringBuilder = new StringBuilder(dateTime);
                                    value = stringBuilder;
                                }
                            } else if (fieldType.equals("date")) // date
                            {
                                if (!(value.toString().equals(context.getString(R.string.not_applicable)))
                                        && !(value.toString().trim().isEmpty())) {
                                    String date = DbAdapter.getDate(value.toString());
                                    StringBuilder stringBuilder = new StringBuilder(date);
                                    value = stringBuilder;
                                }
                            }

                            // Blank values and the literal text "null" become the not-applicable
                            // string; anything else goes through Utils.toHtml.
                            if (value.toString().trim().isEmpty() || value.toString().equals("null")) {
                                String s = context.getString(R.string.not_applicable);
                                value = new StringBuilder(s);
                            } else {
                                String s = Utils.toHtml(value.toString());
                                StringBuilder stringBuilder = new StringBuilder(s);
                                value = stringBuilder;
                            }

                            // Replaces the value with the parsed team list as "name name_2" pairs
                            // separated by ", ". Example: teams A/x and B/y give "A x, B y". An
                            // empty list leaves the value empty.
                            if (fieldName.equals("team_name")) {
                                value = new StringBuilder();
                                ArrayList<Team> teamspair = Utils.parseTeamResponse(data.map.get("team_name"));
                                for (int i = 0; i < teamspair.size(); i++) {
                                    value.append(teamspair.get(i).getName()).append(" ").append(teamspair.get(i).getName_2());
                                    if (i != teamspair.size() - 1) {
                                        value.append(", ");
                                    }
                                }
                            }


                    }
                    // For email, email1 and email2 alike, the first non-empty address read from
                    // email1 is shown, whatever the field itself holds. email1 is read as a JSON
                    // array of ModelEmail when it parses as a JSONArray; otherwise, or if Gson
                    // fails, it is wrapped as a single ModelEmail. N/A when no address is found.
                    if (fieldName.equals("email1") || fieldName.equals("email2") || fieldName.equals("email")) {
                        value = new StringBuilder();
                        String json = data.map.get("email1");
                        ArrayList<ModelEmail> emails = new ArrayList<>();
                        if (isJSONValid(json)) {
                            try {
                                emails.addAll(new Gson().fromJson(json, new TypeToken<ArrayList<ModelEmail>>() {
                                }.getType()));
                            } catch (Exception e) {
                                emails.clear();
                                ModelEmail email = new ModelEmail(json);
                                emails.add(email);
                            }
                        } else {
                            ModelEmail modelEmail = new ModelEmail(json);
                            emails.add(modelEmail);
                        }
                        for (int i = 0; i < emails.size(); i++) {
                            if (!TextUtils.isEmpty(emails.get(i).getEmailAddress())) {
                                value.append(emails.get(i).getEmailAddress());
                                break;
                            }
                        }
                        if (value.toString().length() == 0) {
                            value.append("N/A");
                        }
                    }

                    //Adding First Field value as Header in the List
                    if (pos == 0) {
                        //Empty Line 1 to add new Value
                        mainLayout.removeAllViews();
                        // statusHeader is shown, with text and color taken from the record's
                        // status, only when moduleName is Emails; otherwise it is hidden.
                        if (moduleName.equals("Emails")) {
                            statusHeader.setVisibility(View.VISIBLE);
                            String status = data.map.get("status");
                            statusHeader.setText(Utils.capitalizeInitial(status));
                            if (status != null) {
                                statusHeader.setTextColor(Color.parseColor(ThemeFunctions.getEmailStatusColor(status)));
                            }
                        } else {
                            statusHeader.setVisibility(View.GONE);
                        }
                        // The first field's value is the header text; valueTv is hidden because
                        // the other values go into lines in mainLayout.
                        valueTv.setVisibility(View.GONE);
                        itemListHeader.setText(value.toString());
                    } else {
                        // Values are appended to a pending line, flushed as a new TextView when
                        // pos is even or this is the last field; " | " follows odd positions
                        // except the last. Example with five fields (pos 0–4): pos 1 and 2 give
                        // "v1 | v2", pos 3 and 4 give "v3 | v4". With four fields, pos 3 is
                        // flushed alone as "v3".
                        listViewLine1 = listViewLine1.append(value);
                        if ((pos % 2 == 0) || (pos >= layoutFieldsModelAl.size() - 1)) {
                            // Append New value
                            TextView line1Tv = (TextView) LayoutInflater.from(context).inflate(R.layout.record_list_value_textview, mainLayout, false);
                            // Each line is inflated from record_list_value_textview into
                            // mainLayout, which was emptied when pos was 0.
                            line1Tv.setText(listViewLine1);
                            mainLayout.addView(line1Tv);
                            listViewLine1 = new StringBuilder();
                        }
                        if (pos != layoutFieldsModelAl.size() - 1) {
                            if (pos % 2 > 0) {
                                listViewLine1.append(" | ");
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The offline icon shows only when is_offline_record is exactly "1"; a missing key, null
        // or any other value hides it.
        if (data.map.containsKey("is_offline_record")) {
            if (data.map.get("is_offline_record") != null) {
                if (data.map.get("is_offline_record").equals("1")) {
                    offlineIv.setVisibility(View.VISIBLE);
                } else {
                    offlineIv.setVisibility(View.GONE);
                }
            } else {
                offlineIv.setVisibility(View.GONE);
            }
        } else {
            offlineIv.setVisibility(View.GONE);
        }

        // The row tap reports the id from this record's map; the lambda holds this ModuleData.
        itemView.setOnClickListener(view -> {
            if (BAStickyAdapter.this.onItemClick != null) {
                BAStickyAdapter.this.onItemClick.onClick(view, data.getMap().get("id"));
            }
        });

        // Approval chip: the label comes from fetchFieldValue for branding_status and the color
        // from the raw status key. Rejected and any unlisted key stay black, and a null status
        // hides the chip.
        if (moduleName.equals("biz_branding_activity")) {
            approveLayout.setVisibility(View.VISIBLE);
            String status = data.getMap().get("branding_status");
            String viewStatus = AppController.mainSource.getDbHandler().fetchFieldValue(status, moduleName, "branding_status").trim();
            int color = Color.BLACK;
            if (status != null) {
                switch (status) {
                    case "pending":
                        color = ContextCompat.getColor(context, R.color.red);
                        break;
                    case "rejected":
                        break;
                    case "approved_by_ho":
                        color = ContextCompat.getColor(context, R.color.green);
                        break;
                    case "in_review":
                        color = ContextCompat.getColor(context, R.color.light_yellow);
                        break;
                    case "completed":
                        color = ContextCompat.getColor(context, R.color.blue_end_color);
                        break;
                    case "approved_by_bo":
                        color = ContextCompat.getColor(context, R.color.green);
                        break;
                }
            } else {
                approveLayout.setVisibility(View.GONE);
            }
            approveTv.setTextColor(color);
            approveTv.setText(viewStatus);
        }

        // Sets the record's module before opening the quick-action dialog, so the dialog and
        // listener know which module the record belongs to; position is the record's index inside
        // its group, not its list position.
        menu.setOnClickListener(view -> {
            data.module = moduleName;
            Utils.showQuickActionDialog(context, position, data, onListItemActionListener, false, false, false, false, false);
        });
            // Collects the record's own phone fields and, when Contacts list permission is
            // granted, each related contact's phone fields into quickCallNumbers; an entry with no
            // non-empty number is left out.
            DatabaseHandler dh = MainSource.getInstance(context).getDbHandler();
            ArrayList<String> phoneFields = dh.getFields(moduleName, "phone");
            ArrayList<ModelQuickCall> quickCallNumbers = new ArrayList<>();
            ModelQuickCall mainQuickCall = new ModelQuickCall();
            ArrayList<ModelKeyValue> phoneNumbers = new ArrayList<>();
            mainQuickCall.setModuleName(moduleName);
            mainQuickCall.setId(data.getMap().get("id"));
            mainQuickCall.setName(data.getMap().get("name"));

            for (int index = 0; index < phoneFields.size(); index++) {
                String phone_number = phoneFields.get(index);
                ModelKeyValue phoneNumber = new ModelKeyValue();
                phoneNumber.setKey(phone_number);
                phoneNumber.setValue(data.getMap().get(phone_number));
                if (!TextUtils.isEmpty(phoneNumber.getValue())) {
                    phoneNumbers.add(phoneNumber);
                }
            }
            if (!phoneNumbers.isEmpty()) {
                mainQuickCall.setPhonenumbers(phoneNumbers);
                if (!mainQuickCall.getPhonenumbers().isEmpty()) {
                    quickCallNumbers.add(mainQuickCall);
                }
            }

            try {
                // related_contacts must be a JSON array of objects; a JSONException stops the scan
                // at that point and keeps the entries added so far.
                if (data.getMap().containsKey("related_contacts")) {
                    if (permissionManager.hasPermission("Contacts", "list", data.getMap())) {
                        String related_contacts = data.getMap().get("related_contacts");
                        JSONArray related_contacts_arr = new JSONArray(related_contacts);
                        ArrayList<String> phoneFields2 = dh.getFields("Contacts", "phone");
                        for (int i = 0; i < related_contacts_arr.length(); i++) {
                            ArrayList<ModelKeyValue> phoneNumbers2 = new ArrayList<>();
                            ModelQuickCall relatedQuickCall = new ModelQuickCall();
                            JSONObject c = related_contacts_arr.getJSONObject(i);
                            // Missing id, name or phone keys default to empty strings, and empty
                            // phone values are skipped below.
                            relatedQuickCall.setId(c.optString("id", ""));
                            relatedQuickCall.setName(c.optString("name", ""));
                            relatedQuickCall.setModuleName("Contacts");
                            for (int index = 0; index < phoneFields2.size(); index++) {
                                String phone_number = phoneFields2.get(index);
                                ModelKeyValue phoneNumber = new ModelKeyValue();
                                phoneNumber.setKey(phone_number);
                                phoneNumber.setValue(c.optString(phone_number, ""));
                                if (!TextUtils.isEmpty(phoneNumber.getValue())) {
                                    phoneNumbers2.add(phoneNumber);
                                }
                            }
                            if (!phoneNumbers2.isEmpty()) {
                                relatedQuickCall.setPhonenumbers(phoneNumbers2);
                                if (!relatedQuickCall.getPhonenumbers().isEmpty()) {
                                    quickCallNumbers.add(relatedQuickCall);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The quick-call icon is hidden on every row.
            ivQuickCall.setVisibility(View.GONE);

        // On phones the tags layout is hidden; on tablets the indicator shows only when tag parses
        // as a non-empty JSON array, and a missing or malformed tag hides it.
        if (!Utils.isTablet(context)) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            try {
                String tagsString = data.getMap().get("tag");
                JSONArray tagsArray = new JSONArray(tagsString);
                if (tagsArray.length() > 0) {
                    ivTagsIndicator.setVisibility(View.VISIBLE);
                } else {
                    ivTagsIndicator.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ivTagsIndicator.setVisibility(View.GONE);
            }
        }
    }
}
/**
 * Stored as the header view's tag so findViewById runs only once per inflated header.
 */
class HeaderViewHolder {
        TextView text;
    }

    /**
     * Header text is cut from the month string of the group's first record at fixed offsets, with
     * the month number turned into a name by getMonth. Any failure, including an empty or null
     * group, a non-numeric month or out-of-range indexes, shows N/A.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_item_selectable_header, parent, false);
            holder.text = convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        try{
            String headerText = String.valueOf(modelArrayList.get(position).get(0).getMonth());

            // A string shorter than six characters makes substring throw here, so the header falls
            // back to N/A.
            String year = headerText.substring(0, headerText.length() - 6);
            String dayOfTheMonth = headerText.substring(4, headerText.length());
            // Characters 2-3 hold the month number
            String Header = year + "-" + getMonth(Integer.parseInt(headerText.substring(2, headerText.length() - 4))) + "," + dayOfTheMonth;

            holder.text.setText(Header);

        }catch (Exception e){
            holder.text.setText("N/A");
        }
        return convertView;
    }
    /**
     * Maps 1 to 12 to month names of the default locale, for example 1 to January in English; 0 or
     * a negative number throws, which getHeaderView catches.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month-1];
    }

    /**
     * Groups whose month strings parse to the same long share one sticky header. A null group
     * takes the previous group's value, so a null group at position 0 throws; a month string that
     * is not a plain integer throws NumberFormatException to the caller.
     */
    @Override
    public long getHeaderId(int position) {

        if( modelArrayList.get(position)==null){
            return Long.parseLong(modelArrayList.get(position-1).get(0).getMonth());
        }
        return Long.parseLong(modelArrayList.get(position).get(0).getMonth());

    }

    /**
     * Case-insensitive mapping from status key to a fixed English label, with N/A for any other
     * key. status must not be null; bindView replaces null with an empty string before calling.
     */
    private String getStatusLabel(String status) {
        if (status.equalsIgnoreCase("completed")) {
            return "Completed";
        }
        if (status.equalsIgnoreCase("pending")) {
            return "Pending";
        }
        if (status.equalsIgnoreCase("rejected")) {
            return "Rejected";
        }
        if (status.equalsIgnoreCase("in_review")) {
            return "In Review";
        }
        if (status.equalsIgnoreCase("approved_by_ho")) {
            return "Approved";
        }
        if (status.equalsIgnoreCase("approved_by_bo")) {
            return "Approved by BO";
        }
        return "N/A";
    }

    /**
     * These colors differ from the approval chip in ListItemHolder: here completed is green and
     * pending gray_dark. Null and rejected are red; approved_by_bo, empty and unknown keys fall
     * back to gray_dark.
     */
    private int getTextColor(String status) {
        if (status == null) {
            return ContextCompat.getColor(context, R.color.red);
        }
        if (status.equalsIgnoreCase("completed")) {
            return ContextCompat.getColor(context, R.color.green);
        }
        if (status.equalsIgnoreCase("pending")) {
            return ContextCompat.getColor(context, R.color.gray_dark);
        }
        if (status.equalsIgnoreCase("rejected")) {
            return ContextCompat.getColor(context, R.color.red);
        }
        if (status.equalsIgnoreCase("in_review")) {
            return ContextCompat.getColor(context, R.color.colorAccent);
        }
        if (status.equalsIgnoreCase("approved_by_ho")) {
            return ContextCompat.getColor(context, R.color.green);
        }
        return ContextCompat.getColor(context, R.color.gray_dark);
    }

    /**
     * Base64-decodes the value as UTF-8 only when the CRM version is not 7, moduleName is bc_sms
     * and the field is description. With null preferences, in every other case, or when decoding
     * throws, the input comes back unchanged.
     */
    private String getDecodeString(String fieldName, String val) {
        try {
            if (preferences == null) {
                return val;
            }
            if (preferences.getCrmVersion() != 7) {
                if (fieldName != null && moduleName != null) {
                    if (moduleName.equals("bc_sms") && fieldName.equals("description")) {
                        if (val != null) {
                            //decode message
                            byte[] data;
                            data = Base64.decode(val, Base64.DEFAULT);
                            val = new String(data, StandardCharsets.UTF_8);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * True only when the string parses as a JSON array; a JSON object or plain text gives false.
     */
    private boolean isJSONValid(String jsonInString) {
        try {
            new JSONArray(jsonInString);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /**
     * Group card: baActivityNoTv shows the first record's requisition_number and toggles
     * itemContainer, which holds one inflated row per record.
     */
    class ContainerViewHolder extends RecyclerView.ViewHolder {
        View mView;

        @BindView(R.id.itemContainer)
        LinearLayout itemContainer;

        @BindView(R.id.baActivityNoTv)
        TextView baActivityNoTv;

        ContainerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mView = itemView;
        }

        /**
         * count.get(0) is read before the isEmpty check, so an empty group throws
         * IndexOutOfBoundsException here, while a null first record leaves the card as it was.
         */
        void bindView(List<ModuleData> count) {
            ModuleData data = count.get(0);
            if (data != null) {
                baActivityNoTv.setText((CharSequence) data.getMap().get("requisition_number"));
                itemContainer.setVisibility(View.VISIBLE);
                baActivityNoTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_vector_arrow_down), null);
                baActivityNoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The arrow drawables are set here for the next state. Each bind resets
                        // the card to expanded with the down arrow.
                        if(itemContainer.getVisibility() == View.VISIBLE) {
                            itemContainer.setVisibility(View.GONE);
                            baActivityNoTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_vector_arrow_up), null);
                        } else {
                            itemContainer.setVisibility(View.VISIBLE);
                            baActivityNoTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_vector_arrow_down), null);
                        }
                    }
                });
                // All child rows are removed and rebuilt on each bind, so a recycled card never
                // keeps rows from another group; each row gets 5dp margins and a fresh
                // ListItemHolder bound with its index in the group.
                if(!count.isEmpty()) {
                    itemContainer.removeAllViews();
                    for (int i = 0; i < count.size(); i++) {
                        ModuleData moduleData = count.get(i);
                        // Inflated with a null parent, so the LayoutParams must be set explicitly
                        // before the view is added to itemContainer.
                        View childView = inflater.inflate(R.layout.record_list_item_layout, null, false);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.setMargins((int)Utils.convertDpToPixel(5, context), (int)Utils.convertDpToPixel(5, context), (int)Utils.convertDpToPixel(5, context), (int)Utils.convertDpToPixel(5, context));
                        childView.setLayoutParams(layoutParams);
                        ListItemHolder holder = new ListItemHolder(childView);
                        holder.bindView(moduleData, i);
                        itemContainer.addView(childView);
                    }
                }
            }
        }
    }
}

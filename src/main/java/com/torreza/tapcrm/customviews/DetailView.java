/*
 * Renders one CRM record as a scrollable column of collapsible panels, one per layout panel stored
 * for the module, each holding a label and value row per field. A caller sets the module name,
 * then the record map (setDetailMap decodes a bc_sms description, which needs the module name
 * already set), plus the fragment manager, groups and line items, and then calls setRecordDetails.
 * That method formats every field by its type, wires taps that open related records or download
 * and open attachments, and collects phone, email and address entries into lists that the getters
 * expose. After the panels it adds the line-item group block, reads the addresses back out of the
 * rendered value views by tag, and for some modules hosts a reminder fragment. Downloads run
 * through callbacks and record each saved file's path in a map keyed by field name, which the
 * open-file taps read.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.ProdLinesListActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Fields;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.edit.models.ModelEmail;
import com.torreza.tapcrm.ui.reminders.ReminderFragment;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DetailView extends ScrollView {
    /**
     * Vertical column that receives the tags strip, each panel with at least one row, and finally
     * the reminder panel. It is re-added as the ScrollView's single child on every render.
     */
    public LinearLayout detailContainer;
    /**
     * Field name to raw string value for the shown record. setRecordDetails also writes the
     * resolved email back into it. The click listeners read this field when tapped, not when
     * built, so replacing the map after rendering changes what later taps use.
     */
    HashMap<String, String> detailMap;
    String moduleName;

    /**
     * Action lists rebuilt by every setRecordDetails call. Each phone entry is added to both the
     * call list and the SMS list as the same object, so changing one entry also changes the other.
     */
    private ArrayList<DetailActionData> callDataAl;
    private ArrayList<DetailActionData> smsDataAl;
    private ArrayList<DetailActionData> emailDataAl;
    private ArrayList<DetailActionData> addressDataAl;
    DbAdapter dbAdapter;

    /**
     * Supplied by the caller before rendering. populateGroups does nothing while groupsList is
     * null, and line items are matched to a group by comparing their parent_id with the group's
     * id.
     */
    private ArrayList<ModuleData> groupsList;
    private ArrayList<ModuleData> productLinesList;

    /**
     * Set only when setUpRemainderLayout builds its panel; getProjectResources treats null as no
     * resources.
     */
    ReminderFragment reminderFragment;

    /**
     * Field name to local path of a saved attachment. It is filled either by the on-disk check
     * while rendering or by a download callback, and read when the user taps the note text to open
     * the file. A field with no entry cannot be opened.
     */
    private HashMap<String, String> filePathMap;

    UserPreferences userPreferences;
    ApiParser apiParser;
    FragmentManager fragmentManager;

    /**
     * False when the module has no layout panels, so callers can tell an empty layout from a
     * rendered one.
     */
    boolean isLayoutSet;

    Context context;
    /**
     * Checked against both the field type and the field name; a match on either skips the field
     * entirely.
     */
    private List<String> ignoreFields;
    Localizer localizer;

    LayoutInflater inflater;
    PermissionManager permissionManager;

    /**
     * Selectors for setAddressFields, each picking one of the four tag prefixes primary_address_,
     * alt_address_, billing_address_ and shipping_address_.
     */
    private final int PRIMARY_ADDRESS_FIELD = 0;
    private final int ALT_ADDRESS_FIELD = 1;
    private final int BILLING_ADDRESS_FIELD = 2;
    private final int SHIPPING_ADDRESS_FIELD = 3;
    /**
     * Appended to an address field tag to look up a view tagged with that combined name.
     */
    private final String MAP_IV_TAG_SUFFIX = "_mapIv";

    /**
     * Modules that get a tags strip above the panels; filled by setAllowedModulesForTag during
     * init.
     */
    private ArrayList<String> mAllowedModulesForTag = new ArrayList<>();

    public DetailView(Context context) {
        super(context);
    }

    /**
     * Layout inflation path; init loads the base layout, the empty lists and the shared singletons
     * that rendering depends on.
     */
    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public ArrayList<ModuleData> getGroupsList() {
        return groupsList;
    }

    public void setGroupsList(ArrayList<ModuleData> groupsList) {
        this.groupsList = groupsList;
    }

    public ArrayList<ModuleData> getProductLinesList() {
        return productLinesList;
    }

    public void setProductLinesList(ArrayList<ModuleData> productLinesList) {
        this.productLinesList = productLinesList;
    }

    /**
     * Creates the container and the empty action lists, and takes the database adapter,
     * preferences, localizer and permission manager from their shared instances. The inflated
     * details_main_layout child is temporary: setRecordDetails removes all children before adding
     * the container.
     */
    private void init(Context context, AttributeSet attrs) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.details_main_layout, this);

        detailContainer = new LinearLayout(getContext());
        detailContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        detailContainer.setOrientation(LinearLayout.VERTICAL);

        apiParser = ApiParser.getInstance(context);
        this.context = context;

        callDataAl = new ArrayList<>();
        smsDataAl = new ArrayList<>();
        emailDataAl = new ArrayList<>();
        addressDataAl = new ArrayList<>();
        filePathMap = new HashMap<>();

        dbAdapter = AppController.mainSource.getDbAdapter();
        userPreferences = UserPreferences.getInstance();
        ignoreFields = Arrays.asList(Fields.ignoreFieldsList);
        localizer = Localizer.getInstance(context);
        permissionManager = PermissionManager.getInstance(context);

        setAllowedModulesForTag();
    }

    /**
     * Clearing first keeps a repeated call from adding each module twice.
     */
    private void setAllowedModulesForTag() {
        mAllowedModulesForTag.clear();
        mAllowedModulesForTag.add("Opportunities");
        mAllowedModulesForTag.add("Prospects");
        mAllowedModulesForTag.add("Accounts");
        mAllowedModulesForTag.add("Leads");
        mAllowedModulesForTag.add("Contacts");
    }

    /**
     * Expands or collapses a panel of the detail view when its header is tapped.
     */
    static void _lambda$setRecordDetails$1(DetailView detailView, LinearLayout subPanelLayout, TextView panelHeaderTv, ImageView panelExpandCloseIv,
                                           TextView divider, int finalI, LinearLayout panalLayout, View v) {
        // The sub panel's visibility is the only open or closed state. Closing recolors the header
        // and arrow to the collapsed color and shows the divider; opening uses the theme's
        // expanded color and hides the divider.
        if (subPanelLayout.getVisibility() == View.VISIBLE) {
            subPanelLayout.setVisibility(View.GONE);
            panelHeaderTv.setTextColor(detailView.context.getResources().getColor(R.color.colorCollapsedPanel));
            Utils.changeImageColor(panelExpandCloseIv, detailView.getResources().getColor(R.color.colorCollapsedPanel));
            divider.setVisibility(VISIBLE);

            // Rotation 0 is the closed arrow and 180 degrees the open one, the same values
            // setRecordDetails uses for each panel's starting state.
            panelExpandCloseIv.setRotation(0);
        } else {
            subPanelLayout.setVisibility(View.VISIBLE);
            panelHeaderTv.setTextColor(detailView.context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
            Utils.changeImageColor(panelExpandCloseIv, detailView.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
            divider.setVisibility(GONE);

            panelExpandCloseIv.setRotation(180f);

            // Scroll the opened panel into view after a short delay, except for the first panel
            if (finalI != 0) {
                // The 300 ms delay gives layout time to measure the newly visible panel before
                // scrolling to its top. The scroll is skipped while the vertical scrollbar is
                // disabled.
                detailView.postDelayed(() -> {
                    if (detailView.isVerticalScrollBarEnabled())
                        detailView.smoothScrollTo(0, panalLayout.getTop());
                }, 300);
            }
        }
    }

    /**
     * Rebuilds everything from moduleName and detailMap, which must both be set first. Each call
     * clears the action lists and all views, so it can be rerun when the record changes. Panels
     * are built in layout order, then the group block, the four addresses and the reminder panel
     * follow. That order matters because setAddressFields reads the text this loop puts into
     * tagged value views.
     */
    public void setRecordDetails() {
        callDataAl.clear();
        addressDataAl.clear();
        emailDataAl.clear();
        smsDataAl.clear();
        detailContainer.removeAllViews();
        // A ScrollView may hold only one direct child, so the inflated base layout and any earlier
        // container are removed before the container is added back at the end.
        removeAllViews();

        // The Users module reads its editviewdefs layout; every other module reads detailviewdefs.
        final ArrayList<LayoutData> layoutDataArrayList = Utils.getModuleLayout(moduleName.equals("Users") ? "editviewdefs" : "detailviewdefs", moduleName, getContext()).getLayoutDataArrayList();
        // With no panels nothing is built: the view stays empty and isLayoutSet reports false.
        if (layoutDataArrayList.isEmpty()) {
            setIsLayoutSet(false);
            return;
        }
        setIsLayoutSet(true);

        // Only the five modules in mAllowedModulesForTag get the strip, fed with the record's raw
        // tag value.
        if (mAllowedModulesForTag.contains(moduleName)) {
            TagsLayout tagsLayout = new TagsLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted for the screen density: 5 dp above and below,
            // 8 dp left and right.
            params.topMargin = (int) Utils.convertDpToPixel(5, context);
            params.bottomMargin = (int) Utils.convertDpToPixel(5, context);
            params.leftMargin = (int) Utils.convertDpToPixel(8, context);
            params.rightMargin = (int) Utils.convertDpToPixel(8, context);
            tagsLayout.setLayoutParams(params);
            tagsLayout.showHeader(true);
            tagsLayout.showAdd(true);
            tagsLayout.setTagData(detailMap.get("tag"));
            detailContainer.addView(tagsLayout);
        }

        for (int i = 0; i < layoutDataArrayList.size(); i++) {
            final LayoutData layoutData = layoutDataArrayList.get(i);
            // The panel is tagged with its panel name; populateGroups later finds the line items
            // panel through the tag LBL_DEFAULT_LINE_ITEMS.
            final LinearLayout panalLayout = (LinearLayout) inflater.inflate(R.layout.detail_panal_layout, null);
            panalLayout.setTag(layoutData.getPanelName());

            final LinearLayout subPanelLayout = panalLayout.findViewById(R.id.panel_sub_layout);
            final LinearLayout innerLayout = panalLayout.findViewById(R.id.inner_layout);
            final RelativeLayout panelHeaderLayout = panalLayout.findViewById(R.id.detail_panel_header_layout);
            panelHeaderLayout.setTag(layoutData.getPanelName());
            final TextView panelHeaderTv = panalLayout.findViewById(R.id.detail_penal_header_tv);
            panelHeaderTv.setText(AppController.mainSource.getDbHandler().getPanelLabel(layoutData.getPanelName()));

            final ImageView panelExpandCloseIv = panalLayout.findViewById(R.id.detail_expand_close_penal_iv);

            final TextView divider = panalLayout.findViewById(R.id.divider);

            // Users panels stay open with no toggle: the arrow is hidden and no click listener is
            // set. Other modules get a toggle, and only the first panel (i == 0) starts expanded.
            if (!moduleName.equals("Users")) {

                final int finalI = i;
                panelHeaderLayout.setOnClickListener(new DetailViewClickListener(this, subPanelLayout, panelHeaderTv, panelExpandCloseIv, divider, finalI, panalLayout));

                // Panels after the first start collapsed with the collapsed color, a visible
                // divider and an unrotated arrow, which is the same state a tap produces when
                // closing.
                if (i != 0) {
                    subPanelLayout.setVisibility(View.GONE);
                    panelHeaderTv.setTextColor(context.getResources().getColor(R.color.colorCollapsedPanel));
                    Utils.changeImageColor(panelExpandCloseIv, getResources().getColor(R.color.colorCollapsedPanel));
                    divider.setVisibility(VISIBLE);
                    panelExpandCloseIv.setRotation(0);
                } else {
                    panelHeaderTv.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    Utils.changeImageColor(panelExpandCloseIv, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    divider.setVisibility(GONE);
                    panelExpandCloseIv.setRotation(180f);
                }
            } else {
                panelHeaderTv.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(panelExpandCloseIv, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                divider.setVisibility(GONE);
                panelExpandCloseIv.setVisibility(GONE);
            }
            final ArrayList<LayoutFieldsModel> layoutFieldsModels = layoutData.getLayoutFieldsModels();
            // A panel with no field models is hidden, and since its inner layout then stays empty
            // it is also never added to the container.
            if (layoutFieldsModels.isEmpty()) panalLayout.setVisibility(View.GONE);
            for (int j = 0; j < layoutFieldsModels.size(); j++) {
                final LayoutFieldsModel fieldsModel = layoutFieldsModels.get(j);

                // Each row holds both a checkbox and a label and value container, both hidden
                // here; one of them is shown below depending on whether the field is bool.
                final LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.detail_item_layout, null);
                final RelativeLayout containerLayout = itemLayout.findViewById(R.id.container);
                containerLayout.setVisibility(View.GONE);
                CheckBox checkbox = itemLayout.findViewById(R.id.detail_layout_checkbox);
                checkbox.setVisibility(View.GONE);

                // if field type is null or empty, then continue
                if (fieldsModel.getFieldType() == null || fieldsModel.getFieldName() == null || fieldsModel.getFieldType().isEmpty() || fieldsModel.getFieldName().isEmpty())
                    continue;
                // The type and the name are checked against the same ignore list.
                if (ignoreFields.contains(fieldsModel.getFieldType()))
                    continue;
                if (ignoreFields.contains(fieldsModel.getFieldName()))
                    continue;
                // if field has checkbox, then create checkbox or init the layout

                if (fieldsModel.getFieldType().equals("bool")) {
                    // Bool fields show only a checkbox, labeled with the field label and checked
                    // when Utils.isTrue accepts the stored value.
                    checkbox.setVisibility(View.VISIBLE);
                    String labelString = fieldsModel.getFieldLabel();
                    checkbox.setText(Utils.toHtml(labelString));
                    String value = detailMap.get(fieldsModel.getFieldName());
                    checkbox.setChecked(Utils.isTrue(value));
                } else {
                    containerLayout.setVisibility(View.VISIBLE);
                    final TextView noteTv = itemLayout.findViewById(R.id.view_note_tv);
                    final ImageView downloadButton = itemLayout.findViewById(R.id.download_iv);
                    final ImageView productImg = itemLayout.findViewById(R.id.detail_image);
                    downloadButton.setTag("download_btn");

                    final TextView labelTv = itemLayout.findViewById(R.id.label_tv);
                    // Every asterisk in the label becomes a space, so 'Amount*' shows as 'Amount
                    // '.
                    if (fieldsModel.getFieldLabel().contains("*"))
                        labelTv.setText(fieldsModel.getFieldLabel().replace("*", " "));
                    else labelTv.setText(fieldsModel.getFieldLabel());
                    // In the format, %% is a literal percent sign, so a label 'Shipping Tax'
                    // becomes 'Shipping Tax %'. This uses the label as stored, with no asterisk
                    // replacement.
                    if (fieldsModel.getFieldName().equalsIgnoreCase("shipping_tax"))
                        labelTv.setText(String.format("%s %%", fieldsModel.getFieldLabel()));

                    final TextView valueTv = itemLayout.findViewById(R.id.value_tv);

                    String value = "";

                    // Enum-like fields are translated by the db handler from the stored key to a
                    // display value. Every other type uses the raw map value, and a missing key
                    // counts as empty.
                    if (fieldsModel.getFieldType().equals("enum") || fieldsModel.getFieldType().equals("dynamicenum") || fieldsModel.getFieldType().equals("radioenum"))
                        value = AppController.mainSource.getDbHandler().fetchFieldValue(detailMap.get(fieldsModel.getFieldName()), moduleName, fieldsModel.getFieldName());
                    else
                        value = detailMap.get(fieldsModel.getFieldName()) == null ? "" : detailMap.get(fieldsModel.getFieldName());

                    if (fieldsModel.getFieldName().equals("email")) {
                        {
                            // When the value parses as a JSON array, only the first element's
                            // email_address is shown and written back to detailMap, so later code
                            // reads the plain address. A non-array value is stored back unchanged.
                            // Text the tokener rejects, such as an empty string, clears the shown
                            // value.
                            try {
                                if (new JSONTokener(value).nextValue() instanceof JSONArray) {
                                    JSONArray emailArray = new JSONArray(value);
                                    JSONObject emailObject = emailArray.getJSONObject(0);
                                    String actualEmail = emailObject.getString("email_address");
                                    value = actualEmail;
                                    detailMap.put("email", value);// store the actual email address in detailmap

                                } else {
                                    detailMap.put("email", value); //store just displaying value in detailmap
                                }
                            } catch (JSONException jsonEx) {
                                //not json
                                value = "";
                            }
                        }
                    }

                    if (moduleName.equals("Meetings") || moduleName.equals("Calls")) {
                        // For Meetings and Calls the duration row combines two other fields, and
                        // it is skipped when either is missing. Example: hours '1' and minutes
                        // '30' give '1 hours :30 minutes'. Hours '0' and minutes '0' give '0
                        // minutes'.
                        if (fieldsModel.getFieldName().equals("duration")) {
                            String hh = detailMap.get("duration_hours");
                            String mm = detailMap.get("duration_minutes");
                            if (hh == null) continue;
                            else if (mm == null) continue;

                            value = (!hh.equals("0")) ? hh + " hours :" : "";
                            value += (!mm.equals("0")) ? mm + " minutes" : "0 minutes";
                        }
                    }

                    // Date and time are formatted separately and joined with a space; trim drops
                    // that space when either part comes back empty.
                    if (fieldsModel.getFieldType().equals("datetimecombo") || fieldsModel.getFieldType().equals("datetime")) {
                        String date = DbAdapter.getDate(value);
                        String time = DbAdapter.getTime(value);
                        date += " " + time;
                        value = date.trim();
                    }

                    // Non-empty currency values get a symbol. Fields ending in _usdollar use the
                    // US dollar currency; the rest use the currency of the record's currency_id.
                    // The result is the symbol, a space and the formatted number.
                    if (fieldsModel.getFieldType().equals("currency") && !value.trim().isEmpty()) {
                        String currencySymbol = Utils.toHtml(
                                fieldsModel.getFieldName().endsWith("_usdollar") ? AppController.mainSource.getDbHandler().getUsDollarCurrency().getSymbol() :
                                        AppController.mainSource.getDbHandler().getCurrency(detailMap.get("currency_id")).getSymbol()
                        );
                        value = currencySymbol + " " + Utils.formatNumber(value);
                    }

                    // Decimal, float and discount values are number-formatted, except
                    // jjwg_maps_lat_c and jjwg_maps_lng_c, which keep their raw text.
                    if ((fieldsModel.getFieldType().equals("decimal") || fieldsModel.getFieldType().equals("float") || fieldsModel.getFieldType().equals("discount"))
                            && !fieldsModel.getFieldName().equals("jjwg_maps_lat_c") && !fieldsModel.getFieldName().equals("jjwg_maps_lng_c")) {
                        value = Utils.formatNumber(value);
                    }

                    // The currency_id row shows the currency's name instead of its id.
                    if (fieldsModel.getFieldName().equals("currency_id")) {
                        Currency currency = AppController.mainSource.getDbHandler().getCurrency(detailMap.get(fieldsModel.getFieldName()));
                        value = currency.getName();
                    }

                    if (fieldsModel.getFieldType().equals("date")) {
                        String date = DbAdapter.getDate(value);
                        value = date.trim();
                    }

                    // parent_name becomes 'Type : Name' and a link only when parent_type is set,
                    // the user may view that module and the name is not blank; otherwise it shows
                    // N/A.
                    if (fieldsModel.getFieldName().equals("parent_name")) {
                        final String parentType = detailMap.get("parent_type");
                        final String parentName = detailMap.get("parent_name");

                        boolean canView = !TextUtils.isEmpty(parentType) && permissionManager.hasPermission(parentType, "view", detailMap);
                        if (canView && parentName != null && !parentName.trim().isEmpty()) {
                            value = parentType + " : " + parentName;

                            // The parent is looked up in the local database when tapped. If it is
                            // absent and there is no connection, a toast is shown. Otherwise the
                            // detail screen opens with the module, the id and whatever local
                            // record was found, under a key equal to the lowercased module name.
                            valueTv.setOnClickListener(v -> {
                                final String parentId = detailMap.get("parent_id");
                                ModuleData parentData = AppController.mainSource.getDbAdapter().getRecordDetail(parentType, parentId, AppController.mainSource.getDbHandler());
                                if (parentData == null && !Utils.isInternetAvailable(context)) {
                                    Utils.showToast((Activity) context, localizer.getString("lbl_no_data_found"));
                                } else {
                                    Intent intent = new Intent(context, NewDetailActivity.class);
                                    intent.putExtra("is_from_notification", true);
                                    intent.putExtra("module_name", parentType);
                                    intent.putExtra(parentType.toLowerCase(), parentData);
                                    intent.putExtra("id", parentId);

                                    context.startActivity(intent);
                                }
                            });
                            valueTv.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
                        } else {
                            value = "N/A";
                        }
                    }

                    // Non-empty relate fields other than team_name become links when the db
                    // handler knows the related module and the user may view it. The record id is
                    // read at tap time from the id field that getIdName maps this field to.
                    if (!value.trim().isEmpty())
                        if (fieldsModel.getFieldType().equals("relate")) {
                            if (!fieldsModel.getFieldName().equals("team_name")) {

                                final String relatedModule = AppController.mainSource.getDbHandler().getRelatedModuleName(moduleName, fieldsModel.getFieldName());
                                final String relatedField = AppController.mainSource.getDbHandler().getIdName(fieldsModel.getFieldName(), moduleName);
                                boolean canView = permissionManager.hasPermission(relatedModule, "view", detailMap);

                                if (relatedModule != null && !relatedModule.isEmpty() && canView) {
                                    valueTv.setOnClickListener(v -> {
                                        String recordId = detailMap.get(relatedField);
                                        Log.d("DetailMap", new JSONObject(detailMap).toString());
                                        ModuleData moduleData = AppController.mainSource.getDbAdapter().getRecordDetail(relatedModule, recordId, AppController.mainSource.getDbHandler());
                                        // Same rule as the parent link: with no local record the
                                        // screen opens only when online, and the local record, if
                                        // any, is passed under the lowercased module name.
                                        if (moduleData == null && !Utils.isInternetAvailable(context)) {
                                            Utils.showToast((Activity) context, localizer.getString("lbl_no_data_found"));
                                            return;
                                        }
                                        Intent intent = new Intent(context, NewDetailActivity.class);
                                        intent.putExtra("is_from_notification", true);
                                        intent.putExtra("module_name", relatedModule);
                                        intent.putExtra(relatedModule.toLowerCase(), moduleData);
                                        intent.putExtra("id", recordId);

                                        context.startActivity(intent);
                                    });
                                    valueTv.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
                                }
                            }
                        }

                    // Blank results from every step above show as N/A.
                    if (value.trim().isEmpty()) value = "N/A";

                    valueTv.setText(Utils.toHtml(value));
                    // The field name tag lets setAddressFields find address values with
                    // findViewWithTag and read their displayed text.
                    valueTv.setTag(fieldsModel.getFieldName());

                    // Teams replace the text set above, one per line as 'name name_2', with no
                    // newline after the last.
                    if (fieldsModel.getFieldName().equals("team_name")) {
                        StringBuilder teamNames = new StringBuilder();
                        ArrayList<Team> teams = Utils.parseTeamResponse(detailMap.get("team_name"));
                        for (int t = 0; t < teams.size(); t++) {
                            teamNames.append(teams.get(t).getName()).append(" ").append(teams.get(t).getName_2());
                            if (t != teams.size() - 1)
                                teamNames.append("\n");
                        }
                        valueTv.setText(Utils.toHtml(teamNames.toString()));
                    }

                    // if field is of type multi-select, then properly format its value in detail layout
                    if (fieldsModel.getFieldType().equals("multienum")) {
                        // Multi-select values replace the text set above and are read raw from the
                        // map. A missing value, a blank one or '^^' shows N/A. JSON arrays and
                        // caret-delimited strings are both accepted, and each item is translated
                        // to its display value.
                        value = detailMap.get(fieldsModel.getFieldName());
                        if (value == null || value.trim().isEmpty() || value.equals("^^")) {
                            valueTv.setText("N/A");
                        } else {
                            try {
                                if (new JSONTokener(value).nextValue() instanceof JSONArray) {
                                    Gson gson = new Gson();
                                    java.lang.reflect.Type type = new TypeToken<List<String>>() {
                                    }.getType();

                                    List<String> multiValues = gson.fromJson(value, type);

                                    ArrayList<String> tempValues = AppController.mainSource.getDbHandler().
                                            fetchFieldValues(multiValues, moduleName, fieldsModel.getFieldName());

                                    if (!tempValues.isEmpty()) {
                                        // Items become a dash list: translated values A and B give
                                        // '- A', a newline and '- B'. An empty translation shows
                                        // N/A.
                                        value = "- " + TextUtils.join("\n- ", tempValues);
                                        valueTv.setText(value);
                                    } else {
                                        valueTv.setText("N/A");
                                    }

                                } else {
                                    StringBuilder string = new StringBuilder(value);
                                    // Only the first and last carets are removed before splitting
                                    // on '^,^'. Example: '^a^,^b^' becomes 'a^,^b', which splits
                                    // into a and b. A value with no caret becomes a single item.
                                    if (value.contains("^")) {
                                        int index1 = value.indexOf("^");
                                        string.deleteCharAt(index1);
                                        int index2 = string.toString().lastIndexOf("^");
                                        string.deleteCharAt(index2);
                                    }
                                    String[] values = string.toString().split("\\^,\\^");

                                    ArrayList<String> localValues = AppController.mainSource.getDbHandler().
                                            fetchFieldValues(Arrays.asList(values), moduleName, fieldsModel.getFieldName());

                                    if (!localValues.isEmpty()) {
                                        value = "- " + TextUtils.join("\n- ", localValues);
                                        valueTv.setText(Utils.toHtml(value));
                                    } else {
                                        valueTv.setText("N/A");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (fieldsModel.getFieldName().equalsIgnoreCase("check_out_comment")) {
                        // The comment is shown as HTML, using compact mode from API 24 (N); an
                        // empty or missing value shows N/A.
                        valueTv.setText(TextUtils.isEmpty(detailMap.get("check_out_comment")) ? new SpannedString("N/A")
                                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(detailMap.get("check_out_comment"), Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(detailMap.get("check_out_comment")));
                    }

                    // A phone value may hold several numbers separated by commas, and each
                    // non-empty one becomes a '- ' line plus a call and SMS entry keyed by the
                    // field label. Example: '111,222' shows '- 111', a newline and '- 222', and
                    // adds two entries to each list.
                    if (fieldsModel.getFieldType().equals("phone")) {
                        String phoneValue = detailMap.get(fieldsModel.getFieldName());
                        value = "";
                        if (!TextUtils.isEmpty(phoneValue)) {
                            String[] phoneNumbers = phoneValue.split(",");
                            for (int k = 0; k < phoneNumbers.length; k++) {
                                String phoneNumber = phoneNumbers[k];
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    value += "- " + phoneNumber;
                                    // collect numbers for calling and sending sms from the detail screen
                                    DetailActionData callData = new DetailActionData();
                                    callData.setKey(fieldsModel.getFieldLabel());
                                    callData.setValue(phoneNumber);
                                    String keyValue = callData.getValue() == null ? "" : callData.getValue();
                                    // An entry needs a non-empty label and a number other than an
                                    // empty string or N/A.
                                    if (!callData.getKey().equals("") && !keyValue.equals("") && !keyValue.equals("N/A")) {
                                        callDataAl.add(callData);
                                        smsDataAl.add(callData);
                                    }
                                }
                                if (k != phoneNumbers.length - 1) value += "\n";
                            }
                        }

                        if (!TextUtils.isEmpty(value)) {
                            valueTv.setText(Utils.toHtml(value));
                        } else {
                            valueTv.setText("N/A");
                        }

                    } else if (fieldsModel.getFieldName().equals("filename") && !TextUtils.isEmpty(detailMap.get("filename")) ||
                            fieldsModel.getFieldName().equals("upload_proof") && !TextUtils.isEmpty(detailMap.get("upload_proof"))) {
                        // Attachment fields (filename, upload_proof) with a stored value get a
                        // download button. The note text replaces it while downloading and later
                        // becomes the open-file link.
                        downloadButton.setVisibility(View.VISIBLE);

                        downloadButton.setOnClickListener(v -> {
                            if (Utils.isInternetAvailable(context)) {
                                noteTv.setVisibility(View.VISIBLE);
                                downloadButton.setVisibility(View.GONE);
                                noteTv.setText(localizer.getString("msg_downloading"));
                                // The download route depends on the module and the CRM version.
                                // Mob_Visit goes through loadProductImage. Version 4 uses the
                                // document call for Documents and the note call otherwise. Any
                                // other version uses downloadNoteV7 with the id for Notes and
                                // document_revision_id for other modules.
                                if (!moduleName.equals("Mob_Visit")) {
                                    if (userPreferences.getCrmVersion() == 4) {
                                        String id = moduleName.equals("Documents") ? detailMap.get("document_revision_id") : detailMap.get("id");
                                        if (moduleName.equals("Documents"))
                                            downloadDocumentV4(id, noteTv, downloadButton);
                                        else
                                            downloadNoteV4(id, noteTv, downloadButton);
                                    } else {
                                        String id = moduleName.equals("Notes") ? detailMap.get("id") : detailMap.get("document_revision_id");
                                        downloadNoteV7(id, noteTv, downloadButton);
                                    }
                                } else {
                                    loadProductImage(detailMap.get("id"), fieldsModel, noteTv, downloadButton);
                                }
                            } else {
                                Utils.showToast((Activity) context, localizer.getString("msg_cant_download_attachment_without_internet"));
                            }
                        });
                        noteTv.setOnClickListener(v -> {
                            //Open attachment
                            try {
                                // The path comes from filePathMap under this field's name; with no
                                // entry, new File(null) throws and the catch shows the cannot-open
                                // toast. The MIME type comes from the text after the last dot. The
                                // file is shared through the FileProvider authority
                                // '<package>.provider' with read permission granted to the viewer.
                                File file = new File(filePathMap.get(fieldsModel.getFieldName()));
                                String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));

                                if (type != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri uri = FileProvider.getUriForFile(context,
                                            context.getApplicationContext().getPackageName() + ".provider",
                                            file);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(uri, type);
                                    context.startActivity(intent);
                                } else
                                    Toast.makeText(context, localizer.getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, localizer.getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                            }
                        });

                        // Check whether file exists on local storage
                        try {
                            // A copy saved earlier is looked for at '<app
                            // dir>/<app_name>/<module>/<stored field value>'. A non-empty regular
                            // file there is recorded in filePathMap and shows the note view
                            // instead of the download button. Any exception leaves the button as
                            // it is.
                            String downloadPath = LocalFileUtils.getAppDirectory(context);
                            String fileId = detailMap.get(fieldsModel.getFieldName());
                            if (!TextUtils.isEmpty(fileId)) {
                                File file = new File(downloadPath + "/" + context.getString(R.string.app_name) + "/" + moduleName + "/" + fileId);
                                if (file.exists() && file.isFile() && file.length() > 0) {
                                    String filePath = downloadPath + "/" + context.getString(R.string.app_name) + "/" + moduleName + "/" + fileId;
                                    filePathMap.put(fieldsModel.getFieldName(), filePath);
                                    noteTv.setVisibility(View.VISIBLE);
                                    downloadButton.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {

                        }

                    } else if (moduleName.equals("AOS_Products") && fieldsModel.getFieldName().equals("product_image") && !TextUtils.isEmpty(detailMap.get("product_image")) ||
                            moduleName.equals("Mob_followups") && fieldsModel.getFieldName().equals("uploadfile") && !TextUtils.isEmpty(detailMap.get("uploadfile")) ||
                            fieldsModel.getFieldType().equals("image") && detailMap.get(fieldsModel.getFieldName()) != null && !detailMap.get(fieldsModel.getFieldName()).isEmpty()) {
                        // Covers three cases: AOS_Products product_image, Mob_followups
                        // uploadfile, and any image-type field with a value. All of them download
                        // through loadProductImage.
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setOnClickListener(v -> {
                            if (Utils.isInternetAvailable(context)) {
                                noteTv.setVisibility(View.VISIBLE);
                                downloadButton.setVisibility(View.GONE);
                                noteTv.setText(localizer.getString("msg_downloading"));
                                // Call the method to download image
                                loadProductImage(detailMap.get("id"), fieldsModel, noteTv, downloadButton);
                            } else {
                                Utils.showToast((Activity) context, localizer.getString("msg_cant_download_attachment_without_internet"));
                            }
                        });
                        noteTv.setOnClickListener(v -> {
                            //Open image
                            try {
                                // Same opening steps as for documents; the result of
                                // getFileExtensionFromUrl is not used, and the type again comes
                                // from the text after the last dot.
                                File file = new File(filePathMap.get(fieldsModel.getFieldName()));
                                android.webkit.MimeTypeMap mimeTypeMap = android.webkit.MimeTypeMap.getSingleton();
                                MimeTypeMap.getFileExtensionFromUrl(file.getName());
                                String type = mimeTypeMap.getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
                                if (type != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri uri = FileProvider.getUriForFile(context,
                                            context.getApplicationContext().getPackageName() + ".provider",
                                            file);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(uri, type);
                                    context.startActivity(intent);
                                } else
                                    Toast.makeText(context, localizer.getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, localizer.getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                            }
                        });

                        // Check whether file exists on local storage
                        try {
                            // Here any existing path counts, even an empty file, and a missing
                            // file or empty stored value shows the download button.
                            String downloadPath = LocalFileUtils.getAppDirectory(context);
                            String fileId =  detailMap.get(fieldsModel.getFieldName()) != null ? detailMap.get(fieldsModel.getFieldName()) : "";
                            if (!TextUtils.isEmpty(fileId)) {
                                File file = new File(downloadPath + "/" + context.getString(R.string.app_name) + "/" + moduleName + "/" + fileId);
                                if (file.exists()) {
                                    String filePath = downloadPath + "/" + context.getString(R.string.app_name) + "/" + moduleName + "/" + fileId;
                                    filePathMap.put(fieldsModel.getFieldName(), filePath);
                                    noteTv.setVisibility(View.VISIBLE);
                                    downloadButton.setVisibility(View.GONE);
                                } else
                                    downloadButton.setVisibility(View.VISIBLE);
                            } else {
                                noteTv.setVisibility(View.GONE);
                                downloadButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {

                        }

                    } else if (fieldsModel.getFieldName().equals("email1") || fieldsModel.getFieldName().equals("email2") || fieldsModel.getFieldName().equals("email")) {
                        // The list is always built from email1, whichever of the three email
                        // fields is being rendered. A JSON array is parsed into email models; a
                        // parse failure or non-array text keeps the whole text as one address.
                        String email = "";
                        String emailVal = detailMap.get("email1") == null ? "" : detailMap.get("email1");

                        ArrayList<ModelEmail> modelEmails = new ArrayList<>();

                        if (isJSONValid(emailVal)) {
                            try {
                                ArrayList<ModelEmail> modelEmailArrayList = new Gson().fromJson(emailVal, new TypeToken<ArrayList<ModelEmail>>() {
                                }.getType());
                                modelEmails.addAll(modelEmailArrayList);
                            } catch (Exception jsonEx) {
                                modelEmails.clear();
                                modelEmails.add(new ModelEmail(emailVal));
                            }
                        } else {
                            modelEmails.add(new ModelEmail(emailVal));
                        }

                        for (int z = 0; z < modelEmails.size(); z++) {
                            if (!TextUtils.isEmpty(modelEmails.get(z).getEmailAddress())) {
                                email += "- " + modelEmails.get(z).getEmailAddress();

                                // collect addresses for sharing and prefilling email fields
                                DetailActionData emailData = new DetailActionData();
                                // Keys are numbered by position from 1, so with two addresses the
                                // entries are 'Email 1' and 'Email 2'. Blank addresses add nothing
                                // but still get a line break.
                                emailData.setKey("Email " + (z + 1));
                                emailData.setValue(modelEmails.get(z).getEmailAddress());
                                if (!emailData.getKey().equals("") && !emailData.getValue().equals(""))
                                    emailDataAl.add(emailData);
                            }
                            if (z != modelEmails.size() - 1) email += "\n";
                        }
                        if (!TextUtils.isEmpty(email)) {
                            valueTv.setText(Utils.toHtml(email));
                        } else {
                            valueTv.setText("N/A");
                        }
                    }
                }
                // Skipped fields never reach here, so only formatted rows are added. On API 19 and
                // below a 1 dp divider with 5 dp margins follows each row except the last field
                // model. The check uses the model index, not the count of rows added.
                if (itemLayout.getChildCount() > 0) {
                    innerLayout.addView(itemLayout);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        if (j != layoutFieldsModels.size() - 1) {
                            TextView separatorView = (TextView) inflater.inflate(R.layout.divider_layout, null, false);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(1, context));
                            params.topMargin = (int) Utils.convertDpToPixel(5, context);
                            params.bottomMargin = (int) Utils.convertDpToPixel(5, context);
                            separatorView.setLayoutParams(params);
                            innerLayout.addView(separatorView);
                        }
                    }
                }
            }

            // Panels whose fields were all skipped stay out of the container.
            if (innerLayout.getChildCount() > 0) {
                detailContainer.addView(panalLayout);
            }
        }
        addView(detailContainer);

        // The count includes the tags strip, so for those five modules this toast does not appear
        // even when no panel was added.
        if (detailContainer.getChildCount() == 0)
            Constants.displayToast(context, localizer.getString("lbl_no_data_found"));

        // These run after the container is attached, because findViewWithTag searches this view's
        // descendants. populateGroups needs the LBL_DEFAULT_LINE_ITEMS panel, and the address
        // readers rely on the N/A text set above.
        populateGroups();
        setAddressFields(PRIMARY_ADDRESS_FIELD);
        setAddressFields(ALT_ADDRESS_FIELD);
        setAddressFields(BILLING_ADDRESS_FIELD);
        setAddressFields(SHIPPING_ADDRESS_FIELD);
        setUpRemainderLayout();

    }

    /**
     * True only when the text parses as a JSON array; an object, plain text or an empty string
     * gives false.
     */
    private boolean isJSONValid(String test) {
        try {
            new JSONArray(test);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /**
     * Adds a read-only ReminderFragment panel for Calls, Meetings and Project, but only when
     * online, and not for Project when userPreferences.isSugarV6() is true. The header reads
     * reminders, or resources for Project. A fragment manager must have been set, since the
     * transaction uses the stored one.
     */
    private void setUpRemainderLayout() {
        if (!Utils.isInternetAvailable(context) || !(moduleName.equals("Calls") || moduleName.equals("Project") || moduleName.equals("Meetings")))
            return;
        if (moduleName.equals("Project")
                && userPreferences.isSugarV6())
            return;
        final LinearLayout panalLayout = (LinearLayout) inflater.inflate(R.layout.edit_panal_layout, null);

        final LinearLayout subPanelLayout = panalLayout.findViewById(R.id.panel_sub_layout);
        final LinearLayout innerLayout = panalLayout.findViewById(R.id.inner_layout);
        final TextView divider = panalLayout.findViewById(R.id.divider);
        final RelativeLayout panelHeaderLayout = panalLayout.findViewById(R.id.detail_panel_header_layout);
        final TextView panelHeaderTv = panalLayout.findViewById(R.id.detail_penal_header_tv);
        if (!moduleName.equals("Project"))
            panelHeaderTv.setText(localizer.getString("lbl_reminders"));
        else panelHeaderTv.setText(localizer.getString("lbl_resources"));
        final ImageView panelExpandCloseIv = panalLayout.findViewById(R.id.detail_expand_close_penal_iv);
        // Unlike the record panels, this one animates with Utils.expand and Utils.collapse. After
        // opening it scrolls down by the panel's height once 300 ms have passed.
        panelHeaderLayout.setOnClickListener(v -> {
            if (subPanelLayout.getVisibility() != View.VISIBLE) {
                Utils.expand(subPanelLayout);
                panelExpandCloseIv.setRotation(180f);
                panelHeaderTv.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(panelExpandCloseIv, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                divider.setVisibility(GONE);
                postDelayed(() -> {
                    if (isVerticalScrollBarEnabled())
                        smoothScrollTo(0, getScrollY() + subPanelLayout.getHeight());
                }, 300);
            } else {
                panelHeaderTv.setTextColor(context.getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(panelExpandCloseIv, getResources().getColor(R.color.colorCollapsedPanel));
                Utils.collapse(subPanelLayout, divider);
                panelExpandCloseIv.setRotation(0);
            }
        });
        // The panel starts expanded, with the expanded color, no divider and the arrow at 180
        // degrees.
        panelHeaderTv.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
        Utils.changeImageColor(panelExpandCloseIv, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
        divider.setVisibility(GONE);
        panelExpandCloseIv.setRotation(180f);

        // The fixed id gives the transaction a container to place the fragment into. The panel is
        // added to the already attached container right after the commit is queued, so the id
        // exists when the transaction runs.
        innerLayout.setId(R.id.remainder_list);
        Bundle bundle = new Bundle();
        bundle.putString("id", detailMap.get("id"));
        bundle.putString("module_name", moduleName);
        bundle.putBoolean("can_edit", false);
        bundle.putString("assigned_user_id", detailMap.get("assigned_user_id"));
        reminderFragment = ReminderFragment.getInstance(bundle);
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // unlike commit.
        getFragmentManager().beginTransaction().replace(innerLayout.getId(), reminderFragment).commitAllowingStateLoss();
        detailContainer.addView(panalLayout);
    }

    /**
     * These getters return the lists themselves, which setRecordDetails clears and refills, so a
     * list held by a caller changes on the next render.
     */
    public ArrayList<DetailActionData> getCallData() {
        return callDataAl;
    }

    public ArrayList<DetailActionData> getSmsData() {
        return smsDataAl;
    }

    public ArrayList<DetailActionData> getEmailData() {
        return emailDataAl;
    }

    public ArrayList<DetailActionData> getAddressData() {
        return addressDataAl;
    }

    // Builds each address from its separate fields and adds it to the address data list,
    // as addresses are grouped and not present separately in the layout
    public void setAddressFields(int fieldTypeId) {
        // The map icon view found below is never read after it is assigned.
        View primaryAddressMapIv;
        String primaryAddress = "";
        switch (fieldTypeId) {

            // Each case joins the parts street, city, state, postal code and country with commas,
            // taking each from the view tagged with its field name. Parts whose view is missing or
            // shows N/A are left out. Example: street 'Main St', city N/A and state 'CA' give
            // 'Main St,CA'.
            case PRIMARY_ADDRESS_FIELD: {
                primaryAddressMapIv = null;

                View streetView = findViewWithTag("primary_address_street");
                if (streetView != null) {
                    TextView streetTextView = (TextView) streetView;
                    String street = streetTextView.getText().toString();
                    if (!street.equals("N/A")) {
                        primaryAddress = street;
                        primaryAddressMapIv = findViewWithTag("primary_address_street" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View cityView = findViewWithTag("primary_address_city");
                if (cityView != null) {
                    TextView cityTextView = (TextView) cityView;
                    String city = cityTextView.getText().toString();
                    if (!city.equals("N/A")) {
                        primaryAddress += "," + city;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("primary_address_city" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View stateView = findViewWithTag("primary_address_state");
                if (stateView != null) {
                    TextView stateTextView = (TextView) stateView;
                    String state = stateTextView.getText().toString();
                    if (!state.equals("N/A")) {
                        primaryAddress += "," + state;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("primary_address_state" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View postalView = findViewWithTag("primary_address_postalcode");
                if (postalView != null) {
                    TextView postalTextView = (TextView) postalView;
                    String postal = postalTextView.getText().toString();
                    if (!postal.equals("N/A")) {
                        primaryAddress += "," + postal;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("primary_address_postalcode" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View countryView = findViewWithTag("primary_address_country");
                if (countryView != null) {
                    TextView countryTextView = (TextView) countryView;
                    String country = countryTextView.getText().toString();
                    if (!country.equals("N/A")) {
                        primaryAddress += "," + country;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("primary_address_country" + MAP_IV_TAG_SUFFIX);
                    }
                }

                // The entry is added only when at least one part was found; the key is a fixed
                // English label.
                DetailActionData primaryAddressData = new DetailActionData();
                primaryAddressData.setKey("Primary address");
                primaryAddressData.setValue(primaryAddress);
                if (!primaryAddressData.getKey().equals("") && !primaryAddressData.getValue().equals(""))
                    addressDataAl.add(primaryAddressData);
                break;
            }
            // Same steps as the primary case with the alt_address_ prefix, added under 'Alternate
            // address'.
            case ALT_ADDRESS_FIELD: {
                primaryAddressMapIv = null;
                String altAddress = "";
                View stateView = findViewWithTag("alt_address_street");
                if (stateView != null) {
                    TextView stateTextView = (TextView) stateView;
                    String state = stateTextView.getText().toString();
                    if (!state.equals("N/A")) {
                        altAddress = state;
                        primaryAddressMapIv = findViewWithTag("alt_address_street" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View cityView = findViewWithTag("alt_address_city");
                if (cityView != null) {
                    TextView cityTextView = (TextView) cityView;
                    String city = cityTextView.getText().toString();
                    if (!city.equals("N/A")) {
                        altAddress += "," + city;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("alt_address_city" + MAP_IV_TAG_SUFFIX);
                    }
                }

                stateView = findViewWithTag("alt_address_state");
                if (stateView != null) {
                    TextView stateTextView = (TextView) stateView;
                    String state = stateTextView.getText().toString();
                    if (!state.equals("N/A")) {
                        altAddress += "," + state;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("alt_address_state" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View postalView = findViewWithTag("alt_address_postalcode");
                if (postalView != null) {
                    TextView postalTextView = (TextView) postalView;
                    String postal = postalTextView.getText().toString();
                    if (!postal.equals("N/A")) {
                        altAddress += "," + postal;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("alt_address_postalcode" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View countryView = findViewWithTag("alt_address_country");
                if (countryView != null) {
                    TextView countryTextView = (TextView) countryView;
                    String country = countryTextView.getText().toString();
                    if (!country.equals("N/A")) {
                        altAddress += "," + country;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("alt_address_country" + MAP_IV_TAG_SUFFIX);
                    }
                }

                DetailActionData altAddressData = new DetailActionData();
                altAddressData.setKey("Alternate address");
                altAddressData.setValue(altAddress);
                if (!altAddressData.getKey().equals("") && !altAddressData.getValue().equals(""))
                    addressDataAl.add(altAddressData);
                break;
            }
            // Same steps with the billing_address_ prefix, added under 'Billing address'.
            case BILLING_ADDRESS_FIELD: {
                primaryAddressMapIv = null;
                String billingAddress = "";
                View stateView = findViewWithTag("billing_address_street");
                if (stateView != null) {
                    TextView stateTextView = (TextView) stateView;
                    String state = stateTextView.getText().toString();
                    if (!state.equals("N/A")) {
                        billingAddress = state;
                        primaryAddressMapIv = findViewWithTag("billing_address_street" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View cityView = findViewWithTag("billing_address_city");
                if (cityView != null) {
                    TextView cityTextView = (TextView) cityView;
                    String city = cityTextView.getText().toString();
                    if (!city.equals("N/A")) {
                        billingAddress += "," + city;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("billing_address_city" + MAP_IV_TAG_SUFFIX);
                    }
                }

                stateView = findViewWithTag("billing_address_state");
                if (stateView != null) {
                    TextView stateTextView = (TextView) stateView;
                    String state = stateTextView.getText().toString();
                    if (!state.equals("N/A")) {
                        billingAddress += "," + state;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("billing_address_state" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View postalView = findViewWithTag("billing_address_postalcode");
                if (postalView != null) {
                    TextView postalTextView = (TextView) postalView;
                    String postal = postalTextView.getText().toString();
                    if (!postal.equals("N/A")) {
                        billingAddress += "," + postal;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("billing_address_postalcode" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View countryView = findViewWithTag("billing_address_country");
                if (countryView != null) {
                    TextView countryTextView = (TextView) countryView;
                    String country = countryTextView.getText().toString();
                    if (!country.equals("N/A")) {
                        billingAddress += "," + country;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("billing_address_country" + MAP_IV_TAG_SUFFIX);
                    }
                }
                DetailActionData billingAddressData = new DetailActionData();
                billingAddressData.setKey("Billing address");
                billingAddressData.setValue(billingAddress);
                if (!billingAddressData.getKey().equals("") && !billingAddressData.getValue().equals(""))
                    addressDataAl.add(billingAddressData);
                break;
            }
            // Same steps with the shipping_address_ prefix, added under 'Shipping address'.
            case SHIPPING_ADDRESS_FIELD: {
                primaryAddressMapIv = null;
                String shippingAddress = "";
                View stateView = findViewWithTag("shipping_address_street");
                if (stateView != null) {
                    TextView stateTextView = (TextView) stateView;
                    String state = stateTextView.getText().toString();
                    if (!state.equals("N/A")) {
                        shippingAddress = state;
                        primaryAddressMapIv = findViewWithTag("shipping_address_street" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View cityView = findViewWithTag("shipping_address_city");
                if (cityView != null) {
                    TextView cityTextView = (TextView) cityView;
                    String city = cityTextView.getText().toString();
                    if (!city.equals("N/A")) {
                        shippingAddress += "," + city;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("shipping_address_city" + MAP_IV_TAG_SUFFIX);
                    }
                }

                stateView = findViewWithTag("shipping_address_state");
                if (stateView != null) {
                    TextView stateTextView = (TextView) stateView;
                    String state = stateTextView.getText().toString();
                    if (!state.equals("N/A")) {
                        shippingAddress += "," + state;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("shipping_address_state" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View postalView = findViewWithTag("shipping_address_postalcode");
                if (postalView != null) {
                    TextView postalTextView = (TextView) postalView;
                    String postal = postalTextView.getText().toString();
                    if (!postal.equals("N/A")) {
                        shippingAddress += "," + postal;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("shipping_address_postalcode" + MAP_IV_TAG_SUFFIX);
                    }
                }

                View countryView = findViewWithTag("shipping_address_country");
                if (countryView != null) {
                    TextView countryTextView = (TextView) countryView;
                    String country = countryTextView.getText().toString();
                    if (!country.equals("N/A")) {
                        shippingAddress += "," + country;
                        if (primaryAddressMapIv == null)
                            primaryAddressMapIv = findViewWithTag("shipping_address_country" + MAP_IV_TAG_SUFFIX);
                    }
                }

                DetailActionData shippingAddressData = new DetailActionData();
                shippingAddressData.setKey("Shipping address");
                shippingAddressData.setValue(shippingAddress);
                if (!shippingAddressData.getKey().equals("") && !shippingAddressData.getValue().equals(""))
                    addressDataAl.add(shippingAddressData);
                break;
            }
        }
    }

    public boolean isLayoutSet() {
        return isLayoutSet;
    }

    public void setIsLayoutSet(boolean isLayoutSet) {
        this.isLayoutSet = isLayoutSet;
    }

    /**
     * Builds the line-item group block and inserts it at the top of the LBL_DEFAULT_LINE_ITEMS
     * panel. It does nothing when groupsList is null or that panel was not rendered. With groups
     * enabled, each group row opens ProdLinesListActivity. Otherwise one label opens the full
     * line-item list.
     */
    private void populateGroups() {
        if (groupsList == null)
            return;
        final LinearLayout groupsContainer = (LinearLayout) inflater.inflate(R.layout.line_item_group_container, null);
        ((TextView) groupsContainer.findViewById(R.id.line_item_group_label_tv)).setText(localizer.getString("lbl_group_item"));
        groupsContainer.findViewById(R.id.line_item_add_group_button).setVisibility(View.GONE);
        groupsContainer.setVisibility(View.GONE);

        // tax rate field on v7
        if (userPreferences.getCrmVersion() == 7) {
            // On CRM version 7 the tax rate row shows the name of the stored tax rate whose id
            // equals taxrate_id. If several match the last one wins, and with no match the text is
            // left unchanged.
            LinearLayout taxRateLayout = groupsContainer.findViewById(R.id.tax_rate_liner_layout);
            taxRateLayout.setVisibility(View.VISIBLE);
            TextView taxrateTextView = taxRateLayout.findViewById(R.id.tax_rate_tv);
            taxrateTextView.setBackgroundColor(Color.TRANSPARENT);
            taxrateTextView.setVisibility(View.VISIBLE);

            String taxrate_id = detailMap.containsKey("taxrate_id") ? detailMap.get("taxrate_id") : "";
            if (!taxrate_id.isEmpty()) {
                ArrayList<ModuleData> taxratesAl = new ArrayList<>();
                taxratesAl = userPreferences.getTaxRates();
                for (int k = 0; k < taxratesAl.size(); k++) {
                    if (taxratesAl.get(k).map.get("id").equals(taxrate_id)) {
                        taxrateTextView.setText(taxratesAl.get(k).map.get("name"));
                    }
                }
            }
        }

        // The panel view and its header both carry the panel name as tag. The panel itself is
        // found first because it is checked before its children.
        View view = findViewWithTag("LBL_DEFAULT_LINE_ITEMS");
        if (view == null) {
            return;
        }
        LinearLayout lineItemsContainer = view.findViewById(R.id.inner_layout);

        if (lineItemsContainer == null)
            return;

        // Index 0 places the block above the line-item rows already in the panel.
        lineItemsContainer.addView(groupsContainer, 0);
        final LinearLayout groupsListLayout = groupsContainer.findViewById(R.id.line_item_group_container_layout);
        groupsListLayout.removeAllViews();
        groupsContainer.findViewById(R.id.line_item_group_title_layout).setVisibility(View.GONE);

        if (userPreferences.isGroupEnable()) {
            for (int i = 0; i < groupsList.size(); i++) {
                ModuleData groupData = groupsList.get(i);
                HashMap<String, String> data = groupData.map;

                if (data == null)
                    continue;
                View view1 = inflater.inflate(R.layout.group_item_layout, null);
                final TextView nameTv = view1.findViewById(R.id.group_item_name_tv);
                if (data.containsKey("name")) {
                    if (!data.get("name").isEmpty())
                        nameTv.setText(data.get("name"));
                    else
                        nameTv.setText(localizer.getString("lbl_unknown"));
                } else {
                    nameTv.setText(localizer.getString("lbl_unknown"));
                }

                view1.findViewById(R.id.group_item_edit_iv).setVisibility(View.GONE);
                view1.findViewById(R.id.group_item_remove_iv).setVisibility(View.GONE);
                // The group travels as the row's tag and is read back at tap time. The activity
                // receives the group, the parent record built from detailMap, and only that
                // group's line items.
                view1.setTag(groupData);
                final int groupPos = i;
                view1.setOnClickListener(v -> {
                    // view group items
                    Intent intent = new Intent(context, ProdLinesListActivity.class);
                    ModuleData groupData1 = (ModuleData) v.getTag();
                    intent.putExtra("groupData", groupData1);
                    intent.putExtra("parentData", new ModuleData(detailMap));
                    intent.putExtra("lineItemData", getGroupLineItems(groupData1.map.get("id"), String.valueOf(groupPos)));
                    context.startActivity(intent);
                });
                groupsListLayout.addView(view1);
            }
        } else {
            // view all line items
            if (!productLinesList.isEmpty()) {
                // Without groups the title row becomes a single 'view line items' label carrying
                // the whole productLinesList.
                groupsContainer.findViewById(R.id.line_item_group_title_layout).setVisibility(View.VISIBLE);
                TextView labelTv = groupsContainer.findViewById(R.id.line_item_group_label_tv);
                labelTv.setText(localizer.getString("lbl_view_line_items"));

                labelTv.setOnClickListener(v -> {
                    //view line items
                    Intent intent = new Intent(context, ProdLinesListActivity.class);
                    intent.putExtra("groupData", (ModuleData) v.getTag());
                    intent.putExtra("parentData", new ModuleData(detailMap));
                    intent.putExtra("lineItemData", productLinesList);
                    context.startActivity(intent);
                });

            }
        }

        // The count label is filled with the group total but kept hidden.
        final TextView labelTv = groupsContainer.findViewById(R.id.line_item_group_count_tv);
        labelTv.setVisibility(View.GONE);
        labelTv.setText("(" + groupsList.size() + ")");

        final ImageView arrowIv = groupsContainer.findViewById(R.id.line_item_arrow_iv);
        arrowIv.setImageResource(R.drawable.arrow_open_blue_56dp);

        groupsListLayout.setVisibility(View.VISIBLE);
        groupsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the items of productLinesList whose parent_id equals groupId, in list order, skipping
     * items with no parent_id. An exception is logged and returns the items gathered so far.
     */
    private ArrayList<ModuleData> getGroupLineItems(String groupId, final String str) {
        ArrayList<ModuleData> groupLineItems = new ArrayList<>();
        try {
            for (int i = 0; i < productLinesList.size(); i++) {
                if (productLinesList.get(i).map.get("parent_id") == null) {
                    continue;
                }
                if (productLinesList.get(i).map.get("parent_id").equals(groupId))
                    groupLineItems.add(productLinesList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupLineItems;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public HashMap<String, String> getDetailMap() {
        return detailMap;
    }

    /**
     * The map is stored by reference, and for bc_sms the decoded description replaces the entry in
     * the caller's own map. setModuleName must come first, or the decoding is skipped because
     * moduleName is null.
     */
    public void setDetailMap(HashMap<String, String> detailMap) {
        this.detailMap = detailMap;
        decodeBase64();
    }

    private void downloadNoteV7(String id, TextView viewTv, ImageView downloadButton) {
        // A non-null response is taken as the saved file's path. The note text switches to the
        // open-file label so the next tap opens it. A null response restores the download button
        // and hides the note text.
        apiParser.getNoteAttachment(id, moduleName, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    Toast.makeText(context, localizer.getString("msg_download_success"), Toast.LENGTH_LONG).show();
                    viewTv.setText(localizer.getString("lbl_open_file"));
                    // The Tour Expenses module keeps its attachment under "upload_proof", so the
                    // path is stored under that key. The open-file listener looks up the path
                    // under the tapped field's name.
                    filePathMap.put(moduleName.equalsIgnoreCase("oepl_Tour_Expenses") ? "upload_proof" : "filename", response.toString());
                } else {
                    Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                    viewTv.setVisibility(GONE);
                    downloadButton.setVisibility(VISIBLE);
                }
            }

            // Failures go to Constants.handleFailure with the context cast to Activity; the views
            // are left as they are.
            @Override
            public void onFailure(Object errorObject) {
                Constants.handleFailure(errorObject, (Activity) context);
            }
        });
    }

    /**
     * Version 4 note download: the whole detailMap is sent as query data along with the record id
     * and module. Results and failures are handled as in downloadNoteV7, and network failures use
     * the same handler.
     */
    private void downloadNoteV4(String id, final TextView viewTv, final ImageView downloadButton) {
        Params params = new Params();
        params.setQueryMap(detailMap);
        params.setRecordId(id);
        params.setModuleName(moduleName);

        new VolleyRestCall(getContext()).getNoteAttachment(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    Toast.makeText(context, localizer.getString("msg_download_success"), Toast.LENGTH_LONG).show();
                    viewTv.setText(localizer.getString("lbl_open_file"));
                    filePathMap.put(moduleName.equalsIgnoreCase("oepl_Tour_Expenses") ? "upload_proof" : "filename", result.toString());
                } else {
                    Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                    viewTv.setVisibility(GONE);
                    downloadButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailure(Object errorObject) {
                Constants.handleFailure(errorObject, (Activity) context);
            }

            @Override
            public void onNetworkFailure(String errorString) {
                Constants.handleFailure(errorString, (Activity) context);
            }
        });
    }

    /**
     * Version 4 document download: no module name is set on the params, and the resulting path is
     * always stored under filename.
     */
    private void downloadDocumentV4(String id, final TextView viewTv, final ImageView downloadButton) {
        Params params = new Params();
        params.setQueryMap(detailMap);
        params.setRecordId(id);

        new VolleyRestCall(getContext()).getDocumentAttachment(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    Toast.makeText(context, localizer.getString("msg_download_success"), Toast.LENGTH_LONG).show();
                    viewTv.setText(localizer.getString("lbl_open_file"));
                    filePathMap.put("filename", result.toString());
                } else {
                    Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                    viewTv.setVisibility(GONE);
                    downloadButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailure(Object errorObject) {
                Constants.handleFailure(errorObject, (Activity) context);
            }

            @Override
            public void onNetworkFailure(String errorString) {
                Constants.handleFailure(errorString, (Activity) context);
            }
        });
    }

    /**
     * Returns a new list, so the caller may change it; it is empty when no reminder panel was
     * built.
     */
    public ArrayList<Invitee> getProjectResources() {
        ArrayList<Invitee> projectResources = new ArrayList<>();
        if (reminderFragment != null)
            projectResources.addAll(reminderFragment.getProjectResources());
        return projectResources;
    }

    /**
     * Requests the attachment as JSON and writes the Base64 imageContent to '<app
     * dir>/<app_name>/<module>/<fileName>'. On version 7 the file name comes from the response's
     * fileName, falling back to the stored field value. On other versions it is the stored field
     * value, or a random id when that is missing. Nothing happens when moduleName is null.
     */
    private void loadProductImage(String id, final LayoutFieldsModel fieldsModel, final TextView viewTv, final ImageView downloadButton) {
        if (moduleName != null) {
            Params params = new Params();
            params.setRecordId(id);
            params.setModuleName(moduleName);
            params.setFieldType(fieldsModel.getFieldType());
            params.setRelateFiledName(fieldsModel.getFieldName());

            AppController.mainSource.getVolleyRestCall().getAttachmentData(params, new VolleyCallback() {

                @Override
                public void onSuccess(Object result) {
                    String fileName = "";
                    try {
                        JSONObject response = new JSONObject(String.valueOf(result));
                        try {
                            // A null or empty imageContent counts as a failed download: the button
                            // comes back and an error toast is shown.
                            if (response.isNull("imageContent") || response.getString("imageContent").isEmpty()) {
                                viewTv.setVisibility(View.GONE);
                                downloadButton.setVisibility(View.VISIBLE);
                                Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                            } else {
                                String downloadPath = LocalFileUtils.getAppDirectory(context);
                                String appName = AppController.getInstance().getString(R.string.app_name);
                                File folder = new File(downloadPath + "/" + appName + "/" + moduleName);
                                // mkdir creates one level only. If a parent folder is missing it
                                // fails, and the FileOutputStream below throws an IOException that
                                // is caught and logged.
                                if (!folder.exists()) {
                                    folder.mkdir();
                                }

                                String filedFields = fieldsModel.getFieldName();
                                if (userPreferences.getCrmVersion() == 7) {
                                    fileName = response.optString("fileName", detailMap.get(filedFields));
                                } else {
                                    fileName = detailMap.get(filedFields) != null ? detailMap.get(filedFields) : Utils.generateRandomID();
                                }

                                // An empty or null name returns without writing anything and
                                // without resetting the views.
                                if (fileName == null || fileName.equals(""))
                                    return;

                                byte[] bytesImage = Base64.decode(response.getString("imageContent"), Base64.DEFAULT);
                                File file = new File(downloadPath + "/" + appName + "/" + moduleName + "/" + fileName);
                                // Canonical paths are compared, so a name that resolves outside
                                // the module folder is refused. Example: '../x.png' resolves to
                                // the app_name folder, fails the prefix check and shows the error
                                // toast.
                                if (!isInsideFolder(folder, file)) {
                                    viewTv.setVisibility(View.GONE);
                                    downloadButton.setVisibility(View.VISIBLE);
                                    Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // An existing file with the same name is overwritten with the
                                // decoded bytes.
                                FileOutputStream outputStream = new FileOutputStream(file);
                                outputStream.write(bytesImage);
                                outputStream.close();

                                String filePath = downloadPath + "/" + appName + "/" + moduleName + "/" + fileName;
                                // The path is recorded under this field's name, which is the key
                                // the open-image tap looks up.
                                if (file.exists()) {
                                    Toast.makeText(context, localizer.getString("msg_download_success"), Toast.LENGTH_LONG).show();
                                    viewTv.setText(localizer.getString("lbl_open_file"));
                                    filePathMap.put(filedFields, filePath);
                                } else {
                                    Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                                    viewTv.setVisibility(GONE);
                                    downloadButton.setVisibility(VISIBLE);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException err) {
                        err.printStackTrace();
                    }
                }

                // Both failure callbacks bring the download button back and hide the note text so
                // the user can retry.
                @Override
                public void onFailure(Object errorObject) {
                    viewTv.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onNetworkFailure(String object) {
                    viewTv.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private boolean isInsideFolder(File folder, File file) throws IOException {
        // Adding the separator keeps a sibling folder such as 'Mod2' from passing as inside 'Mod'.
        // getCanonicalPath resolves '..' and may throw an IOException, which the caller catches.
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Acts only on bc_sms records with a description, and never on CRM version 7. The description
     * is Base64-decoded and read as UTF-8, replacing the map entry. Invalid Base64 makes decode
     * throw; the exception is logged and the value is left unchanged. A null description is put
     * back as null.
     */
    private void decodeBase64() {
        try {
            if (userPreferences == null)
                return;
            if (userPreferences.getCrmVersion() == 7)
                return;
            if (detailMap == null)
                return;
            if (moduleName == null)
                return;
            if (moduleName.equals("bc_sms") && detailMap.containsKey("description")) {
                String descriptionBase64 = detailMap.get("description");
                String finalDescription;
                if (descriptionBase64 != null) {
                    byte[] decodedBytes = Base64.decode(descriptionBase64, Base64.DEFAULT);
                    finalDescription = new String(decodedBytes, StandardCharsets.UTF_8);
                } else {
                    finalDescription = descriptionBase64;
                }
                detailMap.put("description", finalDescription);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.torreza.tapcrm;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.fragments.TeamFragment;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.MultiSpinner;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.DateTimeUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the edit form for a module record from a stored layout. Each panel becomes a collapsible
 * section, and each field becomes a widget tagged with its field name so later steps can find it.
 */
public class RevenueEditRecordActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * Field values keyed by field name. Every widget reads its starting value from here, and the
     * clear and remove handlers write back to it. It is static, so it is shared by every instance
     * of this screen.
     */
    public static HashMap<String, String> map;
    public static LinearLayout mainContainerLayout;
    ImageView cardReaderIv;
    Activity context;
    boolean isAddNew;
    String moduleName;
    UserPreferences preferences;
    public TextView no_data_found;
    ImageView saveIv;
    boolean isMassUpdate;
    LayoutInflater inflater;
    Localizer localizer;
    LinearLayout saveLayout;
    List<String> ignoreFields;
    PermissionManager permissionManager;
    ArrayList<Team> teamList;
    private LinearLayout currencyView;
    private HashMap<String, File> imageFieldMap;
    private String lastSelectedImageField;
    private TeamFragment teamFragment;
    /**
     * True only after a non-empty layout has been rendered. It is reset to false when the layout
     * comes back empty.
     */
    boolean isLayoutSet = false;
    boolean isForAddOppRevenueItem;
    /**
     * When adding a revenue item from an opportunity, only these field names are rendered. Every
     * other field in that layout is skipped.
     */
    private String[] oppRevenueItemFieldsArr = {"likely_case", "name", "date_closed", "best_case",
            "sales_stage", "probability", "commit_stage", "quantity", "product_template_name",
            "category_id", "assigned_user_name"
    };

    /**
     * Rebuilds the whole form. All existing views are removed first, so calling this again
     * replaces the panels instead of adding a second copy. Any exception is only printed, so a
     * failure partway through leaves a partly built form on screen.
     */
    public void setEditLayout() {

        try {
            mainContainerLayout.removeAllViews();

            // Chooses the layout source. The opportunity revenue layout is used only when the flag
            // is set and the module is RevenueLineItems. Otherwise mass update uses the mass
            // update layout, and everything else uses the module's edit view definitions.
            ArrayList<LayoutData> layoutDataArrayList = (isForAddOppRevenueItem && moduleName.equals("RevenueLineItems")
                    ? Utils.getOpportunityRevenueModuleLayout()
                    : !isMassUpdate ? Utils.getModuleLayout("editviewdefs", moduleName, getApplicationContext())
                    : Utils.getMassUpdateLayout(moduleName)).getLayoutDataArrayList();
            // With no panels there is nothing to save. The save, currency, save bar and scanner
            // controls are hidden, and the method returns before any field is built.
            if (layoutDataArrayList.isEmpty()) {
                no_data_found.setText(localizer.getString("msg_no_layout"));
                no_data_found.setVisibility(View.VISIBLE);
                isLayoutSet = false;
                saveIv.setVisibility(View.GONE);
                currencyView.setVisibility(View.GONE);
                saveLayout.setVisibility(View.GONE);
                cardReaderIv.setVisibility(View.GONE);
                return;
            }

            isLayoutSet = true;

            no_data_found.setVisibility(View.GONE);

            // The save icon may have been hidden by an earlier empty layout, so it is shown again
            // here.
            if (saveIv.getVisibility() != View.VISIBLE) {
                saveIv.setVisibility(View.VISIBLE);
            }

            showScanner();
            saveLayout.setVisibility(View.VISIBLE);
            // Panels are built in layout order. Only the first panel starts expanded, with its
            // arrow at 180 degrees and no divider. Every later panel starts collapsed, with its
            // arrow at 0 degrees and the collapsed color.
            for (int panelIndex = 0; panelIndex < layoutDataArrayList.size(); panelIndex++) {
                LayoutData layoutData = layoutDataArrayList.get(panelIndex);

                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.edit_panal_layout, null);
                linearLayout.setTag(layoutData.getPanelName());

                LinearLayout panelSubLayout = linearLayout.findViewById(R.id.panel_sub_layout);
                LinearLayout innerLayout = linearLayout.findViewById(R.id.inner_layout);
                TextView divider = linearLayout.findViewById(R.id.divider);
                RelativeLayout detailPanelHeaderLayout = linearLayout.findViewById(R.id.detail_panel_header_layout);
                detailPanelHeaderLayout.setTag(layoutData.getPanelName());
                TextView detailPanelHeaderTv = linearLayout.findViewById(R.id.detail_penal_header_tv);

                // Outside mass update, the header shows the panel label looked up from the
                // database. In mass update it shows the raw panel name.
                if (!isMassUpdate) {
                    detailPanelHeaderTv.setText(AppController.mainSource.getDbHandler().getPanelLabel(layoutData.getPanelName()));
                } else {
                    detailPanelHeaderTv.setText(layoutData.getPanelName());
                }
                ImageView detailExpandCloseIv = linearLayout.findViewById(R.id.detail_expand_close_penal_iv);

                // The lambda needs a final copy of the loop index so it can tell the toggle which
                // panel was tapped.
                final int finalPanelIndex = panelIndex;
                // expands or collapses the panel when its header is tapped
                detailPanelHeaderLayout.setOnClickListener(view -> closeExpandLayout(panelSubLayout, detailExpandCloseIv, detailPanelHeaderTv, divider, finalPanelIndex, linearLayout));

                ArrayList<LayoutFieldsModel> layoutFieldsModels = layoutData.getLayoutFieldsModels();
                if (panelIndex != 0) {
                    panelSubLayout.setVisibility(View.GONE);
                    detailPanelHeaderTv.setTextColor(context.getResources().getColor(R.color.colorCollapsedPanel));
                    Utils.changeImageColor(detailExpandCloseIv, getResources().getColor(R.color.colorCollapsedPanel));
                    divider.setVisibility(View.VISIBLE);
                    detailExpandCloseIv.setRotation(0f);
                } else {
                    detailPanelHeaderTv.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    Utils.changeImageColor(detailExpandCloseIv, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    divider.setVisibility(View.GONE);
                    detailExpandCloseIv.setRotation(180f);

                }
                // A panel with no fields is hidden. It is also left out of the container later,
                // because its inner layout stays empty.
                if (layoutFieldsModels.isEmpty()) {
                    linearLayout.setVisibility(View.GONE);
                }
                for (int index = 0; index < layoutFieldsModels.size(); index++) {
                    final LayoutFieldsModel layoutFieldsModel = layoutFieldsModels.get(index);

                    LinearLayout subLayout = Utils.getSubLayout(inflater);
                    // The number field is not offered for quotes, invoices or contracts.
                    if (layoutFieldsModel.getFieldName().equals("number")) {
                        if (moduleName.equalsIgnoreCase(Function.getQuotesModule(preferences)) || moduleName.equalsIgnoreCase("AOS_Invoices")) {
                            continue;
                        }
                        if (moduleName.equals("AOS_Contracts")) {
                            continue;
                        }
                    }

                    // The null field type check comes first because a switch on a null String
                    // throws. Fields listed in ignoreFields, by type or by name, are skipped. So
                    // are the fields filtered out here by name, and, in the opportunity revenue
                    // case, any field not in the allowed list.
                    if (layoutFieldsModel.getFieldType() == null || ignoreFields.contains(layoutFieldsModel.getFieldType()) || ignoreFields.contains(layoutFieldsModel.getFieldName())
                            || layoutFieldsModel.getFieldName().equals("date_entered") || layoutFieldsModel.getFieldName().equals("currency_id")
                            || layoutFieldsModel.getFieldName().equals("duration") || layoutFieldsModel.getFieldName().equals("created_by_name")
                            || layoutFieldsModel.getFieldName().equals("date_modified") || layoutFieldsModel.getFieldName().equals("modified_by_name")
                    || (isForAddOppRevenueItem && moduleName.equals("RevenueLineItems") && !Arrays.asList(oppRevenueItemFieldsArr).contains(layoutFieldsModel.getFieldName()))) {
                        continue;
                    }

                    // A type with no matching case adds nothing to the row. The empty row is then
                    // dropped by the child count check below.
                    switch (layoutFieldsModel.getFieldType()) {
                        case "name":
                        case "phone":
                        case "url":
                        case "fullname":
                        case "varchar":
                        case "text":
                        case "email":
                            LinearLayout linearLayout1 = Utils.getRowItemView(inflater);
                            CustomEditText editText = linearLayout1.findViewById(R.id.value_edt);
                            editText.setTag(layoutFieldsModel.getFieldName());
                            ImageView mapIv = linearLayout1.findViewById(R.id.map_iv);
                            ThemeFunctions.setDrawableColor(mapIv);
                            mapIv.setTag(layoutFieldsModel.getFieldName() + "_mapIv");
                            // Email input is set by field name, email1 or email. Phone input is
                            // set by field type.
                            if (layoutFieldsModel.getFieldName().equals("email1") || layoutFieldsModel.getFieldName().equals("email"))
                                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            else if (layoutFieldsModel.getFieldType().equals("phone"))
                                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                            // A stored value wins. The module default is used only when the stored
                            // value is null or empty.
                            String value1 = Utils.toHtml(map.get(layoutFieldsModel.getFieldName()));
                            String defaultValue = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                            if (value1 == null || value1.isEmpty())
                                value1 = defaultValue;

                            editText.setHint(Utils.toHtml(layoutFieldsModel.getFieldLabel()));
                            editText.setText(value1);

                            subLayout.addView(linearLayout1);
                            break;

                        case "enum":
                        case "dynamicenum":
                        case "parent_type":
                        case "parent":
                        case "radioenum":


                            RelativeLayout spinnerlayout = Utils.getSpinnerLayout(inflater);
                            TextView label_tv1 = spinnerlayout.findViewById(R.id.label_tv);
                            label_tv1.setText(layoutFieldsModel.getFieldLabel());
                            CustomSpinner custspinner = spinnerlayout.findViewById(R.id.custSpinner);
                            custspinner.setTag(layoutFieldsModel.getFieldName());
                            custspinner.setHint(layoutFieldsModel.getFieldLabel());
                            // For shipping_tax the label is followed by a percent sign. The
                            // doubled % in the format string prints one literal percent.
                            if (layoutFieldsModel.getFieldName().equalsIgnoreCase("shipping_tax"))
                                label_tv1.setText(String.format("%s %%", layoutFieldsModel.getFieldLabel()));
                            // A parent field gets a spinner and a related-record picker side by
                            // side. Both share one layout params object with weight 1, so they
                            // split the row width.
                            if (layoutFieldsModel.getFieldName().equals("parent_type") || layoutFieldsModel.getFieldName().equals("parent_name")) {
                                LinearLayout ll = new LinearLayout(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.weight = 1;
                                ll.setOrientation(LinearLayout.HORIZONTAL);


                                LinearLayout relateRecord = Utils.getRelateLayout(false, inflater);
                                CustomEditText relateRecord_tv = relateRecord.findViewById(R.id.related_record_tv);
                                // Several views in one field share the field name. A fixed suffix
                                // is added to each tag so the click handler can tell the views
                                // apart. The suffixes must match what the click handler looks for.
                                relateRecord_tv.setTag(layoutFieldsModel.getFieldName() + "$#%(");
                                relateRecord_tv.setEditable(false);

                                // Clearing the parent spinner's text also clears the picked
                                // record. It removes the field, parent_id and parent_type from the
                                // map.
                                custspinner.getEditTextView().setOnTextClearListener(() -> {
                                    relateRecord_tv.setText("");
                                    map.remove(layoutFieldsModel.getFieldName());
                                    map.remove("parent_id");
                                    map.remove("parent_type");
                                });

                                ImageView relateRecordIv = relateRecord.findViewById(R.id.import_related_record_iv);
                                ThemeFunctions.setDrawableColor(relateRecordIv);
                                relateRecordIv.setOnClickListener(this);
                                relateRecordIv.setTag(layoutFieldsModel.getFieldName() + "*&^%");
                                ImageView removeRelatedRecord_iv = relateRecord.findViewById(R.id.remove_related_record_iv);

                                removeRelatedRecord_iv.setOnClickListener(this);
                                removeRelatedRecord_iv.setTag(layoutFieldsModel.getFieldName() + "%$#@");
                                removeRelatedRecord_iv.setVisibility(View.GONE);

                                // Tapping the text opens the picker, and clearing the text acts
                                // like tapping remove. The same pattern is used for the relate,
                                // image and file rows below.
                                relateRecord_tv.setOnClickListener(view -> {
                                    relateRecordIv.performClick();
                                });
                                relateRecord_tv.setOnTextClearListener(() -> {
                                    removeRelatedRecord_iv.performClick();
                                });
                                String value = map.get(layoutFieldsModel.getFieldName());
                                relateRecord_tv.setText(value);

                                spinnerlayout.setLayoutParams(layoutParams);
                                relateRecord.setLayoutParams(layoutParams);
                                ll.addView(spinnerlayout);
                                ll.addView(relateRecord);
                                subLayout.addView(ll);
                            } else {
                                subLayout.addView(spinnerlayout);
                            }

                            // The spinner is filled before sale stage and probability are
                            // reconciled. That reconciliation runs after every enum field and
                            // again once the whole form is built.
                            setDefaultSpinner(layoutFieldsModel.getFieldName(), layoutFieldsModel, moduleName, subLayout);
                            manageSaleStageAndProbability();
                            break;

                        case "multienum":
                            RelativeLayout managerlayout = Utils.getMultiSelectSpinnerLayout(inflater);
                            TextView textView2 = managerlayout.findViewById(R.id.label_tv);
                            textView2.setText(layoutFieldsModel.getFieldLabel());
                            MultiSpinner multiSelectSpinner = managerlayout.findViewById(R.id.multi_select_spinner);
                            multiSelectSpinner.setTag(layoutFieldsModel.getFieldName());
                            multiSelectSpinner.setItems(AppController.mainSource.getDbHandler().fetchEnumMap(layoutFieldsModel.getFieldName(), moduleName, permissionManager), "", null);
                            String multiSelected1 = map.get(layoutFieldsModel.getFieldName());
                            // With no stored selection, the module default is used, and the
                            // spinner is updated only if that default matches any values. A stored
                            // selection is always applied, even if it matches nothing.
                            if (multiSelected1 == null || multiSelected1.trim().isEmpty()) {
                                multiSelected1 = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                                List<String> selectedEnum = getMultiEnumValue(multiSelected1, layoutFieldsModel.getFieldName());
                                if (!selectedEnum.isEmpty()) {
                                    multiSelectSpinner.updateValues(selectedEnum);
                                }
                            } else {
                                List<String> selectedEnum = getMultiEnumValue(multiSelected1, layoutFieldsModel.getFieldName());
                                multiSelectSpinner.updateValues(selectedEnum);
                            }

                            subLayout.addView(managerlayout);
                            break;

                        case "datetimecombo":
                        case "datetime":
                            LinearLayout dateLayout = Utils.getRowItemView(inflater);
                            CustomEditText dateInput = dateLayout.findViewById(R.id.value_edt);
                            dateInput.setHint(layoutFieldsModel.getFieldLabel());
                            dateInput.setTag(layoutFieldsModel.getFieldName());
                            dateInput.setEditable(false);
                            dateInput.setOnClickListener(v -> {
                                DateTimePickerUtils.showDateTimePickerDialog(layoutFieldsModel.getFieldLabel(), this, d -> {
                                    dateInput.setText(DateTimeUtils.toFullNormalDateTime(d));
                                });

                            });
                            // A date passed in from the calendar screen fills every datetime field
                            // on the form, overriding any stored value.
                            if (getIntent().hasExtra(CalendarFragment.SELECTED_CALENDAR_DATE)) {
                                dateInput.setText(DbAdapter.getFullDate(getIntent().getStringExtra(CalendarFragment.SELECTED_CALENDAR_DATE)));
                            } else {
                                if (map.get(layoutFieldsModel.getFieldName()) != null && !map.get(layoutFieldsModel.getFieldName()).isEmpty()) {
                                    dateInput.setText(DbAdapter.getFullDate(map.get(layoutFieldsModel.getFieldName())));
                                } else {
                                    // With no stored value, the field starts at the current time.
                                    // date_end and date_due start 15 minutes later, for example
                                    // 10:50 AM becomes 11:05 AM, with the date part still taken
                                    // from today.
                                    String initVal = Utils.getTodaysDate("dd-MM-yyyy hh:mm a");
                                    if (layoutFieldsModel.getFieldName().equals("date_end") || layoutFieldsModel.getFieldName().equals("date_due"))
                                        initVal = Utils.getTodaysDate("dd-MM-yyyy") + " " + Utils.addMin(Calendar.getInstance().getTimeInMillis(), 15, "hh:mm a");

                                    dateInput.setText(initVal);
                                }
                            }
                            subLayout.addView(dateLayout);
                            break;

                        case "int":
                        case "decimal":
                        case "discount":
                        case "float":
                            LinearLayout linearLayout2 = Utils.getRowItemView(inflater);
                            // A continue inside this switch moves on to the next field in the
                            // panel. The row inflated just above is then discarded without being
                            // added.
                            if (moduleName.equals("Calls") && layoutFieldsModel.getFieldName().equals("duration_hours")) {
                                continue;
                            }
                            if (layoutFieldsModel.getFieldName().equals("duration_minutes")) {
                                continue;
                            }


                            CustomEditText phone_et = linearLayout2.findViewById(R.id.value_edt);
                            boolean isNum = layoutFieldsModel.getFieldType().equals("int");
                            // Int fields accept only digits. Decimal, discount and float fields
                            // also accept "." and ",".
                            phone_et.setInputType(isNum ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            phone_et.setKeyListener(DigitsKeyListener.getInstance(isNum ? "0123456789" : "0123456789.,"));
                            phone_et.setHint(layoutFieldsModel.getFieldLabel());
                            phone_et.setTag(layoutFieldsModel.getFieldName());
                            String val = map.get(layoutFieldsModel.getFieldName());
                            String default_value = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                            if (val == null || val.isEmpty())
                                val = default_value;
                            phone_et.setText(Utils.formatNumber(val));
                            subLayout.addView(linearLayout2);
                            break;

                        case "relate":
                            LinearLayout relateRecord;
                            // team_name is shown by a TeamFragment, not by a text picker. The
                            // container is given the R.id.team id before the fragment transaction,
                            // because replace looks up the container by that id. Only one
                            // teamFragment is kept, so a second team field would replace the
                            // first.
                            if (layoutFieldsModel.getFieldName().equals("team_name")) {


                                relateRecord = new LinearLayout(context);
                                relateRecord.setId(R.id.team);
                                relateRecord.setOnClickListener(view -> {
                                });
                                // An existing record takes its teams from the map. A new record
                                // starts with the user's default team.
                                if (!isAddNew) {
                                    teamList = Utils.parseTeamResponse(map.get("team_name"));
                                } else {
                                    teamList = preferences.getDefaultTeam();
                                }
                                Bundle b = new Bundle();
                                b.putParcelableArrayList("teams", teamList);
                                b.putString("module_name", moduleName);
                                b.putString("label", layoutFieldsModel.getFieldLabel());
                                teamFragment = TeamFragment.getInstance(b);
                                getSupportFragmentManager().beginTransaction().
                                        replace(R.id.team, teamFragment).addToBackStack(null)
                                        .setCustomAnimations(R.anim.slide_left, R.anim.push_out_to_left).commitAllowingStateLoss();
                                LinearLayout finalItemRow1 = relateRecord;
                                teamFragment.setOnTeamAction(new TeamFragment.OnTeamAction() {
                                    @Override
                                    public void onBack(ArrayList<Team> teamList) {
                                    }

                                    @Override
                                    public void onTeamSave(ArrayList<Team> teamList) {
                                        // Saving an empty team list marks the row with the error
                                        // background. Saving at least one team clears it.
                                        if (teamList.size() > 0)
                                            finalItemRow1.setBackgroundColor(Color.TRANSPARENT);
                                        else {
                                            finalItemRow1.setBackgroundResource(R.drawable.error_bg);
                                        }
                                    }
                                });
                            } else {
                                relateRecord = Utils.getRelateLayout(false, inflater);
                                CustomEditText relateRecord_tv = relateRecord.findViewById(R.id.related_record_tv);
                                relateRecord_tv.setTag(layoutFieldsModel.getFieldName());

                                relateRecord_tv.setEditable(false);


                                ImageView relateRecordIv = relateRecord.findViewById(R.id.import_related_record_iv);
                                relateRecordIv.setOnClickListener(this);
                                relateRecordIv.setTag(layoutFieldsModel.getFieldName() + "*&^%");
                                relateRecord_tv.setOnClickListener(view -> {
                                    relateRecordIv.performClick();
                                });
                                ImageView removeRelatedRecord_iv = relateRecord.findViewById(R.id.remove_related_record_iv);
                                removeRelatedRecord_iv.setOnClickListener(this);
                                removeRelatedRecord_iv.setTag(layoutFieldsModel.getFieldName() + "%$#@");
                                removeRelatedRecord_iv.setVisibility(View.GONE);
                                relateRecord_tv.setHint(layoutFieldsModel.getFieldLabel());
                                relateRecord_tv.setOnTextClearListener(() -> {
                                    removeRelatedRecord_iv.performClick();
                                });
                                // Stored values are passed through toHtml before display.
                                // assigned_user_name is then overwritten below with the raw value.
                                if (map.get(layoutFieldsModel.getFieldName()) != null && !map.get(layoutFieldsModel.getFieldName()).isEmpty()) {
                                    relateRecord_tv.setText(Utils.toHtml(map.get(layoutFieldsModel.getFieldName())));
                                }
                                if (layoutFieldsModel.getFieldName().equals("assigned_user_name")) {

                                    relateRecord_tv.setText(map.get(layoutFieldsModel.getFieldName()));
                                    // When the owner permission extra is present, the picker and
                                    // remove icons stop responding, so the assigned user cannot be
                                    // changed here.
                                    if (this.getIntent().hasExtra("is_owner_permission")) {
                                        relateRecordIv.setOnClickListener(null);
                                        removeRelatedRecord_iv.setOnClickListener(null);
                                    }
                                }
                            }
                            subLayout.addView(relateRecord);


                            break;

                        case "image":
                            LinearLayout relateRecord11 = Utils.getRelateLayout(true, inflater);
                            CustomEditText relateRecord_tv_image = relateRecord11.findViewById(R.id.related_record_tv);
                            relateRecord_tv_image.setTag(layoutFieldsModel.getFieldName());
                            relateRecord_tv_image.setEditable(false);
                            relateRecord_tv_image.setStartIcon(R.drawable.ic_attachment);
                            ImageView relatedValue_iv = relateRecord11.findViewById(R.id.import_related_record_iv);
                            ThemeFunctions.setDrawableColor(relatedValue_iv);
                            relatedValue_iv.setOnClickListener(this);
                            // This listener replaces the one set just above, so tapping the icon
                            // never reaches onClick. It records which image field is being filled
                            // before the attachment menu opens.
                            relatedValue_iv.setOnClickListener(v -> {
                                lastSelectedImageField = layoutFieldsModel.getFieldName();
                                showAttachmentPopupMenu(v, null);
                            });
                            Utils.changeImageColor(relatedValue_iv, ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
                            relateRecord_tv_image.setOnClickListener(view -> {
                                relatedValue_iv.performClick();
                            });
                            ImageView removeRelatedRecord_iv1 = relateRecord11.findViewById(R.id.remove_related_record_iv);
                            removeRelatedRecord_iv1.setOnClickListener(this);
                            removeRelatedRecord_iv1.setTag(layoutFieldsModel.getFieldName() + "@#~#");
                            relateRecord_tv_image.setOnTextClearListener(() -> {
                                removeRelatedRecord_iv1.performClick();
                            });
                            // This also replaces the shared handler. Removing an image drops the
                            // pending file and stores an empty string, not a missing key, so the
                            // field is sent as cleared.
                            removeRelatedRecord_iv1.setOnClickListener(view -> {
                                relateRecord_tv_image.setText("");
                                view.setVisibility(View.GONE);
                                imageFieldMap.remove(layoutFieldsModel.getFieldName());
                                map.put(layoutFieldsModel.getFieldName(), "");
                            });
                            relateRecord_tv_image.setHint(layoutFieldsModel.getFieldLabel());
                            relateRecord_tv_image.setText(map.get(layoutFieldsModel.getFieldName()));
                            subLayout.addView(relateRecord11);
                            break;


                        case "file":
                            LinearLayout relateRecord1 = Utils.getRelateLayout(true, inflater);
                            CustomEditText relateRecord_tv = relateRecord1.findViewById(R.id.related_record_tv);
                            relateRecord_tv.setTag(layoutFieldsModel.getFieldName());
                            relateRecord_tv.setEditable(false);
                            relateRecord_tv.setStartIcon(R.drawable.ic_attachment);
                            ImageView importRelatedValue_iv = relateRecord1.findViewById(R.id.import_related_record_iv);
                            ThemeFunctions.setDrawableColor(importRelatedValue_iv);
                            importRelatedValue_iv.setOnClickListener(this);
                            importRelatedValue_iv.setTag(layoutFieldsModel.getFieldName() + "^%%$");
                            Utils.changeImageColor(importRelatedValue_iv, ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
                            relateRecord_tv.setOnClickListener(view -> {
                                importRelatedValue_iv.performClick();
                            });
                            ImageView removeRelatedRecord_iv = relateRecord1.findViewById(R.id.remove_related_record_iv);
                            removeRelatedRecord_iv.setOnClickListener(this);
                            removeRelatedRecord_iv.setTag(layoutFieldsModel.getFieldName() + "@#~#");
                            relateRecord_tv.setOnTextClearListener(() -> {
                                removeRelatedRecord_iv.performClick();
                            });
                            relateRecord_tv.setHint(layoutFieldsModel.getFieldLabel());
                            relateRecord_tv.setText(map.get(layoutFieldsModel.getFieldName()));
                            subLayout.addView(relateRecord1);
                            break;


                        case "bool":
                            CheckBox checkBox = Utils.getCheckBox(context);
                            checkBox.setText(Utils.toHtml(layoutFieldsModel.getFieldLabel()));
                            checkBox.setTag(layoutFieldsModel.getFieldName());

                            boolean isChecked = Utils.isTrue(map.get(layoutFieldsModel.getFieldName()));
                            checkBox.setChecked(isChecked);
                            subLayout.addView(checkBox);
                            break;

                        case "date":
                            LinearLayout linearLayout11 = Utils.getRowItemView(inflater);

                            CustomEditText editTextDate = linearLayout11.findViewById(R.id.value_edt);
                            // Date fields are handled by onClick through this tagged suffix, not
                            // by an inline picker like the datetime fields.
                            editTextDate.setTag(layoutFieldsModel.getFieldName() + "@#$%");
                            editTextDate.setOnClickListener(this);
                            editTextDate.setHint(layoutFieldsModel.getFieldLabel());
                            String dateVal = map.get(layoutFieldsModel.getFieldName());
                            // An empty stored date is turned into null before formatting.
                            if (dateVal == null || dateVal.isEmpty()) {
                                dateVal = null;
                            }
                            editTextDate.setText(DbAdapter.getDate(dateVal));
                            subLayout.addView(linearLayout11);
                            break;

                        case "currency":
                            LinearLayout linearLayout24 = Utils.getRowItemView(inflater);
                            TextView currencySymbolTv = linearLayout24.findViewById(R.id.currency_symbol);
                            currencySymbolTv.setTag(layoutFieldsModel.getFieldName() + "_)(*");
                            currencySymbolTv.setVisibility(View.VISIBLE);
                            Currency currency;
                            // An existing record shows the symbol of its own currency_id. A new
                            // record uses the default currency. Fields ending in _usdollar always
                            // use the currency with id "-99", whatever the record's currency.
                            if (!isAddNew) {
                                currency = AppController.mainSource.getDbHandler().getCurrency(map.get("currency_id"));
                            } else {
                                currency = AppController.mainSource.getDbHandler().getDefaultCurrency();
                            }
                            if (layoutFieldsModel.getFieldName().endsWith("_usdollar")) {
                                currency = AppController.mainSource.getDbHandler().getCurrency("-99");
                            }

                            currencySymbolTv.setText(Utils.toHtml(currency.getSymbol()));
                            CustomEditText custom_tf_only_numeric_et = linearLayout24.findViewById(R.id.value_edt);
                            custom_tf_only_numeric_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            custom_tf_only_numeric_et.setTag(layoutFieldsModel.getFieldName());
                            custom_tf_only_numeric_et.setHint(layoutFieldsModel.getFieldLabel());
                            custom_tf_only_numeric_et.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                            val = map.get(layoutFieldsModel.getFieldName());
                            default_value = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                            if (val == null || val.isEmpty())
                                val = default_value;
                            custom_tf_only_numeric_et.setText(Utils.formatNumber(val));
                            subLayout.addView(linearLayout24);

                            break;
                    }
                    // Rows that received no widget, from skipped fields or unhandled types, are
                    // not added.
                    if (subLayout.getChildCount() > 0)
                            innerLayout.addView(subLayout);
                }
                // A panel is added only if at least one row was built, so panels whose fields were
                // all filtered out do not appear.
                if (innerLayout.getChildCount() > 0)
                    mainContainerLayout.addView(linearLayout);
            }

            // Line item groups are added only for quotes, invoices and contracts, and never in
            // mass update.
            if (!isMassUpdate) {
                if (moduleName.equals(Function.getQuotesModule(preferences)) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts")) {
                    setLineItemGroups();
                }
            }

            // Address fields are set up for indices 0 to 3 once all panels exist.
            setAddressFields(0);
            setAddressFields(1);
            setAddressFields(2);
            setAddressFields(3);


            // These steps run after every panel is in the container, because they work on the
            // views built above. Sale stage and probability are reconciled again here, after the
            // revenue line item steps.
            setUpRemainderLayout();
            addRevenueLineItemPanel();
            manageLayoutFieldsForProducts();
            populateRevenueLineItemFields();
            manageSaleStageAndProbability();
            setupDynamicOptions();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

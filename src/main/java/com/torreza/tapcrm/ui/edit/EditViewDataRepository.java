/*
 * Builds the panels and field models behind a record's edit screen. Layout, field metadata,
 * dropdown options and currencies come from the app's local database handler, and field values
 * come from the record's key/value map. getEditLayout picks one of three layout sources and turns
 * each non-ignored layout field into a typed model through getModelEditData. It then runs
 * setAddressFields over the finished panels so that each address group gets at most one map-icon
 * field. getEditLayout clears mMappedAddress, the state the address pass records into, before that
 * pass. Line-item fields are left out of the panels and built by getLineItemPanel, which reuses
 * the same per-field conversion.
 */
package com.torreza.tapcrm.ui.edit;

import android.text.InputType;
import android.text.TextUtils;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Fields;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.roomDb.models.LayoutPanelsDataModel;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.edit.models.ModelAddress;
import com.torreza.tapcrm.ui.edit.models.ModelCurrency;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelEmail;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EditViewDataRepository {

    private String moduleName;
    /**
     * Address models already given the map icon during the current pass; hasMapIconForSameSection
     * reads it to keep a second field of the same group from getting an icon.
     */
    private ArrayList<ModelAddress> mMappedAddress = new ArrayList<>();
    public static final int PRIMARY_ADDRESS_FIELD = 0;
    public static final int ALT_ADDRESS_FIELD = 1;
    public static final int BILLING_ADDRESS_FIELD = 2;
    public static final int SHIPPING_ADDRESS_FIELD = 3;
    /**
     * Twenty names in four groups of five (billing, shipping, primary, alt), each ordered street,
     * city, state, country, postalcode. setAddressFields depends on this order and on every group
     * having exactly five entries.
     */
    private List<String> addressFields;
    private ArrayList<String> fieldsForOppWithRevenue;
    /**
     * Field names dropped from every panel built by getEditLayout; getLineItemPanel does not apply
     * this filter.
     */
    private List<String> ignoreFields;

    private String[] oppRevenueItemFieldsArr;

    public EditViewDataRepository(String moduleName) {
        this.moduleName = moduleName;
         addressFields = Arrays.asList(
                "billing_address_street","billing_address_city", "billing_address_state", "billing_address_country", "billing_address_postalcode",
                "shipping_address_street", "shipping_address_city", "shipping_address_state", "shipping_address_country", "shipping_address_postalcode",
                "primary_address_street","primary_address_city", "primary_address_state", "primary_address_country", "primary_address_postalcode",
                "alt_address_street", "alt_address_city", "alt_address_state", "alt_address_country", "alt_address_postalcode");
        fieldsForOppWithRevenue = new ArrayList<>();
        ignoreFields= Arrays.asList(Fields.ignoreFieldsList);

        oppRevenueItemFieldsArr=new String[]{"likely_case","name","date_closed","best_case", "sales_stage","probability","commit_stage","quantity","product_template_name","category_id","assigned_user_name"};
    }

    /**
     * isOppWithRevenue is checked before isMassUpdate, so when both are true only the single
     * "General" panel is built; isConvert only matters in the panel-based branch.
     */
    public List<ModelEditHeader<? extends ModelEditData>> getEditLayout(ModuleData moduleData, boolean isMassUpdate, boolean isOppWithRevenue, boolean isConvert) {
        String pageLayout = "editviewdefs";
        if (isConvert) {
            pageLayout = "convertdefs";
        }
        List<ModelEditHeader<? extends ModelEditData>> mHeaderList=new ArrayList<>();
        if(isOppWithRevenue) {
            ArrayList<LayoutFieldsModel> mList = AppController.mainSource.getDbHandler().getOpportunityRevenueLayoutFieldsAl(moduleName);
            ArrayList<ModelEditData> mItems=new ArrayList<>();
            for (int i = 0; i <mList.size(); i++) {
                if(!ignoreFields.contains(mList.get(i).getFieldName())){
                    ModelEditData modelEditData = getModelEditData(mList.get(i), moduleData);
                    mItems.add(modelEditData);
                }
            }
            // The revenue and mass-update branches each return exactly one header holding every
            // kept field, instead of one header per layout panel.
            ModelEditHeader modelEditHeader=new ModelEditHeader("General",mItems);
            mHeaderList.add(modelEditHeader);
        }else if (isMassUpdate) {
            ArrayList<LayoutFieldsModel> mList = AppController.mainSource.getDbHandler().fetchMassUpdateLayoutFields(moduleName);
            ArrayList<ModelEditData> mItems=new ArrayList<>();
            for (int i = 0; i <mList.size(); i++) {
                if(!ignoreFields.contains(mList.get(i).getFieldName())){
                    ModelEditData modelEditData = getModelEditData(mList.get(i), moduleData);
                    mItems.add(modelEditData);
                }
            }
            ModelEditHeader modelEditHeader=new ModelEditHeader("Mass Update",mItems);
            mHeaderList.add(modelEditHeader);
        } else {
            // A module with no convertdefs panels falls back to editviewdefs, and pageLayout is
            // reassigned too, so the field query below reads the same layout as the panels.
            List<LayoutPanelsDataModel> mHeaderModelList = AppController.mainSource.getDbHandler().getLayoutPanelDatamedelList(pageLayout, moduleName);
            if (mHeaderModelList.isEmpty()) {
                pageLayout="editviewdefs";
                mHeaderModelList = AppController.mainSource.getDbHandler().getLayoutPanelDatamedelList(pageLayout, moduleName);
            }

            for (int i = 0; i < mHeaderModelList.size(); i++) {
                // Line items get their own list from getLineItemPanel, so that panel is skipped
                // here.
                if(!mHeaderModelList.get(i).getPanelName().equals("LBL_DEFAULT_LINE_ITEMS")) {
                    List<LayoutFieldsModel> mList = AppController.mainSource.getDbHandler().getLayoutFieldsModelAl(pageLayout, mHeaderModelList.get(i).getPanelName(), moduleName);
                    ArrayList<ModelEditData> mItems = new ArrayList<>();
                    for (int j = 0; j < mList.size(); j++) {
                        if (!ignoreFields.contains(mList.get(j).getFieldName())) {
                            ModelEditData modelEditData = getModelEditData(mList.get(j), moduleData);
                            // j counts every field of the panel, ignored ones included, so child
                            // positions can have gaps: with fields [a, ignored, b], b gets
                            // position 2.
                            modelEditData.setChildPos(j);
                            mItems.add(modelEditData);
                        }
                    }
                    ModelEditHeader modelEditHeader = new ModelEditHeader(mHeaderModelList.get(i).getPanelLabel(), mItems);
                    mHeaderList.add(modelEditHeader);
                }
            }
        }
        // Clearing here keeps map-icon marks from an earlier build from blocking icons in this
        // one, because hasMapIconForSameSection checks this list.
        mMappedAddress.clear();
        setAddressFields(addressFields,mHeaderList);
        return mHeaderList;
    }

    /**
     * Converts one layout field into the model the edit view renders. The field type picks the
     * subclass, view type and keyboard input type, and the record's stored value is then attached.
     * Required fields get a "*" label suffix, and the shared field metadata is updated with the
     * final label and required flag.
     */
    private ModelEditData getModelEditData(LayoutFieldsModel layoutFieldsModel,ModuleData moduleData) {

        ModelEditData modelEditData = new ModelEditData();

        String fieldLabel = layoutFieldsModel.getFieldLabel();

        com.torreza.tapcrm.roomDb.models.Fields fields=AppController.mainSource.getDbHandler().getField(moduleName,layoutFieldsModel.getFieldName());
        // Any name from the address list becomes a ModelAddress whatever its declared type, so
        // setAddressFields can cast lookups of these names to ModelAddress.
        if (!addressFields.contains(layoutFieldsModel.getFieldName())) {
        // Types not listed keep a plain ModelEditData with its default view and input types.
        switch (layoutFieldsModel.getFieldType()) {
            case "text":
            case "name":
            case "fullname":
            case "varchar":
                if(layoutFieldsModel.getFieldName().equalsIgnoreCase("description")){
                    // InputType constants are separate bit flags, so adding them here gives the
                    // same result as OR-ing them.
                    modelEditData.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }
                else {
                    modelEditData.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;
            case "email":
                modelEditData.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                modelEditData.setViewType(ViewType.EMAIL);
                break;
            case "url":
                modelEditData.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case "int":
                modelEditData.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "float":
            case "discount":
            case "decimal":
                modelEditData.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            case "enum":
            case "dynamicenum":
            case "radioenum":
                ArrayList<ModelKeyValue> listDatas = AppController.mainSource.getDbHandler().fetchEnumDataWithKey(layoutFieldsModel.getFieldName(), moduleName);
                modelEditData.setListValues(listDatas);
                modelEditData.setViewType(ViewType.DROPDOWN);
                break;

            case "parent":
                ModelRelate modelRelate = new ModelRelate();
                // The related record's id is read from the record's key taken from the field
                // metadata's id name; parent_name, parent_type and parent_id are read from fixed
                // keys.
                modelRelate.setValue(moduleData.map.get(fields.getIdName()));
                ArrayList<ModelKeyValue> listData = AppController.mainSource.getDbHandler().fetchEnumDataWithKey(layoutFieldsModel.getFieldName(), moduleName);
                modelRelate.setListValues(listData);
                modelRelate.setParentName(moduleData.map.get("parent_name"));
                modelRelate.setParentType(moduleData.map.get("parent_type"));
                modelRelate.setParentId(moduleData.map.get("parent_id"));
                modelRelate.setViewType(ViewType.PARENT);
                // Replacing modelEditData discards the plain instance made at the top; the shared
                // settings below still apply to the new subclass.
                modelEditData=modelRelate;
                break;

            case "multienum":
                ArrayList<ModelKeyValue> multiEnumListData = AppController.mainSource.getDbHandler().fetchEnumDataWithKey(layoutFieldsModel.getFieldName(), moduleName);
                modelEditData.setListValues(multiEnumListData);
                modelEditData.setViewType(ViewType.MULTI_SELECT_DROPDOWN);
                break;

            case "relate":
                ModelRelate modelRelate1 = new ModelRelate();
                modelRelate1.setViewType(ViewType.RELATE);
                modelRelate1.setIdValue(moduleData.map.get(fields.getIdName()));
                modelEditData= modelRelate1;
                break;

            case "datetime":
            case "datetimecombo":
                modelEditData.setViewType(ViewType.DATETIME_COMBO);
                break;
            case "date":
                modelEditData.setViewType(ViewType.DATE);
                break;
            case "bool":
                modelEditData.setViewType(ViewType.CHECK_BOX);
                break;
            case "file":
                ModelFile modelFile = new ModelFile();
                modelFile.setViewType(ViewType.FILE);
                modelFile.setFileName(moduleData.map.get(layoutFieldsModel.getFieldName()));
                modelEditData=modelFile;
                break;
            case "image":
                ModelFile modelImageFile = new ModelFile();
                modelImageFile.setViewType(ViewType.IMAGE);
                modelImageFile.setFileName(moduleData.map.get(layoutFieldsModel.getFieldName()));
                modelEditData=modelImageFile;
                break;
            case "tag":
                ModelEditData modelEditData1 = new ModelEditData();
                modelEditData1.setViewType(ViewType.TAG);
                modelEditData=modelEditData1;
                break;
            case "currency":
                ModelCurrency modelCurrency = new ModelCurrency();
                modelEditData=modelCurrency;
                // The currency comes from the record's currency_id, not from this field, so every
                // currency field on a record shows the same currency.
                modelEditData.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                modelEditData.setViewType(ViewType.CURRENCY);
                String currencyId = moduleData.map.get("currency_id");
                Currency currency= AppController.mainSource.getDbHandler().getCurrency(currencyId);
                modelCurrency.setCurrency(currency);
                break;
            // A phone field holds a comma-separated list of numbers, each becoming its own row;
            // e.g. "123,,456" yields two rows at positions 0 and 2, because empty pieces are
            // skipped but keep their index.
            case "phone":
                modelEditData = new ModelEditData();
                modelEditData.setInputType(InputType.TYPE_CLASS_PHONE);
                modelEditData.setViewType(ViewType.PHONE);
                String value= moduleData.map.get(fields.getName());
                if(!TextUtils.isEmpty(value)){
                    String[] allValues=new String[0];
                    if(value!=null) {
                         allValues = value.split(",");
                    }
                        for (int i = 0; i < allValues.length; i++) {
                            String singleValue = allValues[i];
                            if (!TextUtils.isEmpty(singleValue)) {
                                ModelPhoneView modelPhoneView = new ModelPhoneView();
                                modelPhoneView.setValue(singleValue);
                                modelPhoneView.setFieldLabel(fields.getLabel());
                                modelPhoneView.setPosition(i);
                                modelPhoneView.setFieldName(fields.getName());
                                modelEditData.getPhoneNumbers().add(modelPhoneView);
                                modelPhoneView.setFieldDetails(fields);
                            }
                        }
                    }
                // A field with no stored numbers still gets one empty row at position 0, so there
                // is always an input to type into.
                if (modelEditData.getPhoneNumbers().isEmpty()){
                    ModelPhoneView modelPhoneView = new ModelPhoneView();
                    modelPhoneView.setPosition(0);
                    modelPhoneView.setFieldName(fields.getName());
                    modelEditData.getPhoneNumbers().add(modelPhoneView);
                }
                break;
        }
        } else {
            // The map icon starts off; setAddressFields later turns it on for the chosen field of
            // each group.
            ModelAddress modelAddress = new ModelAddress();
            modelAddress.setMapIcon(false);
            modelAddress.setViewType(ViewType.ADDRESS);
            modelEditData=modelAddress;
        }

        // The team check runs after the type switch, so it overrides whatever view type the switch
        // chose. The stored value is applied here before it is parsed.
        if (layoutFieldsModel.getFieldName().equalsIgnoreCase("team_name")) {
            modelEditData.setViewType(ViewType.TEAM);
            modelEditData.setValue(moduleData.map.get(layoutFieldsModel.getFieldName()));
            List<Team> teams=Utils.parseTeamResponse(modelEditData.getValue());
            if (teams.isEmpty()){
              ArrayList<Team> teams1=  UserPreferences.getInstance().getDefaultTeam();
              // When no team can be parsed, the user's default teams are stored as JSON; the
              // generic value assignment at the end of this method skips team_name.
              modelEditData.setValue(new Gson().toJson(teams1));
            }
        }


        // These name checks run after the type switch, so they override the view type or
        // editability it set.
        if (layoutFieldsModel.getFieldName().equalsIgnoreCase("tag_color")) {
            modelEditData.setViewType(ViewType.COLOR);
        }
        if (layoutFieldsModel.getFieldName().equalsIgnoreCase("tags__name_lower")) {
            modelEditData.setEditable(false);
        }

        modelEditData.setFieldLabel(fieldLabel);
        modelEditData.setFieldName(layoutFieldsModel.getFieldName());
        modelEditData.setFieldType(layoutFieldsModel.getFiledType());

        // Required means the flag is non-empty and neither "0" nor "false" in any case. A required
        // label "Name" becomes "Name*" and one that already contains "*" is kept; for optional
        // fields every "*" is removed.
        if (fields != null) {
            String label;
            if (!TextUtils.isEmpty(layoutFieldsModel.getIsRequired()) && !layoutFieldsModel.getIsRequired().equalsIgnoreCase("0") && !layoutFieldsModel.getIsRequired().equalsIgnoreCase("false")) {
                if (layoutFieldsModel.getFieldLabel().contains("*")) {
                    label = layoutFieldsModel.getFieldLabel();
                } else {
                    label = layoutFieldsModel.getFieldLabel().concat("*");
                }
            } else {
                label = layoutFieldsModel.getFieldLabel().replace("*", "");
            }
            // The computed label is written back to the field metadata and the layout model as
            // well, so later readers of those objects see the starred or stripped form.
            fields.setRequired(layoutFieldsModel.getIsRequired());
            fields.setLabel(label);
            layoutFieldsModel.setFieldLabel(label);
            modelEditData.setFieldLabel(label);
        }
        modelEditData.setFieldDetails(fields);

        // email1 is shown as a list of addresses: a stored JSON array is read as ModelEmail
        // entries, and any other value, or an array Gson cannot map, becomes a single entry
        // holding the raw string. Other fields except team_name simply take the stored value.
        if(layoutFieldsModel.getFieldName().equalsIgnoreCase("email1")){
            modelEditData.setViewType(ViewType.EMAIL);
            modelEditData.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            ArrayList<ModelEmail> emails=new ArrayList<>();
            if(isJSONValid(moduleData.map.get(layoutFieldsModel.getFieldName()))) {
                try {
                    emails.addAll((new Gson()).fromJson(moduleData.map.get(layoutFieldsModel.getFieldName()), new TypeToken<ArrayList<ModelEmail>>() {}.getType()));
                }catch (Exception e){
                    emails.clear();
                    emails.add(new ModelEmail(moduleData.map.get(layoutFieldsModel.getFieldName())));
                }
            }else {
                emails.add(new ModelEmail(moduleData.map.get(layoutFieldsModel.getFieldName())));
            }
            modelEditData.setEmails(emails);
        }
        else if (!layoutFieldsModel.getFieldName().equalsIgnoreCase("team_name"))
            modelEditData.setValue(moduleData.map.get(layoutFieldsModel.getFieldName()));

        // The module name is attached last, after any switch case may have replaced the model, so
        // every returned subclass carries it.
        modelEditData.setModuleName(moduleName);
        return modelEditData;
    }


    /**
     * Only a JSON array counts as valid here; a JSON object, plain text or null returns false.
     */
    private boolean isJSONValid(String test) {
        try {
            JSONArray jsonArray = new JSONArray(test);
        } catch (JSONException | NullPointerException ex) {
            return false;
        }
        return true;
    }

    // Address fields come in groups of five; the first existing field of each group gets the map icon.
    public void setAddressFields(List<String> addressFields, List<ModelEditHeader<? extends ModelEditData>> mHeaderList) {
        // flag records whether the current group already produced a matching field;
        // currentEndIndex is the exclusive end of the group being scanned.
        ModelAddress modelAddress;
        boolean flag = false;
        int currentEndIndex = 5;
        for (int i = 0; i < currentEndIndex; i++) {
            String key = addressFields.get(i);
            modelAddress = (ModelAddress) getValue(key, mHeaderList);
            // Matching needs both a model in the panels and a layout field in the database for
            // this module; the cast holds because getModelEditData builds ModelAddress for these
            // names.
            if (modelAddress != null && AppController.mainSource.getDbHandler().isLayoutFieldExists(moduleName, addressFields.get(i))) {
                    flag = true;
                    if(!hasMapIconForSameSection(modelAddress)) {
                        modelAddress.setMapIcon(true);
                        // The related fields run from this field to the end of its group; e.g. a
                        // first match at shipping_address_city (index 6) gets indexes 6 to 9, city
                        // through postalcode.
                        modelAddress.setRelatedAddressFields(addressFields.subList(i, currentEndIndex));
                        mMappedAddress.add(modelAddress);
                    }
                // After a match, i is set so the next iteration starts at the next group, skipping
                // the rest of this one. In the last group no jump happens, so the remaining alt
                // fields are still checked, but hasMapIconForSameSection stops them from getting
                // an icon.
                if(currentEndIndex<addressFields.size()) {
                    flag = false;
                    i = currentEndIndex - 1;
                    currentEndIndex+=5;
                }
            }
           // When a group ends with no match, the loop bound is widened by five and i is reset so
           // the next iteration starts the next group; without this the loop would stop after the
           // first group. E.g. with no billing fields, at i=4 the bound becomes 10 and i becomes
           // 4, so scanning resumes at index 5.
           if(currentEndIndex<addressFields.size()&& i == currentEndIndex - 1 && !flag){
                currentEndIndex+=5;
                flag = false;
                i = currentEndIndex - 6;
            }

        }
    }

    /**
     * Compares the text up to and including the first underscore, e.g. "billing_", against every
     * field already mapped in this pass. A failure such as a null field name is printed and
     * counted as no match.
     */
    private boolean hasMapIconForSameSection(ModelAddress modelAddress) {
        try{
            String name = modelAddress.getFieldName().substring(0, modelAddress.getFieldName().indexOf("_") + 1);
            for(int k=0;k<mMappedAddress.size();k++) {
                if (mMappedAddress.get(k).getFieldName().startsWith(name)) {
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first field across all headers, in header order, whose name equals fieldName
     * ignoring case, or null when none does.
     */
    public ModelEditData getValue(String fieldName, List<ModelEditHeader<? extends ModelEditData>> mHeaderList) {
        for (int i=0;i<mHeaderList.size();i++) {
            List<? extends ModelEditData> modelEditData=mHeaderList.get(i).getItems();
            for(int j=0;j<modelEditData.size();j++) {
                if(fieldName.equalsIgnoreCase(modelEditData.get(j).getFieldName()))
                    return modelEditData.get(j);
            }
        }
        return null;
    }

    /**
     * Always reads the editviewdefs line-item panel, even for a convert layout, and skips the
     * ignore filter used for other panels.
     */
    public ArrayList<ModelEditData> getLineItemPanel(ModuleData moduleData){
        List<LayoutFieldsModel> mList=AppController.mainSource.getDbHandler().getLayoutFieldsModelAl("editviewdefs","LBL_DEFAULT_LINE_ITEMS",moduleName);
        ArrayList<ModelEditData> mItems=new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            ModelEditData modelEditData = getModelEditData(mList.get(i), moduleData);
            // Every line-item field is read-only except shipping_amount, overriding any
            // editability getModelEditData set.
            if(modelEditData.getFieldName().equals("shipping_amount")){
                modelEditData.setEditable(true);
            }else {
                modelEditData.setEditable(false);
            }
            mItems.add(modelEditData);
        }
        return mItems;
    }


}

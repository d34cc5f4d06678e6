/*
 * Gives the app one entry point to its local Room database, which caches CRM metadata: settings,
 * currencies, enum options, field definitions, view layouts and panels, dashboard filters,
 * languages, recent views, modules with their permissions, bookmarks, survey pages, chart labels
 * and dynamic option responses. Most methods pass straight through to a DAO on the shared
 * AppDatabase. Where a DAO returns a raw Cursor, the method walks it row by row into a map, a list
 * or model objects, then closes it. The enum lookups call isModuleEnable and PermissionManager, so
 * that "parent_name" option lists hold only modules that are enabled and listable.
 * getRecentViewedRecords and getCountForCalendar call back into the main source's data adapter and
 * pass this handler along.
 */
package com.torreza.tapcrm.roomDb;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.CalendarItem;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.model.SubmitSurveyModel;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.roomDb.models.BookmarkModel;
import com.torreza.tapcrm.roomDb.models.ChartData;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.DynamicOptionsDataModel;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.roomDb.models.LanguageModel;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.roomDb.models.LayoutPanelsDataModel;
import com.torreza.tapcrm.roomDb.models.Module;
import com.torreza.tapcrm.roomDb.models.OptionField;
import com.torreza.tapcrm.roomDb.models.Permission;
import com.torreza.tapcrm.roomDb.models.RecentViewedDataModel;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.roomDb.models.SubPanelData;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseHandler {
    private AppDatabase mDb;
    private Context mContext;

    /**
     * Takes the database from AppDatabase.getInstance, so every handler built with any context
     * shares the DAOs of that one instance.
     */
    public DatabaseHandler(Context context){
        mContext = context;
        mDb = AppDatabase.getInstance(context);
    }

    //AppSettings
    public void insertAppSettings(AppSettings appSettings) {
        mDb.appSettingsDao().insertAppSettings(appSettings);
    }

    public void insertAppSettings(List<AppSettings> appSettings) {
        mDb.appSettingsDao().insertAppSettings(appSettings);
    }

    public void clearAppSettings() {
        mDb.appSettingsDao().clearAppSettings();
    }

    /**
     * Returns 0 in every case, whatever the DAO update did, so callers cannot use the result as a
     * count of rows changed.
     */
    public long updateAppSettings(AppSettings appSettings) {
        mDb.appSettingsDao().updateAppSettings(appSettings);
        return 0;
    }

    /**
     * Deletes by the setting's name and module, not by entity identity, so every row that matches
     * both values is removed.
     */
    public void deleteAppSetting(AppSettings settings){
        mDb.appSettingsDao().deleteSettings(settings.getAppSettingName(), settings.getModule());
    }

    public List<AppSettings> getAppSettings(String name){
        return mDb.appSettingsDao().getSettings(name);
    }

    public List<AppSettings> getAllAppSettings(String name){
        return mDb.appSettingsDao().getAllSettings(name);
    }


    public AppSettings getAppSettingsByNameAndModule(String name, String module){
        return mDb.appSettingsDao().getSettingByNameAndModule(name, module);
    }

    public List<String> getAllDashboardCards(String module){
        return mDb.appSettingsDao().getAllDashBoardCard(module);
    }

    public List<String> getSettingsModuleList(String settingKey) {
        return mDb.appSettingsDao().getSettingsModuleList(settingKey);
    }

    public List<String> getAccessibleModuleList(String name) {
        return mDb.appSettingsDao().getAccessibleModuleList(name);
    }

    //Currency
    public void insertCurrencies(ArrayList<Currency> currencies) {
        mDb.currencyDao().insertCurrencies(currencies);
    }

    /**
     * The DAO result is cast to ArrayList, so this relies on the concrete list that the Room
     * implementation returns.
     */
    public ArrayList<Currency> getCurrencyList() {
        return (ArrayList<Currency>) mDb.currencyDao().getCurrencyList();
    }

    public ArrayList<Currency> getActiveCurrencyList() {
        return (ArrayList<Currency>) mDb.currencyDao().getActiveCurrencyList();
    }

    /**
     * The two-element list {"0", "false"} goes to the DAO as one argument, and the DAO's query
     * decides how it matches rows.
     */
    public Currency getDefaultCurrency() {
        List<String> currencyId = new ArrayList<>();
        currencyId.add("0");
        currencyId.add("false");
        Currency currency = mDb.currencyDao().getDefaultCurrency(currencyId);
        // Falls back to the "-99" row; it must not go through getCurrency, whose own fallback
        // comes back here.
        return currency == null ? getUsDollarCurrency() : currency;
    }

    /**
     * An empty or null id is replaced by "-99" before the lookup. Trace: getCurrency("") queries
     * "-99"; if no row exists it falls to getDefaultCurrency, and if that query also finds nothing
     * the result comes from getUsDollarCurrency, which may itself be null.
     */
    public Currency getCurrency(String id) {
        if (TextUtils.isEmpty(id))
            id = "-99";
        Currency currency = mDb.currencyDao().getCurrency(id);
        return currency == null ? getDefaultCurrency() : currency;
    }

    public void clearCurrency(){
        mDb.currencyDao().clearCurrency();
    }

    /**
     * Reads the row with the fixed id "-99" directly and does no fallback of its own, so it ends
     * the chain that starts at getCurrency.
     */
    public Currency getUsDollarCurrency() {
        return mDb.currencyDao().getCurrency("-99");
    }

    //Options
    public void insertOptions(ArrayList<OptionField> options) {
        mDb.optionFieldDao().insertOptions(options);
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor getAllOptions(String moduleName, String enumName) {
        return mDb.optionFieldDao().getAllOptions(moduleName, enumName);
    }

    public void clearFieldsOptions(String moduleName){
        mDb.optionFieldDao().clearFieldsOptions(moduleName);
    }

    public String fetchFieldName(String moduleName, String enumName, String value) {
        return mDb.optionFieldDao().fetchFieldName(moduleName, enumName, value);
    }

    /**
     * Turns a null or empty DAO result into "", so callers get a non-null string for any missing
     * option.
     */
    public String fetchFieldValue(String moduleName, String enumName, String key) {
        String value = mDb.optionFieldDao().fetchFieldValue(moduleName, enumName, key);
        return (value == null || value.isEmpty()) ? "" : value;
    }

    /**
     * The list of keys is passed first, ahead of module and enum names, matching the DAO's
     * parameter order rather than the other lookups here.
     */
    public ArrayList<String> fetchFieldValues(List<String> key, String moduleName, String enumName) {
        return (ArrayList<String>) mDb.optionFieldDao().fetchFieldValues(key, moduleName, enumName);
    }

    /**
     * Builds name to trimmed value for the given keys. When moduleName is "parent_name", each
     * row's name is a module name, and the row is kept only if that module is enabled and the user
     * has "list" permission on it. In every other case, rows whose trimmed value is empty are
     * dropped. A repeated name overwrites the earlier entry in the map.
     */
    public HashMap<String,String> fetchEnumMap(List<String> keys, String moduleName, String enumName, PermissionManager pm) {
        HashMap<String,String> fieldData = new HashMap<>();
        Cursor cursor = mDb.optionFieldDao().fetchEnumMap(keys, moduleName, enumName);
        if(cursor.moveToFirst()){
            do{
                // moduleName is compared with equals on the instance, so a null module name throws
                // here instead of giving an empty map.
                if(moduleName.equals("parent_name")){
                    String key = cursor.getString(cursor.getColumnIndex("name"));
                    if (isModuleEnable(key) && pm.hasPermission(key, "list", null))
                        fieldData.put(key, cursor.getString(cursor.getColumnIndex("value")).trim());
                }else{
                    if(!cursor.getString(cursor.getColumnIndex("value")).trim().isEmpty())
                        fieldData.put(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("value")).trim());
                }
            } while(cursor.moveToNext());
        }
        // The cursor is closed only after the loop ends normally; the caller gets an empty map
        // when the query returns no rows.
        cursor.close();
        return fieldData;
    }

    /**
     * Same filtering as the keyed variant, but it reads the whole enum and passes each value
     * through Utils.toHtml instead of trimming it. The blank check still uses the trimmed raw
     * value, so a value of "  " is dropped before any conversion.
     */
    public HashMap<String,String> fetchEnumMap(String moduleName, String enumName, PermissionManager pm) {
        HashMap<String,String> fieldData = new HashMap<>();
        Cursor cursor = mDb.optionFieldDao().fetchEnumData(enumName, moduleName);
        if(cursor.moveToFirst()){
            do{
                if(moduleName.equals("parent_name")){
                    String key = cursor.getString(cursor.getColumnIndex("name"));
                    if (isModuleEnable(key) && pm.hasPermission(key, "list", null))
                        fieldData.put(key, Utils.toHtml(cursor.getString(cursor.getColumnIndex("value"))));
                }else{
                    if(!cursor.getString(cursor.getColumnIndex("value")).trim().isEmpty())
                        fieldData.put(cursor.getString(cursor.getColumnIndex("name")), Utils.toHtml(cursor.getString(cursor.getColumnIndex("value"))));
                }
            } while(cursor.moveToNext());
        }
        cursor.close();
        return fieldData;
    }

    /**
     * Returns option names, not values. Outside parent_name the blank filter is on the name
     * column, so an entry with an empty name is dropped even when its value is filled. Names also
     * go through Utils.toHtml.
     */
    public ArrayList<String> fetchEnumDataKeys(String moduleName, String enumName, PermissionManager pm) {
        ArrayList<String> fieldData = new ArrayList<>();
        Cursor cursor = mDb.optionFieldDao().fetchEnumData(enumName, moduleName);
        if(cursor.moveToFirst()){
            do{
                if(moduleName.equals("parent_name")){
                    String key = cursor.getString(cursor.getColumnIndex("name"));
                    if (isModuleEnable(key) && pm.hasPermission(key, "list", null))
                        fieldData.add(Utils.toHtml(cursor.getString(cursor.getColumnIndex("name"))));
                }else{
                    if(!cursor.getString(cursor.getColumnIndex("name")).trim().isEmpty()){
                        fieldData.add(Utils.toHtml(cursor.getString(cursor.getColumnIndex("name"))));
                    }
                }
            } while(cursor.moveToNext());
        }
        cursor.close();
        return fieldData;
    }

    /**
     * Returns only the display values, in cursor order. Because this is a list and not a map, the
     * same value can appear twice if two option rows carry it.
     */
    public ArrayList<String> fetchEnumData(String moduleName, String enumName, PermissionManager pm) {
        ArrayList<String> fieldData = new ArrayList<>();
        Cursor cursor = mDb.optionFieldDao().fetchEnumData(enumName, moduleName);
        if(cursor.moveToFirst()){
            do{
                if(moduleName.equals("parent_name")){
                    String key = cursor.getString(cursor.getColumnIndex("name"));
                    if (isModuleEnable(key) && pm.hasPermission(key, "list", null))
                        fieldData.add(Utils.toHtml(cursor.getString(cursor.getColumnIndex("value"))));
                }else{
                    if(!cursor.getString(cursor.getColumnIndex("value")).trim().isEmpty()){
                        fieldData.add(Utils.toHtml(cursor.getString(cursor.getColumnIndex("value"))));
                    }
                }
            } while(cursor.moveToNext());
        }
        cursor.close();
        return fieldData;
    }
    /**
     * Fetches its own PermissionManager from the application singleton instead of taking one as a
     * parameter, and keeps the name with each value as a ModelKeyValue pair.
     */
    public ArrayList<ModelKeyValue> fetchEnumDataWithKey(String moduleName, String enumName) {
        ArrayList<ModelKeyValue> fieldData = new ArrayList<>();
        PermissionManager pm = PermissionManager.getInstance(AppController.getInstance());
        Cursor cursor = mDb.optionFieldDao().fetchEnumData(enumName, moduleName);
        if(cursor.moveToFirst()) {
            do{
                // The key is read before the branch, since both the permission check and both
                // kinds of pair need it.
                String key = cursor.getString(cursor.getColumnIndex("name"));
                if(moduleName.equals("parent_name")){
                    if (isModuleEnable(key) && pm.hasPermission(key, "list", null)) {
                        ModelKeyValue modelKeyValue = new ModelKeyValue();
                        modelKeyValue.setKey(key);
                        modelKeyValue.setValue(Utils.toHtml(cursor.getString(cursor.getColumnIndex("value"))));
                        fieldData.add(modelKeyValue);
                    }
                }else{
                    if(!cursor.getString(cursor.getColumnIndex("value")).trim().isEmpty()){
                        ModelKeyValue modelKeyValue = new ModelKeyValue();
                        modelKeyValue.setKey(key);
                        modelKeyValue.setValue(Utils.toHtml(cursor.getString(cursor.getColumnIndex("value"))));
                        fieldData.add(modelKeyValue);
                    }
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return fieldData;
    }

    /**
     * Same output shape as fetchEnumDataWithKey, but the rows come from the DAO's unique-data
     * query, so any removal of duplicates happens in SQL.
     */
    public ArrayList<ModelKeyValue> fetchEnumDataWithUniqueKey(String moduleName, String enumName) {
        ArrayList<ModelKeyValue> vAl  = new ArrayList<>();
        PermissionManager pm = PermissionManager.getInstance(AppController.getInstance());
        Cursor cursor = mDb.optionFieldDao().fetchEnumUniqueData(enumName, moduleName);
        if(cursor.moveToFirst()) {
            do{
                String key = cursor.getString(cursor.getColumnIndex("name"));
                if(moduleName.equals("parent_name")){
                    if (isModuleEnable(key) && pm.hasPermission(key, "list", null)) {
                        ModelKeyValue modelKeyValue = new ModelKeyValue();
                        modelKeyValue.setKey(key);
                        modelKeyValue.setValue(Utils.toHtml(cursor.getString(cursor.getColumnIndex("value"))));
                        vAl.add(modelKeyValue);
                    }
                }else{
                    if(!cursor.getString(cursor.getColumnIndex("value")).trim().isEmpty()){
                        ModelKeyValue modelKeyValue = new ModelKeyValue();
                        modelKeyValue.setKey(key);
                        modelKeyValue.setValue(Utils.toHtml(cursor.getString(cursor.getColumnIndex("value"))));
                        vAl.add(modelKeyValue);
                    }
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return vAl;
    }

    public void insertModuleFields(ArrayList<Fields> fieldsModel){
        mDb.fieldsDao().insertModuleFields(fieldsModel);
    }

    /**
     * Fetches a fixed set of ten opportunity and revenue field names for the module and wraps each
     * one found in a LayoutFieldsModel. Every result is put in the "General" panel. Names with no
     * field row are simply missing, and the order follows the cursor, not the list below.
     */
    public ArrayList<LayoutFieldsModel> getOpportunityRevenueLayoutFieldsAl(String moduleName) {
        ArrayList<String> tempAl = new ArrayList<>();
        tempAl.add("likely_case");
        tempAl.add("name");
        tempAl.add("date_closed");
        tempAl.add("best_case");
        tempAl.add("sales_stage");
        tempAl.add("probability");
        tempAl.add("commit_stage");
        tempAl.add("quantity");
        tempAl.add("product_template_name");
        tempAl.add("assigned_user_name");

        ArrayList<LayoutFieldsModel> layoutFieldsModelAl = new ArrayList<>();
        Cursor cursor = mDb.fieldsDao().getOpportunityRevenueLayoutFieldsAl(moduleName,tempAl);
        if (cursor.moveToFirst()) {
            do {
                LayoutFieldsModel obj = new LayoutFieldsModel();
                obj.setModuleName(moduleName);
                obj.setFieldName(cursor.getString(cursor.getColumnIndex("name")));
                obj.setFieldLabel(cursor.getString(cursor.getColumnIndex("label")));
                obj.setFieldType(cursor.getString(cursor.getColumnIndex("type")));
                obj.setPanelName("General");
                // The stored "required" string is converted through Utils.changeBoolean before it
                // reaches the model.
                obj.setIsRequired(Utils.changeBoolean(cursor.getString(cursor.getColumnIndex("required"))));
                layoutFieldsModelAl.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return layoutFieldsModelAl;
    }

    public void clearModuleFieldsIfExists(String moduleName) {
        mDb.fieldsDao().clearModuleFieldsIfExists(moduleName);
    }

    /**
     * Maps the cursor's first column to its second by position, not by name, so this depends on
     * the column order of the DAO's getFieldsMap query.
     */
    public HashMap<String, String> getFieldsMap(String moduleName) {
        HashMap<String,String> hm = new HashMap<>();
        Cursor cursor = mDb.fieldsDao().getFieldsMap(moduleName);
        if (cursor.moveToFirst()) {
            do {
                hm.put(cursor.getString(0), cursor.getString(1));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return hm;
    }

    public String getFieldType(String moduleName,String columnName){
        return mDb.fieldsDao().getFieldType(moduleName, columnName);
    }

    public Fields getField(String fieldName, String moduleName){
        return mDb.fieldsDao().getField(fieldName, moduleName);
    }

    public String getFieldLabel(String moduleName, String columnName) {
        return mDb.fieldsDao().getFieldLabel(columnName, moduleName);
    }

    public ArrayList<String> getFields(String moduleName){
        return (ArrayList<String>) mDb.fieldsDao().getFields(moduleName);
    }

    public ArrayList<String> getFields(String moduleName, String type){
        return (ArrayList<String>) mDb.fieldsDao().getFieldsByType(moduleName, type);
    }

    public ArrayList<String> getCombinedFields(String moduleName){
        return (ArrayList<String>) mDb.fieldsDao().getCombinedFields(moduleName);
    }

    public ArrayList<Fields> fetchFields(String module){
        return (ArrayList<Fields>)mDb.fieldsDao().fetchFields(module);
    }

    public ArrayList<Fields> fetchCombinedFields(String module){
        return (ArrayList<Fields>)mDb.fieldsDao().fetchCombinedFields(module);
    }

    public ArrayList<String> getMassUpdateFields(String moduleName) {
        return (ArrayList<String>) mDb.fieldsDao().getMassUpdateFields(moduleName);
    }

    public ArrayList<String> getLinkFields(String module){
        return (ArrayList<String>) mDb.fieldsDao().getLinkFields(module);
    }

    public String getRelatedModuleName(String moduleName, String columnName) {
        return mDb.fieldsDao().getRelatedModuleName(moduleName, columnName);
    }

    public String getIdName(String moduleName, String fieldName) {
        return mDb.fieldsDao().getIdName(fieldName, moduleName);
    }

    /**
     * With fetchEnum true the stored default passes through fetchFieldValue, which yields "" when
     * the lookup finds nothing. With fetchEnum false the raw default is only passed through
     * Utils.toHtml.
     */
    public String getDefaultValue(String moduleName, String fieldName, boolean fetchEnum) {
        String value = mDb.fieldsDao().getDefaultValue(moduleName, fieldName);
        return fetchEnum ? fetchFieldValue(value, moduleName, fieldName) : Utils.toHtml(value);
    }

    /**
     * Defaults to the enum-resolving path.
     */
    public String getDefaultValue(String moduleName, String fieldName) {
        return getDefaultValue(moduleName, fieldName, true);
    }

    /**
     * Builds one Fields object per row, keyed by field name, from the same getFieldsMap query and
     * reading its columns by name. A later row with the same name replaces the earlier one.
     */
    public HashMap<String, Fields> getFieldsHashMap(String moduleName) {
        HashMap<String, Fields> fieldsModelHashMap = new HashMap<>();
        Cursor cursor = mDb.fieldsDao().getFieldsMap(moduleName);
        if (cursor.moveToFirst()) {
            do {

                if (cursor.moveToFirst()) {
                    do {
                        Fields fields = new Fields();
                        fields.setName(cursor.getString(cursor.getColumnIndex("name")));
                        fields.setType(cursor.getString(cursor.getColumnIndex("type")));
                        fields.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                        fields.setRequired(cursor.getString(cursor.getColumnIndex("required")));
                        fields.setDefaultValue(cursor.getString(cursor.getColumnIndex("defaultValue")));
                        fields.setModule(cursor.getString(cursor.getColumnIndex("module")));
                        fields.setRelatedModule(cursor.getString(cursor.getColumnIndex("relatedModule")));
                        fields.setIdName(cursor.getString(cursor.getColumnIndex("idName")));
                        fields.setRelationship(cursor.getString(cursor.getColumnIndex("relationship")));
                        fields.setLinkFieldModule(cursor.getString(cursor.getColumnIndex("linkFieldModule")));
                        // The value given to setMassUpdate is read from the "combinedFieldsOf"
                        // column, as written.
                        fields.setMassUpdate(cursor.getString(cursor.getColumnIndex("combinedFieldsOf")));
                        fields.setDbConcatFields(cursor.getString(cursor.getColumnIndex("dbConcatFields")));

                        fieldsModelHashMap.put(cursor.getString(cursor.getColumnIndex("name")), fields);
                    } while (cursor.moveToNext());
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return fieldsModelHashMap;
    }

    /**
     * Builds mass-update rows for the module. Each label loses its asterisks, and a null label
     * falls back to the field name; for example "Amount*" becomes "Amount". Required is forced to
     * "0" so mass update never demands a value. A "relate" field is kept only when its related
     * module is non-blank, and any other type is always kept.
     */
    public ArrayList<LayoutFieldsModel> fetchMassUpdateLayoutFields(String module) {
        ArrayList<LayoutFieldsModel> layoutFieldsModelArrayList = new ArrayList<>();
        Cursor c = mDb.fieldsDao().fetchMassUpdateLayoutFields(module);
        if (c.moveToFirst()) {
            do {
                LayoutFieldsModel lfm = new LayoutFieldsModel();
                lfm.setModuleName(module);
                String fieldLabel = c.getString(c.getColumnIndex("label"));
                lfm.setFieldName(c.getString(c.getColumnIndex("name")));
                lfm.setFieldLabel(fieldLabel != null ? fieldLabel.replace("*", "") : lfm.getFieldName());
                lfm.setFieldType(c.getString(c.getColumnIndex("type")));
                lfm.setIsRequired("0");
                String relate = c.getString(c.getColumnIndex("relatedModule"));
                // getFieldType is called with equals, so a row with a null type throws here.
                if (!lfm.getFieldType().equals("relate") || (relate != null && !relate.trim().isEmpty())) {
                    layoutFieldsModelArrayList.add(lfm);
                }
            } while (c.moveToNext());
        }
        c.close();
        return layoutFieldsModelArrayList;
    }
    
    /**
     * A null list is ignored. Otherwise each LayoutData adds its own batch of field models through
     * its own DAO call, in list order.
     */
    public void insertLayoutFields(ArrayList<LayoutData> layoutData){
        if (layoutData == null)
            return;

        for (int i = 0; i < layoutData.size(); i++){
            mDb.layoutFieldsModelDao().insertLayoutFields(layoutData.get(i).getLayoutFieldsModels());
        }
    }

    /**
     * Clears the fields and the panels of the same view and module together, so a later re-insert
     * does not leave panels without fields or fields without panels.
     */
    public void clearLayoutFields(String viewDef, String moduleName) {
        mDb.layoutFieldsModelDao().clearLayoutFields(viewDef, moduleName);
        mDb.layoutPanelsDataModelDao().clearLayoutPanel(viewDef, moduleName);
    }

    /**
     * Returns editviewdefs fields whose type is one of fourteen fixed types.
     */
    public ArrayList<LayoutFieldsModel> getLayoutFieldsModelForRelate(String module) {
        ArrayList<String> tempAl = new ArrayList<>();
        tempAl.add("phone");
        tempAl.add("url");
        tempAl.add("float");
        tempAl.add("int");
        tempAl.add("decimal");
        tempAl.add("text");
        tempAl.add("name");
        tempAl.add("varchar");
        tempAl.add("fullname");
        tempAl.add("datetimecombo");
        tempAl.add("date");
        tempAl.add("datetime");
        tempAl.add("bool");
        tempAl.add("discount");
        return (ArrayList<LayoutFieldsModel>) mDb.layoutFieldsModelDao().getLayoutFieldsModelForRelate(module, "editviewdefs", tempAl);
    }

    /**
     * The map works as a set of field names: every value is "", and only the key set has meaning.
     */
    public HashMap<String, String> getLayoutFieldsHashMap(String moduleName, String fieldName, String panelName) {
        HashMap<String, String> fieldsModelHashMap = new HashMap<>();
        Cursor cursor = mDb.layoutFieldsModelDao().getLayoutFieldsHashMap(moduleName, fieldName, panelName);
        if (cursor.moveToFirst()) {
            do {
                fieldsModelHashMap.put(cursor.getString(cursor.getColumnIndex("fieldName")), "");
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fieldsModelHashMap;
    }

    public ArrayList<LayoutFieldsModel> getLayoutFieldsModelForRelateParent(String fieldName, String type){
        return (ArrayList<LayoutFieldsModel>) mDb.layoutFieldsModelDao().getLayoutFieldsModelForRelateParent(fieldName, "editviewdefs", type);
    }

    /**
     * Returns true as soon as a first row exists. No row gives false, and any exception is printed
     * and also gives false.
     */
    public boolean isLayoutFieldExists(String fieldName, String moduleName, String viewDef) {
        boolean isExists = false;
        try {
            Cursor cursor = mDb.layoutFieldsModelDao().isLayoutFieldExists(fieldName, moduleName, viewDef);
            if (cursor.moveToFirst()) {
                return cursor.getCount() > 0;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isExists;
    }

    public ArrayList<String> getLayoutFields(String viewDef, String moduleName) {
        return (ArrayList<String>) mDb.layoutFieldsModelDao().getLayoutFields(viewDef, moduleName);
    }

    public ArrayList<String> getCurrencyTypeFields(String viewDef, String moduleName) {
        return (ArrayList<String>) mDb.layoutFieldsModelDao().getCurrencyTypeFields(viewDef, moduleName);
    }

    public ArrayList<String> getModuleListFields(String moduleName) {
        return (ArrayList<String>) mDb.layoutFieldsModelDao().getModuleListFields(moduleName);
    }

    /**
     * List and search views are read with the DAO's fieldSequence query, and every other view with
     * its index-and-sequence query, so the order of the returned list depends on viewDef. A null
     * viewDef throws in the switch.
     */
    public ArrayList<LayoutFieldsModel> getLayoutFieldsModelAl(String viewDef, String panelName, String moduleName) {
        ArrayList<LayoutFieldsModel> layoutFieldsModelArrayList = new ArrayList<>();

        Cursor cursor = null;
        switch (viewDef) {
            case "listviewdefs":
            case "searchviewdefs":
                cursor = mDb.layoutFieldsModelDao().getLayoutFieldsModelAlInFieldSequence(viewDef, panelName, moduleName);
                break;
            default:
                cursor = mDb.layoutFieldsModelDao().getLayoutFieldsModelAlInIndexFieldSequence(viewDef, panelName, moduleName);
                break;
        }
        if (cursor.moveToFirst()) {
            do {
                LayoutFieldsModel obj = new LayoutFieldsModel();
                obj.setModuleName(moduleName);
                obj.setFieldName(cursor.getString(cursor.getColumnIndex("fieldName")));
                obj.setFieldLabel(cursor.getString(cursor.getColumnIndex("fieldLabel")));
                // The column is read under the name "filedType", so that exact spelling must stay
                // in the DAO's result columns.
                obj.setFieldType(cursor.getString(cursor.getColumnIndex("filedType")));
                obj.setPanelName(cursor.getString(cursor.getColumnIndex("panelName")));
                obj.setIsRequired(Utils.changeBoolean((cursor.getString(cursor.getColumnIndex("isRequired")))));
                // fieldSequence is parsed with Integer.parseInt, so a null or non-numeric value
                // throws NumberFormatException and is not caught here.
                obj.setFieldSequence(Integer.parseInt(cursor.getString(cursor.getColumnIndex("fieldSequence"))));
                // Only search layouts carry the extra filter columns: options, db field, operator,
                // sub-query, concat fields, id name and relate module. Other views leave them
                // unset.
                if (viewDef.equals("searchviewdefs")) {
                    obj.setFieldOptions(cursor.getString(cursor.getColumnIndex("fieldOptions")));
                    obj.setDbField(cursor.getString(cursor.getColumnIndex("dbField")));
                    obj.setOperator(cursor.getString(cursor.getColumnIndex("operator")));
                    obj.setSubQuery(cursor.getString(cursor.getColumnIndex("subQuery")));
                    obj.setDbConcatFields(cursor.getString(cursor.getColumnIndex("dbConcatFields")));
                    obj.setIdName(cursor.getString(cursor.getColumnIndex("idName")));
                    obj.setRelateModule(cursor.getString(cursor.getColumnIndex("relateModule")));

                }
                layoutFieldsModelArrayList.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return layoutFieldsModelArrayList;
    }

    public boolean isLayoutFieldExists(String fieldName, String moduleName) {
        return isLayoutFieldExists(fieldName, moduleName, "editviewdefs");
    }

    /**
     * Reads the headerviewdefs layout with an empty panel name and returns its first field. When
     * none is stored it returns a new model whose only set value is the field name "name".
     */
    public LayoutFieldsModel getHeaderField(String moduleName){
        LayoutFieldsModel obj = new LayoutFieldsModel();
        obj.setFieldName("name");
        ArrayList<LayoutFieldsModel> layoutFieldsModels = getLayoutFieldsModelAl("headerviewdefs", "", moduleName);
        if (!layoutFieldsModels.isEmpty()) {
            return layoutFieldsModels.get(0);
        }
        return obj;
    }
    
    /**
     * Writes one panel row per LayoutData entry, copying its view, label, name, index and module.
     * The field rows are written separately by insertLayoutFields. A null list is ignored.
     */
    public void insertLayoutPanels(ArrayList<LayoutData> layoutData) {
        if(layoutData == null)
            return;
        for (int i = 0; i < layoutData.size(); i++){
            LayoutPanelsDataModel lpdm = new LayoutPanelsDataModel();
            lpdm.setViewDef(layoutData.get(i).getView());
            lpdm.setPanelLabel(layoutData.get(i).getPanelLabel());
            lpdm.setPanelName(layoutData.get(i).getPanelName());
            lpdm.setPanelIndex(layoutData.get(i).getPanelIndex());
            lpdm.setPanelModule(layoutData.get(i).getModuleName());
            mDb.layoutPanelsDataModelDao().insertLayoutPanels(lpdm);
        }
    }

    public ArrayList<String> getLayoutPanelList(String viewDef, String moduleName) {
        return (ArrayList<String>) mDb.layoutPanelsDataModelDao().getLayoutPanelList(viewDef, moduleName);
    }

    public List<LayoutPanelsDataModel> getLayoutPanelDatamedelList(String viewDef, String moduleName) {
        return mDb.layoutPanelsDataModelDao().getLayoutPanelDataModelList(viewDef, moduleName);
    }

    public String getPanelLabel(String panelName) {
        return mDb.layoutPanelsDataModelDao().getPanelLabel(panelName);
    }

    public void insertFilters(ArrayList<SearchFilter> filters) {
        mDb.searchFilterDao().insertFilters(filters);
    }

    /**
     * Builds a pin-style tag for each stored filter and keeps only those the user preferences mark
     * as enabled for that module and filter id. A filter is public when isPublic is "true" or "1":
     * it then gets the dark tile background and the group end icon. Otherwise it gets the theme
     * colour and an end icon of 0. If an exception is thrown, the tags collected so far are
     * returned.
     */
    public ArrayList<MyTag> getEnabledDashboardFilters(Context ctx) {
        ArrayList<MyTag> fl = new ArrayList<>();
        try (Cursor cursor = mDb.searchFilterDao().getEnabledDashboardFilters()) {
            if (cursor.moveToFirst()) {
                do {
                    MyTag tag = new MyTag(Utils.toHtml(cursor.getString(cursor.getColumnIndex("name"))));
                    String module = cursor.getString(cursor.getColumnIndex("module"));
                    String filterId = cursor.getString(cursor.getColumnIndex("id"));
                    String isPublic = cursor.getString(cursor.getColumnIndex("isPublic"));
                    tag.icon = Utils.getModuleIcon(ctx, module, true);
                    tag.iconColor = Color.parseColor(ThemeFunctions.getThemeColorString());
                    // isPublic is compared with equals on the instance, so a null column value
                    // throws, and the remaining rows are skipped through the catch.
                    tag.layoutColor = (isPublic.equals("true") || isPublic.equals("1")) ? Color.parseColor(ThemeFunctions.getTileBgDarkColorString()) : Color.parseColor(ThemeFunctions.getThemeColorString());
                    tag.module = module;
                    tag.endIcon = (isPublic.equals("true") || isPublic.equals("1")) ? R.drawable.ic_vector_baseline_group_24 : 0;
                    tag.isDeletable = true;
                    tag.deleteIcon = R.drawable.ic_vector_push_pin;
                    tag.id = filterId;
                    if (AppController.mainSource.getUserPreferences().isFilterEnabled(module, filterId))
                        fl.add(tag);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fl;
    }

    /**
     * Returns the filters in cursor order, with a header item placed before the first filter of
     * each new module. Trace: for rows in modules Accounts, Accounts and Leads, the output is
     * header(Accounts label), filter, filter, header(Leads label), filter. Headers are added only
     * when the module changes from the previous row, so the DAO query must group rows by module.
     */
    public ArrayList<SearchFilter> getAllDashboardFilters() {
        final String HEADER = "Header";
        ArrayList<SearchFilter> sfl = new ArrayList<>();
        String preValue = "";
        try (Cursor cursor = mDb.searchFilterDao().getAllDashboardFilters()) {
            if (cursor.moveToFirst()) {
                do {
                    String module = cursor.getString(cursor.getColumnIndex("module"));
                    String moduleLabel = cursor.getString(cursor.getColumnIndex("moduleLabel"));
                    SearchFilter filter = new SearchFilter();
                    String filterId = cursor.getString(cursor.getColumnIndex("id"));
                    String filterName = cursor.getString(cursor.getColumnIndex("name"));
                    String isPublic = cursor.getString(cursor.getColumnIndex("isPublic"));
                    filter.setId(filterId);
                    filter.setModule(module);
                    filter.setName(filterName);
                    filter.setEnable(AppController.mainSource.getUserPreferences().isFilterEnabled(module, filterId));
                    // Only the exact string "true" marks a filter as public here.
                    filter.setPublic(isPublic.equals("true"));
                    // preValue starts as "", so the first row always gets a header unless its
                    // module is an empty string.
                    if (!preValue.equals(module)) {
                        SearchFilter header = new SearchFilter();
                        header.setItemType(HEADER);
                        header.setName(moduleLabel);
                        sfl.add(header);
                        preValue = module;
                    }
                    sfl.add(filter);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sfl;
    }

    public void clearDashboardFilters() {
        mDb.searchFilterDao().clearDashboardFilters();
    }

    public void insertLanguage(ArrayList<LanguageModel> languageModelAl) {
        mDb.languageModelDao().insertLanguage(languageModelAl);
    }

    public String getLanguageKey(String language) {
        return mDb.languageModelDao().getLanguageKey(language);
    }

    public String getLanguage(String languageKey) {
        return mDb.languageModelDao().getLanguage(languageKey);
    }

    public ArrayList<String> getLanguageList() {
        return (ArrayList<String>) mDb.languageModelDao().getLanguageList();
    }

    public void clearLanguages(){
        mDb.languageModelDao().clearLanguages();
    }

    public void insertRecentViewedData(RecentViewedDataModel recentViewedDataModel) {
        mDb.recentViewedDataModelDao().insertRecentViewedData(recentViewedDataModel);
    }

    /**
     * Fills the caller's list instead of returning one. It loads each recently viewed id as a full
     * record through the data adapter and keeps it only if the group-permission check passes. The
     * group check is told whether the module's list permission is "80" or "78". Any exception
     * stops the walk and leaves the rows added so far.
     */
    public void getRecentViewedRecords(ArrayList<ModuleData> moduleDataArrayList, String moduleName) {
        try {
            String temp = getPermission(moduleName , "list");
            boolean isOwnGroup = false;
            if (temp.equals("80") || temp.equals("78"))
                isOwnGroup = true;
            try(Cursor cursor = mDb.recentViewedDataModelDao().getRecentViewedRecords(moduleName)) {
                // i counts only the records that passed both the null check and the permission
                // check, not every cursor row.
                int i = 0;
                if (cursor != null) {
                    if(cursor.moveToFirst()) {
                        do {
                            HashMap<String,String> hashMap = new HashMap<>();
                            ModuleData moduleData = AppController.mainSource.getDbAdapter().getRecord(moduleName, cursor.getString(cursor.getColumnIndex("id")), this);
                            if (moduleData != null) {
                                hashMap = moduleData.map;
                                boolean ownGroup = AppController.mainSource.getDbAdapter().checkListGroupPermission(moduleName, hashMap, isOwnGroup);
                                if (ownGroup) {
                                    moduleData = new ModuleData(hashMap, moduleName);
                                    moduleDataArrayList.add(moduleData);
                                    Log.d(moduleName, i + "");
                                    // Once five records have been kept (i reaches 5), each further
                                    // kept record has its recent-view row deleted from the
                                    // database, and the list entry at index i is removed right
                                    // after it is added.
                                    if(i >= 5){
                                        Log.d("last " + moduleName + " deleted", i+"");
                                        mDb.recentViewedDataModelDao().deleteRecentRecord(cursor.getString(cursor.getColumnIndex("id")));
                                        moduleDataArrayList.remove(i);
                                    }
                                    i++;
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that the row exists before deleting it, so an unknown id makes no delete call.
     */
    public void deleteRecentViewedRecord(String id){
        if (mDb.recentViewedDataModelDao().isRecentRecordExists(id) != null){
            mDb.recentViewedDataModelDao().deleteRecentRecord(id);
        }
    }

    public void deleteRecentViewedRecord(List<String> idList){
        mDb.recentViewedDataModelDao().deleteRecentRecord(idList);
    }

    public void insertSubPanelData(SubPanelData subPanelData) {
        mDb.subPanelDataDao().insertSubPanelData(subPanelData);
    }

    public SubPanelData getSubPanelData(String moduleName, String panelName){
        return mDb.subPanelDataDao().getSubPanelData(moduleName, panelName);
    }

    public void clearSubPanelData(String moduleName) {
        mDb.subPanelDataDao().clearSubPanelData(moduleName);
    }

    /**
     * Inserts the modules first, then each module's non-null Permission after stamping it with
     * that module's name, so that getPermission can later find it by module.
     */
    public void insertModuleList(List<Module> modules) {
        mDb.moduleDao().insertModuleList(modules);
        for (int i = 0; i< modules.size(); i++){
            Module m = modules.get(i);
            Permission permission = m.getPermission();
            if (permission != null){
                permission.setModuleName(m.getModuleName());
                mDb.permissionDao().insertPermission(permission);
            }
        }
    }

    /**
     * Reads the feature's row and then the column named by moduleName in it. True only when that
     * cell is exactly "true". No row, a null cell or any exception gives false.
     */
    public boolean isFeatureAvailable(String featureName, String moduleName) {
        try {
            try (Cursor cursor = mDb.moduleDao().isFeatureAvailable(featureName)) {
                // The result of moveToFirst is ignored; getCount decides whether a row is read.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    String s = cursor.getString(cursor.getColumnIndex(moduleName));
                    return s != null && s.equals("true");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Collects the first column of every row the DAO returns for the given module list. On an
     * exception, it returns what was collected before it.
     */
    public ArrayList<String> getDeletedModuleList(List<String> moduleList) {
        ArrayList<String> files = new ArrayList<>();
        try (Cursor cursor = mDb.moduleDao().getDeletedModuleList(moduleList)) {
            if (cursor.moveToFirst()) {
                do {
                    String s = cursor.getString(0);
                    files.add(s);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

    public ArrayList<String> getModuleList() {
        return (ArrayList<String>) mDb.moduleDao().getModuleList();
    }

    public ArrayList<Module> getModules() {
        return (ArrayList<Module>) mDb.moduleDao().getModules();
    }

    public ArrayList<String> getActivityStreamModuleList(){
        return (ArrayList<String>) mDb.moduleDao().getActivityStreamModuleList();
    }

    /**
     * Enabled only when the first row's status is exactly "Enable". A missing row, another status
     * or an exception gives false.
     */
    public boolean isModuleEnable(String moduleName) {
        boolean isEnable = false;
        try (Cursor cursor = mDb.moduleDao().isModuleEnable(moduleName)) {
            if (cursor.moveToFirst()) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                if (status != null && status.equals("Enable")) {
                    isEnable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    public String getModuleLabel(String moduleName) {
        return getModuleLabel(moduleName, false);
    }

    public String getModuleSingularLabel(String moduleName) {
        return getModuleLabel(moduleName, true);
    }

    /**
     * Looks up the singular or plural label. If the result is empty, it retries the plural label
     * outside the try, so an exception there reaches the caller. If both are empty, it returns
     * moduleName itself. For example, with no label stored for "Mob_followups", the call returns
     * "Mob_followups".
     */
    public String getModuleLabel(String moduleName, boolean singular) {
        String label = "";
        try {
            if (singular)
                label = mDb.moduleDao().getModuleSingularLabel(moduleName);
            else
                label = mDb.moduleDao().getModuleLabel(moduleName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(label)) {
            label = mDb.moduleDao().getModuleLabel(moduleName);
        }
        return !TextUtils.isEmpty(label) ? label : moduleName;
    }

    public String getModuleNameFromLabel(String moduleLabel){
        return mDb.moduleDao().getModuleNameFromLabel(moduleLabel);
    }

    public void updateSyncDate(SyncLayoutModel syncLayoutModel) {
        mDb.moduleDao().updateSyncDate(syncLayoutModel.getLastSyncDate(), syncLayoutModel.getModuleName());
    }

    public String getLastSyncDate(String moduleName){
        return mDb.moduleDao().getLastSyncDate(moduleName);
    }

    public void updateSyncStatus(SyncLayoutModel syncLayoutModel) {
        mDb.moduleDao().updateSyncStatus(syncLayoutModel.getStatus(), syncLayoutModel.getModuleName());
    }

    /**
     * The flag is stored as the string "true" or "false", which canAskForUpdate compares against.
     */
    public void updateAskForUpdate(boolean value, String module) {
        mDb.moduleDao().updateAskForUpdate(String.valueOf(value), module);
    }

    /**
     * Copies each module's name, last sync date and sync status into a SyncLayoutModel. On an
     * exception, it returns the models built so far.
     */
    public ArrayList<SyncLayoutModel> getSyncLayoutData() {
        ArrayList<SyncLayoutModel> layoutModels = new ArrayList<>();
        try {
            List<Module> modules = mDb.moduleDao().getSyncLayoutData();
            for (int i = 0; i < modules.size(); i++){
                Module module = modules.get(i);
                SyncLayoutModel slm = new SyncLayoutModel();
                slm.setModuleName(module.getModuleName());
                slm.setLastSyncDate(module.getLastSyncDate());
                slm.setStatus(module.getSyncStatus());
                layoutModels.add(slm);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return layoutModels;
    }

    /**
     * True when the DAO query returns at least one row. Any exception gives false.
     */
    public boolean isLayoutUpdate(String module) {
        try (Cursor cursor = mDb.moduleDao().isLayoutUpdate(module)) {
            return cursor.moveToFirst() && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the module row exists and askForUpdate is null or "true". So a module that has
     * never been asked can still prompt, and only a stored "false" stops the prompt.
     */
    public boolean canAskForUpdate(String module) {
        try (Cursor cursor = mDb.moduleDao().canAskForUpdate(module)) {
            return cursor.moveToFirst() && (cursor.getString(cursor.getColumnIndex("askForUpdate"))==null || cursor.getString(cursor.getColumnIndex("askForUpdate")).equals("true"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the "module_key", "lastSyncDate" and "syncStatus" columns of each updated module into
     * a SyncLayoutModel.
     */
    public ArrayList<SyncLayoutModel> getUpdatedLayoutModules() {
        ArrayList<SyncLayoutModel> layoutModels = new ArrayList<>();
        try (Cursor c = mDb.moduleDao().getUpdatedLayoutModules()) {
            if (c.moveToFirst()) {
                do {
                    SyncLayoutModel model = new SyncLayoutModel();
                    model.setModuleName(c.getString(c.getColumnIndex("module_key")));
                    model.setLastSyncDate(c.getString(c.getColumnIndex("lastSyncDate")));
                    model.setStatus(c.getString(c.getColumnIndex("syncStatus")));
                    layoutModels.add(model);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layoutModels;
    }

    public ArrayList<String> getAllModuleList(){
        return (ArrayList<String>) mDb.moduleDao().getAllModuleList();
    }

    /**
     * Returns the Permission field that matches actionName. The result is "-99" when no permission
     * row exists, when the action name is not one of the seven handled, or when an exception is
     * thrown. A field that is itself null is returned as null.
     */
    public String getPermission(String moduleName, String actionName) {
        String result = "-99";
        try {
            Permission permission = mDb.permissionDao().getPermission(moduleName);
            if (permission != null) {
                switch (actionName) {
                    case "access":
                        return permission.getAccess();
                    case "view":
                        return permission.getView();
                    case "list":
                        return permission.getList();
                    case "edit":
                        return permission.getEdit();
                    case "delete":
                        return permission.getDelete();
                    case "export":
                        return permission.getExport();
                    // The action is spelled "massUpdate" in camel case, while the getter is
                    // getMassupdate.
                    case "massUpdate":
                        return permission.getMassupdate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Counts the date's records for Calls, Meetings, Tasks and Mob_followups. Each count is
     * requested only when that module is enabled and the user may list it, so the other counters
     * keep the values CalendarItem gives them.
     */
    public CalendarItem getCountForCalendar(String date){
        CalendarItem calendarItem = new CalendarItem();
        PermissionManager pm = PermissionManager.getInstance(AppController.getInstance());
        if (isModuleEnable("Calls") && pm.hasPermission("Calls", "list", null)){
            calendarItem.callsCount = AppController.mainSource.getDbAdapter().getCalenderRecordCount("Calls", date, this);
        }
        if (isModuleEnable("Meetings") && pm.hasPermission("Meetings", "list", null)){
            calendarItem.meetingsCount = AppController.mainSource.getDbAdapter().getCalenderRecordCount("Meetings", date, this);
        }
        if (isModuleEnable("Tasks") && pm.hasPermission("Tasks", "list", null)){
            calendarItem.taskCount = AppController.mainSource.getDbAdapter().getCalenderRecordCount("Tasks", date, this);
        }
        if (isModuleEnable("Mob_followups") && pm.hasPermission("Mob_followups", "list", null)){
            calendarItem.followUpsCount = AppController.mainSource.getDbAdapter().getCalenderRecordCount("Mob_followups", date, this);
        }
        calendarItem.setDate(date);
        return calendarItem;
    }

    /**
     * Empties fifteen tables: settings, charts, currencies, dynamic options, fields, languages,
     * layout fields and panels, modules, options, permissions, recent views, filters, sub-panels
     * and bookmarks. The survey pages, questions, details and offline submissions are not cleared
     * here.
     */
    public void clearDatabase(){
        mDb.appSettingsDao().clearAppSettings();
        mDb.chartDataDao().clearChartData();
        mDb.currencyDao().clearCurrency();
        mDb.dynamicOptionsDataDao().clearDDOptions();
        mDb.fieldsDao().clearFields();
        mDb.languageModelDao().clearLanguages();
        mDb.layoutFieldsModelDao().clearLayoutFields();
        mDb.layoutPanelsDataModelDao().clearLayoutPanel();
        mDb.moduleDao().clearModuleTable();
        mDb.optionFieldDao().clearFieldsOptions();
        mDb.permissionDao().clearPermissionTable();
        mDb.recentViewedDataModelDao().clearRecentViewedDataTable();
        mDb.searchFilterDao().clearDashboardFilters();
        mDb.subPanelDataDao().clearSubPanelData();
        mDb.bookmarkModelDao().clearBookmarkData();
    }

    public void addBookmark(BookmarkModel bookmarkModel){
        mDb.bookmarkModelDao().addBookmark(bookmarkModel);
    }

    public boolean isBookmarked(String bookmarkId){
        return mDb.bookmarkModelDao().getBookmark(bookmarkId) != null;
    }

    public BookmarkModel getBookmark(String id){
        return mDb.bookmarkModelDao().getBookmark(id);
    }

    public List<BookmarkModel> getBookmarkList(){
        return mDb.bookmarkModelDao().getBookmarkList();
    }

    public void deleteBookmark(BookmarkModel bookmarkModel){
        mDb.bookmarkModelDao().deleteBookmark(bookmarkModel);
    }

    /**
     * Runs a fixed CREATE TABLE statement with no IF NOT EXISTS, so a second call fails once the
     * Persons table exists.
     */
    public void createDummy(){
        mDb.appSettingsDao().createTable(new SimpleSQLiteQuery("CREATE TABLE Persons ( PersonID int, LastName varchar(255), FirstName varchar(255), Address varchar(255), City varchar(255) );"));
    }

    /**
     * Loads the survey's pages and the questions of each page. For every option whose skip action
     * is "show_hide_question", each question id in its skip target is updated in the database with
     * false. These updates go to the database only, and the question objects already loaded into
     * pageQuestions are attached to the page as read.
     */
    public ArrayList<Pages> getSurveyFormPageAl(String id) {
        ArrayList<Pages> pagesAl = new ArrayList<>(mDb.pagesModelDao().getSurveyFormPageAl(id));
        for (int j = 0; j < pagesAl.size(); j++) {
            Pages pages = pagesAl.get(j);
            ArrayList<PageQuestions> pageQuestions = new ArrayList<>(mDb.pageQuestionsDao().getQuestionCursor(pages.getPageId()));
            for (int j1 = 0; j1 < pageQuestions.size(); j1++) {
                PageQuestions questions = pageQuestions.get(j1);
                // getOptionsAl must not return null. A null skip action means no skip rule.
                for (int k1 = 0; k1 < questions.getOptionsAl().size(); k1++) {
                    PageQuestions.Options options = questions.getOptionsAl().get(k1);
                    if ("show_hide_question".equals(options.getSkipAction())) {
                        // The skip target is a string turned into a list of question ids by
                        // Utils.convertStringToArray. An empty list writes nothing.
                        ArrayList<String> targetQueIds = Utils.convertStringToArray(options.getSkipTarget());
                        if (!targetQueIds.isEmpty()) {
                            for (int tq = 0; tq < targetQueIds.size(); tq++) {
                                mDb.pageQuestionsDao().updateQuestion(targetQueIds.get(tq), false);
                            }
                        }
                    }
                }
            }
            pages.setPageQuestionsAl(pageQuestions);
        }
        return pagesAl;
    }

    /**
     * Writes the page and then each of its questions one at a time. A page with a null question
     * list stores only the page row.
     */
    public void insertPage(Pages pages) {
        mDb.pagesModelDao().insertPage(pages);
        if (pages.getPageQuestionsAl() != null)
        for (int j = 0; j < pages.getPageQuestionsAl().size(); j++) {
            mDb.pageQuestionsDao().insertPageQuestions(pages.getPageQuestionsAl().get(j));
        }
    }

    public void insertSurveyDetails(SurveyFormModel model) {
        mDb.surveyFormDao().insertSurveyDetails(model);
    }

    /**
     * Applies the same show_hide_question reset as getSurveyFormPageAl, but across every stored
     * page. Each page's getPageQuestionsAl and each question's getOptionsAl must not be null,
     * because neither is checked here.
     */
    public void updatePageStatus() {
        ArrayList<Pages> pageQuestionsAl = new ArrayList<>(mDb.pagesModelDao().getSurveyFormPageAl());
        for (int i = 0; i < pageQuestionsAl.size(); i++) {
            for (int j = 0; j < pageQuestionsAl.get(i).getPageQuestionsAl().size(); j++) {
                ArrayList<PageQuestions.Options> options = pageQuestionsAl.get(i).getPageQuestionsAl().get(j).getOptionsAl();
                for (int k = 0; k < options.size(); k++) {
                    String skipAction = options.get(k).getSkipAction();
                    // A null or empty skip action is rejected before the comparison, so options
                    // with no skip rule write nothing.
                    if (skipAction != null && !skipAction.equals("") && skipAction.equals("show_hide_question")) {
                        ArrayList<String> targetQueIds = Utils.convertStringToArray(options.get(k).getSkipTarget());
                        if (!targetQueIds.isEmpty()) {
                            for (int tq = 0; tq < targetQueIds.size(); tq++) {
                                mDb.pageQuestionsDao().updateQuestion(targetQueIds.get(tq), false);
                            }
                        }
                    }
                }
            }
        }
    }

    public String getSurveySubmissionId(String submitId) {
        return mDb.surveyFormDao().getSurveySubmissionId(submitId);
    }

    /**
     * Stores the submission locally through the submit DAO; nothing is sent from here.
     */
    public void submitOfflineSurvey(SubmitSurveyModel model) {
        mDb.submitModelDao().submitOfflineSurvey(model);
    }
    
    public void insertChartData(ChartData chartData) {
        mDb.chartDataDao().insertChartData(chartData);
    }

    public String getChartLabel(String chartId) {
        return mDb.chartDataDao().getChartLabel(chartId);
    }

    public String getChartType(String chartId) {
        return mDb.chartDataDao().getChartType(chartId);
    }

    public void insertDDResponse(DynamicOptionsDataModel dataModel) {
        mDb.dynamicOptionsDataDao().insertDDResponse(dataModel);
    }

    public void clearDDOptions(String moduleName){
        mDb.dynamicOptionsDataDao().clearDDOptions(moduleName);
    }

    /**
     * Looks up a stored response by its dynamic-options key.
     */
    public String getDynamicOptionsResponse(String dynamicOptions) {
        return mDb.dynamicOptionsDataDao().getDynamicOptionsResponse(dynamicOptions);
    }
}

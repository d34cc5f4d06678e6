/*
 * Gathers app-wide static values: module-name constants, paging and date settings, and helpers
 * that choose between module names by the CRM version stored in UserPreferences. insertExtraFields
 * writes a set of locally added field definitions for a module through AppController's database
 * handler; the set depends on the CRM version and on the module. insertRecordInDatabase inserts or
 * updates a record through a DbAdapter. The mutable static fields are shared by every caller, with
 * no synchronisation.
 */
package com.torreza.tapcrm.resource;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

public class Function {

    /**
     * A mutable global flag: every reader sees the latest write from anywhere in the app, and
     * relation_offset below works the same way.
     */
    public static boolean is_record_edit = false;
    /**
     * TYPE_DEFAULT is never assigned here, so it takes the int default of 0, giving three distinct
     * load types: 0, 1 and 2. None of the three is final, so reassigning one changes it app-wide.
     */
    public static int TYPE_DEFAULT;
    public static int TYPE_REFRESH = 1;
    public static int TYPE_MORE = 2;
    public static int relation_offset;
    /**
     * SUGAR_VERSION and both time zones below stay null until something assigns them; this class
     * never sets them.
     */
    public static String SUGAR_VERSION ;
    /**
     * Not final, so changing it alters the date pattern for every reader. MM must stay upper-case,
     * because in Java date patterns lower-case mm means minutes.
     */
    public static String DATEPATTERN = "dd-MM-yyyy";
    /**
     * In Java date patterns, hh is the 12-hour clock and a is the am/pm marker, so 14:05 shows as
     * 02:05 PM.
     */
    public static final String TIMEPATTERN = "hh:mm a";
    public static TimeZone MOBILE_TIMEZONE;
    public static TimeZone GMTTIMEZONE;



    /**
     * Module names. Where a V7 variant exists, the getters below pick between the pair by CRM
     * version.
     */
    public static final String LEADS                        = "Leads";
    public static final String OPPORTUNITIES                = "Opportunities";
    public static final String ACCOUNTS                     = "Accounts";
    public static final String CONTACTS                     = "Contacts";
    public static final String NOTES                        = "Notes";
    public static final String TASKS                        = "Tasks";
    public static final String PRODUCTS_QUOTES              = "AOS_Products_Quotes";
    public static final String PRODUCTS_QUOTES_V7           = "Products";
    public static final String PRODUCTS_BUNDLE_QUOTES_V7    = "ProductBundles";
    public static final String MEETINGS                     = "Meetings";
    public static final String TARGETS                      = "Prospects";
    public static final String QUOTES                       = "AOS_Quotes";
    public static final String QUOTES_V7                    = "Quotes";
    public static final String INVOICES                     = "AOS_Invoices";
    public static final String PRODUCT_CATEGORY             = "AOS_Product_Categories";
    public static final String TAX_RATES                    = "TaxRates";
    public static final String CASES                        = "Cases";
    public static final String BUGS                         = "Bugs";
    public static final String PROJECT_TASK                 = "ProjectTask";
    public static final String EMPLOYEES                    = "Employees";
    public static final String USERS                        = "Users";
    public static final String PROJECTS                     = "Project";
    public static final String CAMPAIGNS                    = "Campaigns";
    public static final String EMAILS                       = "Emails";
    public static final String REPORTS                      = "AOR_Reports";
    public static final String REPORTSV7                    = "Reports";
    public static final String CONTRACTS                    = "Contracts";
    public static final String PRODUCT_TEMPLATES            = "ProductTemplates";
    public static final String LINE_ITEM                    = "Line Item";
    public static final String PRODUCT                      = "AOS_Products";
    public static final String OPPORTUNITIES_REFVENUE_ITEM      = "RevenueLineItems";
    public static final String AOS_CONTRACTS                    = "AOS_Contracts";
    public static final String TAGS                             = "Mob_Tag";
    public static final String TAGS_V7                          = "Tags";
    public static final String LINE_ITEM_GROUP                  = "AOS_Line_Item_Groups";
    public static final String PROSPECTS_LIST                   = "ProspectLists";
    public static final String MORE                             = "More";
    public static final String REQUEST_DEMO                     = "RequestDemo";
    public static final String OPP_PIPLINE                      = "opportunity_pipeline";
    public static final String SALES_PIPELINE                   = "sales_pipeline";
    public static final String SALES                            = "sales";
    public static final String RECENTLY_VIEWED                  = "recently_view";
    public static final String FAVORITES                         = "Favorites";
    public static final String TEAMS                            = "Teams";
    public static final String DOCUMENTS                        = "Documents";
    public static final String CALENDER                         = "Calendar";
    public static final String KNOWLEDG_BASE                    = "AOK_KnowledgeBase";
    public static final String EMPLOYEE_INFORMATION             = "Employee Information";
    public static final String CALL_RESCHEDULE                  = "Calls_Reschedule";
    public static final String ASSIGNMENT                       = "Assignment";
    public static final String MOB_VISIT                        = "Mob_Visit";
    public static final String PORTAL_ACCOUNTS                  = "portal_accounts";
    public static final String DISABLED_PORTAL_ACCOUNTS         = "disabled_portal_accounts";
    public static final String WEB_PAGE                         = "web_page";
    public static final String RECENT_RECORDS                   = "recent_records";
    public static final String TOUR                             = "oepl_Tour_Planning";
    public static final String CALL_LOGS                        = "call_logs";
    public static final String MOB_FOLLOW_UPS                   = "Mob_followups";
    public static final String ACTIVITY_STREAM                  = "activity_stream";
    public static final String USER_INFORMATION                 = "User Information";
    public static final String SMS_LOG                          = "bc_sms";
    public static final String CALLS                            = "Calls";
    public static final String SMS_TEMPLATES                    = "Mob_smstemplates";
    public static final String ATTENDANCE                       = "attendance";
    public static final String TODAYS_ACTIVITIES                = "todays_activity";
    /**
     * Same value as CASES, so a comparison by value cannot tell OPEN_CASE apart from CASES.
     */
    public static final String OPEN_CASE                        = "Cases";
    public static final String EXPENSE                          = "oepl_Tour_Expenses";
    public static final String BRANDING_ACTIVITY                = "biz_branding_activity";
    public static final String ACCOUNTS_HIERARCHY_REPORT        = "accounts_hierarchy_report";
    public static final String OUTCOME_BY_MONTH                 = "OutcomeByMonthDashlet";
    public static final String CAMPAIGN_ROI                     = "CampaignROIChartDashlet";
    public static final String PIPELINE_BY_STAGE                = "PipelineBySalesStageDashlet";
    public static final String ALL_OPP_LEAD_SOURCE              = "OpportunitiesByLeadSourceDashlet";
    public static final String ALL_OPP_LEAD_SOURCE_OUTCOME              = "OpportunitiesByLeadSourceByOutcomeDashlet";
    public static final String ACCOUNTS_REPORT                  = "accounts_report";
    public static final String DASHBOARD                        = "dashboard";
    public static final String SETTINGS                         = "settings";
    public static final String CHEKCKIN_REPORT                  = "checkin_report";
    public static final String ANALYTICAL_CHARTS                = "analytical_charts";
    public static final String GENERAL                         = "General";
    public static final String HISTORY                         = "history";
    public static final String OTHER                            = "Other";
    public static final String SURVEY                           = "bc_survey";
    public static final String SURVEY_REPORT                    = "Survey_Report";

    public static final String CLIENT_CUSTOM_MODULE_CULTURA		= "CULTP_Culturas";


    /**
     * Version 7 gets "Quotes"; every other version, 4 included, gets "AOS_Quotes". This helper and
     * the next read the version from the preferences passed in, while the three after them use
     * UserPreferences.getInstance().
     */
    public static String getQuotesModule(UserPreferences database) { return (database.getCrmVersion()==7) ? QUOTES_V7 : QUOTES; }
    public static String getProductQuotesModule(UserPreferences database) { return (database.getCrmVersion()==7) ? PRODUCTS_QUOTES_V7 : PRODUCTS_QUOTES; }
    /**
     * Each returns the V7 name only when getCrmVersion() is exactly 7: for reports "Reports"
     * rather than "AOR_Reports", for contracts "Contracts" rather than "AOS_Contracts", and for
     * tags "Tags" rather than "Mob_Tag".
     */
    public static String getReportModule() { return (UserPreferences.getInstance().getCrmVersion()==7) ? REPORTSV7 : REPORTS; }
    public static String getContractModule() { return (UserPreferences.getInstance().getCrmVersion()==7) ? CONTRACTS : AOS_CONTRACTS; }
    public static String getTagsModule() { return (UserPreferences.getInstance().getCrmVersion()==7) ? TAGS_V7 : TAGS; }


    /**
     *
     * @param module module whose extra local fields are inserted into the database
     */
    public static void insertExtraFields(String module) {
        // Builds the whole list first and inserts it in one call at the end. The roomDb model
        // class is named in full because the simple name Fields here means the resource class,
        // which supplies Fields.FAVORITE.
        ArrayList<com.torreza.tapcrm.roomDb.models.Fields> fields = new ArrayList<>();
        com.torreza.tapcrm.roomDb.models.Fields fieldObject = new com.torreza.tapcrm.roomDb.models.Fields();

        // Every entry gets an empty type, label, required flag, related module and default value;
        // only the name and module vary.
        fieldObject.setName("is_offline_record");
        fieldObject.setType("");
        fieldObject.setLabel("");
        fieldObject.setRequired("");
        fieldObject.setRelatedModule("");
        fieldObject.setModule(module);
        fieldObject.setDefaultValue("");
        fields.add(fieldObject);

        // A new object is needed for each entry. The list holds references, so reusing one object
        // would leave every entry with the last name set.
        fieldObject = new com.torreza.tapcrm.roomDb.models.Fields();

        fieldObject.setName("is_relate_field");
        fieldObject.setType("");
        fieldObject.setLabel("");
        fieldObject.setRequired("");
        fieldObject.setRelatedModule("");
        fieldObject.setModule(module);
        fieldObject.setDefaultValue("");
        fields.add(fieldObject);

        // Version 4 adds group_access and my_favorite. For example, module "Calls" on version 4
        // yields five entries: is_offline_record, is_relate_field, group_access, my_favorite and
        // is_todays_activity.
        if (UserPreferences.getInstance().getCrmVersion()==4) {
            fieldObject = new com.torreza.tapcrm.roomDb.models.Fields();
            fieldObject.setName("group_access");
            fieldObject.setType("");
            fieldObject.setLabel("");
            fieldObject.setRequired("");
            fieldObject.setRelatedModule("");
            fieldObject.setModule(module);
            fieldObject.setDefaultValue("");
            fields.add(fieldObject);

            fieldObject = new com.torreza.tapcrm.roomDb.models.Fields();
            fieldObject.setName(Fields.FAVORITE);
            fieldObject.setType("");
            fieldObject.setLabel("");
            fieldObject.setRequired("");
            fieldObject.setRelatedModule("");
            fieldObject.setModule(module);
            fieldObject.setDefaultValue("");
            fields.add(fieldObject);

        }

        // Case-insensitive, so "Calls" and "calls" both match. module must be non-null, because
        // this is the first call made on it and it would throw on null.
        if (module.equalsIgnoreCase("calls") || module.equalsIgnoreCase("tasks") || module.equalsIgnoreCase("meetings")) {
            fieldObject = new com.torreza.tapcrm.roomDb.models.Fields();
            fieldObject.setName("is_todays_activity");
            fieldObject.setType("");
            fieldObject.setLabel("");
            fieldObject.setRequired("");
            fieldObject.setRelatedModule("");
            fieldObject.setModule(module);
            fieldObject.setDefaultValue("");
            fields.add(fieldObject);
        }

        // Case-sensitive match on "ProductBundles" or "Products". On version 7, "Products" yields
        // four entries: the two base ones, parent_id and parent_type.
        if (module.equals(Function.PRODUCTS_BUNDLE_QUOTES_V7) || module.equals(Function.PRODUCTS_QUOTES_V7)) {
            fieldObject = new com.torreza.tapcrm.roomDb.models.Fields();
            fieldObject.setName("parent_id");
            fieldObject.setType("");
            fieldObject.setLabel("");
            fieldObject.setRequired("");
            fieldObject.setRelatedModule("");
            fieldObject.setModule(module);
            fieldObject.setDefaultValue("");
            fields.add(fieldObject);


            fieldObject = new com.torreza.tapcrm.roomDb.models.Fields();
            fieldObject.setName("parent_type");
            fieldObject.setLabel("");
            fieldObject.setType("");
            fieldObject.setRequired("");
            fieldObject.setRelatedModule("");
            fieldObject.setModule(module);
            fieldObject.setDefaultValue("");
            fields.add(fieldObject);
        }

        // AppController.mainSource must be set before this runs. The list always holds at least
        // the two base entries when it is inserted.
        AppController.mainSource.getDbHandler().insertModuleFields(fields);

    }

    /*
        Inserts the record, or updates it if one with the same id exists, only if offline mode is on
     */
    public static void insertRecordInDatabase(HashMap<String, String> value, DbAdapter db, String module, UserPreferences database){
        // Any exception from the lookup, the update or the insert is printed and swallowed, so the
        // caller gets no signal that the write failed. When offline mode is off, the method
        // returns without touching the database.
        try {
            if (database.isOfflineModeEnabled()) {
                // The existence check uses the map's "id" entry. update also receives the main
                // database handler, while insert takes only the map and the module.
                if(db.contain(module,value.get("id")))
                    db.update(module,value , AppController.mainSource.getDbHandler());
                else
                    db.insert(value, module);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}

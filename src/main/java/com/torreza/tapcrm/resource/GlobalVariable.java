/*
 * Holds app-wide constants and mutable static state. The constants are symbol-string markers, row
 * type codes, view-definition names, address field keys and module names. The mutable fields are
 * flags and session values. Every member is static, so the class is never instantiated. A value
 * written from one place is seen by every other reader in the same process until someone writes it
 * again.
 */
package com.torreza.tapcrm.resource;

import java.util.HashMap;

public class GlobalVariable {

    /**
     * These short symbol strings are all distinct from one another. As compile-time constants they
     * are copied into each class that reads them, so changing one means those classes must be
     * rebuilt.
     */
    public static final String HOUR = "!~$!";
    public static final String MINUTES = "@!~%";
    public static final String SIMPLEDATE = "@#$%";
    public static final String FROM_DATE = "!@#$";
    public static final String TO_DATE = "*(&_";
    public static final String ADD = "*&^%";
    public static final String ATTATCH = "^%%$";
    public static final String REMOVE = "%$#@";
    public static final String DEATTATCH = "@#~#";
    public static final String COMBODATE = "^$#@";
    public static final String COMBOTIME = "*#^&";
    public static final String CURRENCY = "_)(*&";
    public static final String CURRENCY_1 = "=()$";
    public static final String CURRENCY_2 = "=))$";
    public static final String SPINNER = ")(*^";
    public static final String TEXTAREA = "~!&*";
    public static final String PARENT = "$#%(";
    public static final String RELATE = "^$>%";

    public static final String DASHBOARD = "_dashboard";
    public static final String ID_CREATED = "_created";
    public static final String ID_UPDATED = "_updated";
    public static final String ID_DELETED = "_deleted";

    /**
     * These are mutable process-wide flags. They start false and keep whatever value the last
     * writer set until the process ends.
     */
    public static boolean IS_LDAP = false;
    public static boolean isSyncing = false;
    /**
     * A single map shared by every caller. It is created when the class loads and is never
     * replaced in this class.
     */
    public static HashMap<String, String> globalMap = new HashMap<>();

    public static boolean isAppRunning = false;

    /**
     * The demo credentials and URLs stay null until some code assigns them.
     */
    public static String DEMO_USERNAME;
    public static String DEMO_PWD;
    public static String DEMO_URL;

    public static String DEMO_LOGIN_USERNAME;
    public static String DEMO_LOGIN_PASSWORD;
    public static String DEMO_LOGIN_URL;

    /**
     * Connection and session status flags. Each starts false and stays set until it is reset.
     */
    public static boolean isConnectionTimeout = false;
    public static boolean isDisconnected = false;
    public static boolean isSessionExpired = false;
    public static boolean IS_404 = false;
    public static boolean IS_UNAUTHORIZED = false;

    /**
     * Row type codes. The values skip 2, so they do not form a contiguous range that could be used
     * directly as an index.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_SELECTION = 3;
    public static final int TYPE_SPINNER = 4;
    public static final int TYPE_REDIRECT = 5;
    public static final int TYPE_URL = 6;
    public static final int TYPE_FOOTER = 7;
    public static final int TYPE_HEADER = 8;
    /**
     * Both stay null until assigned.
     */
    public static String MODULE_NAME;
    public static String RECORD_ID;

    public static final String PARENT_MODULE_NAME = "parent_module_name";
    public static final String SUB_PANEL_MODULE_NAME = "sub_panel_module_name";
    public static final String PARENT_RECORD_ID = "parent_record_id";

    public static boolean isSuiteCRMApp;
    public static final String RELATIONSHIP_TBL_SUFFIX = "_relationship";

    /**
     * Names of the view-definition sets, one for each kind of screen.
     */
    public static final String HEADER_VIEW = "headerviewdefs";
    public static final String LIST_VIEW = "listviewdefs";
    public static final String EDIT_VIEW = "editviewdefs";
    public static final String SEARCH_VIEW = "searchviewdefs";
    public static final String DETAILS_VIEW = "detailviewdefs";
    public static final String CONVERT_VIEW = "convertdefs";

    public static boolean IS_SESSION_EXPIRES_FROM_NOTIFICATION = false;
    public static int CURRENT_THEME = 2;
    /**
     * Unlike the key constants around them, these two key strings are not final. An assignment
     * anywhere changes the key for every reader.
     */
    public static String NOTIFICATION_MODULE_NAME = "notification_module_name";
    public static String NOTIFICATION_ID = "notification_id";
    public static int RESPONSE_STATUS = 0;

    /**
     * ModuleFields.getDisplayFields writes these same address names as literals rather than using
     * the constants, so a rename here must be repeated there.
     */
    public static final String PRIMARY_ADDRESS_STREET = "primary_address_street";
    public static final String PRIMARY_ADDRESS_CITY = "primary_address_city";
    public static final String PRIMARY_ADDRESS_STATE = "primary_address_state";
    public static final String PRIMARY_ADDRESS_POSTAL = "primary_address_postalcode";
    public static final String PRIMARY_ADDRESS_COUNTRY = "primary_address_country";

    public static final String ALT_ADDRESS_STREET = "alt_address_street";
    public static final String ALT_ADDRESS_CITY = "alt_address_city";
    public static final String ALT_ADDRESS_STATE = "alt_address_state";
    public static final String ALT_ADDRESS_POSTAL = "alt_address_postalcode";
    public static final String ALT_ADDRESS_COUNTRY = "alt_address_country";

    public static final String BILL_ADDRESS_STREET = "billing_address_street";
    public static final String BILL_ADDRESS_CITY = "billing_address_city";
    public static final String BILL_ADDRESS_STATE = "billing_address_state";
    public static final String BILL_ADDRESS_COUNTRY = "billing_address_country";
    public static final String BILL_ADDRESS_POSTAL = "billing_address_postalcode";

    public static final String SHIP_ADDRESS_STREET = "shipping_address_street";
    public static final String SHIP_ADDRESS_CITY = "shipping_address_city";
    public static final String SHIP_ADDRESS_STATE = "shipping_address_state";
    public static final String SHIP_ADDRESS_COUNTRY = "shipping_address_country";
    public static final String SHIP_ADDRESS_POSTAL = "shipping_address_postalcode";

    /**
     * These match the module names that ModuleFields.getDisplayFields checks as literals.
     */
    public static final String QUOTES = "AOS_Quotes";
    public static final String INVOICES = "AOS_Invoices";

}

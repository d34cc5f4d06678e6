/*
 * Gathers string identifiers under readable constant names so every caller uses one shared
 * spelling of each value. The first block is declared static final and the second only static,
 * which changes how callers see the values.
 */
package com.torreza.tapcrm.Volley;

public class ApiName {
    /**
     * A static final field set from a string literal is a compile-time constant, so javac copies
     * its value into each class that uses it; an edit here reaches those classes only after they
     * are recompiled.
     */
    public static final String SEND_ERROR_LOG = "mob_errorLog";
    public static final String SET_ATTACHMENT_DATA = "mob_setAttachmentData";
    public static final String SAVE_TERMS_CONDITIONS = "mob_saveTermsAndConditions";
    public static final String SEND_RELATE_EMAIL = "mob_sendRelateEmail";
    /**
     * The constant's name and its value differ here; callers receive the value as written.
     */
    public static final String RESCHEDULE_CALL = "mob_setCallMeetingsData";
    public static final String MOB_SET_ENTRY = "mob_setentry";
    public static final String MOB_ADD_TO_TARGET_LIST = "mob_addToTargetList";
    public static final String MOB_DIRECT_CHECK_IN = "mob_directCheckin";
    public static final String MOB_GET_UPLOAD_PROOF = "mob_getUploadProof";
    public static final String GET_PDF_CONTENT = "mob_getPDFcontent";
    public static final String MOB_SAVE_CASE_UPDATE = "mob_savecaseUpdates";
    public static final String MOB_GET_CASE_UPDATE = "mob_getCaseUpdates";
    public static final String GET_ACTIVITIES = "mob_getActivities";
    /**
     * These four values, unlike most in this class, carry no mob_ prefix.
     */
    public static final String SET_DOCUMENT_ATTACHMENT_DATA = "set_document_revision";
    public static final String GET_DOCUMENT_ATTACHMENT_DATA = "get_document_revision";
    public static final String SET_NOTE_ATTACHMENT_DATA = "set_note_attachment";
    public static final String GET_NOTE_ATTACHMENT_DATA = "get_note_attachment";
    public static final String GET_TOP_SALES = "mob_TopSales";
    public static final String GET_MOB_OPP_PIPELINE_CHART = "mob_OpportunityPipelineChart";
    public static final String GET_EMAIL_TEMPLATES = "mob_getEmailTemplates";
    public static final String GET_EMAIL_FROM_ADDRS = "mob_getFromEmailAccounts";
    public static final String GET_EMAIL_DETAILS = "mob_getEmailData";
    public static final String GET_EMAIL_SIGNATURES = "mob_getUserSignatures";
    public static final String GET_PDF_TEMPLATES = "mob_getPdfTemplate";
    public static final String GET_ENTRY_QUOTE = "mob_getEntryQuote";
    public static final String GET_DASHBOARD_INFO = "mob_getDashbordInfo";
    /**
     * Fields from here down are not final: any code can reassign them at run time, readers see the
     * current value instead of an inlined copy, and they cannot serve as switch case labels.
     */
    public static String GET_SERVER_INFO = "get_server_info";
    public static String LOGIN = "mob_login";
    public static String CONVERT_LEAD = "mob_convertLead";
    public static String GET_PROJECT_DATA = "mob_getProjectData";
    public static String GET_OPPORTUNITY_DATA = "mob_getOpportunityDataRevanueLineitems";
    public static String GET_CONVERT_LEAD_MODULES = "mob_getLeadConvertModules";
    public static String REGENERATE_SESSION = "mob_regenerateSession";
    public static String GET_HISTORY_DATA = "mob_getHistoryDashletData";
    /**
     * Name and value differ: this follow-ups constant holds a dashboard value.
     */
    public static String GET_FOLLOW_UPS_DATA = "mob_GetDashboardData";
    public static String GET_MODULE_DATA = "mob_getLayoutAndFields";
    public static String SET_ENTRIES = "mob_setEntries";
    public static String SET_PROJECT_DATA = "mob_setProjectData";
    public static String SET_OPPORTUNITY_DATA = "mob_setOpportunityData";
    public static String GET_CALENDAR_DATA = "mob_getCalendarData";
    public static String GET_CALENDAR_COUNT = "mob_getCalendarDataCount";
    public static String GET_EVENTS_LIST = "mob_getRelatedMeetingCallTaskWidCheckinInfo";
    public static String SET_VISIT_ENTRY = "mob_setVisitorEntry";
    public static String UPDATE_USER_TIMEZONE = "mob_setUserPreferences";
    public static String GET_LAYOUT_SYNC_DATE_STATUS = "mob_isLayoutUpdated";
    public static String GET_CURRENCY_LIST = "mob_getCurrencylist";
    /**
     * Like get_server_info above, this value has no mob_ prefix.
     */
    public static String FORGOT_PASSWORD = "forgotPassword";
    public static String GET_PROJECT_GANNT_VIEW_DATA = "mob_getProjectGettViewData";
    public static String GET_ATTACHMENT_DATA = "mob_getAttachmentData";
}

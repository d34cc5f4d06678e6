/*
 * Shared string codes for email type and status, and integer codes for attachment upload state
 * that decide which controls each attachment row shows.
 */
package com.torreza.tapcrm.ui.email;

public class EmailConstants {

    public static final String EMAIL_TYPE_DRAFT = "draft";
    public static final String EMAIL_TYPE_SCHEDULE = "schedule";
    /**
     * The sent type code differs from the sent status code, so the two sets of codes are not
     * interchangeable.
     */
    public static final String EMAIL_TYPE_SENT = "out";
    public static final String EMAIL_TYPE_ARCHIVED = "archived";

    public static final String EMAIL_STATUS_DRAFT = "draft";
    public static final String EMAIL_STATUS_SCHEDULE = "schedule";
    public static final String EMAIL_STATUS_SENT = "sent";
    public static final String EMAIL_STATUS_READ = "read";
    public static final String EMAIL_STATUS_ARCHIVED = "archived";

    // Attachments
    public static final int ATTACHMENT_IN_PROGRESS = 1;
    public static final int ATTACHMENT_FAILED = 2;
    public static final int ATTACHMENT_SUCCESS = 3;
    public static final int ATTACHMENT_FAILED_REMOVE = 4;

}

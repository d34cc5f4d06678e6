// Stand-in for LogManager (com.github.wickerlabs:logmanager, JitPack, not served here): one call log row.
package com.wickerlabs.logmanager;

public class LogObject {
    private final String number, contactName;
    private final int type, duration;
    private final long date;

    LogObject(String number, String contactName, int type, long date, int duration) {
        this.number = number;
        this.contactName = contactName;
        this.type = type;
        this.date = date;
        this.duration = duration;
    }

    public String getNumber() {
        return number;
    }

    /** The cached contact name, or the number when the caller is not a contact. */
    public String getContactName() {
        return contactName;
    }

    /** The CallLog.Calls type (INCOMING_TYPE, OUTGOING_TYPE, MISSED_TYPE ...). */
    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    /** Duration in seconds. */
    public int getDuration() {
        return duration;
    }
}

package com.torreza.tapcrm.smsradar;

/**
 * One SMS seen in the device's message store.
 */
public class Sms {

    private final String address;
    private final String msg;
    private final long date;

    public Sms(String address, String msg, long date) {
        this.address = address;
        this.msg = msg;
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public String getMsg() {
        return msg;
    }

    public long getDate() {
        return date;
    }
}

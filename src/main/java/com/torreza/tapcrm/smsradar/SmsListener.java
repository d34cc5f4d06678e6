package com.torreza.tapcrm.smsradar;

/**
 * Told about each SMS that appears in the message store while the radar runs.
 */
public interface SmsListener {

    void onSmsSent(Sms sms);

    void onSmsReceived(Sms sms);
}

package com.torreza.tapcrm.smssender.interfaces;

import com.torreza.tapcrm.smssender.models.SMSModel;

/**
 * The outcomes of composing and sending one SMS.
 */
public interface SetSMSListener {

    void onSMSSend(SMSModel smsModel);

    void onSMSFailure(SMSModel smsModel);

    void onSMSCancel(SMSModel smsModel);

    void onSaveAsDraft(SMSModel smsModel);

    void onSMSDelivered(SMSModel smsModel);

    void onSMSReceived(SMSModel smsModel);
}

package org.alnovel.impl.utils.sms;

import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationExecution;

/**
 * An operation which users perform by sending an SMS message, such as a payment
 */
public interface SmsOperation {

    void execute(SmsOperationConfiguration config, MobilePhone mobilePhone, InboundSmsData sms) throws SmsOperationException;

    String getHelp(SmsOperationConfiguration config, String operation);

    SmsOperationExecution getOperationExecution(SmsOperationConfiguration config);
}

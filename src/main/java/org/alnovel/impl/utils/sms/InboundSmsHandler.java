package org.alnovel.impl.utils.sms;

import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.utils.ResponseInfo;

/**
 * Handles the SMS messages received from the gateway, running the SMS operation they request
 */
public interface InboundSmsHandler {

    SmsOperation getSmsOperation(SmsOperationConfiguration configuration);

    ResponseInfo handleInboundSms(RequestData data);
}

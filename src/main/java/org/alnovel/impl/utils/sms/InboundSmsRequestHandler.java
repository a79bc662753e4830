/*
 * Declares the gateway-facing steps of inbound SMS handling: resolveSmsData turns a gateway
 * request into basic message data, and the three generate methods build the reply the gateway gets
 * for a processed message, an error, or a request lacking required parameters.
 */
package org.alnovel.impl.utils.sms;

import org.alnovel.entities.messaging.InboundSms;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.ResponseInfo;

/**
 * Reads the data of the SMS messages received from a gateway request, and builds the response to the gateway
 */
public interface InboundSmsRequestHandler {

    /**
     * Receives both the parsed data matched to an operation and the InboundSms entity, alongside
     * the channel settings and the original request.
     */
    ResponseInfo generateResponse(ConfigurationAccessor configAccessor, SmsChannelConfiguration settings, RequestInfo request, InboundSmsData smsData, InboundSms sms);

    ResponseInfo generateResponseForError(ConfigurationAccessor configAccessor, SmsChannelConfiguration settings, RequestInfo request, Exception exception);

    ResponseInfo generateResponseForMissingParameters(ConfigurationAccessor configAccessor, SmsChannelConfiguration settings, RequestInfo request);

    InboundSmsBasicData resolveSmsData(ConfigurationAccessor configAccessor, SmsChannelConfiguration settings, RequestInfo request);
}

/*
 * Lets a custom script configured on the SMS channel handle inbound SMS requests, with
 * InboundSmsRequestHandlerImpl as the fallback whenever the script returns null. Each entry point
 * builds a script accessor from the channel's script and parameters, binds the configuration and
 * channel configuration, adds request-specific attributes and runs one script function. The three
 * response methods share doGenerateResponse and differ only in the response type and in which of
 * SMS data, SMS entity and exception they bind. resolveSmsData also derives message parts from the
 * message text when none were given. The fallback is set in initialize, so it exists only after
 * construction and injection.
 */
package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.alnovel.entities.messaging.InboundSms;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomScriptAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.model.system.scripts.InboundSmsScriptFunction;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

public class ScriptInboundSmsRequestHandlerImpl implements InboundSmsRequestHandler {
    public static final String GENERATE_RESPONSE_FUNCTION_NAME = "generateResponse";
    public static final String GENERATE_RESPONSE_MISSING_PARAMETERS_FUNCTION_NAME = "generateResponseForMissingParameters";
    public static final String RESOLVE_SMS_DATA_FUNCTION_NAME = "resolveSmsData";
    /**
     * The ATTR_ constants are the variable names under which values are bound for the script.
     */
    public static final String ATTR_CONFIGURATION = "configuration";
    public static final String ATTR_CHANNEL_CONFIGURATION = "channelConfiguration";
    public static final String ATTR_REQUEST = "request";
    public static final String ATTR_INBOUND_SMS_RESPONSE_TYPE = "inboundSmsResponseType";
    public static final String ATTR_INBOUND_SMS_EXCEPTION = "inboundSmsException";
    public static final String ATTR_INBOUND_SMS_DATA = "inboundSmsData";
    public static final String ATTR_INBOUND_SMS = "inboundSms";

    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private BeanHandler beanHandler;

    /**
     * Assigned in initialize and null until then; used only when the script returns null.
     */
    private InboundSmsRequestHandler fallback;

    @Override
    public ResponseInfo generateResponse(final ConfigurationAccessor configuration, final SmsChannelConfiguration channelConfiguration, final RequestInfo request, final InboundSmsData smsData, final InboundSms inboundSms) {
        // A successful request binds the SMS data and entity, with no exception.
        ResponseInfo response = doGenerateResponse(configuration, channelConfiguration, request, InboundSmsResponseType.SUCCESS, smsData, inboundSms, null);
        if (response == null) {
            response = fallback.generateResponse(configuration, channelConfiguration, request, smsData, inboundSms);
        }
        return response;
    }

    @Override
    public ResponseInfo generateResponseForError(final ConfigurationAccessor configuration, final SmsChannelConfiguration channelConfiguration, final RequestInfo request, final Exception e) {
        // The error path binds only the exception; SMS data and entity are bound as null.
        ResponseInfo response = doGenerateResponse(configuration, channelConfiguration, request, InboundSmsResponseType.UNKNOWN_ERROR, null, null, e);
        if (response == null) {
            response = fallback.generateResponseForError(configuration, channelConfiguration, request, e);
        }
        return response;
    }

    @Override
    public ResponseInfo generateResponseForMissingParameters(final ConfigurationAccessor configuration, final SmsChannelConfiguration channelConfiguration, final RequestInfo request) {
        // The missing-parameters path binds neither data, entity nor exception; the script sees
        // only the request and the response type.
        ResponseInfo response = doGenerateResponse(configuration, channelConfiguration, request, InboundSmsResponseType.MISSING_PARAMETERS_ERROR, null, null, null);
        if (response == null) {
            response = fallback.generateResponseForMissingParameters(configuration, channelConfiguration, request);
        }
        return response;
    }

    @PostConstruct
    public void initialize() {
        // Looked up after injection, because beanHandler must already be set.
        fallback = beanHandler.getBean(InboundSmsRequestHandlerImpl.class);
    }

    @Override
    public InboundSmsBasicData resolveSmsData(final ConfigurationAccessor configuration, final SmsChannelConfiguration channelConfiguration, final RequestInfo request) {
        // Besides the shared configuration attributes, only the request is bound for
        // RESOLVE_SMS_DATA.
        InboundSmsBasicData data = prepareScript(configuration, channelConfiguration) //
                .bind(ATTR_REQUEST, request) //
                .run(InboundSmsBasicData.class, InboundSmsScriptFunction.RESOLVE_SMS_DATA);
        if (data == null) {
            data = fallback.resolveSmsData(configuration, channelConfiguration, request);
        }
        // Parts are derived only when the message has text and no parts were set, so parts
        // returned by the script or the fallback are kept.
        if (StringHelper.isNotBlank(data.getMessage()) && CollectionHelper.isEmpty(data.getMessageParts())) {
            // Default the message parts based on message
            data.setMessageParts(splitMessageParts(data.getMessage()));
        }
        return data;
    }

    private ResponseInfo doGenerateResponse(final ConfigurationAccessor configuration, final SmsChannelConfiguration channelConfiguration, final RequestInfo request, final InboundSmsResponseType inboundSmsResponseType, final InboundSmsData smsData, final InboundSms inboundSms, final Exception e) {
        // Every response type runs GENERATE_RESPONSE; the script tells them apart through the
        // bound inboundSmsResponseType.
        return prepareScript(configuration, channelConfiguration) //
                .bind(ATTR_REQUEST, request) //
                .bind(ATTR_INBOUND_SMS_RESPONSE_TYPE, inboundSmsResponseType) //
                .bind(ATTR_INBOUND_SMS_EXCEPTION, e) //
                .bind(ATTR_INBOUND_SMS_DATA, smsData) //
                .bind(ATTR_INBOUND_SMS, inboundSms) //
                .run(ResponseInfo.class, InboundSmsScriptFunction.GENERATE_RESPONSE);
    }

    private CustomScriptAccessor prepareScript(final ConfigurationAccessor configuration, final SmsChannelConfiguration channelConfiguration) {
        // Binds the attributes shared by every script call: the configuration accessor and the
        // channel configuration that supplies the script.
        return customScriptService.newAccessor(channelConfiguration.getScript(), channelConfiguration.getScriptParameters()) //
                .bind(ATTR_CONFIGURATION, configuration) //
                .bind(ATTR_CHANNEL_CONFIGURATION, channelConfiguration);
    }

    /**
     * Split the message into parts (separated by spaces)
     */
    private List<String> splitMessageParts(final String message) {
        final List<String> messageParts = new ArrayList<String>();
        if (message != null) {
            // Splits on single spaces, so "pay  10" gives "pay", "" and "10"; the null check below
            // drops pieces that trimToNull turns into null, such as the empty one.
            for (final String part : message.split("\\ ")) {
                final String trimmed = StringHelper.trimToNull(part);
                if (trimmed != null) {
                    messageParts.add(trimmed);
                }
            }
        }
        return messageParts;
    }
}

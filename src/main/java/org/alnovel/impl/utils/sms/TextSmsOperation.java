/*
 * Replies to an inbound SMS with a text stored in the operation's configuration, read through
 * DataTranslationHandler. It accepts any parameters and lists none in its help.
 */
package org.alnovel.impl.utils.sms;

import java.util.Collections;
import java.util.List;

import org.alnovel.entities.system.QTextSmsOperationConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.system.TextSmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.model.messaging.MessagingKeys;

/**
 * Text SMS operation: just returns a text configured beforehand
 *
 */
public class TextSmsOperation extends BaseSmsOperation {

    /**
     * No check is made, so any number of parameters, including none, is accepted.
     */
    @Override
    protected void checkParametersCount(SmsOperationConfiguration configuration, List<String> parameters) throws SmsOperationException {
        // Any parameters are accepted
    }

    @Override
    protected void doExecute(SmsOperationConfiguration configuration, MobilePhone ownerPhone, InboundSmsData sms, SmsParameterProcessor processor)
            throws SmsOperationException {
        TextSmsOperationConfiguration operationConfiguration = (TextSmsOperationConfiguration) configuration;
        // The text is looked up on the configuration's text property through the translation
        // handler instead of being read from the entity directly.
        String text = dataTranslationHandler.getValue(operationConfiguration, QTextSmsOperationConfiguration.textSmsOperationConfiguration.text);
        sendResponse(ownerPhone, message(MessagingKeys.Notifications.SMS_TEXT_RESPONSE, text));
    }

    @Override
    protected List<String> getHelpComponents(SmsOperationConfiguration configuration) {
        // Collections.emptyList is immutable, so callers cannot add components to this result.
        return Collections.emptyList();
    }

}

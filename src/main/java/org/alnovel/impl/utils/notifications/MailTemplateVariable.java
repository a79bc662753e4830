/*
 * Lists the variables that mail templates can use and ties each one to a static content message
 * key. variable() resolves a name to a constant, and toParameter() turns a constant into a
 * parameter that pairs a camelized name with the translated text of its message key.
 */
package org.alnovel.impl.utils.notifications;

import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.utils.ParameterVO;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;

public enum MailTemplateVariable implements HasMessageKey {
    SALUTATION, //
    UNSUBSCRIBE, //
    SENT_TO, //
    NO_REPLY, //
    SUBJECT, //
    MESSAGE, //
    EMAIL;

    /**
     * The name goes through StringHelper.transformCase with '_' as separator before valueOf. When
     * no constant matches, null is returned rather than an exception, so callers must check for
     * null.
     */
    public static MailTemplateVariable variable(final String name) {
        try {
            return MailTemplateVariable.valueOf(StringHelper.transformCase(name, true, '_'));
        } catch (final IllegalArgumentException e) {
            // No such mail template variable
            return null;
        }
    }

    @Override
    public MessageKey getMessageKey() {
        // Each constant has its own case. A constant added without a case reaches the null return
        // below.
        switch (this) {
        case SALUTATION:
            return ContentManagementKeys.StaticContents.VARIABLE_SALUTATION;
        case UNSUBSCRIBE:
            return ContentManagementKeys.StaticContents.VARIABLE_UNSUBSCRIBE;
        case SENT_TO:
            return ContentManagementKeys.StaticContents.VARIABLE_SENT_TO;
        case NO_REPLY:
            return ContentManagementKeys.StaticContents.VARIABLE_NO_REPLY;
        case SUBJECT:
            return ContentManagementKeys.StaticContents.VARIABLE_SUBJECT;
        case MESSAGE:
            return ContentManagementKeys.StaticContents.VARIABLE_MESSAGE;
        case EMAIL:
            return ContentManagementKeys.StaticContents.VARIABLE_EMAIL;
        }
        return null;
    }

    public ParameterVO toParameter(final TranslationHandler translationHandler) {
        // The parameter name comes from name() via StringHelper.camelize, and its value is
        // whatever translationHandler returns for this constant's message key.
        return new ParameterVO(StringHelper.camelize(name()), translationHandler.message(getMessageKey()));
    }
}

/*
 * Lists the kinds of mail the application sends. Each constant is bound to a fixed
 * MailContextPriority. Three of them also map to the EmailUnsubscribeType a recipient can opt out
 * through.
 */
package org.alnovel.entities.messaging;

import org.alnovel.model.messaging.notificationsettings.EmailUnsubscribeType;

public enum MailContext {
    NOTIFICATION(MailContextPriority.IMMEDIATE),
    CUSTOM_NOTIFICATION(MailContextPriority.IMMEDIATE),
    FORWARD_INTERNAL_MESSAGE(MailContextPriority.BACKGROUND),
    NEW_EMAIL_VALIDATION(MailContextPriority.CONCURRENT),
    WIZARD_EMAIL_VALIDATION(MailContextPriority.SAME_TRANSACTION),
    EMAIL_CHANGE(MailContextPriority.CONCURRENT),
    NEW_MOBILE_PHONE(MailContextPriority.CONCURRENT),
    LOGIN_ON_NEW_DEVICE(MailContextPriority.CONCURRENT),
    PASSWORD_RESET(MailContextPriority.SAME_TRANSACTION),
    OTP(MailContextPriority.SAME_TRANSACTION),
    REGISTRATION_ACTIVATION(MailContextPriority.CONCURRENT),
    REGISTRATION_VALIDATION(MailContextPriority.CONCURRENT),
    PENDING_ACTIVATION(MailContextPriority.CONCURRENT),
    FORGOT_PASSWORD(MailContextPriority.SAME_TRANSACTION),
    TRUSTED_DEVICE_ACTIVATION(MailContextPriority.SAME_TRANSACTION),
    TOTP_ACTIVATION(MailContextPriority.SAME_TRANSACTION),
    MAILING_LIST(MailContextPriority.SAME_TRANSACTION),
    ACCESS_CLIENT_ACTIVATION(MailContextPriority.SAME_TRANSACTION);

    /**
     * Set once per constant by the constructor and never changed, so each context's priority is
     * fixed at declaration.
     */
    private final MailContextPriority priority;

    private MailContext(final MailContextPriority priority) {
        this.priority = priority;
    }

    public MailContextPriority getPriority() {
        return priority;
    }

    /**
     * Only NOTIFICATION, FORWARD_INTERNAL_MESSAGE and MAILING_LIST have an unsubscribe type. Every
     * other context returns null, so callers must check for it. CUSTOM_NOTIFICATION is included in
     * that null group even though it shares IMMEDIATE priority with NOTIFICATION. For example,
     * PASSWORD_RESET falls to default and yields null.
     */
    public EmailUnsubscribeType unsubscribeType() {
        switch (this) {
            case NOTIFICATION:
                return EmailUnsubscribeType.NOTIFICATION;
            case FORWARD_INTERNAL_MESSAGE:
                return EmailUnsubscribeType.MESSAGE;
            case MAILING_LIST:
                return EmailUnsubscribeType.MAILING;
            default:
                return null;
        }
    }
}

package org.alnovel.entities.messaging;

/**
 * Enumeration that indicates which email message context is to be sent
 */
public enum MailContext {
    /**
     * The argument is the priority flag: true contexts, such as OTP, are sent before false ones,
     * such as NOTIFICATION.
     */
    NOTIFICATION(false), FORWARD_INTERNAL_MESSAGE(false),

    NEW_EMAIL_VALIDATION(true), WIZARD_EMAIL_VALIDATION(true), EMAIL_CHANGE(false),

    NEW_MOBILE_PHONE(false),

    PASSWORD_RESET(true), OTP(true),

    REGISTRATION_ACTIVATION(true), REGISTRATION_VALIDATION(true), PENDING_ACTIVATION(true), FORGOT_PASSWORD(true),

    TRUSTED_DEVICE_ACTIVATION(true),

    MAILING_LIST(false);

    private final boolean priority;

    private MailContext(final boolean priority) {
        this.priority = priority;
    }

    /**
     * Returns if this context has priority to be sent first than others
     */
    public boolean isPriority() {
        return priority;
    }
}

package org.alnovel.model.messaging.sms;

/**
 * The kinds of SMS messages sent to users.
 */
public enum OutboundSmsType {

    ACCESS_CLIENT_ACTIVATION(false),
    CUSTOM_NOTIFICATION(true),
    DEVICE_ACTIVATION(false),
    FORGOT_PASSWORD(false),
    MAILING(true),
    MAX_USER_MESSAGES_REACHED(false),
    MOBILE_PHONE_NO_LONGER_VALID_FOR_SMS_OPERATIONS(false),
    NOTIFICATION(false),
    OTP(false),
    PASSWORD_RESET(false),
    PHONE_VERIFICATION(false),
    SMS_OPERATION_RESPONSE(false),
    TOTP_ACTIVATION(false),
    VOUCHER(false);

    private final boolean includeOperators;

    private OutboundSmsType(final boolean includeOperators) {
        this.includeOperators = includeOperators;
    }

    /**
     * Returns whether messages of this type sent to a user also go to the phones of the user's
     * operators
     */
    public boolean isIncludeOperators() {
        return includeOperators;
    }
}

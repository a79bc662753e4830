/*
 * Lists the eleven natures an SMS operation configuration can have; SmsOperationConfigurationDTO
 * and SmsOperationConfigurationDataParams each store one of them.
 */
package org.alnovel.model.system.smsoperationconfigurations;

/**
 * The possible sms operation configuration nature values.
 */
public enum SmsOperationConfigurationNature {
    ACCEPT_PAYMENT_REQUEST,
    ACCOUNT_INFORMATION,
    CUSTOM,
    DENY_PAYMENT_REQUEST,
    HELP,
    PAYMENT,
    PERFORM_EXTERNAL_PAYMENT,
    REDEEM_VOUCHER,
    REGISTER,
    SEND_PAYMENT_REQUEST,
    TEXT;

}

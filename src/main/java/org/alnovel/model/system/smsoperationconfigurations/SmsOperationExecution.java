package org.alnovel.model.system.smsoperationconfigurations;

/**
 * The possible sms operation execution values.
 */
public enum SmsOperationExecution {
    ALL,
    ONLY_BY_GUESTS,
    ONLY_BY_REGISTERED_USERS;

}

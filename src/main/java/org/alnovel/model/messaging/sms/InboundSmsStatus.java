package org.alnovel.model.messaging.sms;

/**
 * The possible inbound sms status values.
 */
public enum InboundSmsStatus {

    DISABLED_PHONE,
    ERROR,
    INACCESSIBLE_CHANNEL,
    INVALID_OPERATION,
    SUCCESS,
    UNREGISTERED_PHONE;
}

package org.alnovel.model.messaging.sms;

/**
 * The possible outbound sms status values.
 */
public enum OutboundSmsStatus {

    GATEWAY_UNREACHABLE,
    INVALID,
    MAX_GLOBAL_MESSAGES_REACHED,
    MAX_UNREGISTERED_MESSAGES_REACHED,
    MAX_USER_MESSAGES_REACHED,
    REJECTED,
    SUCCESS,
    TIMEOUT,
    UNKNOWN_ERROR;
}

/*
 * Lists the outcomes of sending an SMS and maps each outcome to a message key in the messaging
 * module.
 */
package org.alnovel.model.messaging.sms;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The possible results of sending an SMS message.
 */
public enum OutboundSmsStatus implements HasMessageKey {

    GATEWAY_UNREACHABLE,
    INVALID,
    MAX_GLOBAL_MESSAGES_REACHED,
    MAX_UNREGISTERED_MESSAGES_REACHED,
    MAX_USER_MESSAGES_REACHED,
    REJECTED,
    SUCCESS,
    TIMEOUT,
    UNKNOWN_ERROR;

    @Override
    public MessageKey getMessageKey() {
        // The key suffix comes from the constant's name through StringHelper.camelize, so renaming
        // a constant changes its key.
        return MessageKey.of(Module.MESSAGING, "sms.outboundStatus." + StringHelper.camelize(name()));
    }
}

package org.alnovel.model.messaging.messages;

/**
 * The possible message nature values.
 */
public enum MessageNature {

    INCOMING,
    OUTGOING;
}

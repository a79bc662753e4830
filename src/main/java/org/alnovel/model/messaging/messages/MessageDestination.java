package org.alnovel.model.messaging.messages;

/**
 * The possible message destination values.
 */
public enum MessageDestination {

    BROKERED,
    GROUP,
    SYSTEM,
    USER;
}

package org.alnovel.model.messaging.messages;

/**
 * The possible message owner values.
 */
public enum MessageOwner {

    SYSTEM,
    USER;
}

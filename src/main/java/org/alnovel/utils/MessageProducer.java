package org.alnovel.utils;

/**
 * Produces translated messages from message keys.
 */
public interface MessageProducer {

    /**
     * Returns the message for the given key, formatted with the given arguments
     */
    String message(MessageKey key, Object... arguments);

    /**
     * Returns the message for the given key, formatted with the given arguments in the given format
     */
    String message(MessageFormat format, MessageKey key, Object... arguments);
}

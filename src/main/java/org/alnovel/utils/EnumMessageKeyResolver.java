package org.alnovel.utils;

/**
 * Resolves the message key which displays an enum constant.
 */
public interface EnumMessageKeyResolver {

    /**
     * Returns the key for the given constant
     */
    MessageKey resolveKey(Object value);
}

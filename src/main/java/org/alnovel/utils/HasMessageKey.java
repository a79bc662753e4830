package org.alnovel.utils;

/**
 * Something which is displayed by a translation message.
 */
public interface HasMessageKey {

    MessageKey getMessageKey();
}

package org.alnovel.model.system.languages;

/**
 * The possible list separator values.
 */
public enum ListSeparator {
    COMMA,
    SEMI_COLON;

}

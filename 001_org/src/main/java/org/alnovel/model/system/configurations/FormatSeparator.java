package org.alnovel.model.system.configurations;

/**
 * The possible format separator values.
 */
public enum FormatSeparator {
    COMMA,
    DASH;

}

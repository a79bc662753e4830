package org.alnovel.model.system.languages;

/**
 * The possible number format values.
 */
public enum NumberFormat {
    COMMA_AS_DECIMAL,
    PERIOD_AS_DECIMAL;

}

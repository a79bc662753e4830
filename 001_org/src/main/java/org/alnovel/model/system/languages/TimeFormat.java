package org.alnovel.model.system.languages;

/**
 * The possible time format values.
 */
public enum TimeFormat {
    H12,
    H24;

}

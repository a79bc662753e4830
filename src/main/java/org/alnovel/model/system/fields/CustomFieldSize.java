package org.alnovel.model.system.fields;

/**
 * The possible custom field size values.
 */
public enum CustomFieldSize {
    FULL,
    MEDIUM;

}

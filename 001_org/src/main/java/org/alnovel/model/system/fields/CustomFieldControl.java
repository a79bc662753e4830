package org.alnovel.model.system.fields;

/**
 * The possible custom field control values.
 */
public enum CustomFieldControl {
    SINGLE_SELECTION,
    TEXT,
    TEXTAREA;

}

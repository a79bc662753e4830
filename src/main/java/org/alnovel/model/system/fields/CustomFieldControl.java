package org.alnovel.model.system.fields;

/**
 * The controls that display a custom field.
 */
public enum CustomFieldControl {
    SINGLE_SELECTION,
    TEXT,
    TEXTAREA;

}

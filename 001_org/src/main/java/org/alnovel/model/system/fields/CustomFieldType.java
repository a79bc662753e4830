package org.alnovel.model.system.fields;

/**
 * The possible custom field type values.
 */
public enum CustomFieldType {
    BOOLEAN,
    DATE,
    DECIMAL,
    DYNAMIC_MULTI_SELECTION,
    DYNAMIC_SELECTION,
    FILE,
    IMAGE,
    INTEGER,
    LINKED_ENTITY,
    MULTI_SELECTION,
    RICH_TEXT,
    SINGLE_SELECTION,
    STRING,
    TEXT,
    URL;

}

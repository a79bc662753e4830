package org.alnovel.model.utils;

/**
 * What a raw stored file is attached to.
 */
public enum RawFileNature {
    BULK_ACTION,
    CUSTOM_FIELD_VALUE,
    DOCUMENT,
    IMPORTED,
    TEMP
}

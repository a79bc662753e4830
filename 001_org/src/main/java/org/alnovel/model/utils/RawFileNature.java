package org.alnovel.model.utils;

/**
 * What a raw stored file is attached to.
 */
public enum RawFileNature {
    BULK_ACTION,
    DOCUMENT,
    IMPORTED
}

package org.alnovel.model.system.imports;

/**
 * The possible imported file status values.
 */
public enum ImportedFileStatus {
    ABORTED,
    ARCHIVED,
    IMPORTED,
    IMPORTING,
    INTERNAL_ERROR,
    INVALID,
    READING_CSV,
    READING_ZIP,
    READY;

}

package org.alnovel.model.system.imports;

/**
 * The statuses of an imported file.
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

    /**
     * Whether the file is in a status it no longer leaves by processing
     */
    public boolean isFinal() {
        return this == ABORTED || this == ARCHIVED || this == IMPORTED || this == INTERNAL_ERROR || this == INVALID;
    }
}

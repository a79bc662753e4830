package org.alnovel.model.system.imports;

/**
 * The possible imported line status values.
 */
public enum ImportedLineStatus {
    IMPORTED,
    IMPORT_ERROR,
    READY,
    SKIPPED,
    VALIDATION_ERROR;

}

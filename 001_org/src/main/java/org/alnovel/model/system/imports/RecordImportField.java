package org.alnovel.model.system.imports;

/**
 * The possible record import field values.
 */
public enum RecordImportField implements ImportField {
    CREATED_BY,
    DATE,
    LAST_MODIFICATION_DATE,
    LAST_MODIFIED_BY,
    USER;

}

package org.alnovel.model.system.imports;

/**
 * The possible general reference import field values.
 */
public enum GeneralReferenceImportField implements ImportField {
    COMMENTS,
    DATE,
    FROM,
    LEVEL,
    TO;

}

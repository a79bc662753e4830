package org.alnovel.model.system.imports;

/**
 * The possible token import field values.
 */
public enum TokenImportField implements ImportField {
    ACTIVATE_NOW,
    ACTIVATION_DEADLINE,
    EXPIRY,
    TYPE,
    USER,
    VALUE;

}

package org.alnovel.model.system.imports;

/**
 * The possible transaction import field values.
 */
public enum TransactionImportField implements ImportField {
    AMOUNT,
    DATE,
    DESCRIPTION,
    FROM,
    FROM_NAME,
    TO,
    TO_NAME,
    TYPE;

}

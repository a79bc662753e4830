package org.alnovel.model.system.imports;

/**
 * The possible user payment import field values.
 */
public enum UserPaymentImportField implements ImportField {
    AMOUNT,
    DESCRIPTION,
    USER;

}

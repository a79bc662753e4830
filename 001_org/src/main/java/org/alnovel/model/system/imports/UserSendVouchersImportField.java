package org.alnovel.model.system.imports;

/**
 * The possible user send vouchers import field values.
 */
public enum UserSendVouchersImportField implements ImportField {
    AMOUNT,
    EMAIL,
    NAME;

}

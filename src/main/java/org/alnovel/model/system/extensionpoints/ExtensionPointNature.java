package org.alnovel.model.system.extensionpoints;

/**
 * The possible extension point nature values.
 */
public enum ExtensionPointNature {
    AD,
    AGREEMENT,
    AUTHORIZATION,
    IMPORT,
    OPERATOR,
    ORDER,
    PHONE,
    RECORD,
    TRANSACTION,
    TRANSFER,
    USER,
    USER_ADDRESS,
    VOUCHER;

}

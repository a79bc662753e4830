package org.alnovel.model.system.imports;

/**
 * The possible import user send vouchers confirmation field values.
 */
public enum ImportUserSendVouchersConfirmationField {
    TYPE;

}

package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a generate vouchers confirmation field.
 */
public enum GenerateVouchersConfirmationField {

    AMOUNT,

    COUNT,

    TYPE;

}

package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a send voucher confirmation field.
 */
public enum SendVoucherConfirmationField {

    AMOUNT,

    EMAIL,

    TYPE;

}

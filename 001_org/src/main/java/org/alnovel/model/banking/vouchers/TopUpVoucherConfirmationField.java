package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a top up voucher confirmation field.
 */
public enum TopUpVoucherConfirmationField {

    AMOUNT,

    TYPE;

}

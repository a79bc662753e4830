package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a buy vouchers confirmation field.
 */
public enum BuyVouchersConfirmationField {

    AMOUNT,

    COUNT,

    TYPE;

}

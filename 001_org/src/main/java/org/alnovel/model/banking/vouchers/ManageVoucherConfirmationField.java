package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a manage voucher confirmation field.
 */
public enum ManageVoucherConfirmationField {

    ACTION,

    VOUCHER;

}

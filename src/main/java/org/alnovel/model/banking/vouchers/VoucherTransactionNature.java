package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher transaction nature.
 */
public enum VoucherTransactionNature {

    CHARGEBACK,

    REDEEM,

    TOP_UP;

}

package org.alnovel.impl.banking;

/**
 * The possible values of a voucher transactions visibility.
 */
public enum VoucherTransactionsVisibility {

    FULL,

    NONE,

    PARTIAL;

}

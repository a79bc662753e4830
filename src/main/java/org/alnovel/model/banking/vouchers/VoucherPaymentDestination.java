package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher payment destination.
 */
public enum VoucherPaymentDestination {

    FIXED_USER,

    REDEEMER;

}

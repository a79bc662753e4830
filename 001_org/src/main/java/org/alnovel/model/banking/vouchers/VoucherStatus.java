package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher status.
 */
public enum VoucherStatus {

    ACTIVATION_EXPIRED,

    BLOCKED,

    CANCELED,

    EXPIRED,

    INACTIVE,

    OPEN,

    PENDING,

    REDEEMED;

}

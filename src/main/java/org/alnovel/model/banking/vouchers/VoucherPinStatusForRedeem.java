package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher pin status for redeem.
 */
public enum VoucherPinStatusForRedeem {

    BLOCKED,

    NOT_USED,

    REQUIRED,

    SUBSEQUENT;

}

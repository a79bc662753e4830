package org.alnovel.model.banking.voucherconfigurations;

/**
 * The possible values of a voucher pin usage.
 */
public enum VoucherPinUsage {

    INFO,

    NEVER,

    SUBSEQUENT;

}

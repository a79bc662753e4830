package org.alnovel.model.banking.voucherconfigurations;

/**
 * The possible values of a voucher pin on activation.
 */
public enum VoucherPinOnActivation {
    NONE,
    INPUT,
    SEND;
}

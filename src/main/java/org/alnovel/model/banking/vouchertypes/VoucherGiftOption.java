package org.alnovel.model.banking.vouchertypes;

/**
 * The possible values of a voucher gift option.
 */
public enum VoucherGiftOption {
    ALWAYS,
    CHOOSE,
    NEVER;
}

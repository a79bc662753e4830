package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher search context.
 */
public enum VoucherSearchContext {
    GENERAL,
    BOUGHT,
    REDEEMED;
}

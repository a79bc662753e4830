package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher creation type.
 */
public enum VoucherCreationType {

    BOUGHT,

    GENERATED,

    SENT;

}

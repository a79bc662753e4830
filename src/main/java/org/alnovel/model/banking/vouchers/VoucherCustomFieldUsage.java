package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher custom field usage.
 */
public enum VoucherCustomFieldUsage {

    ACTIVATION,

    CREATION;

}

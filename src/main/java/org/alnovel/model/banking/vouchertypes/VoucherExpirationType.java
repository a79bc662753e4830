package org.alnovel.model.banking.vouchertypes;

/**
 * The possible values of a voucher expiration type.
 */
public enum VoucherExpirationType {

    FIXED_DATE,

    INTERVAL;

}

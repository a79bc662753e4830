package org.alnovel.model.banking.vouchertypes;

/**
 * The possible values of a voucher redeem restrict to.
 */
public enum VoucherRedeemRestrictTo {

    ALL,

    SPECIFIC_GROUPS,

    SPECIFIC_USERS;

}

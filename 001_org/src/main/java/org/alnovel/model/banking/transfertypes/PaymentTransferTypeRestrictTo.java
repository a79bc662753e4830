package org.alnovel.model.banking.transfertypes;

/**
 * The possible values of a payment transfer type restrict to.
 */
public enum PaymentTransferTypeRestrictTo {

    NONE,

    SPECIFIC_GROUPS,

    SPECIFIC_USERS;

}

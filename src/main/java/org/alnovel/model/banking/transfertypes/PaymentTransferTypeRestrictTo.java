package org.alnovel.model.banking.transfertypes;

/**
 * The possible values of a payment transfer type restrict to.
 */
public enum PaymentTransferTypeRestrictTo {
    NONE,
    BROKERS,
    BROKERED_USERS,
    USERS_IN_SAME_GROUP,
    USERS_IN_OTHER_GROUPS,
    USERS_IN_SAME_GROUP_SET,
    USERS_IN_OTHER_GROUP_SETS,
    SPECIFIC_GROUPS,
    SPECIFIC_USERS;
}

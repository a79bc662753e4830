package org.alnovel.model.users.users;

/**
 * The access an operator group has to an account.
 */
public enum OperatorGroupAccountAccess {

    NONE,

    OWN_PAYMENTS,

    INCOMING_PAYMENTS,

    OUTGOING_PAYMENTS,

    ALL_PAYMENTS;

}

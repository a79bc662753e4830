package org.alnovel.model.users.users;

/**
 * The access an operator group has to the payments of an account.
 */
public enum OperatorGroupAccountAccess {

    NONE,

    OWN_PAYMENTS,

    INCOMING_PAYMENTS,

    OUTGOING_PAYMENTS,

    ALL_PAYMENTS;

    /**
     * Returns whether incoming payments of the account can be seen
     */
    public boolean allowsIncoming() {
        return this == INCOMING_PAYMENTS || this == ALL_PAYMENTS;
    }

    /**
     * Returns whether outgoing payments of the account can be seen
     */
    public boolean allowsOutgoing() {
        return this == OUTGOING_PAYMENTS || this == ALL_PAYMENTS;
    }

}

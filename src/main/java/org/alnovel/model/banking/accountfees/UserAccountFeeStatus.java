package org.alnovel.model.banking.accountfees;

/**
 * The status of charging an account fee on a given user account.
 */
public enum UserAccountFeeStatus {

    CHARGED,

    FAILED,

    PENDING,

    SKIPPED;

    /**
     * Whether the user account needs no more processing: it was charged or skipped. A failed
     * charge may still be charged again.
     */
    public boolean isFinished() {
        return this == CHARGED || this == SKIPPED;
    }

}

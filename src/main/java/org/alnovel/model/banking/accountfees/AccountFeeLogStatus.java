package org.alnovel.model.banking.accountfees;

/**
 * The status of an execution of an account fee.
 */
public enum AccountFeeLogStatus {

    FINISHED,

    NEVER_RAN,

    PREPARING,

    RECHARGING_FAILED,

    RUNNING;

    /**
     * Whether the execution is still in progress: being prepared, running or recharging the
     * failed users
     */
    public boolean isExecuting() {
        return this == PREPARING || this == RUNNING || this == RECHARGING_FAILED;
    }

}

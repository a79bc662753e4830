package org.alnovel.model.banking.transactions;

/**
 * The possible values of a installment status.
 */
public enum InstallmentStatus {

    BLOCKED,

    CANCELED,

    FAILED,

    PROCESSED,

    SCHEDULED,

    SETTLED;

}

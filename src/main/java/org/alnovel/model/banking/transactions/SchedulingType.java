package org.alnovel.model.banking.transactions;

/**
 * How a payment (or the payment of a payment request) is scheduled.
 */
public enum SchedulingType {

    FUTURE_DATE,

    MULTIPLE_INSTALLMENTS,

    NOT_SCHEDULED,

    RECURRING;

    /**
     * Whether the payment becomes a scheduled payment, with one or more installments
     */
    public boolean useInstallments() {
        return this == FUTURE_DATE || this == MULTIPLE_INSTALLMENTS;
    }

}

package org.alnovel.model.banking.transactions;

/**
 * The possible values of a scheduling type.
 */
public enum SchedulingType {

    FUTURE_DATE,

    MULTIPLE_INSTALLMENTS,

    NOT_SCHEDULED,

    RECURRING;

}

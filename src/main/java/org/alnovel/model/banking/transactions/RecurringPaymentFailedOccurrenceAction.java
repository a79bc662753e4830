package org.alnovel.model.banking.transactions;

/**
 * The possible values of a recurring payment failed occurrence action.
 */
public enum RecurringPaymentFailedOccurrenceAction {

    PROCESS;

}

package org.alnovel.model.banking.transactions;

/**
 * The possible values of a scheduled payment installment action.
 */
public enum ScheduledPaymentInstallmentAction {

    PROCESS,

    SETTLE;

}

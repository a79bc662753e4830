package org.alnovel.model.banking.transactions;

/**
 * The possible values of a scheduled payment action.
 */
public enum ScheduledPaymentAction {

    BLOCK,

    CANCEL,

    SETTLE,

    UNBLOCK;

}

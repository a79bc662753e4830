package org.alnovel.model.banking.transactions;

/**
 * The possible values of a recurring payment action.
 */
public enum RecurringPaymentAction {

    BLOCK,

    CANCEL,

    MODIFY,

    UNBLOCK;

}

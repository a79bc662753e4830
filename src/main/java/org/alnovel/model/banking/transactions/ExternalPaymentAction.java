package org.alnovel.model.banking.transactions;

/**
 * The possible values of a external payment action.
 */
public enum ExternalPaymentAction {

    CANCEL;

}

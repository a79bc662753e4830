package org.alnovel.model.banking;

/**
 * The possible values of a trans search context.
 */
public enum TransSearchContext {

    INSTALLMENTS_OVERVIEW,

    PENDING_MY_AUTHORIZATION,

    SYSTEM_INSTALLMENTS,

    SYSTEM_TRANSACTIONS,

    TRANSACTIONS_OVERVIEW,

    TRANSFERS_OVERVIEW,

    USER_INSTALLMENTS,

    USER_TRANSACTIONS;

}

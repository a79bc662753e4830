package org.alnovel.model.banking.transactions;

/**
 * The possible values of a transaction order by.
 */
public enum TransactionOrderBy {

    AMOUNT_ASC,

    DATE_ASC,

    DATE_DESC;

}

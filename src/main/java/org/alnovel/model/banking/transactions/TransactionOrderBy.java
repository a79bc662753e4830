package org.alnovel.model.banking.transactions;

/**
 * The possible values of a transaction order by.
 */
public enum TransactionOrderBy {
    DATE_DESC,
    DATE_ASC,
    AMOUNT_DESC,
    AMOUNT_ASC;
}

package org.alnovel.model.banking.transactions;

/**
 * The possible values of a transaction authorization type.
 */
public enum TransactionAuthorizationType {

    LEVEL,

    NA,

    OPERATOR;

}

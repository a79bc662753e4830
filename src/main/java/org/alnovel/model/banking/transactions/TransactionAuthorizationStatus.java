package org.alnovel.model.banking.transactions;

/**
 * The possible values of a transaction authorization status.
 */
public enum TransactionAuthorizationStatus {

    AUTHORIZATION_CANCELED,

    AUTHORIZATION_DENIED,

    AUTHORIZATION_EXPIRED,

    AUTHORIZED,

    NA,

    PENDING_AUTHORIZATION;

}

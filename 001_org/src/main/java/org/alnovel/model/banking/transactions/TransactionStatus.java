package org.alnovel.model.banking.transactions;

/**
 * The transaction status.
 */
public interface TransactionStatus {

}

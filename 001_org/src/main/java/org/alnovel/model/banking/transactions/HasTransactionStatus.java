package org.alnovel.model.banking.transactions;

/**
 * The has transaction status.
 */
public interface HasTransactionStatus<S extends TransactionStatus> {

}

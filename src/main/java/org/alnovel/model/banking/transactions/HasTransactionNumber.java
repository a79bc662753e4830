package org.alnovel.model.banking.transactions;

/**
 * Something identified by a transaction number.
 */
public interface HasTransactionNumber {

    String getTransactionNumber();

}

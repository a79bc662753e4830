package org.alnovel.model.banking.transactions;

/**
 * The has transaction number.
 */
public interface HasTransactionNumber {

}

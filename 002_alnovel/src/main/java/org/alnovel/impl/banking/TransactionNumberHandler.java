package org.alnovel.impl.banking;

/**
 * The transaction number handler.
 */
public interface TransactionNumberHandler {

}

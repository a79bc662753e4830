package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Currency;

/**
 * The transaction number handler.
 */
public interface TransactionNumberHandler {

    String generate(Currency currency);

}

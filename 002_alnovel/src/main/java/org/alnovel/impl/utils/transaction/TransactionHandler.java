package org.alnovel.impl.utils.transaction;

import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.Pair;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Runs code within a transaction of a given level
 */
public interface TransactionHandler {

    <T> Pair<T, Boolean> run(TransactionLevel level, TransactionCallback<T> transactionCallback, int hashCode);
}

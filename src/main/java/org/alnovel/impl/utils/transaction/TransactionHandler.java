package org.alnovel.impl.utils.transaction;

import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.Pair;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Runs code within a transaction of a given level
 */
public interface TransactionHandler {

    /**
     * Runs the callback in a new transaction of the given level, returning its result and whether the transaction
     * was committed. The hash code identifies the transaction in the profiling.
     */
    <T> Pair<T, Boolean> run(TransactionLevel level, TransactionCallback<T> transactionCallback, int hashCode);

    /**
     * Runs the callback in a new transaction of the given level, returning its result and whether the transaction
     * was committed
     */
    default <T> Pair<T, Boolean> run(final TransactionLevel level, final TransactionCallback<T> transactionCallback) {
        return run(level, transactionCallback, System.identityHashCode(transactionCallback));
    }
}

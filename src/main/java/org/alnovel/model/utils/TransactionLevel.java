package org.alnovel.model.utils;

/**
 * The kind of database transaction an invocation runs in.
 */
public enum TransactionLevel {
    /** No transaction: a read-only connection in auto-commit mode */
    READ_ONLY,

    /** A read-only transaction */
    READ_ONLY_TRANSACTION,

    /** A read-write transaction */
    READ_WRITE;

    /**
     * Whether the level doesn't allow writing
     */
    public boolean isReadOnly() {
        return this != READ_WRITE;
    }
}

package org.alnovel.impl.sql;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Handles locking of the database
 */
public interface DbLockHandler {
    /**
     * Interval in seconds for the keepalive updates that mark a held lock as still valid. Shared
     * by all implementations.
     */
    int KEEPALIVE_SECONDS = 6;

    /**
     * Updates the keepalive field with the current time to signal the lock is still valid
     */
    void keepalive(String lockName);

    /**
     * Locks the database so other instances won't be able to connect
     * @param lock The previous lock made by other instance, or <code>null</code> if none was made
     */
    void lock(String maxProcessAge, @Nullable DbLock lock);

    /**
     * Creates the required table and initial lock, if needed
     */
    void prepare();

    /**
     * Reads the current lock, if any
     */
    @Nullable
    DbLock read();

    /**
     * Waits until it's time to try locking the database again
     * @param lock the current lock that caused the need to await
     */
    void sleepUntilTryingAgain(@Nonnull DbLock lock);

    /**
     * Throws an exception reporting the database is locked by some other instance
     */
    void throwAlreadyLocked(@Nullable DbLock lock);

    /**
     * Removes the lock, allowing other instances to connect
     */
    void unlock();

}

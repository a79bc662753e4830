package org.alnovel.impl.sql;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Interface to handle platform-specific instructions to lock and unlock the database
 */
public interface DbLockHandler {

    /**
     * Executes instructions to lock the database
     */
    void lock(String alnovelVersion, @Nullable DbLock dbLock);

    /**
     * Prepares the lock handler
     */
    void prepare();

    /**
     * Reads the current lock
     */
    @Nullable
    DbLock read();

    /**
     * Waits before trying to lock again
     */
    void sleepUntilTryingAgain(@Nonnull DbLock dbLock);

    /**
     * Throws an exception indicating that the lock has already been acquired
     */
    void throwAlreadyLocked(@Nullable DbLock dbLock);

    /**
     * Releases the database lock
     */
    void unlock();

}

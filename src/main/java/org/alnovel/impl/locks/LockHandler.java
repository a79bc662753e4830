package org.alnovel.impl.locks;

import java.io.Serializable;

import org.alnovel.model.LockAcquisitionException;

/**
 * Acquires exclusive locks, identified by a {@link LockKey}: a {@link LockType} and an id. Locks
 * are reentrant within an invocation, and are held until the invocation or its transaction ends.
 * Implementations take locks either by key or by type and id; each form delegates to the other.
 */
public interface LockHandler {

    /**
     * Acquires the lock with the given key, waiting for the default timeout
     * @throws LockAcquisitionException if the lock could not be acquired in time
     */
    default void lock(final LockKey key) throws LockAcquisitionException {
        lock(key.getLockType(), key.getId());
    }

    /**
     * Acquires the lock with the given key, waiting at most the given timeout
     * @throws LockAcquisitionException if the lock could not be acquired in time
     */
    default void lock(final LockKey key, final long timeoutMillis) throws LockAcquisitionException {
        lock(key.getLockType(), key.getId(), timeoutMillis);
    }

    /**
     * Acquires the lock of the given type and id, waiting for the default timeout
     * @throws LockAcquisitionException if the lock could not be acquired in time
     */
    default void lock(final LockType lockType, final Serializable id) throws LockAcquisitionException {
        lock(new LockKey(lockType, id));
    }

    /**
     * Acquires the lock of the given type and id, waiting at most the given timeout
     * @throws LockAcquisitionException if the lock could not be acquired in time
     */
    default void lock(final LockType lockType, final Serializable id, final long timeoutMillis) throws LockAcquisitionException {
        lock(new LockKey(lockType, id), timeoutMillis);
    }

    /**
     * Tries to acquire the lock with the given key without waiting, returning whether it was
     * acquired
     */
    default boolean tryLock(final LockKey key) {
        return tryLock(key.getLockType(), key.getId());
    }

    /**
     * Tries to acquire the lock of the given type and id without waiting, returning whether it was
     * acquired
     */
    default boolean tryLock(final LockType lockType, final Serializable id) {
        return tryLock(new LockKey(lockType, id));
    }
}

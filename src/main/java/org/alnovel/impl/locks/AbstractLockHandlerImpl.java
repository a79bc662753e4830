package org.alnovel.impl.locks;

import java.io.Serializable;

import org.alnovel.impl.InvocationContext;
import org.alnovel.model.LockAcquisitionException;

/**
 * Abstract base class that implements common methods
 * @see LockHandler
 */
public abstract class AbstractLockHandlerImpl implements LockHandler {

    /**
     * Default wait used by the two-argument lock: 3 * 1000 = 3000 ms, three seconds.
     */
    protected static final long TIMEOUT_MILLIS = 3 * 1000;

    public abstract void clear();

    @Override
    public final void lock(final LockType lockType, final Serializable id) throws LockAcquisitionException {
        lock(lockType, id, TIMEOUT_MILLIS);
    }

    @Override
    public final void lock(final LockType lockType, final Serializable id, final long timeoutMillis) throws LockAcquisitionException {
        final LockKey key = new LockKey(lockType, id);
        doLock(key, timeoutMillis);
    }

    @Override
    public final boolean tryLock(final LockType lockType, final Serializable id) {
        try {
            // Uses a zero timeout, and any failure to acquire, timeout or interruption, becomes
            // false instead of an exception.
            doLock(new LockKey(lockType, id), 0);
            return true;
        } catch (final LockAcquisitionException e) {
            return false;
        }
    }

    /**
     * This is the real method to lock the lock.
     * @param key the lock key that identifies the lock
     * @param timeoutMillis the timeout in milliseconds
     * @throws LockAcquisitionException if timeout was reached without acquiring the lock
     * @throws InterruptedException if the thread was interrupted
     */
    protected abstract Lock createLock(LockKey key, long timeoutMillis) throws LockAcquisitionException, InterruptedException;

    /**
     * Locks, using the specified method to actually create the lock, but only if the lock is not held in the current
     * thread
     * @param key the lock key that identifies the lock
     * @param timeoutMillis the timeout in milliseconds
     */
    private void doLock(final LockKey key, final long timeoutMillis) {
        final InvocationContext invocationContext = InvocationContext.get();
        // A key already registered on this invocation is not acquired again, so nested locking of
        // the same key neither waits nor fails.
        if (!invocationContext.hasLock(key)) {
            // Create the lock and register it on the invocation
            Lock lock;
            try {
                lock = createLock(key, timeoutMillis);
            } catch (final LockAcquisitionException | InterruptedException e) {
                // Timeout and interruption are folded into the null case, so callers only ever see
                // LockAcquisitionException.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                lock = null;
            }
            if (lock == null) {
                throw new LockAcquisitionException(key);
            }
            // Registering the lock is what makes the hasLock check above succeed for later calls
            // in the same invocation.
            invocationContext.registerLock(lock);
        }
    }
}

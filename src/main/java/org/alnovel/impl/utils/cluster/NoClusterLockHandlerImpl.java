/*
 * Provides single-node locks by mapping each LockKey onto one of 1000 Guava striped locks, waiting
 * up to the given timeout and wrapping a held lock so release() unlocks it.
 */
package org.alnovel.impl.utils.cluster;

import com.google.common.util.concurrent.Striped;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import org.alnovel.impl.locks.AbstractLockHandlerImpl;
import org.alnovel.impl.locks.AbstractLockImpl;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.model.LockAcquisitionException;

public class NoClusterLockHandlerImpl extends AbstractLockHandlerImpl {

    private Striped<Lock> locks;

    public NoClusterLockHandlerImpl() {
        initialize();
    }

    @Override
    public void clear() {
        // Locks handed out before this still unlock the old stripe they captured.
        initialize();
    }

    @Override
    protected org.alnovel.impl.locks.Lock createLock(final LockKey key, long timeoutMillis) throws LockAcquisitionException {
        // Distinct keys can hash to the same stripe, so unrelated keys may block each other.
        final Lock lock = locks.get(key);

        boolean lockAcquired = false;

        try {
            lockAcquired = lock.tryLock(timeoutMillis, TimeUnit.MILLISECONDS);
            if (!lockAcquired) {
                throw new LockAcquisitionException(key);
            }

            return new AbstractLockImpl(key) {
                @Override
                public void release() {
                    lock.unlock();
                }
            };
        } catch (InterruptedException e) {
            throw new LockAcquisitionException(key);
        } finally {
            // Runs after both timeouts and interrupts, so callers see a LockAcquisitionException
            // for the key either way.
            if (!lockAcquired) {
                throw new LockAcquisitionException(key);
            }
        }
    }

    private void initialize() {
        locks = Striped.lock(1000);
    }
}

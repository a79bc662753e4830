/*
 * Acquires locks for LockKey values through the native query handler and records each new
 * acquisition in the current request's profiling entry. Both public paths, the single-attempt
 * tryLock and the retrying lock, wrap their attempt in acquireAndHandleProfiling. Every attempt
 * goes through doTryLock, which first checks the InvocationContext, so a key already held there
 * succeeds without a database call. Newly acquired locks are registered in that context with a
 * release() that does nothing.
 */
package org.alnovel.impl.locks;

import java.util.Date;
import java.util.function.Supplier;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.system.ProfilingLockEvent;
import org.alnovel.model.LockAcquisitionException;
import org.alnovel.model.RetryException;
import org.alnovel.model.utils.TransactionLevel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LockHandlerImpl implements LockHandler {

    /**
     * Default wait of 3000 ms used by lock(key).
     */
    private static final long TIMEOUT_MILLIS = 3 * 1000l;
    
    /**
     * Outcome of one attempt. ALREADY_ACQUIRED lets a repeated request for a held key succeed
     * while keeping it out of profiling, which records only ACQUIRED.
     */
    private static enum AcquireResult {
        ACQUIRED, NOT_ACQUIRED, ALREADY_ACQUIRED;
        
        public boolean acquired() {
            return this == ACQUIRED || this == ALREADY_ACQUIRED;
        }
    }
    
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    
    @Override
    public void lock(LockKey key) throws LockAcquisitionException {
        lock(key, TIMEOUT_MILLIS);
    }

    @Override
    public void lock(LockKey key, long timeoutMillis) throws LockAcquisitionException {
        
        // A zero or negative timeout means one attempt with no sleeping, and failure throws at
        // once instead of returning false.
        if (timeoutMillis <= 0) {
            // Try once and expect immediate result
            if (tryLock(key)) {
                return;
            } else {
                throw new LockAcquisitionException(key.toString());
            }
        } else {
            acquireAndHandleProfiling(key, () -> {
                long deadline = System.currentTimeMillis() + timeoutMillis;
                AcquireResult acquired = AcquireResult.NOT_ACQUIRED;
                int attempt = 0;
                while (System.currentTimeMillis() < deadline) {
                    if ((acquired = doTryLock(key)).acquired()) {
                        break;
                    } else {
                        try {
                            // Back-off grows by 100 ms per failed attempt and is capped at 500 ms,
                            // giving sleeps of 100, 200, 300, 400, 500, 500 and so on. The default
                            // 3000 ms window therefore allows roughly eight attempts.
                            Thread.sleep(Math.min(500, 100 * ++attempt));
                        } catch (InterruptedException e) {
                            // An interrupt ends the waiting early, and the check below then throws
                            // as if the deadline had passed. A RetryException from doTryLock
                            // leaves the loop unchanged.
                            break;
                        }
                    }
                }
                if (!acquired.acquired()) {
                    throw new LockAcquisitionException(key.toString());
                }
                return acquired;
            });
        }
    }

    @Override
    public boolean tryLock(LockKey key) {
        return acquireAndHandleProfiling(key, () -> doTryLock(key));
    }

    /**
     * Returns whether the lock is now held. The event is prepared before the attempt, but only
     * when a request context with a profiling entry exists, and it is stamped and added only for a
     * fresh acquisition.
     */
    private boolean acquireAndHandleProfiling(LockKey key, Supplier<AcquireResult> supplier) {
        RequestContext requestContext = RequestContext.get();
        ProfilingEntry profilingEntry = requestContext == null ? null : requestContext.getProfilingEntry();
        ProfilingLockEvent lockEvent = null;
        if (profilingEntry != null) {
            lockEvent = new ProfilingLockEvent(key.getLockType().toString(), key.getId());
        }
        AcquireResult result = supplier.get();
        if (result == AcquireResult.ACQUIRED && lockEvent != null) {
            lockEvent.setAcquiredAt(new Date());
            profilingEntry.addEvent(lockEvent);
        }
        return result.acquired();
    }

    /**
     * Makes one non-blocking attempt. The held-lock check comes before the read-only check, so a
     * key already held succeeds even in a read-only transaction. Otherwise a read-only transaction
     * throws RetryException instead of trying the database.
     */
    private AcquireResult doTryLock(LockKey key) {
        InvocationContext context = InvocationContext.ensure();
        if (context.hasLock(key)) {
            // Already acquired
            return AcquireResult.ALREADY_ACQUIRED;
        }
        if (context.getTransactionLevel() == TransactionLevel.READ_ONLY) {
            throw new RetryException(TransactionLevel.READ_ONLY_TRANSACTION);
        }
        boolean locked = nativeQueryHandler.tryLock(key);
        if (locked) {
            // Registering the key is what makes later attempts in the same context return
            // ALREADY_ACQUIRED.
            context.registerLock(new AbstractLockImpl(key) {
                @Override
                public void release() {
                    // The database releases the advisory lock when the transaction ends
                }
            });
            return AcquireResult.ACQUIRED;
        } else {
            return AcquireResult.NOT_ACQUIRED;
        }
    }

}

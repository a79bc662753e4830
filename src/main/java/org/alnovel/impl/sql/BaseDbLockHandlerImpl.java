/*
 * Implements a time-limited database lock that only one instance can hold at a time, with the
 * database-specific SQL left to subclasses through create, doRead and update. lock() creates a new
 * lock when the caller read none, and otherwise updates the existing one against the version it
 * read. Any failure in lock() is reported as an IllegalStateException that names the holder's host
 * and version. read() marks a lock as held while its getSeconds() value is under VALID_SECONDS,
 * and sleepUntilTryingAgain waits out the rest of that window.
 */
package org.alnovel.impl.sql;

import org.springframework.jdbc.core.JdbcTemplate;

public abstract class BaseDbLockHandlerImpl implements DbLockHandler {

    protected static final int VALID_SECONDS = 10; // seconds

    protected JdbcTemplate jdbcTemplate;

    public BaseDbLockHandlerImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    protected abstract void create(String previousHash);

    protected abstract DbLock doRead();

    @Override
    public final void lock(String previousHash, DbLock prevLock) {
        try {
            if (prevLock == null) {
                create(previousHash);
            } else {
                // A false result means another instance changed the lock after it was read, so it
                // is thrown to reach the same catch path as a failed create.
                if (!update(previousHash, prevLock.getVersion())) {
                    throw new Exception();
                }
            }
        } catch (final Exception e) {
            // Every failure of create or update ends here, and the previously read lock, when
            // there is one, supplies the host and version for the message.
            throwAlreadyLocked(prevLock);
        }
    }

    @Override
    public final DbLock read() {
        final DbLock lock = doRead();
        if (lock != null) {
            // The lock is reported as held only while getSeconds() is below VALID_SECONDS; for
            // example, 9 means held and 10 means free.
            lock.setIsLocked(lock.getSeconds() < VALID_SECONDS);
        }
        return lock;
    }

    @Override
    public final void sleepUntilTryingAgain(final DbLock lock) {
        try {
            // Sleeps for the remaining part of the window, for example (10 - 3) * 1000 = 7000 ms
            // when getSeconds() is 3.
            Thread.sleep((VALID_SECONDS - lock.getSeconds()) * 1000);
        } catch (final InterruptedException e) {
        }
    }

    @Override
    public final void throwAlreadyLocked(final DbLock lock) {
        String exceptionName = "This database is currently being used by another Alnovel instance";
        if (lock != null) {
            // Without a lock, the message only says that the database is in use.
            exceptionName += " at " + lock.getHost() + ", version " + lock.getAlnovelVersion();
        }
        throw new IllegalStateException(exceptionName);
    }

    protected abstract boolean update(String hash, int prevVersion);

}

package org.alnovel.impl.locks;

/**
 * A lock acquired through the {@link LockHandler}. It is registered in the invocation context and
 * released when the invocation or its transaction ends.
 */
public interface Lock {

    /**
     * Returns the key that identifies this lock
     */
    LockKey getKey();

    /**
     * Releases this lock
     */
    void release();
}

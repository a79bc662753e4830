package org.alnovel.impl.locks;

/**
 * Base implementation of a {@link Lock}, holding its key. Subclasses define how it is released.
 */
public abstract class AbstractLockImpl implements Lock {

    private final LockKey key;

    public AbstractLockImpl(final LockKey key) {
        this.key = key;
    }

    @Override
    public LockKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.toString();
    }
}

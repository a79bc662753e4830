package org.alnovel.model;

/**
 * Thrown when a lock could not be acquired in time.
 */
public class LockAcquisitionException extends DataAccessException {

    private static final long serialVersionUID = 1L;

    private final Object key;

    public LockAcquisitionException(final Object key) {
        super("Couldn't acquire lock for " + key);
        this.key = key;
    }

    public Object getKey() {
        return key;
    }
}

package org.alnovel.impl.locks;

import java.io.Serializable;
import java.util.Objects;

/**
 * A key to identify how an entity should be locked
 * 
 */
public final class LockKey {
    private final LockType lockType;
    private final String id;

    public LockKey(final LockType lockType, Serializable id) {
        super();
        this.lockType = lockType;
        // A null id is stored as an empty string, so key(null), key("") and nullKey() of the same
        // type are all equal and share one lock. Other ids are kept as their text.
        this.id = id == null ? "" : id.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final LockKey other = (LockKey) obj;
        // Two keys are equal only when both the type and the id match, so the same id under
        // different types gives separate locks.
        return Objects.equals(id, other.id) && lockType == other.lockType;
    }

    public String getId() {
        return id;
    }

    public LockType getLockType() {
        return lockType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, lockType);
    }

    @Override
    public String toString() {
        // For example, ACCOUNT with id 12 prints as "ACCOUNT#12".
        return lockType + "#" + id;
    }

}

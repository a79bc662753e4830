package org.alnovel.model.banking.accounts;

import java.io.Serializable;

/**
 * An account owner which is not a user, and of which there is a single one: the system or an
 * external party. All instances of the same class are equal.
 */
public abstract class SingletonAccountOwner implements AccountOwner, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(final Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

}

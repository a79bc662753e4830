/*
 * A plain value pairing an internal account owner with an account type. Equality and hash code are
 * built from exactly those two fields, so it can serve as a map key or set element.
 */
package org.alnovel.entities.banking;

import org.alnovel.model.banking.accounts.InternalAccountOwner;

/**
 * Identifies an account just by its type and owner. Not an entity, so it is
 * never persisted
 */
public class AccountLocator {
    private InternalAccountOwner owner;
    private AccountType type;

    public AccountLocator() {
    }

    public AccountLocator(final InternalAccountOwner owner, final AccountType type) {
        this.owner = owner;
        this.type = type;
    }

    /**
     * Compares both fields in a null-tolerant way, so two locators with null owner and null type
     * are equal. The getClass check means a subclass instance never equals a base instance.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AccountLocator other = (AccountLocator) obj;
        if (owner == null) {
            if (other.owner != null) {
                return false;
            }
        } else if (!owner.equals(other.owner)) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }

    public InternalAccountOwner getOwner() {
        return owner;
    }

    public AccountType getType() {
        return type;
    }

    /**
     * Combines the fields with the usual multiplier of 31. For example, an owner hash of 5 and a
     * null type give (31*1+5)*31+0 = 1116. Changing owner or type after a locator is put in a hash
     * set or map loses the entry.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (owner == null ? 0 : owner.hashCode());
        result = prime * result + (type == null ? 0 : type.hashCode());
        return result;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setType(final AccountType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type + " from " + owner;
    }
}

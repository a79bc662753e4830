package org.alnovel.impl.utils.validation;

/**
 * Base class for property accesses identified by their property name
 */
public abstract class BasePropertyAccess implements PropertyAccess {

    @Override
    public Object getIdentifier() {
        return getPropertyName();
    }

    @Override
    public String toString() {
        return getPropertyName();
    }
}

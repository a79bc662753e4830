package org.alnovel.impl.access;

import java.util.Collection;

import org.alnovel.model.access.PermissionDeniedException;

/**
 * A check of permissions of the current session, optionally restricted to permission values.
 */
public interface PermissionCheck {

    /**
     * Throws a {@link PermissionDeniedException} if the check is not granted.
     */
    void check() throws PermissionDeniedException;

    /**
     * Returns whether the check is granted.
     */
    boolean granted();

    /**
     * Sets the single value the permission must hold.
     */
    PermissionCheck value(Object value);

    /**
     * Sets the values the permission must hold.
     */
    PermissionCheck values(Collection<?> values);

}

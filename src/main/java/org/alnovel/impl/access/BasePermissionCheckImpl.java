/*
 * Collects the values a permission check applies to and tests them against the session, leaving
 * granted() to subclasses, which build it on hasPermission and hasAnyPermission. Callers set
 * values with value or values before calling check(). When optionalValue is true, null or empty
 * values are allowed and the value test is skipped.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.Collections;

import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.utils.CollectionHelper;

/**
 * Base implementation for permission checks
 */
public abstract class BasePermissionCheckImpl implements PermissionCheck {

    /**
     * Holds the most recent value or values passed in. It stays null until set, and for optional
     * checks null also means no value to match.
     */
    private Collection<?> values;

    private final boolean optionalValue;

    protected final AuthHandler authHandler;

    protected final SessionData sessionData;

    public BasePermissionCheckImpl(final boolean optionalValue, final AuthHandler authHandler, final SessionData sessionData) {
        this.optionalValue = optionalValue;
        this.authHandler = authHandler;
        this.sessionData = sessionData;
    }

    public void check() throws PermissionDeniedException {
        if (!granted()) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    public PermissionCheck value(final Object value) {
        // Mandatory-value checks reject null here, so hasPermission can rely on having values.
        if (!optionalValue && value == null) {
            throw new IllegalArgumentException("Null value passed to a permission check");
        }

        // Allow null values when there's an optional value, indicating that there is info but no value to match
        values = value == null ? null : Collections.singleton(value);
        return this;
    }

    public PermissionCheck values(final Collection<?> values) {
        // Mandatory-value checks need a non-empty collection with no null elements. Optional
        // checks accept anything, including null.
        if (!optionalValue) {
            if (CollectionHelper.isEmpty(values)) {
                throw new IllegalArgumentException("Empty values passed to a permission check");
            }
            // Values may not contain any null elements
            for (Object value : values) {
                if (value == null) {
                    throw new IllegalArgumentException("Null value passed to a permission check");
                }
            }
        }
        this.values = values;
        return this;
    }

    /**
     * @see SessionData#hasPermission(Permission)
     */
    protected boolean hasAnyPermission(final Permission... permissions) {
        // A null array gives false. Permissions are tried in order and the first granted one
        // short-circuits.
        if (permissions != null) {
            for (Permission permission : permissions) {
                if (hasPermission(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @see SessionData#hasPermission(Permission)
     */
    protected boolean hasPermission(final Permission permission) {
        // Values are matched only when the permission requires values and the check is either
        // mandatory or optional with at least one value. For example, an optional check with no
        // values tests only the bare permission.
        boolean requiresValues = authHandler.requiresValues(permission) && (optionalValue && CollectionHelper.isNotEmpty(values) || !optionalValue);
        if (requiresValues) {
            // We should check for values for this permission
            if (!optionalValue && CollectionHelper.isEmpty(values)) {
                throw new IllegalArgumentException("No value passed when checking permission " + permission);
            }
            // Every value must be allowed for the permission. One disallowed value denies the
            // whole check.
            for (Object value : values) {
                if (!sessionData.hasRequiredValue(permission, value)) {
                    return false;
                }
            }
        }
        return sessionData.hasPermission(permission);
    }

}

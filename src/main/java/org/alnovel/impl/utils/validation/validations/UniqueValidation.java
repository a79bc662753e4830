/*
 * Treats a value as unique when a prepared JPA query finds no row. The object, property and value
 * passed in are not used, so the query must already filter for the value being checked. When a key
 * with a value is given, a lock of type UNIQUE_VALIDATION on that key is taken first. That way two
 * checks for the same key do not run the query at the same time.
 */
package org.alnovel.impl.utils.validation.validations;

import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.jpa.impl.AbstractJPAQuery;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;

/**
 * Runs a query for a value, and returns true if there are no results
 */
public class UniqueValidation extends BasePropertyValidation {

    /**
     * Names the value being checked for locking. A null key, or a key with a null value, skips the
     * lock and only runs the query.
     */
    private final UniqueValueKey key;
    private final AbstractJPAQuery<?, ?> query;

    UniqueValidation(final UniqueValueKey key, final AbstractJPAQuery<?, ?> query) {
        super(ValidationErrors.unique());
        this.key = key;
        this.query = query;
    }

    @Override
    protected boolean isValid(final Object object, final Object property,
            final Object value) {
        if (key != null && key.getValue() != null) {
            // Lock in case there are concurrent validations
            LockHandler lockHandler = InvocationContext.bean(LockHandler.class);
            // The lock is taken before the query, so two checks holding the same key take turns
            // instead of both seeing no row. The LockHandler is fetched from InvocationContext on
            // each call.
            lockHandler.lock(LockType.UNIQUE_VALIDATION, key);
        }
        
        // Selecting the constant 1 and fetching the first row only tests whether a row exists.
        // fetchFirst returns null when nothing matches, which makes the value valid.
        return query.select(Expressions.ONE).fetchFirst() == null;
    }
}

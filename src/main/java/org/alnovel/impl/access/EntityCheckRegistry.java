package org.alnovel.impl.access;

import org.alnovel.entities.SimpleEntity;

/**
 * Holds the {@link EntityCheck} registered for each entity type.
 */
public interface EntityCheckRegistry {

    /**
     * Returns the check registered for the given type or its nearest superclass, or null if none.
     */
    <E extends SimpleEntity> EntityCheck<? super E> get(Class<E> type);

    /**
     * Registers a check for its entity type. Only one check may be registered per type.
     */
    <E extends SimpleEntity> void register(EntityCheck<E> check);

}

package org.alnovel.impl.access;

import org.alnovel.entities.SimpleEntity;

/**
 * Decides whether the entities of one type are visible to a session.
 */
public interface EntityCheck<E extends SimpleEntity> {

    /**
     * Returns the entity type this check applies to; subclasses of it are covered too.
     */
    Class<E> getEntityType();

    /**
     * Returns whether the given entity is visible to the given session.
     */
    boolean isVisible(SessionData sessionData, E entity);

}

package org.alnovel.impl.utils.persistence;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IEntity;
import org.alnovel.model.IInternalNamedEntity;

/**
 * Entity manager handler for the network of the current invocation: queries are restricted to
 * the network, and loaded entities are checked to be accessible
 */
public interface EntityManagerHandler extends BaseEntityManagerHandler {

    /**
     * Checks the given entity to be accessible by the current session
     * @throws EntityNotFoundException when it is not
     */
    void checkAccess(IEntity e);

    /**
     * Finds an entity by internal name
     */
    <E extends IInternalNamedEntity> E find(Class<E> entityClass, String internalName) throws EntityNotFoundException;

    /**
     * Finds an entity by internal name, within the given owner entity
     */
    <E extends IInternalNamedEntity> E find(Class<E> entityClass, String internalName, SimpleEntity ownerEntity) throws EntityNotFoundException;

    /**
     * Returns the internal name of the entity, qualified by the internal names of its owners
     */
    String getQualifiedInternalName(IInternalNamedEntity entity);

    /**
     * Returns whether the given entity is accessible by the current session
     */
    boolean isAccessible(IEntity e);
}

package org.alnovel.impl.utils.persistence;

import org.alnovel.model.IEntity;

/**
 * Entity manager handler without network filters or access checks, for global code
 */
public interface RawEntityManagerHandler extends BaseEntityManagerHandler {

    /**
     * Returns a reference to the entity with the given id, without loading it
     */
    <E extends IEntity> E getReference(Class<E> entityClass, Long id);
}

/*
 * Entity-manager handler with no network filtering or access checks; from only registers the
 * paths.
 */
package org.alnovel.impl.utils.persistence;

import com.querydsl.core.types.EntityPath;

import org.alnovel.model.IEntity;
import org.springframework.stereotype.Component;

@Component
public class RawEntityManagerHandlerImpl extends AbstractEntityManagerHandlerImpl implements RawEntityManagerHandler {

    @Override
    public DBQuery<?> from(final EntityPath<?>... paths) {
        return (DBQuery<?>) createQuery().from(paths);
    }

    @Override
    public <E extends IEntity> E getReference(final Class<E> entityClass, final Long id) {
        // Delegates to JPA getReference, which may return an uninitialised proxy without loading
        // the row.
        return getEntityManager().getReference(entityClass, id);
    }

}

package org.alnovel.impl.system;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;

/**
 * Registry of the entity log handlers, per entity type.
 */
public interface EntityLogRegistry {

    /**
     * The handler of the given entity class or its closest superclass with one. It is returned raw,
     * so callers may view it with the type arguments they know.
     */
    @SuppressWarnings("rawtypes")
    EntityLogHandler getHandler(Class c);

    <E extends SimpleEntity> boolean isLogEnabled(E entity);

    <T extends SimpleEntity, DTO extends EntityDTO> EntityLogHandler<T, DTO> getHandler(EntityLogType type);
}

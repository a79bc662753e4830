package org.alnovel.impl.system;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;

/**
 * Registry of the entity log handlers, per entity type.
 */
public interface EntityLogRegistry {

    <E extends SimpleEntity, DTO extends EntityDTO> EntityLogHandler<E, DTO> getHandler(Class c);

    <E extends SimpleEntity> boolean isLogEnabled(E entity);

    <T extends SimpleEntity, DTO extends EntityDTO> EntityLogHandler<T, DTO> getHandler(EntityLogType type);
}

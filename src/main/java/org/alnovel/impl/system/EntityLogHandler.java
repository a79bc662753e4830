/*
 * Declares the hooks that entity logging calls for one entity type E, whose properties are
 * described by DTO: how log queries are filtered, how property values are read and compared
 * between the previous and current state, how a log is named, which user and entity it relates to,
 * and who may view it.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.utils.Pair;

/**
 * Handles the entity logs of an entity type.
 */
public interface EntityLogHandler<E extends SimpleEntity, DTO extends EntityDTO> {

    void applyLogFilters(DBQuery<?> query, EntityPropertyLogQuery logQuery);

    /**
     * Receives the owning entities as well as the raw values, so equality may depend on more than
     * the two values.
     */
    boolean areEquals(E previous, E current, PropertyAccess property, Object previousValue, Object currentValue);

    boolean canViewEntityLog(long entityId);

    String getEntityLogName(E previous, E current, EntityLogEvent logEvent);

    String getEntityLogNamePrefix(E previous, E current);

    Long getRelatedEntityId(E entity);

    BasicUser getRelatedUser(E entity);

    /**
     * Reads both sides of one property at once, as a pair of previous and current value.
     */
    Pair<Object, Object> getValues(E previous, E current, PropertyLogDescriptor<DTO> property);

    boolean isAsManager(E entity);

    boolean isLogEnabled(E entity);

    boolean isPrivateEntity(E entity);

    /**
     * Returns a list of property logs, so it can replace the given ones rather than only change
     * them.
     */
    List<EntityPropertyLog> onBeforeLog(E previous, E current, List<EntityPropertyLog> properties, EntityLogEvent logEvent);

    boolean canViewPropertiesLog(EntityLog log);

    Class<E> getEntityClass();

    EntityLogType getType();

    /**
     * The wildcard lets a descriptor for a subtype of DTO be returned.
     */
    EntityLogDescriptor<? extends DTO> resolveLogDescriptor(E entity);
}

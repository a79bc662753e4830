package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.system.QEntityLog;
import org.alnovel.entities.system.QEntityPropertyLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This class provides implementations for entity logs
 */
public abstract class BaseEntityLogHandlerImpl<E extends BaseEntity, DTO extends EntityDTO> extends BaseNetworkedHandlerImpl implements EntityLogHandler<E, DTO> {

    /**
     * Shared query roots: `$` is the property log row and `el` is its parent entity log, so
     * filters can mix columns from both.
     */
    protected static final QEntityPropertyLog $ = QEntityPropertyLog.entityPropertyLog;
    protected static final QEntityLog el = $.entityLog();
    @Autowired
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    protected EntityLogRegistry entityLogRegistry;
    @Override
    public final void applyLogFilters(DBQuery<?> query, EntityPropertyLogQuery logQuery) {
        // Every log condition below is anchored to this id, either as the logged entity or as its
        // owner.
        final long entityId = logQuery.getEntityId();
        if (QueryHelper.useParameter(logQuery.getPeriod())) {
            query.where(el.date.period(conversionHandler.convert(DatePeriod.class, logQuery.getPeriod())));
        }
        if (QueryHelper.useParameter(logQuery.getKeywords())) {
            // A keyword matches if it appears in the property name, the entity log name or its
            // owner-name prefix, ignoring case.
            query.where($.name.containsIgnoreCase(logQuery.getKeywords()).or(el.name.containsIgnoreCase(logQuery.getKeywords())).or(el.namePrefix.containsIgnoreCase(logQuery.getKeywords())));
        }

        if (QueryHelper.useParameter(logQuery.getBy())) {
            query.where(el.by().eq(conversionHandler.convert(BasicUser.class, logQuery.getBy())));
        }

        // Do the filters with custom content
        final Pair<Boolean, Set<EntityLogType>> pair = doApplyLogFilters(query, entityId, logQuery);

        BooleanExpression filter;
        // Both the entity's own logs and owned logs are queried unless the subclass returns FALSE
        // with at least one owned type. A null pair or empty type set falls back to the entity's
        // own logs only.
        if (pair == null || !Boolean.FALSE.equals(pair.getFirst()) || CollectionHelper.isEmpty(pair.getSecond())) {
            // Normally the filter must query the logs of this entity, and also of the entity types in the above pair
            filter = el.entityId.eq(entityId).and(el.type.eq(logQuery.getType()));
            if (pair != null && CollectionHelper.isNotEmpty(pair.getSecond())) {
                // For example, with types {A, B} this also matches logs of type A or B whose owner
                // entity is this id.
                filter = filter.or(el.ownerEntityId.eq(entityId).and(el.type.in(pair.getSecond())));
            }
        } else {
            // Only owned logs are matched here, never the entity's own logs.
            filter = el.ownerEntityId.eq(entityId).and(el.type.in(pair.getSecond()));
        }
        query.where(filter);

        // Do the manager
        if (Boolean.TRUE.equals(logQuery.getAsManager())) {
            query.where(el.asManager.eq(true));
        }

        // Always order by date desc
        query.orderBy(el.date.desc(), $.order.asc(), $.name.asc());
    }

    @Override
    public boolean areEquals(final E previous, final E current, final PropertyAccess property, final Object previousValue, final Object currentValue) {
        return Objects.equals(previousValue, currentValue);
    }

    @Override
    public boolean canViewEntityLog(final long entityId) {
        // A null entity means there is nothing to check permissions against, so the log is hidden.
        final E entity = getEntityToViewLog(entityId);
        if (entity == null) {
            return false;
        }
        final BasicUser relatedUser = getRelatedUser(entity);
        final SessionData sessionData = getSessionData();
        if (relatedUser == null) {
            // Only administrators can view this kind of log
            return sessionData.isAdmin();
        }
        // Logs tied to a purged user are hidden from everyone, including managers.
        return !relatedUser.isPurged() && (sessionData.isManagerOf(relatedUser) || sessionData.isOwnerOf(relatedUser));
    }

    public boolean canViewPropertiesLog(final EntityLog log) {
        try {
            // Only the exception matters here. A removed entity shows up as
            // EntityNotFoundException, and its orphaned logs are then checked through the owner.
            rawEntityManagerHandler.find(getEntityClass(), log.getEntityId());
            // The actual entity was found, so check permissions for it
            return canViewEntityLog(log.getEntityId());
        } catch (final EntityNotFoundException e) {
            // The actual entity was removed, so the logs of it were left. Use the related entity
            final EntityLogHandler<E, ?> handler = resolveOwnerEntityLogHandler(log);
            if (handler == null) {
                // No related entity
                return false;
            }
            // Visibility is checked against the owner's id, because the logged entity no longer
            // exists.
            return handler.canViewEntityLog(log.getOwnerEntityId());
        }
    }

    @Override
    public String getEntityLogName(final E previous, final E current, final EntityLogEvent logEvent) {
        return doGetEntityLogName(previous, current);
    }

    @Override
    public String getEntityLogNamePrefix(final E previous, final E current) {
        E object = ObjectHelper.defaultValue(current, previous);
        final List<String> names = new ArrayList<String>();
        // Walks up the @OwnerEntity chain, collecting each owner's name. The starting entity's own
        // name is not included.
        while (object != null) {
            final Field ownerField = FieldHelper.getAnnotatedField(object.getClass(), OwnerEntity.class);
            if (ownerField != null) {
                object = (E) new BeanWrapperImpl(object).getPropertyValue(ownerField.getName());
                if (object != null) {
                    // An owner with its own handler is named by that handler; otherwise the
                    // default naming is used.
                    final EntityLogHandler<E, ?> handler = entityLogRegistry.getHandler(object.getClass());
                    if (handler == null) {
                        names.add(doGetEntityLogName(object, null));
                    } else {
                        names.add(handler.getEntityLogName(object, null, null));
                    }
                }
            } else {
                object = null;
            }
        }
        // Names were collected innermost first. For example, an entity owned by B, which is owned
        // by C, yields "C - B".
        Collections.reverse(names);
        return StringHelper.joinTrimming(names, " - ");
    }

    @Override
    public Long getRelatedEntityId(final E entity) {
        return null;
    }

    @Override
    public BasicUser getRelatedUser(final E entity) {
        return null;
    }

    @Override
    public Pair<Object, Object> getValues(final E previous, final E current, final PropertyLogDescriptor<DTO> property) {
        return null;
    }

    @Override
    public boolean isAsManager(final E entity) {
        // Logs count as manager actions by default whenever an administrator or the system
        // performs them.
        return isAdmin() || isSystem();
    }

    @Override
    public boolean isLogEnabled(final E entity) {
        return true;
    }

    @Override
    public boolean isPrivateEntity(final E entity) {
        return true;
    }

    @Override
    public final List<EntityPropertyLog> onBeforeLog(final E previous, final E current, final List<EntityPropertyLog> properties, final EntityLogEvent logEvent) {
        // Creation events skip the subclass hook unless customLogForCreation() returns true.
        if (logEvent == EntityLogEvent.CREATE && !customLogForCreation()) {
            return properties;
        }
        return doOnBeforeLog(previous, current, properties, logEvent);
    }

    /**
     * Construct a new {@link EntityPropertyLog} instance with the given properties
     */
    protected EntityPropertyLog createEntityPropertyLog(final String name, final String propertyName, final String previousValue, final String currentValue) {
        final EntityPropertyLog entityPropertyLog = new EntityPropertyLog();
        entityPropertyLog.setPropertyName(propertyName);
        entityPropertyLog.setName(name);
        entityPropertyLog.setValues(previousValue, currentValue);
        return entityPropertyLog;
    }

    /**
     * Subclasses may override this method to indicate that all CRUD events should be sent the onBeforeLog() method. By default, only events for updating and removing are sent
     */
    protected boolean customLogForCreation() {
        return false;
    }

    /**
     * Subclasses may override this method on order to add additional filters to the given query
     * @return Optionally, the pair with the indication if also the 'owned by the entity' condition is put, and the owner entity log types. If not null, it'd filter logs from both the
     *         direct entity, plus the owner entity (having the given types)
     */
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long entityId, final EntityPropertyLogQuery logQuery) {
        return null;
    }

    /**
     * Filters the property logs before they are stored. By default returns the given properties unchanged
     */
    protected List<EntityPropertyLog> doOnBeforeLog(final E previous, final E current, final List<EntityPropertyLog> properties, final EntityLogEvent logEvent) {
        return properties;
    }

    /**
     * Get the entity with the given id that should be used to check for the log visibility. Will check permissions for the entity's related user
     */
    protected abstract E getEntityToViewLog(long entityId);

    /**
     * Resolve the handler of the owner entity-log type
     */
    @SuppressWarnings("unchecked")
    protected <BE extends BaseEntity, EDTO extends EntityDTO> EntityLogHandler<BE, EDTO> resolveOwnerEntityLogHandler(final EntityLog log) {
        // The handler is chosen from the declared type of this entity class's @OwnerEntity field,
        // not from the log contents.
        final Field ownerField = FieldHelper.getAnnotatedField(getEntityClass(), OwnerEntity.class);
        if (ownerField == null) {
            // Entities without an owner field have no owner handler.
            return null;
        }
        final Class<?> ownerClass = ownerField.getType();
        return entityLogRegistry.getHandler(ownerClass);
    }

    private <B extends BaseEntity> String doGetEntityLogName(final B previous, final B current) {
        final B object = ObjectHelper.defaultValue(current, previous);
        // INamedEntity objects use their name; anything else goes through the formatter.
        return object instanceof INamedEntity ? ((INamedEntity) object).getName() : getFormatter().format(object);
    }

}

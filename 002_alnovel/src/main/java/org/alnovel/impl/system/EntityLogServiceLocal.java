package org.alnovel.impl.system;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.system.QEntityLog;
import org.alnovel.entities.system.QEntityPropertyLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.system.entitylogs.EntityActionLog;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityLogTypeFilter;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.system.entitylogs.EntityPropertyLogVO;
import org.alnovel.services.system.EntityLogService;
import org.alnovel.utils.CollectionHelper;

/**
 * Server-side entity log service that stores logs and removes a user's logs.
 */
public interface EntityLogServiceLocal extends EntityLogService {

    /**
     * Applies the user type filters of a query: the logs of users are split between those of
     * actions performed on users and those of changes to their fields. When only one of both
     * filters is selected, the user logs of the other kind are left out.
     */
    static void applyUserActionsFilters(final EntityPropertyLogQuery query, final DBQuery<?> dbQuery) {
        final Set<EntityLogTypeFilter> filters = query.getTypeFilters();
        if (CollectionHelper.isEmpty(filters)) {
            return;
        }
        final boolean actions = filters.contains(EntityLogTypeFilter.USER_ACTIONS);
        final boolean fields = filters.contains(EntityLogTypeFilter.USER_FIELDS);
        if (actions == fields) {
            return;
        }
        final QEntityLog log = QEntityPropertyLog.entityPropertyLog.entityLog();
        dbQuery.where(log.type.ne(EntityLogType.USER).or(actions ? log.entityActionLog.isNotNull() : log.entityActionLog.isNull()));
    }

    /**
     * Joins the parts of a compound name, e.g. "A" and "B" become "A - B".
     */
    String COMPOUND_NAME_SEPARATOR = " - ";

    /**
     * Stores a basic log into the database: the change of a property of an entity, made by an action
     */
    EntityLog log(SimpleEntity entity, String name, String propertyName, String oldValue, String newValue, EntityActionLog entityActionLog);

    /**
     * Logs the changes between the old and the new state of an entity: the old one is null on
     * creation and the new one is null on removal. No log is stored when nothing changed.
     *
     * @param oldEntity
     *            The entity before the change
     * @param newEntity
     *            The entity after the change
     * @param ownerEntityPropertyResolver
     *            Supplies the name of the property that relates the entity to its owner
     */
    EntityLog logEntity(SimpleEntity oldEntity, SimpleEntity newEntity, Supplier<String> ownerEntityPropertyResolver);

    /**
     * Removes all the logs related to a user
     */
    void removeAll(BasicUser user);

    EntityPropertyLogVO load(Long id);

    EntityLog log(String name, String namePrefix, long entityId, Boolean privateEntity, Long ownerEntityId, Long relatedEntityId, EntityLogType entityLogType, EntityLogEvent entityLogEvent, EntityActionLog entityActionLog, List<EntityPropertyLog> propertyLogs, boolean asManager);
}

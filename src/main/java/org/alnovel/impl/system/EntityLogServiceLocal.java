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
     * Joins the parts of a compound name, e.g. "A" and "B" become "A - B".
     */
    String COMPOUND_NAME_SEPARATOR = " - ";

    /**
     * Stores a basic log into the database
     */
    EntityLog log(SimpleEntity baseEntity, String field, String message, String oldValue, String value, EntityActionLog entityActionLog);

    /**
     * Stores an entity log into the database
     */
    EntityLog log(String name, String namePrefix, long entityId, Boolean privateEntity, Long ownerEntityId, Long relatedEntityId, EntityLogType entityLogType, EntityLogEvent entityLogEvent, EntityActionLog entityActionLog, List<EntityPropertyLog> propertyLogs, boolean asManager);

    /**
     * Special inclusion logger that fills the inclusion and exclusion properties automatically. This should be used on all implementations of *WithBasicInclusion interfaces. If no change is made after applying the modification, no log is stored (unless it's an
     * inclusion for the first time, where at least there will be an empty log).
     * 
     * @param changedEntity
     *            The entity that is being modified
     * @param mutualEntity
     *            The entity being included/excluded as part of the mutual relationship
     * @param descriptionSupplier
     *            Supplies the localized 'description' for each item
     */
    EntityLog logEntity(SimpleEntity changedEntity, SimpleEntity mutualEntity, Supplier<String> descriptionSupplier);

    /**
     * Removes all the logs related to a user
     */
    void removeAll(BasicUser user);

    EntityPropertyLogVO load(Long id);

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

}

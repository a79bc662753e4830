package org.alnovel.security.system;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.system.EntityLogHandler;
import org.alnovel.impl.system.EntityLogRegistry;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.entitylogs.EntityLogSearchData;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityLogTypeFilter;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.system.entitylogs.EntityPropertyLogVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.EntityLogService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security implementation for {@link EntityLogService}. Administrators view the logs of
 * configuration entities with {@link Permission#ENTITY_LOG_VIEW_CONFIGURATION} and the logs that
 * relate to users with {@link Permission#ENTITY_LOG_VIEW_USER}. The log of a single entity is
 * visible only when its handler allows it.
 */
@Security
public class EntityLogServiceSecurity extends BaseServiceSecurity implements EntityLogService {

    @Autowired
    private EntityLogServiceLocal entityLogService;
    @Autowired
    private EntityLogRegistry entityLogRegistry;

    /**
     * Returns whether the logged user can view the entity log of the given entity
     */
    public boolean canViewEntityLog(final SimpleEntity entity) {
        if (entity == null || entity.getId() == null) {
            return false;
        }
        final EntityLogHandler<SimpleEntity, ?> handler = entityLogRegistry.getHandler(entity.getClass());
        if (handler == null || !handler.isLogEnabled(entity)) {
            return false;
        }
        return hasPermissionFor(handler.getType()) && handler.canViewEntityLog(entity.getId());
    }

    @Override
    public FileInfo exportEntityPropertyLogs(final ExportFormatVO format, final EntityPropertyLogQuery query) {
        checkSearch(query);
        return entityLogService.exportEntityPropertyLogs(format, query);
    }

    @Override
    public EntityLogSearchData getGeneralSearchData(final boolean asManager) throws FrameworkException {
        if (!hasPermission(Permission.ENTITY_LOG_VIEW_CONFIGURATION, Permission.ENTITY_LOG_VIEW_USER)) {
            throw new PermissionDeniedException();
        }
        return entityLogService.getGeneralSearchData(asManager);
    }

    @Override
    public EntityLogSearchData getSearchData(final Long entityId, final EntityLogType entityLogType) throws FrameworkException {
        checkEntityLog(entityId, entityLogType);
        return entityLogService.getSearchData(entityId, entityLogType);
    }

    @Override
    public EntityLogSearchData getSystemRecordsLogsSearchData(final SystemRecordTypeVO systemRecordTypeVO) throws FrameworkException {
        if (!hasPermissionFor(EntityLogType.SYSTEM_RECORD)) {
            throw new PermissionDeniedException();
        }
        return entityLogService.getSystemRecordsLogsSearchData(systemRecordTypeVO);
    }

    @Override
    public Page<EntityPropertyLogVO> search(final EntityPropertyLogQuery query) {
        checkSearch(query);
        return entityLogService.search(query);
    }

    /**
     * No entity check is registered for entity logs
     */
    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

    /**
     * Checks that the log of the given entity can be viewed
     */
    private void checkEntityLog(final Long entityId, final EntityLogType type) {
        if (entityId == null || type == null) {
            throw new PermissionDeniedException();
        }
        final EntityLogHandler<?, ?> handler = entityLogRegistry.getHandler(type);
        if (handler == null || !hasPermissionFor(type) || !handler.canViewEntityLog(entityId)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * A search for the logs of one entity needs access to that entity's log. Any other search
     * needs the permission of every type the query filters by.
     */
    private void checkSearch(final EntityPropertyLogQuery query) {
        if (query == null) {
            throw new PermissionDeniedException();
        }
        if (query.getEntityId() != null) {
            checkEntityLog(query.getEntityId(), query.getType());
            return;
        }
        for (final EntityLogType type : EntityLogTypeFilter.typesByFilters(query.getTypeFilters())) {
            if (!hasPermissionFor(type)) {
                throw new PermissionDeniedException();
            }
        }
    }

    private boolean hasPermissionFor(final EntityLogType type) {
        return hasPermission(type.isUser() ? Permission.ENTITY_LOG_VIEW_USER : Permission.ENTITY_LOG_VIEW_CONFIGURATION);
    }

}

/*
 * Provides search data and paged search over entity property logs, plus export of the same logs in
 * a chosen format. Search data comes in three forms: general, for one entity id and log type, and
 * for a system record type.
 */
package org.alnovel.services.system;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.entitylogs.EntityLogSearchData;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.system.entitylogs.EntityPropertyLogVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service interface for entity log.
 */
public interface EntityLogService extends Service {

    /**
     * Takes the same EntityPropertyLogQuery type as search and returns a FileInfo. It declares no
     * checked exception.
     */
    FileInfo exportEntityPropertyLogs(ExportFormatVO format, EntityPropertyLogQuery query);

    EntityLogSearchData getGeneralSearchData(boolean asManager) throws FrameworkException;

    /**
     * Takes an entity id together with its EntityLogType.
     */
    EntityLogSearchData getSearchData(Long entityId, EntityLogType entityLogType) throws FrameworkException;

    EntityLogSearchData getSystemRecordsLogsSearchData(SystemRecordTypeVO systemRecordTypeVO) throws FrameworkException;

    Page<EntityPropertyLogVO> search(EntityPropertyLogQuery query);

}

package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.DatabaseHistoryLog;
import org.alnovel.services.system.SystemMonitorService;

/**
 * Local interface of the system monitor service, with the methods used by other implementation classes.
 */
public interface SystemMonitorServiceLocal extends SystemMonitorService {

    List<DatabaseHistoryLog> listAllFailedDatabaseHistoryLogs();

}

/*
 * Declares monitoring reads: server data, local caches filtered by a CacheQuery, and formatting of
 * a task key.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.model.system.monitor.CacheQuery;
import org.alnovel.model.system.monitor.ServerData;
import org.alnovel.model.utils.CacheVO;
import org.alnovel.services.Service;

/**
 * Service interface for system monitor.
 */
public interface SystemMonitorService extends Service {

    /**
     * Builds a String from an ErrorLogType and a task key.
     */
    String formatTask(ErrorLogType type, String taskKey);

    ServerData getServerData();

    List<CacheVO> listLocalCaches(CacheQuery params);

}

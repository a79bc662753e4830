package org.alnovel.impl.logging;

import org.alnovel.entities.system.LogConfiguration;

/**
 * Writes the service, task and other logs through the configured log providers
 */
public interface LoggingHandler {

    void invalidateLoggers(String prefix);

    void logService(LogConfiguration config, ServiceLogParams params, boolean write);

    void logTask(LogConfiguration config, TaskLogParams params);
}

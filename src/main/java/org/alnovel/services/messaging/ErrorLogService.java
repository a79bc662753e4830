/*
 * Creates error log entries from a type, a method name and a stack trace, and has an application
 * upgrade initialization hook.
 */
package org.alnovel.services.messaging;

import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.services.Service;

/**
 * Service for error log.
 */
public interface ErrorLogService extends Service {

    Long create(ErrorLogType type, String method, String stackTrace);

    void onApplicationUpgradeInitialization();
}
